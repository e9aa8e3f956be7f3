// Stand-in for Minecraft's hover action on text: only what the mod calls.
package net.minecraft.network.chat;

public interface HoverEvent {
    record ShowText(Component value) implements HoverEvent {
    }
}
