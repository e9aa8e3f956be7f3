package com.elribex.client;

import com.elribex.music.DungeonMusicPayload;
import com.elribex.sound.ModSounds;
import com.elribex.villager.ModVillagerProfessions;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.Musics;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.SelectMusicEvent;

import org.jspecify.annotations.Nullable;

/**
 * Picks the mod's own music for the player's current context through
 * {@link SelectMusicEvent}.
 * <ul>
 *   <li><b>Situation music</b> — camp and dungeons — always plays and replaces
 *       whatever is currently playing.</li>
 *   <li><b>Exploration</b> — overworld, the Nether's biomes, the End — plays a
 *       chapter track most of the time and otherwise keeps vanilla's track.</li>
 * </ul>
 * The chosen track is held per context and only recalculated when the context
 * changes or the playing track ends. While a boss or event track is active, no
 * music is selected.
 */
@EventBusSubscriber(modid = "elribex", value = Dist.CLIENT)
public final class MusicDirector {

    /**
     * Exploration — the chance a chapter track is picked over vanilla's track.
     */
    private static final double EXPLORATION = 0.7;

    /**
     * Minimum and maximum delay (ticks) before a situation track starts.
     */
    private static final int FADE_IN = 20, FADE_OUT = 200;

    private static final RandomSource RANDOM = RandomSource.create();

    /**
     * The context the current {@link #choice} was made for.
     */
    private static String context = "";
    /**
     * The track chosen for {@link #context}, or null = defer to vanilla.
     */
    @Nullable
    private static Music choice;
    /**
     * Whether music was playing on the last event, to spot its track ending.
     */
    private static boolean wasPlaying;

    private MusicDirector() {}

    /**
     * Chapter tracks wait 1200 to 4800 ticks between plays and, with the last flag false, never
     * cut into a track that is already playing.
     */
    private static Music ambient(Holder<SoundEvent> sound) {
        return new Music(sound, 1200, 4800, false);
    }

    @SafeVarargs
    private static Music situation(Holder<SoundEvent>... sounds) {
        // Picks one of the given tracks uniformly. At least one sound must be passed, since
        // nextInt(0) throws. The short delay and true flag make situation music replace the
        // current track.
        return new Music(sounds[RANDOM.nextInt(sounds.length)], FADE_IN, FADE_OUT, true);
    }

    /**
     * Picks a track once per context or song, then keeps handing the same one back.
     * Screens with their own music, the End boss and underwater music are left alone.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onSelectMusic(SelectMusicEvent event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        // Title and other screens with their own background music, the End boss fight and
        // underwater music keep vanilla's choice untouched.
        Music original = event.getOriginalMusic();
        if ((mc.gui.screen() != null && mc.gui.screen().getBackgroundMusic() != null)
            || original == Musics.END_BOSS || original == Musics.UNDER_WATER) return;

        // A boss track or event music silences the normal selection.
        if (!BossMusicClient.track().isEmpty() || EventClient.isPlayingMusic()) {
            // Setting null, rather than skipping the override, keeps normal music from starting
            // over the boss or event track.
            event.setMusic(null);
            return;
        }

        // contextKey never returns an empty string, so the first event always makes a pick.
        String ctx = contextKey(mc);
        boolean playing = event.getPlayingMusic() != null;
        // A new pick happens on a context change, or when a track was playing last event and has
        // now stopped. A pick therefore lasts one song.
        if (!ctx.equals(context) || (wasPlaying && !playing)) {
            context = ctx;
            choice = pick(ctx, original);
        }
        // This must be stored after the check above, or a track's end would never be noticed.
        wasPlaying = playing;

        // A null choice leaves the event untouched, so vanilla selects freely.
        if (choice != null) event.overrideMusic(choice);
    }

    /**
     * Which scene the player is in. A dungeon is the most specific situation and wins.
     */
    private static String contextKey(Minecraft mc) {
        String dungeon = DungeonMusicPayload.current;
        // An empty string means no dungeon. Any dungeon overrides dimension and biome.
        if (!dungeon.isEmpty()) return "dungeon:" + dungeon;

        Level level = mc.level;
        ResourceKey<Level> dim = level.dimension();
        if (dim == Level.OVERWORLD) return overworldKey(mc, level);

        Holder<Biome> biome = level.getBiome(mc.player.blockPosition());
        if (dim == Level.NETHER) {
            if (biome.is(Biomes.CRIMSON_FOREST)) return "nether:crimson";
            if (biome.is(Biomes.BASALT_DELTAS)) return "nether:deltas";
            if (biome.is(Biomes.SOUL_SAND_VALLEY)) return "nether:soul";
            if (biome.is(Biomes.WARPED_FOREST)) return "nether:warped";
            return "nether:wastes";
        }
        // Only the central THE_END biome counts as the centre; every other End biome is outer.
        if (dim == Level.END) return biome.is(Biomes.THE_END) ? "end:center" : "end:outer";

        // Other dimensions fall to the default in pick and keep vanilla's track.
        return "other";
    }

    private static String overworldKey(Minecraft mc, Level level) {
        // Adventurers nearby means we're standing in the camp.
        boolean camp = !level.getEntitiesOfClass(Villager.class, mc.player.getBoundingBox().inflate(20),
                v -> v.getVillagerData().profession().is(ModVillagerProfessions.ADVENTURER.getKey())).isEmpty();
        if (camp) return "camp";

        BlockPos pos = mc.player.blockPosition();
        // Both conditions are required: deep but open to the sky still counts as surface.
        if (pos.getY() < 50 && !level.canSeeSky(pos)) return "cave";

        // Night is checked before biome, so desert and snow apply only in daylight.
        if (!level.isBrightOutside()) return "night";

        Holder<Biome> biome = level.getBiome(pos);
        // Desert and badlands are checked before temperature, so a cold badlands still counts as
        // desert.
        if (biome.is(Biomes.DESERT) || biome.is(BiomeTags.IS_BADLANDS)) return "desert";
        if (biome.value().coldEnoughToSnow(pos, level.getSeaLevel())) return "snow";
        return "day";
    }

    /**
     * The track to hold for a context; unknown contexts keep vanilla's choice.
     */
    @Nullable
    private static Music pick(String ctx, Music original) {
        // Dungeon names without a case, such as an unknown one, fall to the default.
        return switch (ctx) {
            case "camp" -> situation(ModSounds.MUSIC_CAMP);
            case "dungeon:cavern" -> situation(ModSounds.MUSIC_DUNGEON_CAVERN, ModSounds.MUSIC_DUNGEON_CAVERN_2);
            case "dungeon:frozen" -> situation(ModSounds.MUSIC_DUNGEON_FROZEN, ModSounds.MUSIC_DUNGEON_FROZEN_2);
            case "dungeon:desert" -> situation(ModSounds.MUSIC_DUNGEON_DESERT, ModSounds.MUSIC_DUNGEON_DESERT_2);
            case "dungeon:void" -> situation(ModSounds.MUSIC_DUNGEON_VOID, ModSounds.MUSIC_END_CHOIR);
            case "dungeon:castle" -> situation(ModSounds.MUSIC_DUNGEON_CASTLE, ModSounds.MUSIC_DUNGEON_CASTLE_2);
            case "dungeon:infernal" -> situation(ModSounds.MUSIC_DUNGEON_INFERNAL, ModSounds.MUSIC_NETHER_SOUL_VALLEY,
                SoundEvents.MUSIC_BIOME_SOUL_SAND_VALLEY, SoundEvents.MUSIC_BIOME_BASALT_DELTAS);

            case "day" -> mix(original, EXPLORATION, ModSounds.MUSIC_DAY_1, ModSounds.MUSIC_DAY_2,
                ModSounds.MUSIC_DAY_3, ModSounds.MUSIC_DAY_4, ModSounds.MUSIC_DAY_5);
            case "desert" -> mix(original, EXPLORATION, ModSounds.MUSIC_DESERT, ModSounds.MUSIC_DAY_2, ModSounds.MUSIC_DAY_5);
            case "snow" -> mix(original, EXPLORATION, ModSounds.MUSIC_SNOW, ModSounds.MUSIC_DAY_3, ModSounds.MUSIC_NIGHT_3);
            case "night" -> mix(original, 0.65, ModSounds.MUSIC_NIGHT, ModSounds.MUSIC_NIGHT_2, ModSounds.MUSIC_NIGHT_3);
            case "cave" -> mix(original, 0.6, ModSounds.MUSIC_CAVE_1, ModSounds.MUSIC_CAVE_2);

            case "nether:crimson" -> mix(original, EXPLORATION, ModSounds.MUSIC_NETHER_CRIMSON, ModSounds.MUSIC_NETHER_CRIMSON_2);
            case "nether:warped" -> mix(original, EXPLORATION, ModSounds.MUSIC_NETHER_WARPED, ModSounds.MUSIC_NETHER_WASTES_2);
            case "nether:deltas" -> mix(original, EXPLORATION, ModSounds.MUSIC_NETHER_DELTAS, ModSounds.MUSIC_NETHER_DELTAS_2);
            case "nether:soul" -> mix(original, EXPLORATION, ModSounds.MUSIC_NETHER_SOUL_VALLEY, ModSounds.MUSIC_NETHER_DELTAS);
            case "nether:wastes" -> mix(original, EXPLORATION, ModSounds.MUSIC_NETHER_WASTES, ModSounds.MUSIC_NETHER_WASTES_2);

            case "end:center" -> mix(original, EXPLORATION, ModSounds.MUSIC_END_ETHEREAL, ModSounds.MUSIC_END_AFTERGLOW, ModSounds.MUSIC_END_DRIFT);
            case "end:outer" -> mix(original, EXPLORATION, ModSounds.MUSIC_END_CHOIR, ModSounds.MUSIC_END_AFTERGLOW,
                ModSounds.MUSIC_END_ISLANDS, ModSounds.MUSIC_END_DRIFT);

            // Returning original, not null, holds vanilla's current track for this context as
            // well.
            default -> original;
        };
    }

    /**
     * Plays a random chapter track with probability {@code chance}; otherwise keeps
     * vanilla's track.
     */
    @SafeVarargs
    private static Music mix(Music original, double chance, Holder<SoundEvent>... tracks) {
        // nextDouble is in [0, 1), so a chance of 0.7 plays a chapter track on 70% of picks and
        // vanilla's on 30%.
        if (RANDOM.nextDouble() >= chance) return original;
        List<Holder<SoundEvent>> list = List.of(tracks);
        return ambient(list.get(RANDOM.nextInt(list.size())));
    }
}
