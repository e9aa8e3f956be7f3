/*
 * Turns villagers into Adventurers and keeps them that way through entity and player events. Every
 * 100 ticks of a player's life, meeting points within 64 blocks that AdventurerVillages has not
 * yet recorded are scanned. A village with no Adventurer near its bell gets one, taken from an
 * unemployed adult or spawned fresh, and the bell is then marked. Adventurer status is the profile
 * attachment alone, and enforce reapplies invulnerability, the adventurer profession and locked
 * villager data on join, on creation and on every tick. Overworld Adventurers report their
 * position to AdventurerRegistry and are pulled back toward their camp, and a death removes the
 * entry and frees the nearest bell.
 */
package com.elribex.adventure;

import com.elribex.villager.ModVillagerProfessions;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.monster.zombie.ZombieVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityStruckByLightningEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "elribex")
public class AdventurerSpawner {
    /**
     * Checked as tickCount modulo this value, so each player scan and each Adventurer's registry
     * update runs once per 100 ticks of that entity's own life.
     */
    private static final int SCAN_INTERVAL = 100;
    private static final int SCAN_RADIUS = 64;
    /**
     * Half-width of the box counted as one village: inflating the bell's one-block box by 48 gives
     * a cube roughly 97 blocks across.
     */
    private static final int VILLAGE_RADIUS = 48;

    /**
     * Having the profile attachment is the only test, so profession, name and invulnerability are
     * treated as results that enforce restores.
     */
    public static boolean isAdventurer(Villager villager) {
        return villager.hasData(ModAdventureAttachments.ADVENTURER_PROFILE);
    }

    /**
     * The profile is set first so the villager already counts as an Adventurer, persistence keeps
     * it from despawning, and enforce runs last to set the profession.
     */
    public static void makeAdventurer(Villager villager, RandomSource random) {
        AdventurerProfile profile = AdventurerProfile.random(random);
        villager.setData(ModAdventureAttachments.ADVENTURER_PROFILE, profile);
        villager.setCustomName(profile.displayName());
        villager.setCustomNameVisible(true);
        villager.setPersistenceRequired();
        enforce(villager);
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Only the server side acts, so a client copy of the entity is never altered.
        if (event.getLevel().isClientSide()) return;
        if (event.getEntity() instanceof ZombieVillager zombie
                && zombie.getVillagerData().profession().is(ModVillagerProfessions.ADVENTURER.getKey())) {
            // Zombified adventurers lose the adventurer profession.
            zombie.setVillagerData(zombie.getVillagerData()
                    .withProfession(event.getLevel().registryAccess(), VillagerProfession.NONE));
            return;
        }
        if (!(event.getEntity() instanceof Villager villager)) return;
        // Villagers named with the adventurer name key but lacking a profile
        // are turned into full adventurers.
        if (!isAdventurer(villager)
                && villager.getCustomName() != null
                && villager.getCustomName().getContents() instanceof TranslatableContents translatable
                && "elribex.adventurer.name".equals(translatable.getKey())) {
            // The new random profile's display name replaces the existing custom name.
            makeAdventurer(villager, villager.getRandom());
        }
        // Covers both Adventurers loaded with a saved profile and the one just made above.
        if (isAdventurer(villager)) enforce(villager);
    }

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        // The per-tick enforce runs on the server only.
        if (event.getEntity().level().isClientSide()) return;
        if (!(event.getEntity() instanceof Villager villager) || !isAdventurer(villager)) return;
        enforce(villager);
        // Keep the registry's picture of this world's Adventurers fresh;
        // overworld only.
        if (villager.tickCount % SCAN_INTERVAL == 0
                && villager.level() instanceof ServerLevel level
                && level.dimension() == Level.OVERWORLD) {
            // The registry marks itself dirty only on a first entry or a move of more than 8
            // blocks (Manhattan), so this frequent call seldom triggers a save.
            AdventurerRegistry.get(level).update(villager.getUUID(), villager.blockPosition());
            // Adventurers with a camp are kept close to it.
            villager.getData(ModAdventureAttachments.CAMP_HOME)
                    .ifPresent(home -> keepNearCamp(villager, home));
        }
    }

    /**
     * Uses squared distance to the camp block's centre: beyond 24 blocks the villager teleports,
     * between 7 and 24 it walks at speed 0.6, and within 7 it is left alone. Example: at 10
     * blocks, d is 100, which is above 49 and below 576, so it walks back.
     */
    private static void keepNearCamp(Villager villager, net.minecraft.core.BlockPos home) {
        double d = villager.distanceToSqr(home.getX() + 0.5, home.getY(), home.getZ() + 0.5);
        if (d > 24 * 24) {
            // Too far off: teleport back beside the camp.
            villager.teleportTo(home.getX() - 0.5, home.getY(), home.getZ() + 1.5);
        } else if (d > 7 * 7) {
            villager.getNavigation().moveTo(home.getX() + 0.5, home.getY(), home.getZ() + 1.5, 0.6);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Only server-side players trigger a scan.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.tickCount % SCAN_INTERVAL != 0) return;
        ServerLevel level = player.level();
        AdventurerVillages villages = AdventurerVillages.get(level);

        // Bells already marked are filtered out, so each village is handled once until releaseNear
        // frees its bell.
        List<BlockPos> bells = level.getPoiManager()
                .findAll(poi -> poi.is(PoiTypes.MEETING),
                        pos -> !villages.has(pos),
                        player.blockPosition(), SCAN_RADIUS, PoiManager.Occupancy.ANY)
                .toList();

        for (BlockPos bell : bells) {
            List<Villager> villagers = level.getEntitiesOfClass(
                    Villager.class, new AABB(bell).inflate(VILLAGE_RADIUS));
            // An empty village is not marked, so it is tried again on a later scan once villagers
            // are nearby.
            if (villagers.isEmpty()) continue;
            // If any villager in range is already an Adventurer, nothing is recruited and the bell
            // is only marked.
            if (villagers.stream().noneMatch(AdventurerSpawner::isAdventurer)) {
                Villager recruit = villagers.stream()
                        .filter(v -> !v.isBaby() && v.getVillagerData().profession().is(VillagerProfession.NONE))
                        .findFirst()
                        .orElse(null);
                if (recruit == null) {
                    // No unemployed adult villager: spawn a fresh one at the bell.
                    recruit = EntityTypes.VILLAGER.create(level, EntitySpawnReason.EVENT);
                    // Continuing before mark leaves the bell unmarked, so the next scan tries
                    // again.
                    if (recruit == null) continue; // retry next scan
                    // Placed one block above the bell and one block south of its centre.
                    recruit.snapTo(bell.getX() + 0.5, bell.getY() + 1, bell.getZ() + 1.5, 0.0F, 0.0F);
                    level.addFreshEntity(recruit);
                }
                makeAdventurer(recruit, level.getRandom());
            }
            // Marked whether an Adventurer was just made or one was already present.
            villages.mark(bell);
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Villager villager) || !isAdventurer(villager)) return;
        if (villager.level() instanceof ServerLevel level) {
            // Removal sets the registry dirty only if the villager had an entry.
            AdventurerRegistry.get(level).remove(villager.getUUID());
            // A lost Adventurer frees their village for another.
            AdventurerVillages.get(level).releaseNear(villager.blockPosition(), 64);
        }
    }

    @SubscribeEvent
    public static void onLightning(EntityStruckByLightningEvent event) {
        if (event.getEntity() instanceof Villager villager && isAdventurer(villager)) {
            // Cancelling the event means the strike has no effect on an Adventurer.
            event.setCanceled(true);
        }
    }

    /**
     * Safe to call every tick: invulnerability and profession are set only when missing, and the
     * data lock is reapplied each call.
     */
    private static void enforce(Villager villager) {
        if (!villager.isInvulnerable()) villager.setPermanentlyInvulnerable(true);
        if (!villager.getVillagerData().profession().is(ModVillagerProfessions.ADVENTURER.getKey())) {
            villager.setVillagerData(villager.getVillagerData()
                    .withProfession(ModVillagerProfessions.ADVENTURER));
        }
        // Lock the villager data so the profession is kept.
        villager.setVillagerDataFinalized(true);
    }
}
