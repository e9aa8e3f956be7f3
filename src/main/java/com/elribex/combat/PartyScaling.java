/*
 * Scales a boss's maximum health by how many eligible players are within range. Each call counts
 * those players and clamps the count to between 1 and 4. It turns the count into a base-multiplier
 * bonus on MAX_HEALTH. When the bonus changes, it swaps the modifier while keeping the boss's
 * health fraction. Repeated calls with an unchanged count do nothing.
 */
package com.elribex.combat;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Bosses get tougher as more players pile onto the arena. Scaling is keyed
 * to the number of nearby players that are neither spectators nor in creative.
 */
public final class PartyScaling {

    private static final Identifier MODIFIER =
            Identifier.fromNamespaceAndPath("elribex", "party_scaling");

    private static final double PER_PLAYER = 0.5D;
    private static final int MAX_PLAYERS = 4;

    private PartyScaling() {}

    public static void apply(Mob boss, double range) {
        if (!(boss.level() instanceof ServerLevel level) || !boss.isAlive()) {
            return;
        }
        int players = 0;
        // Distance is compared squared and strictly, so a player exactly at the range edge is not
        // counted.
        for (ServerPlayer player : level.players()) {
            if (!player.isSpectator() && !player.isCreative()
                    && player.distanceToSqr(boss) < range * range) {
                players++;
            }
        }
        // With no eligible players the count becomes 1, which means no bonus. Any count above 4 is
        // capped at 4.
        players = Math.max(1, Math.min(MAX_PLAYERS, players));

        // For example, 3 players give 0.5 × 2 = 1.0, which adds 100% of base health and doubles
        // it. The cap means the most a boss can get is +1.5.
        double wantedBonus = PER_PLAYER * (players - 1);
        var healthAttr = boss.getAttribute(Attributes.MAX_HEALTH);
        if (healthAttr == null) {
            return;
        }
        var existing = healthAttr.getModifier(MODIFIER);
        double currentBonus = existing == null ? 0.0D : existing.amount();
        // The tolerance skip avoids touching health when the bonus is already correct.
        if (Math.abs(currentBonus - wantedBonus) < 1.0e-6D) {
            return;
        }

        // The health fraction is taken before the maximum changes. For example, 50 of 100 health
        // with a new 0.5 bonus becomes 75 of 150.
        float healthRatio = boss.getHealth() / boss.getMaxHealth();
        // A zero bonus removes the modifier instead of storing a zero-valued one.
        if (wantedBonus == 0.0D) {
            healthAttr.removeModifier(MODIFIER);
        } else {
            healthAttr.addOrReplacePermanentModifier(new AttributeModifier(
                    MODIFIER, wantedBonus, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }
        boss.setHealth(healthRatio * boss.getMaxHealth());
    }
}
