// Stand-in for Minecraft's click action on text: only what the mod calls.
package net.minecraft.network.chat;

public interface ClickEvent {
    record RunCommand(String command) implements ClickEvent {
    }
}
