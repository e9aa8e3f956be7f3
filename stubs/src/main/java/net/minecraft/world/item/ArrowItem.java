// Stand-in for Minecraft's arrow item: only what the mod calls.
package net.minecraft.world.item;

public class ArrowItem extends Item {
    public ArrowItem(Item.Properties properties) {
        super(properties);
    }
}
