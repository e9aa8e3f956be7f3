package com.elribex.compat;

import com.elribex.adventure.AdventurerProfile;
import com.elribex.adventure.ModAdventureAttachments;
import com.elribex.creature.PiglinMerchant;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Pose une borne (Waystones) près du feu de chaque camp.
 *
 * <p>Une seule clé d'idempotence, le tag {@link #DONE} posé sur l'habitant : les camps
 * d'aventurier et les colonies piglin passent par {@link #forAdventurerCamp}/{@link #forPiglinCamp},
 * et un balayage autour des joueurs ({@link #onPlayerTick}) rattrape les habitants dont le
 * camp n'a pas encore de borne.
 */
@EventBusSubscriber(modid = "elribex")
public final class CampWaystones {
	/** Tag posé sur l'habitant dont le camp a déjà sa borne. */
	private static final String DONE = "elribex_camp_waystone";

	private CampWaystones() {}

	public static void forAdventurerCamp(ServerLevel level, BlockPos fire, Villager adventurer, String name) {
		// SANDSTONE dans le désert et les badlands, andésite moussue ailleurs
		Holder<Biome> biome = level.getBiome(fire);
		String stone = biome.is(Biomes.DESERT) || biome.is(BiomeTags.IS_BADLANDS) ? "SANDSTONE" : "MOSSY_ANDESITE";
		if (WaystonesCompat.place(level, fire.offset(-2, 0, -2), stone, Component.translatable("elribex.camp.waystone", name))) {
			adventurer.addTag(DONE);
		}
	}

	public static void forPiglinCamp(ServerLevel level, BlockPos fire, Mob merchant) {
		if (WaystonesCompat.place(level, fire.offset(-2, 0, -2), "BLACKSTONE", Component.translatable("elribex.camp.waystone.piglin"))) {
			merchant.addTag(DONE);
		}
	}

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 100 != 0 || !WaystonesCompat.loaded()) {
			return;
		}
		ServerLevel level = player.level();
		AABB box = player.getBoundingBox().inflate(48.0);
		if (level.dimension() == Level.OVERWORLD) {
			for (Villager villager : level.getEntitiesOfClass(
					Villager.class, box, v -> !v.entityTags().contains(DONE))) {
				Optional<BlockPos> home = villager.getData(ModAdventureAttachments.CAMP_HOME);
				AdventurerProfile profile = villager.getExistingDataOrNull(ModAdventureAttachments.ADVENTURER_PROFILE);
				if (home.isPresent() && profile != null) {
					forAdventurerCamp(level, home.get(), villager, profile.name());
				}
			}
		} else if (level.dimension() == Level.NETHER) {
			for (PiglinMerchant merchant : level.getEntitiesOfClass(
					PiglinMerchant.class, box, m -> !m.entityTags().contains(DONE) && m.hasHome())) {
				forPiglinCamp(level, merchant.getHomePosition(), merchant);
			}
		}
	}
}
