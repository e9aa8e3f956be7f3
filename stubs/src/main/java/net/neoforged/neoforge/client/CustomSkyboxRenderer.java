// Stand-in for NeoForge's custom skybox renderer: only what the mod calls.
package net.neoforged.neoforge.client;

import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import org.joml.Matrix4fc;

public interface CustomSkyboxRenderer {
    boolean renderSky(LevelRenderState levelState, SkyRenderState state, Matrix4fc modelView, GpuBufferSlice skyFog);
}
