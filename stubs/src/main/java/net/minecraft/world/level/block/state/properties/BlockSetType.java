// Stand-in for Minecraft's door/trapdoor set type: only what the mod calls.
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(String name) {
    public static final BlockSetType COPPER = new BlockSetType("copper");
}
