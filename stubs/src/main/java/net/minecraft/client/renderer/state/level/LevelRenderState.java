// Stand-in for Minecraft's level render state: only passed through.
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
}
