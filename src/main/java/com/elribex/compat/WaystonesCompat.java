package com.elribex.compat;

import net.neoforged.fml.ModList;

/**
 * Optional Waystones compat: places and names waystones for dungeons.
 *
 * <p>Goes through Waystones' API by reflection, so the mod stays an optional dependency.
 */
public final class WaystonesCompat {
    /**
     * The names are strings so nothing links to Waystones at load time. A wrong name only surfaces
     * as the warning below and a false return.
     */
    private static final String API = "net.blay09.mods.waystones.api.WaystonesAPI";
    private static final String TYPES = "net.blay09.mods.waystones.api.WaystoneTypes";
    private static final String TYPE = "net.blay09.mods.waystones.api.WaystoneType";
    private static final String MUTABLE = "net.blay09.mods.waystones.api.MutableWaystone";

    private WaystonesCompat() {}

    public static boolean loaded() {
        return ModList.get().isLoaded("waystones");
    }

    /** The waystone style closest to a theme's construction material. */
    private static String typeFor(com.elribex.dungeon.DungeonTheme theme) {
        return switch (theme) {
            // Each result must name a field of WaystoneTypes; an unknown name throws and place
            // returns false.
            case CAVERN, FROZEN -> "DEEPSLATE";
            case INFERNAL -> "RED_NETHER_BRICKS";
            case DESERT -> "SANDSTONE";
            case VOID -> "PURPUR";
            default -> "MOSSY_ANDESITE";
        };
    }

    /** Places a waystone for a dungeon and names it. Returns whether one now exists there. */
    public static boolean placeDungeonWaystone(net.minecraft.server.level.ServerLevel level,
            net.minecraft.core.BlockPos pos,
            com.elribex.dungeon.DungeonTheme theme, net.minecraft.network.chat.Component name) {
        return place(level, pos, typeFor(theme), name);
    }

    /**
     * Places a waystone of the given style and names it. Returns whether one now exists at {@code pos};
     * false if Waystones is absent or the call fails.
     */
    public static boolean place(net.minecraft.server.level.ServerLevel level, net.minecraft.core.BlockPos pos,
            String stone, net.minecraft.network.chat.Component name) {
        // Checked first so no Waystones class is looked up when the mod is absent.
        if (!loaded()) return false;
        try {
            Class<?> api = Class.forName(API);
            Object type = Class.forName(TYPES).getField(stone).get(null);
            java.util.Optional<?> existing = (java.util.Optional<?>)
                    api.getMethod("getWaystoneAt", net.minecraft.server.level.ServerLevel.class,
                            net.minecraft.core.BlockPos.class).invoke(null, level, pos);
            // An existing waystone is left as it is and keeps its old name.
            if (existing.isPresent()) return true;
            var place = api.getMethod("placeWaystone", net.minecraft.server.level.ServerLevel.class,
                    net.minecraft.core.BlockPos.class, Class.forName(TYPE));
            java.util.Optional<?> waystone = (java.util.Optional<?>) place.invoke(null, level, pos, type);
            // A placed waystone that is not mutable stays unnamed, yet still counts as success.
            if (waystone.isPresent() && Class.forName(MUTABLE).isInstance(waystone.get())) {
                Class.forName(MUTABLE).getMethod("setName", net.minecraft.network.chat.Component.class)
                        .invoke(waystone.get(), name);
            }
            return waystone.isPresent();
        } catch (ReflectiveOperationException | RuntimeException e) {
            com.elribex.Elribex.LOGGER.warn("[waystones] could not place the dungeon waystone at {}: {}", pos, e.toString());
            return false;
        }
    }
}
