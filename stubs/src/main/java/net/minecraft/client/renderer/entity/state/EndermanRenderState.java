// Stand-in for Minecraft's enderman render state.
package net.minecraft.client.renderer.entity.state;

public class EndermanRenderState extends LivingEntityRenderState {
}
