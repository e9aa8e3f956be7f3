package com.elribex.client.render;

import net.minecraft.client.renderer.entity.state.ZombieRenderState;

/** Render state carrying the guard's texture variant. */
public class GuardZombieRenderState
        extends ZombieRenderState {
    /**
     * -1 selects the vanilla skin until extractRenderState copies the attachment value.
     */
    public int skinIndex = -1;
}
