// Stand-in for Minecraft's iron golem render state.
package net.minecraft.client.renderer.entity.state;

public class IronGolemRenderState extends LivingEntityRenderState {
    public float attackTicksRemaining;
}
