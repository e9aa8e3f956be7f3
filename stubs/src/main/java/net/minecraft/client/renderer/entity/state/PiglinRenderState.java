// Stand-in for Minecraft's piglin render state.
package net.minecraft.client.renderer.entity.state;

public class PiglinRenderState extends LivingEntityRenderState {
}
