package com.elribex.progression;

import com.elribex.compat.RlcCompat;
import com.elribex.events.WorldEvents;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** Read/write helpers for {@link PlayerProgression}. */
public final class ProgressionHelper {

    private ProgressionHelper() {}

    public static PlayerProgression get(ServerPlayer player) {
        return player.getData(ModAttachments.PLAYER_PROGRESSION);
    }

    private static void set(ServerPlayer player, PlayerProgression progression) {
        player.setData(ModAttachments.PLAYER_PROGRESSION, progression);
    }

    /**
     * Translates every stat's current point count into its attribute
     * modifier, replacing any previous one.
     */
    public static void applyAttributeModifiers(ServerPlayer player) {
        PlayerProgression progression = get(player);
        for (ElribexStat stat : ElribexStat.values()) {
            // Skips any stat whose attribute the player lacks.
            AttributeInstance instance = player.getAttribute(stat.targetAttribute());
            if (instance != null) {
                AttributeModifier modifier = stat.modifierFor(progression.points().get(stat));
                // Each stat has a fixed modifier id, so this replaces rather than stacks; rank 0
                // still applies a zero modifier.
                instance.addOrReplacePermanentModifier(modifier);
            }
        }
    }

    private static final int MASTERY_XP = 50;

    /** Grants level XP, scaled by the world event multiplier. */
    public static void grantXp(ServerPlayer player, int amount) {
        if (amount <= 0) {
            return;
        }
        // Non-positive input returns above, before scaling. With a 1.5 multiplier, 5 becomes 7.5,
        // which rounds to 8.
        amount = (int) Math.round(amount * WorldEvents.xpMultiplier(player));
        PlayerProgression.LevelUpResult result = get(player).addXp(amount);
        set(player, result.progression());
        if (result.levelsGained() > 0) {
            player.level().playSound(null, player.blockPosition(),
                    SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.75F, 1.0F);
            player.sendOverlayMessage(Component.translatable("elribex.progression.level_up",
                    result.progression().level()));
            RlcCompat.event("level_up", player.getGameProfile().name(), player);
        }
    }

    /** Banks category XP toward stat points; once every tree is full the mastery pool converts to level XP. */
    public static void grantCategoryXp(ServerPlayer player, ElribexStat stat, int amount) {
        if (amount <= 0) {
            return;
        }
        // Kept to tell whether the tree was already full, which picks the message.
        PlayerProgression before = get(player);
        PlayerProgression.CategoryResult result = before.addCategoryXp(stat, amount);
        PlayerProgression after = result.progression();
        set(player, after);

        // Category XP below the next threshold is stored with no event or message.
        if (result.pointsGained() <= 0) {
            return;
        }
        RlcCompat.event("skill_point", stat.id(), player);

        // Checked only when points were gained. A pool of 3 becomes 150 level XP, further scaled
        // by the event multiplier in grantXp.
        if (after.allMaxed() && after.mastery() > 0) {
            // The whole mastery pool becomes XP at once.
            int bonus = after.mastery() * MASTERY_XP;
            set(player, after.withoutMastery());
            // The pool is cleared first because grantXp reads the stored value again; clearing
            // afterwards would overwrite the XP just granted.
            grantXp(player, bonus);
            player.sendSystemMessage(Component.translatable("elribex.progression.mastery_xp", bonus)
                    .withStyle(net.minecraft.ChatFormatting.AQUA));
        } else {
            player.level().playSound(null, player.blockPosition(),
                    SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1.0F, 1.2F);
            // Points gained in an already full tree went to mastery, hence the different message.
            String key = before.maxed(stat) ? "elribex.progression.mastery_point"
                    : "elribex.progression.category_point";
            player.sendSystemMessage(Component
                    .translatable(key, Component.translatable("elribex.stat." + stat.id()),
                            result.pointsGained())
                    .withStyle(net.minecraft.ChatFormatting.AQUA));
        }
    }

    /** XP with a matching category award: half as much banks toward that tree. */
    public static void grantXp(ServerPlayer player, int amount, ElribexStat category) {
        grantXp(player, amount);
        // Half of the unscaled amount, at least 1: 7 gives 3, and 0 or less still banks 1 even
        // though grantXp ignored it.
        grantCategoryXp(player, category, Math.max(1, amount / 2));
    }

    /**
     * Ranks one category up by a single rank and reapplies the attribute
     * modifiers. Returns false if the stat can't be ranked up.
     */
    public static boolean allocate(ServerPlayer player, ElribexStat stat) {
        PlayerProgression current = get(player);
        if (!current.canRankUp(stat)) {
            return false;
        }
        set(player, current.rankUp(stat));
        // Modifiers are reapplied so the new rank takes effect at once.
        applyAttributeModifiers(player);
        RlcCompat.event("rank_up", stat.id(), player);
        return true;
    }
}
