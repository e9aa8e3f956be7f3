// Stand-in for Minecraft's hostile-mob marker: only what the mod calls.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
