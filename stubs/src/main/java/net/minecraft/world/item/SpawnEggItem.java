// Stand-in for Minecraft's spawn egg item: only what the mod calls.
package net.minecraft.world.item;

public class SpawnEggItem extends Item {
    public SpawnEggItem(Item.Properties properties) {
        super(properties);
    }
}
