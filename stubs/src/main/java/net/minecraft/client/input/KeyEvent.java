// Stand-in for Minecraft's key event: only what the mod calls.
package net.minecraft.client.input;

public record KeyEvent(int key) {
}
