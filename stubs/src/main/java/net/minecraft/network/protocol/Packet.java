// Stand-in for Minecraft's packet: the type that connections send.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
