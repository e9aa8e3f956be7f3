package com.elribex.compat;

import java.util.Collection;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

/**
 * Intégration RLC — le code lié à la mod reste dans {@link RlcIntegration}, appelé
 * seulement si elle est chargée.
 */
public final class RlcCompat {
	private RlcCompat() {}

	private static Boolean loaded;

	public static boolean loaded() {
		if (loaded == null) {
			loaded = ModList.get().isLoaded("rlc");
		}
		return loaded;
	}

	public static void init() {
		if (loaded()) {
			RlcIntegration.register();
		}
	}

	/** Transmet les blocs et le suffixe à RLC ; sans effet si RLC n'est pas chargé. */
	public static void isolateNames(ServerLevel level, Collection<BlockPos> blocks, String suffix) {
		if (loaded()) {
			RlcIntegration.isolateNames(level, blocks, suffix);
		}
	}

	/** Sans effet si RLC est absent ou côté client. */
	public static void event(String id, String value, Level level, @Nullable Vec3 at, @Nullable Player actor) {
		if (loaded() && !level.isClientSide()) {
			RlcIntegration.fire(id, value, level, at, actor);
		}
	}

	public static void event(String id, String value, Player player) {
		event(id, value, player.level(), player.position(), player);
	}

	/** Variante placée au centre du bloc, sans acteur. */
	public static void event(String id, String value, Level level, BlockPos pos) {
		event(id, value, level, Vec3.atCenterOf(pos), null);
	}
}
