// Stand-in for Minecraft's player abilities: only what the mod calls.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;
}
