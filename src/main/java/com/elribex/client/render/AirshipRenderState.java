package com.elribex.client.render;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

/**
 * Per-frame values read by the airship renderer and model.
 */
public class AirshipRenderState extends EntityRenderState {
	public float yRot;
	public float hurtTime;
	public float hurtDir;
	public float damageTime;
	/** Propeller angle, turned each tick by the flight speed. */
	public float propellerRot;
}
