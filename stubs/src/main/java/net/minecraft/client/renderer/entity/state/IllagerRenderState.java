// Stand-in for Minecraft's illager render state.
package net.minecraft.client.renderer.entity.state;

public class IllagerRenderState extends LivingEntityRenderState {
    public boolean isAggressive;
}
