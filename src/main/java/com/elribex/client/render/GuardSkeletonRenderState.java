package com.elribex.client.render;

import net.minecraft.client.renderer.entity.state.SkeletonRenderState;

/** Render state carrying the guard's texture variant. */
public class GuardSkeletonRenderState extends SkeletonRenderState {
    /**
     * -1 selects the vanilla skin until extractRenderState copies the attachment value.
     */
    public int skinIndex = -1;
}
