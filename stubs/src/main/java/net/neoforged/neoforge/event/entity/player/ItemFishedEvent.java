// Stand-in for NeoForge's item fished event: only what the mod calls.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;

/**
 * Not cancellable and has no rod damage, unlike NeoForge's event.
 */
public class ItemFishedEvent extends PlayerEvent {
    private final List<ItemStack> drops;
    private final FishingHook hookEntity;

    public ItemFishedEvent(Player player, List<ItemStack> drops, FishingHook hookEntity) {
        super(player);
        this.drops = drops;
        this.hookEntity = hookEntity;
    }

    public List<ItemStack> getDrops() {
        return drops;
    }

    public FishingHook getHookEntity() {
        return hookEntity;
    }
}
