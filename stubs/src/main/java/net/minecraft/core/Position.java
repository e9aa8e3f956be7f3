// Stand-in for Minecraft's position interface: only what the mod calls.
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}
