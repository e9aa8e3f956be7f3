// Stand-in for Minecraft's piglin renderer: only what the mod calls.
package net.minecraft.client.renderer.entity;

public final class PiglinRenderer {
    public static final HumanoidMobRenderer.HeadTransforms PIGLIN_CUSTOM_HEAD_TRANSFORMS =
            new HumanoidMobRenderer.HeadTransforms(0F, 1F);

    private PiglinRenderer() {
    }
}
