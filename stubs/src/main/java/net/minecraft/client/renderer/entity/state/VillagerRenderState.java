// Stand-in for Minecraft's villager render state.
package net.minecraft.client.renderer.entity.state;

public class VillagerRenderState extends LivingEntityRenderState {
    public boolean isUnhappy;
}
