/*
 * An immutable per-player combat state. Cooldowns are stored as the absolute game tick at which
 * the action becomes ready again. The with* methods return modified copies, and CombatHelper
 * stores them back. MAP_CODEC persists the state, and STREAM_CODEC sends it to clients.
 */
package com.elribex.combat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Per-player combat resources: mana and cooldowns (tick timestamps).
 * Attached as data and synced to the client.
 */
public record CombatState(int mana, long dodgeReadyAtTick, long abilityReadyAtTick) {

    /**
     * New players start with 20 mana. Both actions start ready, since any game time is at least
     * tick 0.
     */
    public static final CombatState DEFAULT = new CombatState(20, 0L, 0L);

    /**
     * These key names are what saved data contains, so renaming one stops older saves from
     * decoding.
     */
    public static final MapCodec<CombatState> MAP_CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    Codec.INT.fieldOf("mana").forGetter(CombatState::mana),
                    Codec.LONG.fieldOf("dodge_ready_at").forGetter(CombatState::dodgeReadyAtTick),
                    Codec.LONG.fieldOf("ability_ready_at").forGetter(CombatState::abilityReadyAtTick)
            ).apply(instance, CombatState::new));

    /**
     * Fields are written and read in this order, and it must match the constructor's parameter
     * order.
     */
    public static final StreamCodec<ByteBuf, CombatState> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, CombatState::mana,
            ByteBufCodecs.VAR_LONG, CombatState::dodgeReadyAtTick,
            ByteBufCodecs.VAR_LONG, CombatState::abilityReadyAtTick,
            CombatState::new);

    public boolean isDodgeReady(long gameTime) {
        // Readiness includes the stored tick itself. A dodge used at tick 100 with a 30-tick
        // cooldown is ready again at tick 130.
        return gameTime >= dodgeReadyAtTick;
    }

    public boolean isAbilityReady(long gameTime) {
        return gameTime >= abilityReadyAtTick;
    }

    public CombatState withDodgeUsed(long gameTime, int cooldown) {
        return new CombatState(mana, gameTime + cooldown, abilityReadyAtTick);
    }

    public CombatState withAbilityUsed(long gameTime, int cooldown, int manaCost) {
        // Mana is reduced without any floor here, so callers must check that mana covers the cost
        // first.
        return new CombatState(mana - manaCost, dodgeReadyAtTick, gameTime + cooldown);
    }

    public CombatState withMana(int newMana) {
        return new CombatState(newMana, dodgeReadyAtTick, abilityReadyAtTick);
    }
}
