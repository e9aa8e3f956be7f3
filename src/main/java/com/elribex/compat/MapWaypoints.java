package com.elribex.compat;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;

/**
 * Façade « écrire un repère sur la carte du joueur » — JourneyMap uniquement.
 *
 * <p>Le code lié à JourneyMap reste dans {@link ElribexJourneyMapPlugin}, appelé seulement
 * si la mod est chargée.
 */
public final class MapWaypoints {
	private static Boolean journeyMap;

	private MapWaypoints() {}

	private static boolean journeyMapLoaded() {
		if (journeyMap == null) {
			journeyMap = ModList.get().isLoaded("journeymap");
		}
		return journeyMap;
	}

	public static boolean available() {
		return journeyMapLoaded() && ElribexJourneyMapPlugin.ready();
	}

	public static boolean add(String name, BlockPos pos, ResourceKey<Level> dimension, int color) {
		return journeyMapLoaded() && ElribexJourneyMapPlugin.addWaypoint(name, pos, dimension, color);
	}

	/** Affiche ou masque la minimap. */
	public static boolean showMinimap(boolean show) {
		return journeyMapLoaded() && ElribexJourneyMapPlugin.showMinimap(show);
	}
}
