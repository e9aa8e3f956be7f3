/*
 * Adds on-hit and mining effects for three mod items, driven entirely by game events rather than
 * by the item classes. Damage events go to onDamageDealt, which picks an effect from the
 * attacker's main-hand item. Block-break events go to onBlockBroken, which uses hitFace to find
 * which face of the block the player is looking at and then breaks the ring of eight neighbours in
 * that face's plane. The static breakingArea flag is the only shared state and lives for the
 * duration of one area break.
 */
package com.elribex.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

/**
 * Epic weapon and tool behaviours:
 *  - Sunfire Scimitar  — ignites targets for 4 seconds on hit
 *  - Frostbite Blade   — applies Slowness II and 3 seconds freeze ticks on hit
 *  - Deep King's Pickaxe — mining a block also mines the 8 surrounding blocks
 */
@EventBusSubscriber(modid = "elribex")
public class EpicEffects {

    /**
     * Set only while the eight neighbours are being broken, so break events raised by those nested
     * destroyBlock calls return at once instead of expanding again.
     */
    private static boolean breakingArea = false;

    // ── Weapon hit effects ────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onDamageDealt(LivingDamageEvent.Post event) {
        if (!(event.getSource().getEntity() instanceof Player attacker)) return;
        // Hits that did no health damage, such as fully blocked ones, trigger no effect.
        if (event.getHealthDamage() <= 0) return;

        LivingEntity target = event.getEntity();

        if (attacker.getMainHandItem().is(ModItems.SUNFIRE_SCIMITAR.get())) {
            target.igniteForSeconds(4);
        } else if (attacker.getMainHandItem().is(ModItems.FROSTBITE_BLADE.get())) {
            // Duration 60 ticks is 3 seconds; amplifier 1 is Slowness II.
            target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1));
            // Adds 60 frozen ticks but never goes beyond 40 past the freeze threshold. For
            // example, starting from 0 the result is 60, and repeated hits stop climbing at
            // required + 40.
            target.setTicksFrozen(Math.min(target.getTicksRequiredToFreeze() + 40,
                                           target.getTicksFrozen() + 60));
        }
    }

    // ── Deep King's Pickaxe — 3×3 break ─────────────────────────────────────

    @SubscribeEvent
    public static void onBlockBroken(BreakBlockEvent event) {
        if (breakingArea) return;
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        if (player.isShiftKeyDown()) return;
        if (!player.getMainHandItem().is(ModItems.DEEP_KING_PICKAXE.get())) return;

        // If the ray misses, for example because the player turned away, only the original block
        // breaks.
        Direction face = hitFace(player);
        if (face == null) return;

        BlockPos center = event.getPos();
        breakingArea = true;
        try {
            // For u and v in -1..1, skipping the centre, this visits the 8 neighbours in the plane
            // facing the player. A face on the X axis varies y and z, a face on Y varies x and z,
            // and a face on Z varies x and y.
            for (int u = -1; u <= 1; u++) {
                for (int v = -1; v <= 1; v++) {
                    if (u == 0 && v == 0) continue;
                    BlockPos pos = switch (face.getAxis()) {
                        case X -> center.offset(0, u, v);
                        case Y -> center.offset(u, 0, v);
                        case Z -> center.offset(u, v, 0);
                    };
                    BlockState state = player.level().getBlockState(pos);
                    if (state.isAir()) continue;
                    // A negative destroy speed marks unbreakable blocks.
                    if (state.getDestroySpeed(player.level(), pos) < 0) continue;
                    // Keeps the area break from destroying blocks that the held pickaxe could not
                    // harvest.
                    if (!player.getMainHandItem().isCorrectToolForDrops(state)) continue;
                    player.gameMode.destroyBlock(pos);
                }
            }
        } finally {
            // Cleared in finally so an exception can't leave every later break ignored.
            breakingArea = false;
        }
    }

    private static Direction hitFace(ServerPlayer player) {
        Vec3 eye = player.getEyePosition();
        // Reaches one block past the player's interaction range so the block just mined is still
        // hit; fluids are ignored.
        Vec3 end = eye.add(player.getLookAngle().scale(player.blockInteractionRange() + 1.0));
        BlockHitResult hit = player.level().clip(
                new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        return hit.getType() == HitResult.Type.BLOCK ? hit.getDirection() : null;
    }
}
