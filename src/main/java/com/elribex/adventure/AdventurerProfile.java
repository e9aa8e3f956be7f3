/*
 * Gives an adventurer villager its saved identity: a name and one of four specialties, stored by
 * the codec under the fields "name" and "specialty". random picks each of the two independently
 * and uniformly. The specialty's lowercase name also selects translation keys, such as the title
 * used by displayName and the greetings used elsewhere.
 */
package com.elribex.adventure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

/**
 * A rollable identity for an adventurer NPC: a display name plus the specialty that
 * shapes which quests it offers.
 */
public record AdventurerProfile(String name, Specialty specialty) {
    public enum Specialty implements StringRepresentable {
        HUNTER,
        BLACKSMITH,
        ALCHEMIST,
        EXPLORER;

        public static final Codec<Specialty> CODEC = StringRepresentable.fromEnum(Specialty::values);

        @Override
        public String getSerializedName() {
            // Lowercasing with Locale.ROOT keeps saved values and translation keys stable whatever
            // the system locale; HUNTER becomes "hunter".
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public static final Codec<AdventurerProfile> CODEC =
        RecordCodecBuilder.create(instance -> instance.group(
                Codec.STRING.fieldOf("name").forGetter(AdventurerProfile::name),
                Specialty.CODEC.fieldOf("specialty").forGetter(AdventurerProfile::specialty)
            )
            .apply(instance, AdventurerProfile::new));

    private static final List<String> NAMES = List.of(
        "Aldric", "Brunehilde", "Céleste", "Dorian", "Elyra", "Fendrel", "Gaëlle", "Hadrien",
        "Isolde", "Jorah", "Kaelen", "Léonore", "Mirabelle", "Norbert", "Orwen", "Perceval",
        "Quitterie", "Rosalind", "Sigrid", "Tristan", "Ulric", "Viviane", "Wendel", "Ysolde",
        "Zéphyr", "Amaury", "Bérangère", "Corentin", "Douce", "Enguerrand", "Flore", "Gauvain",
        "Hermine", "Ivain", "Jehanne", "Lancelin", "Morgane", "Thibald");

    public static AdventurerProfile random(RandomSource random) {
        Specialty[] specialties = Specialty.values();
        return new AdventurerProfile(NAMES.get(random.nextInt(NAMES.size())),
            specialties[random.nextInt(specialties.length)]);
    }

    /** The styled name shown above the villager and in the dialogue screen. */
    public Component displayName() {
        // The name is passed as an argument to the specialty's title key, so each specialty
        // decides how the name is styled.
        return Component.translatable("elribex.adventurer.title." + specialty.getSerializedName(), name);
    }
}
