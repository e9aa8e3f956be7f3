package com.elribex.compat;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.neoforged.fml.ModList;

/**
 * Intégration Curios — uniquement si la mod est chargée. Les items Curios se déclarent
 * en code (CuriosApi.registerCurio), et {@link CuriosIntegration} n'est jamais chargée
 * sans la mod.
 */
public final class CuriosCompat {
	private CuriosCompat() {}

	private static Boolean loaded;

	public static boolean loaded() {
		if (loaded == null) {
			loaded = ModList.get().isLoaded("curios");
		}
		return loaded;
	}

	public static void init() {
		if (loaded()) {
			CuriosIntegration.register();
		}
	}

	/** Vrai si l'objet est porté dans un slot Curios ; faux si Curios n'est pas chargé. */
	public static boolean isEquipped(LivingEntity entity, Item item) {
		return loaded() && CuriosIntegration.isEquipped(entity, item);
	}
}
