/*
 * Each client tick steps two shared fade values, darkness and flash, after saving their previous
 * values, so the sky renderer and the fog event can interpolate them by partial tick between
 * ticks. Darkness rises while BossMusicClient reports the "boss.titan" track and decays otherwise.
 * Flash jumps to 1 on a timed strike and then decays. Both render paths blend dark red toward the
 * flash red, then pull the vanilla colors toward that blend by darkness, so nothing changes while
 * darkness is 0.
 */
package com.elribex.client;

import com.mojang.renderpearl.api.buffers.GpuBufferSlice;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.CustomSkyboxRenderer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterCustomEnvironmentEffectRendererEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.joml.Matrix4fc;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * The Titan's red-night sky.
 *
 * While the Titan's boss track plays, the sky and fog fade toward dark red, with
 * occasional thunder and lightning flashes. The sky is tinted by a
 * {@link CustomSkyboxRenderer} that only adjusts the {@link SkyRenderState} it is
 * handed and returns {@code false}.
 */
@EventBusSubscriber(modid = "elribex", value = Dist.CLIENT)
public final class TitanSkyClient {

    /**
     * Id of the custom skybox renderer registered below.
     */
    public static final Identifier SKYBOX = Identifier.fromNamespaceAndPath("elribex", "sky_city");

    private static final int DARK_SKY = 0x0C0406, DARK_FOG = 0x1A0908, FLASH = 0xB02A1E;
    /**
     * darkness and flash stay within 0 to 1; the prev fields hold the previous tick's values for
     * interpolation.
     */
    private static float darkness, prevDarkness, flash, prevFlash;
    /**
     * Ticks left until the next strike; the short-circuit below only counts it down while darkness
     * is above 0.6.
     */
    private static int nextFlash = 60;

    private TitanSkyClient() {}

    /**
     * True while the Titan's boss track is playing.
     */
    private static boolean fightOn() {
        return "boss.titan".equals(BossMusicClient.track());
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Saved before the pause and no-level return, so while paused prev equals current and the
        // interpolated values hold still.
        prevDarkness = darkness;
        prevFlash = flash;
        if (mc.level == null || mc.isPaused()) return;
        // Rising by 1/60 per tick reaches full darkness 60 ticks after the fight starts; falling
        // by 0.01 per tick takes 100 ticks to clear.
        darkness = fightOn() ? Math.min(1F, darkness + 1F / 60) : Math.max(0F, darkness - 0.01F);
        // Geometric decay: after 10 ticks a strike's flash is about 0.82^10 ≈ 0.14.
        flash *= 0.82F;
        // Lightning and thunder only once the sky is mostly dark.
        if (darkness > 0.6F && --nextFlash <= 0 && mc.player != null) {
            flash = 1F;
            // nextInt(120) gives 0 to 119, so strikes come 50 to 169 ticks apart.
            nextFlash = 50 + mc.level.getRandom().nextInt(120);
            // The thunder plays 30 blocks above the player at volume 0.6, with pitch between 0.6
            // and 0.9.
            mc.level.playLocalSound(mc.player.getX(), mc.player.getY() + 30, mc.player.getZ(),
                    SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER,
                    0.6F, 0.6F + mc.level.getRandom().nextFloat() * 0.3F, false);
        }
    }

    private static float darkness(float partialTick) {
        return Mth.lerp(partialTick, prevDarkness, darkness);
    }

    private static float flash(float partialTick) {
        return Mth.lerp(partialTick, prevFlash, flash);
    }

    private static int blend(int from, int to, float t) {
        // The clamp keeps the weight within 0 to 1, so the colour stays between from and to.
        return ARGB.srgbLerp(Mth.clamp(t, 0F, 1F), from, to);
    }

    @SubscribeEvent
    public static void onRegisterSkybox(RegisterCustomEnvironmentEffectRendererEvent event) {
        event.registerSkyboxRenderer(SKYBOX, new CustomSkyboxRenderer() {

            @Override
            public boolean renderSky(LevelRenderState levelState,
                                     SkyRenderState state, Matrix4fc modelView,
                                     GpuBufferSlice skyFog) {
                float pt = Minecraft.getInstance().getDeltaTracker().getGameTimeDeltaPartialTick(false);
                float d = darkness(pt);
                // At zero darkness the sky state is left unchanged.
                if (d <= 0F) return false;

                // A full flash pulls the sky only 70% of the way to the flash red; flash 0.5 gives
                // a weight of 0.35.
                int sky = blend(DARK_SKY, FLASH, flash(pt) * 0.7F);
                Vector3f target = new Vector3f(ARGB.red(sky) / 255F, ARGB.green(sky) / 255F, ARGB.blue(sky) / 255F);
                // The lerp runs on a new vector that replaces the field, so the vector the field
                // held before is not modified.
                state.skyColor = new Vector3f(state.skyColor).lerp(target, Mth.clamp(d, 0F, 1F));
                if (state.sunriseAndSunsetColor != null) {
                    Vector4f glow = new Vector4f(state.sunriseAndSunsetColor);
                    glow.w *= 1F - d; // sunrise/sunset glow fades out with the darkness
                    state.sunriseAndSunsetColor = glow;
                }
                // Stars are raised to at least 0.85 times darkness and never dimmed below what
                // vanilla set.
                state.starBrightness = Math.max(state.starBrightness, d * 0.85F);
                return false;
            }
        });
    }

    /**
     * Pulls the fog color toward dark red, brightened by lightning flashes.
     */
    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        float pt = event.getPartialTick();
        float d = darkness(pt);
        if (d <= 0F) return;
        int fog = blend(DARK_FOG, FLASH, flash(pt) * 0.5F);
        // Since darkness is at most 1, the fog moves at most 90% toward dark red and keeps some
        // vanilla color.
        float t = d * 0.9F;
        event.setRed(Mth.lerp(t, event.getRed(), ARGB.red(fog) / 255F));
        event.setGreen(Mth.lerp(t, event.getGreen(), ARGB.green(fog) / 255F));
        event.setBlue(Mth.lerp(t, event.getBlue(), ARGB.blue(fog) / 255F));
    }
}
