/*
 * Keeps one saved dungeon site per theme in the overworld's data storage and drives each site
 * through placement, building, clearing and rebuilding. A site is placed lazily by reveal, moved
 * once per load by the tick handler if it is an unbuilt overworld site in an unsuitable biome,
 * built when a player comes within BUILD_RANGE, and marked cleared when a tagged boss dies inside
 * it. The tick handler runs every 40 ticks: it relocates misplaced sites, then re-points dungeon
 * compasses, then builds or resets each site. The sites map is the only persisted state;
 * placementChecked and the static ENTERED set live only in memory.
 */
package com.elribex.dungeon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.elribex.Elribex;
import com.elribex.adventure.AdventureLog;
import com.elribex.adventure.AdventurerHelper;
import com.elribex.adventure.DungeonGuide;
import com.elribex.compat.WaystonesCompat;
import com.elribex.quest.QuestEvents;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Saved positions of the themed dungeons, one per theme. A dungeon is built when a player comes
 * near its site; once its boss has died and no player is close, it is marked for rebuilding at
 * the same spot after a delay.
 */
@EventBusSubscriber(modid = "elribex")
public class DungeonSites extends SavedData {
    /**
     * Distance in blocks from the reference position to the first overworld guess, before the
     * biome search adjusts it.
     */
    private static final int OVERWORLD_DISTANCE = 900;
    /**
     * Horizontal radius for triggering a build; the tick handler compares it squared against
     * squared player distances.
     */
    private static final int BUILD_RANGE = 112;
    /**
     * Compared against overworld game time, so a site cleared at tick 10000 becomes eligible for
     * reset once the time passes 58000.
     */
    private static final long REBUILD_DELAY = 48_000L; // in-game ticks
    /**
     * Length of the dungeon along +x, used to size the box in which a boss death counts as
     * clearing the site.
     */
    private static final int FOOTPRINT = 150;

    /**
     * y stays 0 until the dungeon is built and then holds the entrance's surface height; clearedAt
     * is the overworld game time of the boss kill, or 0.
     */
    public record Site(String dimension, int x, int z, int y, boolean built, boolean cleared, long clearedAt) {
        /**
         * Every field except dimension, x and z is optional, so a stored entry without them
         * decodes as unbuilt and uncleared with y 0.
         */
        static final Codec<Site> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("dimension").forGetter(Site::dimension),
                Codec.INT.fieldOf("x").forGetter(Site::x),
                Codec.INT.fieldOf("z").forGetter(Site::z),
                Codec.INT.optionalFieldOf("y", 0).forGetter(Site::y),
                Codec.BOOL.optionalFieldOf("built", false).forGetter(Site::built),
                Codec.BOOL.optionalFieldOf("cleared", false).forGetter(Site::cleared),
                Codec.LONG.optionalFieldOf("cleared_at", 0L).forGetter(Site::clearedAt)
        ).apply(i, Site::new));

        public ResourceKey<Level> levelKey() {
            // The dimension string comes from a ResourceKey identifier written by reveal, so
            // parsing it rebuilds the same key.
            return ResourceKey.create(Registries.DIMENSION, Identifier.parse(dimension));
        }

        public GlobalPos target() {
            // Before building, y is still 0, so the compass target uses height 64 instead.
            return GlobalPos.of(levelKey(), new BlockPos(x, built ? y : 64, z));
        }
    }

    private static final Codec<Map<String, Site>> MAP_CODEC = Codec.unboundedMap(Codec.STRING, Site.CODEC);
    /**
     * A save with no "sites" entry decodes as an empty map and so as a data object with no sites.
     */
    private static final Codec<DungeonSites> CODEC = MAP_CODEC.optionalFieldOf("sites", Map.<String, Site>of())
            .codec().xmap(DungeonSites::new, d -> {
                var out = new HashMap<String, Site>();
                // Themes are saved under their lowercase id, which the private constructor maps
                // back through DungeonTheme.byId.
                d.sites.forEach((t, s) -> out.put(t.id(), s));
                return out;
            });
    /**
     * Fresh worlds use the no-argument constructor; saved ones go through CODEC.
     */
    public static final SavedDataType<DungeonSites> TYPE =
            new SavedDataType<>(Identifier.fromNamespaceAndPath("elribex", "dungeon_sites"), DungeonSites::new, CODEC);

    /**
     * EnumMap keyed by theme, so there is at most one site per theme.
     */
    private final Map<DungeonTheme, Site> sites = new EnumMap<>(DungeonTheme.class);
    /** Themes whose site placement has already been checked since this data was loaded. */
    private final Set<DungeonTheme> placementChecked = EnumSet.noneOf(DungeonTheme.class);

    public DungeonSites() {
    }

    private DungeonSites(Map<String, Site> stored) {
        // Entries whose id no longer names a theme are dropped on load, since byId returns null
        // for them.
        stored.forEach((id, site) -> {
            var theme = DungeonTheme.byId(id);
            if (theme != null) sites.put(theme, site);
        });
    }

    public static DungeonSites get(MinecraftServer server) {
        // The data always lives in the overworld's storage, even for Nether and End sites.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * Returns null for a theme that has not been revealed yet.
     */
    public Site site(DungeonTheme theme) {
        return sites.get(theme);
    }

    public static ResourceKey<Level> dimensionOf(DungeonTheme theme) {
        return switch (theme) {
            case INFERNAL -> Level.NETHER;
            case VOID -> Level.END;
            default -> Level.OVERWORLD;
        };
    }

    /** Places (if not already) and returns the dungeon, in whatever dimension suits its theme. */
    public Site reveal(MinecraftServer server, DungeonTheme theme, BlockPos near, RandomSource random) {
        // An existing site is returned unchanged and the near position is ignored, so the first
        // reveal fixes the location.
        var site = sites.get(theme);
        if (site == null) {
            var pos = choose(server, theme, near, random);
            // New sites start unbuilt and uncleared with y 0; setDirty below makes sure the
            // placement is saved.
            site = new Site(dimensionOf(theme).identifier().toString(), pos.getX(), pos.getZ(), 0, false, false, 0L);
            sites.put(theme, site);
            setDirty();
            Elribex.LOGGER.info("[dungeon-sites] {} dungeon placed at {} {} in {}", theme.id(), pos.getX(), pos.getZ(), site.dimension());
        }
        return site;
    }

    private static BlockPos choose(MinecraftServer server, DungeonTheme theme, BlockPos near, RandomSource random) {
        // One random angle is shared by all three branches, so every guess lies on a circle around
        // its centre.
        double angle = random.nextDouble() * Math.PI * 2;
        var level = server.getLevel(dimensionOf(theme));
        // Nether coordinates: the overworld position scaled down by 8, a few hundred blocks out.
        if (theme == DungeonTheme.INFERNAL) {
            // Radius is 250 to 399. For example, near x 800, angle 0 and r 300 gives x = 800/8 +
            // 300 = 400.
            int r = 250 + random.nextInt(150);
            return new BlockPos(near.getX() / 8 + (int) (Math.cos(angle) * r), 64,
                    near.getZ() / 8 + (int) (Math.sin(angle) * r));
        }
        // In the End, look for the highlands around a point 1300 blocks from the centre.
        if (theme == DungeonTheme.VOID) {
            // A point 1300 blocks from the world origin; for the End the player's position is not
            // used.
            var guess = new BlockPos((int) (Math.cos(angle) * 1300), 64, (int) (Math.sin(angle) * 1300));
            var biome = level == null ? null : level.findClosestBiome3d(
                    b -> b.is(Biomes.END_HIGHLANDS), guess, 1600, 32, 100000);
            // Falls back to the raw guess if the End level is not loaded or no highlands are
            // found.
            return biome != null ? biome.getFirst() : guess;
        }
        // CAVERN guesses at y 110 and the other themes at 72; the 3D biome search starts from this
        // height.
        var guess = new BlockPos(near.getX() + (int) (Math.cos(angle) * OVERWORLD_DISTANCE), theme == DungeonTheme.CAVERN ? 110 : 72, near.getZ() + (int) (Math.sin(angle) * OVERWORLD_DISTANCE));
        var want = fits(theme);
        // Search a wider radius when the first finds no fitting biome.
        for (int radius : new int[]{2400, 4800}) {
            var biome = level == null ? null : level.findClosestBiome3d(want, guess, radius, 32, 100000);
            // The found biome position is shifted 16 blocks on x and z.
            if (biome != null) return biome.getFirst().offset(16, 0, 16);
        }
        // If neither search matches, the guess is used even though its biome may not fit the
        // theme.
        return guess;
    }

    /**
     * Among overworld themes, the default branch covers CASTLE.
     */
    private static Predicate<Holder<Biome>> fits(DungeonTheme theme) {
        return switch (theme) {
            case DESERT -> b -> b.is(Biomes.DESERT) || b.is(BiomeTags.IS_BADLANDS);
            case FROZEN -> b -> b.is(Biomes.SNOWY_PLAINS) || b.is(Biomes.SNOWY_TAIGA)
                    || b.is(Biomes.ICE_SPIKES) || b.is(Biomes.GROVE) || b.is(Biomes.SNOWY_SLOPES);
            case CAVERN -> b -> b.is(BiomeTags.IS_MOUNTAIN) || b.is(Biomes.WINDSWEPT_HILLS)
                    || b.is(Biomes.STONY_PEAKS);
            default -> b -> b.is(Biomes.PLAINS) || b.is(Biomes.FOREST) || b.is(Biomes.MEADOW)
                    || b.is(Biomes.DARK_FOREST) || b.is(Biomes.BIRCH_FOREST) || b.is(Biomes.TAIGA);
        };
    }

    /**
     * Moves a not yet built overworld site (other than the cavern) whose biome does not suit its
     * theme to a new site chosen near the old one. Each theme is checked at most once per load.
     */
    private boolean relocateIfMisplaced(MinecraftServer server, DungeonTheme theme, Site site) {
        // Only unbuilt overworld sites are checked, and CAVERN is skipped.
        if (site.built() || site.levelKey() != Level.OVERWORLD || theme == DungeonTheme.CAVERN) return false;
        // add returns false once the theme has been checked, so a site that fits is also not
        // checked again until the data reloads.
        if (!placementChecked.add(theme)) return false;
        var level = server.overworld();
        // Noise biome coordinates are in quarter blocks: x 1000 becomes 250, and y 18 corresponds
        // to block height 72.
        var biome = level.getUncachedNoiseBiome(site.x() >> 2, 18, site.z() >> 2);
        if (fits(theme).test(biome)) return false;
        // The old entry must be removed first, or reveal would simply return it; the new site is
        // chosen around the old one and, since the theme is already in placementChecked, is not
        // checked again.
        sites.remove(theme);
        var fresh = reveal(server, theme, new BlockPos(site.x(), 72, site.z()), level.getRandom());
        Elribex.LOGGER.info("[dungeon-sites] moved the {} dungeon from {} {} to {} {}",
                theme.id(), site.x(), site.z(), fresh.x(), fresh.z());
        return true;
    }

    /** Keeps dungeon compasses in the inventory pointed at their site, sending a waypoint when it moved. */
    private static void syncCompasses(ServerPlayer player, DungeonSites data) {
        var inv = player.getInventory();
        // Every inventory slot is scanned, not just the hotbar.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            var stack = inv.getItem(i);
            var theme = DungeonGuide.compassTheme(stack);
            var site = theme == null ? null : data.site(theme);
            var tracker = stack.get(DataComponents.LODESTONE_TRACKER);
            // Only stacks that already carry a lodestone tracker and point somewhere other than
            // the site's current target are rewritten.
            if (site != null && tracker != null && !tracker.target().equals(Optional.of(site.target()))) {
                // A change in height alone, such as y going from 64 to the surface height after a
                // build, updates the compass without sending a waypoint.
                boolean moved = tracker.target().map(t -> t.pos().getX() != site.x() || t.pos().getZ() != site.z()).orElse(true);
                stack.set(DataComponents.LODESTONE_TRACKER,
                        new LodestoneTracker(Optional.of(site.target()), false));
                if (moved) DungeonGuide.sendWaypoint(player, theme, site);
            }
        }
    }

    /**
     * Keys are the player UUID string joined with the theme id; the set is held in memory only and
     * is not saved.
     */
    private static final Set<String> ENTERED = new HashSet<>();

    /** Builds the dungeon at its site and records the surface height of its entrance. */
    private void build(ServerLevel level, DungeonTheme theme, Site site) {
        RandomSource random = level.getRandom();
        var entrance = HandbuiltDungeon.build(level, site.x(), site.z(), theme, theme.difficulty(), true, random);
        // When no dungeon is returned the site stays unbuilt, so the next pass with a player
        // nearby tries again.
        if (entrance == null) {
            Elribex.LOGGER.error("[dungeon-sites] no hand-built dungeon for {}", theme.id());
            return;
        }
        ActiveDungeons.opened(level, entrance, theme.id(), false);
        // Under a ceiling (the Nether) the entrance height is used, because the world-surface
        // heightmap there would find the roof.
        int surface = level.dimensionType().hasCeiling() ? entrance.getY()
                : level.getHeight(Heightmap.Types.WORLD_SURFACE, site.x(), site.z());
        // Building clears the cleared flag and clearedAt and records the surface height as y.
        sites.put(theme, new Site(site.dimension(), site.x(), site.z(), surface, true, false, 0L));
        setDirty();
        placeWaystone(level, theme, site, entrance);
        Elribex.LOGGER.info("[dungeon-sites] built the {} dungeon at {}", theme.id(), entrance);
    }

    /** When Waystones is loaded, places a waystone at the first usable spot among a few offsets from the site. */
    private static void placeWaystone(ServerLevel level, DungeonTheme theme, Site site, BlockPos entrance) {
        if (!WaystonesCompat.loaded()) return;
        // Offsets are tried in order and the first spot where placement succeeds wins; if none
        // works, no waystone is placed.
        for (int[] offset : new int[][]{{-4, 0}, {0, 4}, {0, -4}, {-4, 3}, {-4, -3}, {-6, 0}}) {
            int x = site.x() + offset[0];
            int z = site.z() + offset[1];
            var spot = standingSpot(level, x, z, entrance.getY());
            if (spot == null) continue;
            var name = Component.translatable("elribex.dungeon.waypoint",
                    Component.translatable("elribex.dungeon.theme." + theme.id()));
            if (WaystonesCompat.placeDungeonWaystone(level, spot, theme, name)) {
                Elribex.LOGGER.info("[dungeon-sites] waystone for the {} dungeon at {}", theme.id(), spot);
                return;
            }
        }
    }

    /**
     * The surface top over dry solid ground; under a ceiling, the first two air blocks over solid
     * ground above the entrance.
     */
    private static BlockPos standingSpot(ServerLevel level, int x, int z, int fromY) {
        if (!level.dimensionType().hasCeiling()) {
            // Without a ceiling, the spot is the heightmap top, accepted only when the block below
            // is solid and holds no fluid.
            var top = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
            return level.getBlockState(top.below()).isSolid() && level.getFluidState(top.below()).isEmpty()
                    ? top : null;
        }
        // Under a ceiling, scans from 4 to 51 blocks above the entrance, stopping 8 below the
        // build limit; an entrance at y 40 scans heights 44 to 91.
        for (int y = fromY + 4; y < fromY + 52 && y < level.getMaxY() - 8; y++) {
            var pos = new BlockPos(x, y, z);
            if (level.getBlockState(pos).isAir() && level.getBlockState(pos.above()).isAir()
                    && level.getBlockState(pos.below()).isSolid()) return pos;
        }
        return null;
    }

    // ---------------------------------------------------------------- lifecycle

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // All of the work below runs once every 40 server ticks.
        if (server.getTickCount() % 40 != 0) return;
        var data = get(server);
        // Overworld game time is the same clock onDeath writes to clearedAt.
        long now = server.overworld().getGameTime();

        // Unbuilt sites in an unsuitable biome move before they build.
        for (var entry : List.copyOf(data.sites.entrySet()))
            if (data.relocateIfMisplaced(server, entry.getKey(), entry.getValue())) {
                // setDirty inside, nothing more per entry
            }

        // Compasses are synced before building, so a build's new height reaches compasses on the
        // next pass.
        for (var player : server.getPlayerList().getPlayers()) syncCompasses(player, data);
        for (var entry : List.copyOf(data.sites.entrySet())) {
            var theme = entry.getKey();
            var site = entry.getValue();
            // Sites in a dimension that is not loaded are skipped.
            var level = (ServerLevel) server.getLevel(site.levelKey());
            if (level == null) continue;
            // anyNear means some player is within 112 blocks; allFar means every player is beyond
            // 220 and stays true when the dimension has no players.
            boolean anyNear = false;
            boolean allFar = true;
            for (var player : level.players()) {
                double dx = player.getX() - site.x();
                double dz = player.getZ() - site.z();
                double d2 = dx * dx + dz * dz;
                anyNear |= d2 < (double) BUILD_RANGE * BUILD_RANGE;
                allFar &= d2 > 220.0 * 220.0;
                // Dropping down the entrance shaft counts as entering, once per player per dungeon.
                if (site.built() && Math.abs(dx) < 3 && Math.abs(dz) < 3
                        && player.getY() < site.y() - 8
                        && ENTERED.add(player.getUUID() + theme.id())) entered(player);
            }
            // Players between 112 and 220 blocks away neither trigger a build nor let a cleared
            // site reset.
            if (!site.built() && anyNear) {
                data.build(level, theme, site);
            } else if (site.cleared() && allFar && now - site.clearedAt() > REBUILD_DELAY) {
                // Cleared and left alone long enough: rebuild at the same spot.
                data.sites.put(theme, new Site(site.dimension(), site.x(), site.z(), site.y(), false, false, 0L));
                data.setDirty();
            }
        }
    }

    private static void entered(ServerPlayer player) {
        // Records the entry in the player's adventure log and then notifies the quest system.
        AdventureLog log = AdventurerHelper.get(player);
        AdventurerHelper.set(player, log.withDungeons(log.dungeons().withEntered(4)));
        QuestEvents.onDungeonEntered(player);
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // Deaths are handled only on the server side and only for entities tagged elribex_boss.
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;
        if (!event.getEntity().entityTags().contains("elribex_boss")) return;
        var data = get(level.getServer());
        String dim = level.dimension().identifier().toString();
        // Only the first matching site is cleared, since the loop returns after it.
        for (var entry : data.sites.entrySet()) {
            var site = entry.getValue();
            double dx = event.getEntity().getX() - site.x();
            double dz = event.getEntity().getZ() - site.z();
            // A boss dying within the dungeon's footprint or inside its hand-built rooms clears it.
            if (site.built() && site.dimension().equals(dim)
                    && (dx > -20 && dx < FOOTPRINT + 30 && Math.abs(dz) < 40
                    || HandbuiltDungeon.contains(level, event.getEntity().blockPosition(), entry.getKey().id()))) {
                data.sites.put(entry.getKey(), new Site(site.dimension(), site.x(), site.z(), site.y(),
                        true, true, level.getServer().overworld().getGameTime()));
                data.setDirty();
                return;
            }
        }
    }

    /** Natural monster spawns below the surface within a built dungeon's footprint are refused. */
    @SubscribeEvent
    public static void onSpawnCheck(MobSpawnEvent.SpawnPlacementCheck event) {
        // Only natural spawns of monster-category mobs are considered.
        if (event.getSpawnType() != EntitySpawnReason.NATURAL) return;
        if (event.getEntityType().getCategory() != MobCategory.MONSTER) return;
        var level = (ServerLevel) event.getLevel().getLevel();
        String dim = level.dimension().identifier().toString();
        var pos = event.getPos();
        for (var site : get(level.getServer()).sites.values()) {
            // Refuses a spawn from 14 blocks behind to 170 ahead on x, under 40 on z, and more
            // than 6 blocks below the recorded surface height.
            if (site.built() && site.dimension().equals(dim)
                    && pos.getX() > site.x() - 14 && pos.getX() < site.x() + 150 + 20
                    && Math.abs(pos.getZ() - site.z()) < 40
                    && pos.getY() < site.y() - 6) {
                event.setResult(MobSpawnEvent.SpawnPlacementCheck.Result.FAIL);
                return;
            }
        }
    }

    public static final List<DungeonTheme> ORDER = List.of(DungeonTheme.CASTLE, DungeonTheme.DESERT,
            DungeonTheme.FROZEN, DungeonTheme.CAVERN, DungeonTheme.INFERNAL, DungeonTheme.VOID);

    public Map<DungeonTheme, Site> all() {
        // Returns an immutable snapshot that does not follow later changes to the sites.
        return Map.copyOf(sites);
    }
}
