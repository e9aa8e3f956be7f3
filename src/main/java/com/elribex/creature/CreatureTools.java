package com.elribex.creature;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Hunter's tools made from creature drops.
 * <ul>
 *   <li><b>Barbed Rod</b> -- a fishing rod whose hook, reeled in from a creature, leaves it
 *       {@link CreatureContent#BLEEDING}.</li>
 *   <li><b>Hunting Horn</b> -- a blast that makes every creature within 32 blocks glow for 10 s.</li>
 * </ul>
 */
public final class CreatureTools {
    private CreatureTools() {}

    public static class BarbedRodItem extends FishingRodItem {
        public BarbedRodItem(Item.Properties props) {
            super(props);
        }

        @Override
        public InteractionResult use(Level level, Player player, InteractionHand hand) {
            // The barbs bite as the hook is torn out: 100 ticks of Bleeding I.
            if (!level.isClientSide() && player.fishing != null
                    && player.fishing.getHookedIn() instanceof LivingEntity hooked) {
                hooked.addEffect(new MobEffectInstance(CreatureContent.BLEEDING, 100, 0), player);
            }
            return super.use(level, player, hand);
        }
    }

    public static class HuntingHornItem extends Item {
        private static final double RANGE = 32.0;

        public HuntingHornItem(Item.Properties props) {
            super(props);
        }

        @Override
        public InteractionResult use(Level level, Player player, InteractionHand hand) {
            ItemStack horn = player.getItemInHand(hand);
            if (level instanceof ServerLevel server) {
                int found = 0;
                for (Mob mob : server.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(RANGE),
                        Mob::isAlive)) {
                    // 200 ticks is 10 s at 20 ticks per second.
                    mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 200, 0));
                    found++;
                }
                level.playSound(null, player.blockPosition(), SoundEvents.RAID_HORN.value(), SoundSource.PLAYERS, 1.0f, 1.4f);
                player.sendOverlayMessage(Component.translatable("elribex.hunting_horn.found", found)
                        .withStyle(ChatFormatting.GOLD));
                // 30 s before the next blast.
                player.getCooldowns().addCooldown(horn, 600);
            }
            return InteractionResult.SUCCESS;
        }
    }
}
