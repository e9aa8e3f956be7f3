// Stand-in for Minecraft's fishing rod item: casts a hook, and reels it in on the next use.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.Level;

public class FishingRodItem extends Item {
    public FishingRodItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        ItemStack rod = player.getItemInHand(hand);
        if (player.fishing != null) {
            rod.hurtAndBreak(player.fishing.retrieve(rod), player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        } else {
            // Lure and Luck of the Sea are ignored and no sound plays here, unlike the game's
            // cast.
            player.fishing = new FishingHook(player, level);
            level.addFreshEntity(player.fishing);
        }
        return InteractionResult.SUCCESS;
    }
}
