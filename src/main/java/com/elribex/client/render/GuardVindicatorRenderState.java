package com.elribex.client.render;

import net.minecraft.client.renderer.entity.state.IllagerRenderState;

/** Render state carrying the guard's texture variant. */
public class GuardVindicatorRenderState extends IllagerRenderState {
    /**
     * -1 selects the vanilla skin until extractRenderState copies the attachment value.
     */
    public int skinIndex = -1;
}
