/*
 * Immutable progress of a boss's generic mechanics: ticks until its next slam, and whether its
 * one-time add summon and enrage have already fired, persisted through the codec.
 */
package com.elribex.dungeon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record BossMechanicState(int slamCooldown, boolean addsSummoned, boolean enraged) {
    /**
     * A fresh boss waits 60 ticks before its first slam, not the regular cooldown.
     */
    public static final BossMechanicState INITIAL = new BossMechanicState(60, false, false);

    public static final Codec<BossMechanicState> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("slam_cooldown").forGetter(BossMechanicState::slamCooldown),
            Codec.BOOL.fieldOf("adds_summoned").forGetter(BossMechanicState::addsSummoned),
            Codec.BOOL.fieldOf("enraged").forGetter(BossMechanicState::enraged)
    ).apply(i, BossMechanicState::new));
}
