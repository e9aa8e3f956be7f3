package com.elribex.dungeon;

import com.elribex.item.AffixRoller;
import com.elribex.item.ModItems;
import com.elribex.item.RarityTier;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Theme-aware dungeon population.
 *
 * <p>A {@link DungeonTheme} is detected from the biome/dimension. Mob power and
 * chest loot scale with a dungeon {@code tier}.
 */
public final class DungeonGenerator {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private DungeonGenerator() {
    }

    /** A pack of mobs tied to one theme. */
    private record ThemeMobs(EntityType<? extends Mob> guardA,
                             EntityType<? extends Mob> guardB,
                             EntityType<? extends Mob> miniBossType,
                             String miniBossName,
                             EntityType<? extends Mob> finalBossType,
                             String finalBossName) {
    }

    /** A chance-based material drop. */
    private record MaterialDrop(Item item, int minCount, int maxCount, float chance) {
        private static MaterialDrop of(Item item, int minCount, int maxCount, float chance) {
            return new MaterialDrop(item, minCount, maxCount, chance);
        }
    }

    private enum BossRole {
        NONE,
        MINI,
        FINAL
    }

    /**
     * Detects the theme matching {@code pos}: the Nether is {@link
     * DungeonTheme#INFERNAL}, the End {@link DungeonTheme#VOID}, below
     * Y 30 {@link DungeonTheme#CAVERN}, a badlands biome
     * {@link DungeonTheme#DESERT}, a cold biome {@link DungeonTheme#FROZEN}, and any
     * other surface {@link DungeonTheme#CASTLE}.
     */
    public static DungeonTheme detectTheme(ServerLevel level, BlockPos pos) {
        // Dimension checks come first, so Nether and End dungeons keep their theme at any height
        // and in any biome.
        if (level.dimension() == Level.NETHER) {
            return DungeonTheme.INFERNAL;
        }
        if (level.dimension() == Level.END) {
            return DungeonTheme.VOID;
        }
        // The height test runs before the biome lookups, so a deep dungeon under badlands or snow
        // is always CAVERN.
        if (pos.getY() < 30) {
            return DungeonTheme.CAVERN;
        }
        Holder<Biome> biome = level.getBiome(pos);
        if (biome.is(BiomeTags.IS_BADLANDS)) {
            return DungeonTheme.DESERT;
        }
        // The snow test depends on the position's height as well as the biome, so one biome can
        // give FROZEN high up and CASTLE lower down.
        if (biome.value().coldEnoughToSnow(pos, level.getSeaLevel())) {
            return DungeonTheme.FROZEN;
        }
        return DungeonTheme.CASTLE;
    }

    /**
     * The themed mob pack as resource ids, for the wiki export: the two
     * guard types, the mini-boss type and name, and the final-boss type and name.
     */
    public static List<String> themeMobsForWiki(DungeonTheme theme) {
        ThemeMobs m = mobsFor(theme);
        // The entry order is fixed: guard A, guard B, mini-boss id, mini-boss name, final-boss id,
        // final-boss name. Readers of the export depend on it.
        return List.of(
                EntityType.getKey(m.guardA()).toString(),
                EntityType.getKey(m.guardB()).toString(),
                EntityType.getKey(m.miniBossType()).toString(),
                m.miniBossName(),
                EntityType.getKey(m.finalBossType()).toString(),
                m.finalBossName());
    }

    /** The themed mob pack. */
    private static ThemeMobs mobsFor(DungeonTheme theme) {
        // The switch has no default, so adding a DungeonTheme constant will not compile until it
        // gets a case here.
        return switch (theme) {
            case CASTLE -> new ThemeMobs(
                    EntityTypes.ZOMBIE, EntityTypes.SKELETON, EntityTypes.VINDICATOR,
                    "Le Bourreau", EntityTypes.HUSK, "Le Seigneur des Ombres");
            case DESERT -> new ThemeMobs(
                    EntityTypes.HUSK, EntityTypes.SKELETON, EntityTypes.HUSK,
                    "Le Gardien de Sable", EntityTypes.ZOMBIE, "Le Pharaon Dechu");
            case CAVERN -> new ThemeMobs(
                    EntityTypes.ZOMBIE, EntityTypes.SPIDER, EntityTypes.ZOMBIE,
                    "Le Mineur Corrompu", EntityTypes.VINDICATOR, "Le Roi des Profondeurs");
            case FROZEN -> new ThemeMobs(
                    EntityTypes.STRAY, EntityTypes.SKELETON, EntityTypes.STRAY,
                    "La Sentinelle Givree", EntityTypes.HUSK, "Le Roi de Glace");
            case INFERNAL -> new ThemeMobs(
                    EntityTypes.WITHER_SKELETON, EntityTypes.BLAZE, EntityTypes.PIGLIN_BRUTE,
                    "Le Geolier Infernal", EntityTypes.BLAZE, "Le Seigneur des Braises");
            case VOID -> new ThemeMobs(
                    EntityTypes.ENDERMAN, EntityTypes.SKELETON, EntityTypes.ENDERMAN,
                    "Le Veilleur", EntityTypes.ENDERMAN, "Le Gardien du Vide");
        };
    }

    // ---- scaling driven by the dungeon tier (set per population call) ----

    /** Current dungeon power; defaults to 3. */
    private static int currentTier = 3;
    /** Current dungeon theme, set per population call. */
    private static DungeonTheme currentTheme = DungeonTheme.CASTLE;
    /** Whether the current run tags the final boss with its theme trophy. */
    private static boolean currentTrophy = false;

    /** Health multiplier: +20% of base health per tier step. */
    private static double healthScale() {
        // Tier 1 gives 0.8, tier 3 gives 1.2 and tier 4 gives 1.4. A 26-health guard therefore has
        // 31.2 health at tier 3.
        return 0.6 + 0.2 * currentTier;
    }

    /** Damage multiplier: +15% of base damage per tier step. */
    private static double damageScale() {
        // Tier 1 gives 0.85, tier 3 gives 1.15 and tier 4 gives 1.3.
        return 0.7 + 0.15 * currentTier;
    }

    /** Lowers a base loot rarity one notch per tier below 3 (tiers 3 and 4 unchanged). */
    private static RarityTier scaled(RarityTier base) {
        // The offset is never positive: tier 1 gives -2, tier 2 gives -1, and tiers 3 and 4 give
        // 0. Rarity is therefore only ever lowered, by ordinal position.
        int idx = base.ordinal() + Math.min(0, currentTier - 3);
        // The clamp keeps a low base at the lowest ordinal instead of indexing below 0.
        return RarityTier.values()[Math.max(0, Math.min(RarityTier.values().length - 1, idx))];
    }

    /** One extra loot roll at tier 4. */
    private static int scaledCount(int base) {
        // Tiers 1 to 3 add nothing, so a base of 1 becomes 2 only at tier 4.
        return base + (currentTier >= 4 ? 1 : 0);
    }

    /** Spawns a guard with tier-scaled stats and tags it as a guard. */
    private static void spawnGuard(ServerLevel level, EntityType<? extends Mob> type,
                                   BlockPos pos, String name, double health, double damage, RandomSource random) {
        // Creation can return null. The guard is then skipped without spawning anything.
        Mob mob = type.create(level, EntitySpawnReason.STRUCTURE);
        if (mob == null) {
            return;
        }
        prepareMob(mob, pos, name, health, damage);
        mob.addTag("elribex_guard");
        // The skin must be assigned before the mob is added to the level.
        maybeAssignGuardSkin(mob, type, random);
        level.addFreshEntity(mob);
    }

    /** Humanoid mob types that carry the dungeon skin-variant attachment. */
    private static final Set<EntityType<?>> SKINNED_GUARD_TYPES = Set.of(
            EntityTypes.ZOMBIE, EntityTypes.SKELETON, EntityTypes.HUSK, EntityTypes.VINDICATOR);

    /** Number of guard skin variants. */
    private static final int GUARD_SKIN_VARIANTS = 3;

    /** Rolls and stores a skin-variant index for humanoid guard/boss mobs. */
    private static void maybeAssignGuardSkin(Mob mob, EntityType<?> type, RandomSource random) {
        if (SKINNED_GUARD_TYPES.contains(type)) {
            // The stored index ranges from 0 to GUARD_SKIN_VARIANTS - 1.
            mob.setData(ModDungeonAttachments.GUARD_SKIN, random.nextInt(GUARD_SKIN_VARIANTS));
        }
    }

    /** Positions, scales and names a mob and stamps its post. */
    private static void prepareMob(Mob mob, BlockPos pos, String name, double health, double damage) {
        // The mob is centred on the block, matching the bottom-centre position that postOf
        // returns.
        mob.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0F, 0.0F);
        health *= healthScale();
        damage *= damageScale();
        // Some mob types lack this attribute, and those keep their default stats.
        if (mob.getAttribute(Attributes.MAX_HEALTH) != null) {
            mob.getAttribute(Attributes.MAX_HEALTH).setBaseValue(health);
            // Raising the base maximum does not heal the mob, so current health is filled up to
            // the new maximum.
            mob.setHealth((float) mob.getAttributeValue(Attributes.MAX_HEALTH));
        }
        if (mob.getAttribute(Attributes.ATTACK_DAMAGE) != null) {
            mob.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(damage);
        }
        mob.setCustomName(Component.literal(name));
        // The name exists but is not shown constantly above the mob.
        mob.setCustomNameVisible(false);
        // This keeps the dungeon mobs from despawning when players leave.
        mob.setPersistenceRequired();
        // Remember the mob's original post (read back by postOf).
        mob.getPersistentData().putLong(POST_KEY, pos.asLong());
    }

    /** The post stamped by {@link #prepareMob}, or the mob's position if none. */
    public static Vec3 postOf(Entity mob) {
        CompoundTag data = mob.getPersistentData();
        // Mobs not prepared here fall back to their current position. The 0 default is never used
        // because contains is checked first.
        return data.contains(POST_KEY)
                ? Vec3.atBottomCenterOf(BlockPos.of(data.getLongOr(POST_KEY, 0L)))
                : mob.position();
    }

    /** Persistent-data key holding a mob's original post, packed as a {@link BlockPos} long. */
    private static final String POST_KEY = "elribex_post";

    /** Mini-boss: tougher than a guard. */
    private static void spawnMiniBoss(ServerLevel level, ThemeMobs mobs, BlockPos pos, RandomSource random) {
        Mob boss = mobs.miniBossType().create(level, EntitySpawnReason.STRUCTURE);
        if (boss == null) {
            return;
        }
        prepareMob(boss, pos, mobs.miniBossName(), 130.0, 9.0);
        boss.addTag("elribex_miniboss");
        maybeAssignGuardSkin(boss, mobs.miniBossType(), random);
        // Both boss kinds start in the initial mechanic state.
        boss.setData(ModDungeonAttachments.BOSS_STATE, BossMechanicState.INITIAL);
        level.addFreshEntity(boss);
    }

    /**
     * Final boss: much tougher and visibly larger (via the {@code SCALE}
     * attribute). On a trophy run the boss also carries the theme's trophy tag.
     */
    private static void spawnFinalBoss(ServerLevel level, ThemeMobs mobs, BlockPos pos, RandomSource random) {
        Mob boss = mobs.finalBossType().create(level, EntitySpawnReason.STRUCTURE);
        if (boss == null) {
            return;
        }
        prepareMob(boss, pos, mobs.finalBossName(), 280.0, 13.0);
        boss.addTag("elribex_boss");
        if (currentTrophy) {
            boss.addTag(DungeonTrophies.tagFor(currentTheme));
        }
        maybeAssignGuardSkin(boss, mobs.finalBossType(), random);
        // The check keeps types without the SCALE attribute at normal size instead of failing.
        if (boss.getAttribute(Attributes.SCALE) != null) {
            boss.getAttribute(Attributes.SCALE).setBaseValue(1.8);
        }
        boss.setData(ModDungeonAttachments.BOSS_STATE, BossMechanicState.INITIAL);
        level.addFreshEntity(boss);
    }

    /** Base random-loot pool (affixes rolled per {@link #scaled tier}). */
    private static final List<ItemStack> LOOT_BASE = List.of(
            new ItemStack(Items.DIAMOND_SWORD), new ItemStack(Items.DIAMOND_CHESTPLATE),
            new ItemStack(Items.DIAMOND_AXE), new ItemStack(Items.IRON_SWORD),
            new ItemStack(Items.IRON_CHESTPLATE), new ItemStack(Items.BOW),
            new ItemStack(Items.DIAMOND_HELMET), new ItemStack(Items.DIAMOND_LEGGINGS),
            new ItemStack(Items.DIAMOND_BOOTS), new ItemStack(Items.IRON_BOOTS),
            new ItemStack(Items.IRON_HELMET), new ItemStack(Items.IRON_LEGGINGS),
            new ItemStack(Items.NETHERITE_SWORD), new ItemStack(Items.NETHERITE_AXE),
            new ItemStack(Items.TRIDENT), new ItemStack(Items.CROSSBOW),
            new ItemStack(Items.GOLDEN_SWORD), new ItemStack(Items.IRON_AXE)
    );

    /** A random consumable, offered alongside gear in themed chests. */
    private static Item randomConsumable(RandomSource random) {
        // Each of the five consumables has a 1 in 5 chance.
        return switch (random.nextInt(5)) {
            case 0 -> ModItems.HUNTERS_STEW.get();
            case 1 -> ModItems.RUNIC_BREAD.get();
            case 2 -> ModItems.ASTRAL_FRUIT.get();
            case 3 -> ModItems.POTION_VIGOR.get();
            default -> ModItems.ELIXIR_SHADOWS.get();
        };
    }

    /**
     * Places a loot chest with {@code itemCount} affix-rolled gear stacks
     * drawn from the base pool, each rolled at the requested {@code tier}.
     * Returns the filled chest so extra materials can be added on top, or null
     * if no chest block entity is present.
     */
    private static ChestBlockEntity placeChest(ServerLevel level, BlockPos pos, RandomSource random,
                                               RarityTier tier, int itemCount) {
        // Flag 3 sends a block update to neighbours and clients, so the chest appears immediately.
        level.setBlock(pos, Blocks.CHEST.defaultBlockState(), 3);
        if (level.getBlockEntity(pos) instanceof ChestBlockEntity chest) {
            for (int i = 0; i < itemCount; i++) {
                // The pool stacks are shared, so each roll works on a copy before the affixes
                // change it.
                ItemStack stack = LOOT_BASE.get(random.nextInt(LOOT_BASE.size())).copy();
                AffixRoller.roll(stack, tier, random);
                int slot = random.nextInt(27);
                for (int tries = 0; tries < 27 && !chest.getItem(slot).isEmpty(); tries++) {
                    slot = (slot + 1) % 27;
                }
                chest.setItem(slot, stack);
            }
            return chest;
        }
        return null;
    }

    /**
     * Populates a handbuilt dungeon for the given theme and {@code tier}: plain
     * and elite guards, mini-bosses, final bosses and loot chests at the given
     * positions.
     */
    static void populateHandbuilt(ServerLevel level, DungeonTheme theme, int tier, boolean trophy, RandomSource random,
                                  List<BlockPos> guards, List<BlockPos> elites, List<BlockPos> minibosses,
                                  List<BlockPos> bosses, List<BlockPos> chests) {
        // The tier is clamped to 1..4 before any spawning, because every scaling helper reads
        // these statics. They must be set before the spawn loops.
        currentTier = Math.max(1, Math.min(4, tier));
        currentTheme = theme;
        currentTrophy = trophy;
        ThemeMobs mobs = mobsFor(theme);
        for (BlockPos g : guards) {
            // Each guard picks guard A or guard B with equal chance.
            spawnGuard(level, random.nextBoolean() ? mobs.guardA() : mobs.guardB(), g, "Garde", 26.0, 5.5, random);
        }
        for (BlockPos e : elites) {
            spawnElite(level, random.nextBoolean() ? mobs.guardA() : mobs.guardB(), e, random);
        }
        for (BlockPos m : minibosses) {
            spawnMiniBoss(level, mobs, m, random);
        }
        for (BlockPos b : bosses) {
            spawnFinalBoss(level, mobs, b, random);
        }
        // The core chest (nearest the first boss) carries legendary loot and the
        // Shadow Essence; every other chest is epic: runes, coins, consumables and
        // the signature material.
        BlockPos arena = bosses.isEmpty() ? null : bosses.get(0);
        BlockPos coreChest = null;
        // The core chest is the one closest to the first boss, compared by squared distance. On a
        // tie the earlier entry wins. With no bosses there is no core chest, and every chest is
        // epic.
        for (BlockPos c : chests) {
            if (arena != null && (coreChest == null
                    || c.distSqr(arena) < coreChest.distSqr(arena))) {
                coreChest = c;
            }
        }
        Item themeMaterial = theme.signatureMaterial();
        for (BlockPos c : chests) {
            // The match is by position, so a position listed twice is filled as a core chest both
            // times.
            if (c.equals(coreChest)) {
                ChestBlockEntity core = placeChest(level, c, random, scaled(RarityTier.LEGENDARY), scaledCount(1));
                // Shadow Essence appears with chance 0.25 at tier 1 and 0.5 at tier 2, and always
                // from tier 3 up.
                addMaterial(core, ModItems.SHADOW_ESSENCE.get(), 1, random, currentTier >= 3 ? 1.0F : 0.25F * currentTier);
                // The count is 1 at tiers 1 and 2, 2 at tier 3 and 3 at tier 4.
                addMaterial(core, themeMaterial, Math.max(1, currentTier - 1), random, 1.0F);
                addMaterial(core, ModItems.ASTRAL_DUST.get(), 2, random, 1.0F);
            } else {
                ChestBlockEntity chest = placeChest(level, c, random, scaled(RarityTier.EPIC), scaledCount(1));
                addMaterial(chest, ModItems.RUNIC_FRAGMENT.get(), 1 + random.nextInt(2), random, 1.0F);
                addMaterial(chest, ModItems.ANCIENT_COIN.get(), 2 + random.nextInt(4), random, 0.7F);
                addMaterial(chest, randomConsumable(random), 1, random, 0.5F);
                // The chance is 0.25 per tier, so it is certain only at tier 4.
                addMaterial(chest, themeMaterial, 1, random, 0.25F * currentTier);
            }
        }
    }

    /** Elite guard: enchanted iron or diamond armour and weapon, none of it dropped. */
    private static void spawnElite(ServerLevel level, EntityType<? extends Mob> type, BlockPos pos, RandomSource random) {
        Mob mob = type.create(level, EntitySpawnReason.STRUCTURE);
        if (mob == null) {
            return;
        }
        prepareMob(mob, pos, "Garde d'elite", 48.0, 8.0);
        mob.addTag("elribex_guard");
        maybeAssignGuardSkin(mob, type, random);
        // Diamond gear is possible only from tier 3 up, and then with a 1 in 3 chance.
        boolean diamond = currentTier >= 3 && random.nextInt(3) == 0;
        Registry<Enchantment> enchantments = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        // nextInt(power) + 1 gives enchantment levels from 1 to power, which is at most 4.
        int power = Math.max(1, Math.min(4, currentTier));
        Map<EquipmentSlot, Item> armour = Map.of(
                EquipmentSlot.HEAD, diamond ? Items.DIAMOND_HELMET : Items.IRON_HELMET,
                EquipmentSlot.CHEST, diamond ? Items.DIAMOND_CHESTPLATE : Items.IRON_CHESTPLATE,
                EquipmentSlot.LEGS, diamond ? Items.DIAMOND_LEGGINGS : Items.IRON_LEGGINGS,
                EquipmentSlot.FEET, diamond ? Items.DIAMOND_BOOTS : Items.IRON_BOOTS);
        armour.forEach((slot, item) -> {
            ItemStack piece = new ItemStack(item);
            piece.enchant(enchantments.getOrThrow(Enchantments.PROTECTION), 1 + random.nextInt(power));
            mob.setItemSlot(slot, piece);
            // A drop chance of 0 means a slain elite never yields its gear.
            mob.setDropChance(slot, 0.0F);
        });
        // Skeleton and stray types, or a bow already in the main hand, make the mob an archer,
        // which gets Power instead of Sharpness.
        boolean archer = type == EntityTypes.SKELETON || type == EntityTypes.STRAY
                || mob.getMainHandItem().is(Items.BOW);
        ItemStack weapon = archer ? new ItemStack(Items.BOW)
                : new ItemStack(diamond ? Items.DIAMOND_SWORD : Items.IRON_SWORD);
        weapon.enchant(enchantments.getOrThrow(archer ? Enchantments.POWER : Enchantments.SHARPNESS),
                1 + random.nextInt(power));
        mob.setItemSlot(EquipmentSlot.MAINHAND, weapon);
        mob.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
        level.addFreshEntity(mob);
    }

    /** Inserts a stack of {@code item} into the first free slot of the chest, with the given chance. */
    private static void addMaterial(ChestBlockEntity chest, Item item, int count,
                                     RandomSource random, float chance) {
        // A null chest or a failed roll adds nothing. With chance 1.0 the roll always passes,
        // because nextFloat stays below 1.
        if (chest == null || random.nextFloat() > chance) {
            return;
        }
        for (int i = 0; i < chest.getContainerSize(); i++) {
            // The first empty slot is filled. If the chest is full, the material is dropped
            // without notice.
            if (chest.getItem(i).isEmpty()) {
                chest.setItem(i, new ItemStack(item, count));
                return;
            }
        }
    }
}
