// Stand-in for Minecraft's sky render state: the values a sky renderer may change.
package net.minecraft.client.renderer.state.level;

import org.joml.Vector3f;
import org.joml.Vector4f;

public class SkyRenderState {
    public Vector3f skyColor = new Vector3f();
    public Vector4f sunriseAndSunsetColor;
    public float starBrightness;
}
