// Stand-in for Minecraft's wolf: only what the mod calls, plus taming with a bone.
package net.minecraft.world.entity.animal.wolf;

import java.util.UUID;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.AnimalTameEvent;

public class Wolf extends Animal {
    private UUID owner;

    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
    }

    public boolean isTame() { return owner != null; }
    public UUID getOwnerReference() { return owner; }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (isTame() || !stack.is(Items.BONE)) return super.mobInteract(player, hand);
        stack.consume(1, player);
        // One bone in three wins it over, unless a listener refuses.
        if (random.nextInt(3) == 0 && !NeoForge.EVENT_BUS.post(new AnimalTameEvent(this, player)).isCanceled()) {
            // When tamed, Minecraft's wolf also sits, clears its target and shows hearts; here
            // only the owner is set.
            owner = player.getUUID();
        }
        return InteractionResult.SUCCESS;
    }
}
