/*
 * Decides whether a game object meets a quest target spec and turns a spec into display text. Each
 * matcher accepts the wildcard first, then checks a # spec against the tags of the matching
 * registry, and otherwise compares the object's full registry id string with the spec. For
 * entities, the four dungeon ids are checked against the entity's string tags instead of its type.
 * displayName and describe build translatable text from the same specs.
 */
package com.elribex.quest;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Resolves and matches quest target specs. Specs are either a concrete id ({@code elribex:foo}), a tag
 * ({@code #namespace:tag}) or the wildcard {@code *}. The synthetic dungeon targets are matched through
 * the entity's tags.
 */
public final class QuestTargets {

    public static final String ANY = "*";
    public static final String DUNGEON_BOSS = "elribex:dungeon_boss";
    public static final String DUNGEON_MINIBOSS = "elribex:dungeon_miniboss";
    public static final String DUNGEON_GUARD = "elribex:dungeon_guard";
    public static final String DUNGEON = "elribex:dungeon";

    /**
     * String tags that matchesEntity looks for on an entity; the DUNGEON spec accepts any one of
     * the three.
     */
    public static final String TAG_BOSS = "elribex_boss";
    public static final String TAG_MINIBOSS = "elribex_miniboss";
    public static final String TAG_GUARD = "elribex_guard";

    private QuestTargets() {
    }

    private static boolean isTag(String spec) {
        return spec.startsWith("#");
    }

    /**
     * Strips the leading # from a spec that isTag has already accepted, so "#minecraft:logs"
     * becomes minecraft:logs.
     */
    private static Identifier tagId(String spec) {
        return Identifier.parse(spec.substring(1));
    }

    /**
     * The dungeon cases come before default, so those four ids are never looked up as entity
     * types. A plain id is compared with the full namespace:path key, so "minecraft:zombie"
     * matches a zombie but "zombie" matches nothing.
     */
    public static boolean matchesEntity(String spec, Entity entity) {
        return switch (spec) {
            case ANY -> true;
            case DUNGEON_BOSS -> entity.entityTags().contains(TAG_BOSS);
            case DUNGEON_MINIBOSS -> entity.entityTags().contains(TAG_MINIBOSS);
            case DUNGEON_GUARD -> entity.entityTags().contains(TAG_GUARD);
            case DUNGEON -> entity.entityTags().contains(TAG_BOSS)
                    || entity.entityTags().contains(TAG_MINIBOSS)
                    || entity.entityTags().contains(TAG_GUARD);
            default -> isTag(spec)
                    ? entity.getType().builtInRegistryHolder().is(TagKey.create(Registries.ENTITY_TYPE, tagId(spec)))
                    : BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString().equals(spec);
        };
    }

    public static boolean matchesItem(String spec, ItemStack stack) {
        // An empty stack never matches, not even the wildcard.
        if (stack.isEmpty()) {
            return false;
        }
        if (ANY.equals(spec)) {
            return true;
        }
        return isTag(spec)
                ? stack.is(TagKey.create(Registries.ITEM, tagId(spec)))
                : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().equals(spec);
    }

    /**
     * Unlike matchesItem this has no emptiness check, so the wildcard matches every state, air
     * included.
     */
    public static boolean matchesBlock(String spec, BlockState state) {
        if (ANY.equals(spec)) {
            return true;
        }
        return isTag(spec)
                ? state.is(TagKey.create(Registries.BLOCK, tagId(spec)))
                : BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString().equals(spec);
    }

    public static boolean matchesBiome(String spec, Holder<Biome> biome) {
        if (ANY.equals(spec)) {
            return true;
        }
        // A biome holder without a registry key cannot match a plain id and yields false.
        return isTag(spec)
                ? biome.is(TagKey.create(Registries.BIOME, tagId(spec)))
                : biome.unwrapKey().map(key -> key.identifier().toString().equals(spec)).orElse(false);
    }

    /** Human readable target name. */
    public static Component displayName(QuestObjectiveType type, String spec) {
        if (ANY.equals(spec)) {
            return Component.translatable("elribex.target.any." + type.id());
        }
        // The prefix covers all four dungeon constants. For example, "#minecraft:is_ocean" becomes
        // key "elribex.target.minecraft.is_ocean", and "elribex:dungeon_boss" becomes
        // "elribex.target.elribex.dungeon_boss".
        if (isTag(spec) || spec.startsWith("elribex:dungeon")) {
            String key = isTag(spec) ? spec.substring(1) : spec;
            return Component.translatable("elribex.target." + key.replace(':', '.').replace('/', '.'));
        }
        // The remaining specs are plain ids, named through the registry the objective type
        // implies; an id missing from that registry falls back to the raw spec as literal text.
        // EXPLORE builds a biome translation key with no lookup, so minecraft:plains gives
        // biome.minecraft.plains.
        Identifier id = Identifier.parse(spec);
        return switch (type) {
            case KILL, TAME, BREED ->
                    BuiltInRegistries.ENTITY_TYPE.getOptional(id).map(t -> t.getDescription()).orElse(Component.literal(spec));
            case MINE -> BuiltInRegistries.BLOCK.getOptional(id).map(b -> b.getName()).orElse(Component.literal(spec));
            case EXPLORE -> Component.translatable("biome." + id.getNamespace() + "." + id.getPath());
            default -> BuiltInRegistries.ITEM.getOptional(id)
                    .map(item -> new net.minecraft.world.item.ItemStack(item).getHoverName())
                    .orElse(Component.literal(spec));
        };
    }

    public static Component describe(QuestDefinition quest) {
        // Fills the objective's translation key with the target name and the required count, so
        // hunt_husks supplies the husk's name and 5.
        return Component.translatable("elribex.objective." + quest.type().id(),
                displayName(quest.type(), quest.target()), quest.required());
    }
}
