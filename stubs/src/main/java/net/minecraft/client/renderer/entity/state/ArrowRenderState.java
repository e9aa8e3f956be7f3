// Stand-in for Minecraft's arrow render state.
package net.minecraft.client.renderer.entity.state;

public class ArrowRenderState extends EntityRenderState {
}
