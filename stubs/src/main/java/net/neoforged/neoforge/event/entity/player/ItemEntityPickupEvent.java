// Stand-in for NeoForge's item entity pickup event: only what the mod calls.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public abstract class ItemEntityPickupEvent extends Event {
    private final Player player;
    private final ItemStack originalStack;
    private final ItemStack currentStack;

    protected ItemEntityPickupEvent(Player player, ItemStack originalStack, ItemStack currentStack) {
        this.player = player;
        this.originalStack = originalStack;
        this.currentStack = currentStack;
    }

    public Player getPlayer() {
        return player;
    }

    public ItemStack getOriginalStack() {
        return originalStack;
    }

    /** What is left on the ground after the pickup. */
    public ItemStack getCurrentStack() {
        return currentStack;
    }

    public static class Post extends ItemEntityPickupEvent {
        public Post(Player player, ItemStack originalStack, ItemStack currentStack) {
            super(player, originalStack, currentStack);
        }
    }
}
