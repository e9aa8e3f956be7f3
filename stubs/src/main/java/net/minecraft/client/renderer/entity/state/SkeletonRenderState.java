// Stand-in for Minecraft's skeleton render state.
package net.minecraft.client.renderer.entity.state;

public class SkeletonRenderState extends LivingEntityRenderState {
}
