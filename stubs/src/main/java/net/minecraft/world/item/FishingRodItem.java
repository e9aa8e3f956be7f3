// Stand-in for Minecraft's fishing rod item: only what the mod calls.
package net.minecraft.world.item;

public class FishingRodItem extends Item {
    public FishingRodItem(Item.Properties properties) {
        super(properties);
    }
}
