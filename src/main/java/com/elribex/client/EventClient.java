/*
 * Mirrors the server's world-event status on the client and turns it into music, particles, fog
 * tint and an on-screen banner. handle copies each EventStatusPayload into static fields (type,
 * start and end tick, progress, completion) and swaps the music track when the event type changes.
 * The tick, fog and GUI handlers then read those same fields every tick or frame, and each of them
 * returns early while type is null. A payload flagged fresh stamps announceStart, so onRenderGui
 * draws the large announcement for ANNOUNCE_MS and then falls back to the persistent banner with
 * objective, progress bar and countdown.
 */
package com.elribex.client;

import com.elribex.client.gui.ElribexGui;
import com.elribex.events.EventStatusPayload;
import com.elribex.events.WorldEventType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/** Client visuals and music for the active world event: announcement, banner, particles and fog tint. */
@EventBusSubscriber(modid = "elribex", value = Dist.CLIENT)
public final class EventClient {
    private EventClient() {
    }

    private static final long ANNOUNCE_MS = 6500L;

    private static WorldEventType type;
    private static long endTick;
    private static long startTick;
    private static int progress;
    private static boolean completed;
    /**
     * Starts one full announcement length in the past, so the first render computes p ≥ 1 and
     * draws the banner rather than an announcement until a fresh payload arrives.
     */
    private static long announceStart = -ANNOUNCE_MS;
    private static SoundInstance music;
    /** Ticks the event music has been inactive while the event is still running. */
    private static int silentTicks;

    /**
     * The state fields are overwritten on every payload, but music is only restarted when the
     * decoded type differs from the current one, so repeated updates for the same event leave the
     * playing track alone.
     */
    public static void handle(EventStatusPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        WorldEventType newType = WorldEventType.byId(payload.eventId());
        // When byId yields null the old track is only stopped; no new track starts and the ambient
        // music manager is left alone here.
        if (newType != type) {
            stopMusic(mc);
            if (newType != null) {
                // Override the vanilla ambient pick so the event's track is the only score.
                mc.getMusicManager().stopPlaying();
                music = SimpleSoundInstance.forMusic(SoundEvent.createVariableRangeEvent(
                        (Identifier.fromNamespaceAndPath("elribex", newType.music()))));
                mc.getSoundManager().play(music);
            }
        }
        // Only payloads flagged fresh restart the announcement; later updates for a running event
        // keep showing the banner.
        if (payload.fresh() && newType != null) {
            announceStart = Util.getMillis();
        }
        type = newType;
        startTick = payload.start();
        endTick = payload.end();
        progress = payload.progress();
        completed = payload.completed();
    }

    /** Whether an event track is currently held by this client. */
    public static boolean isPlayingMusic() {
        return music != null;
    }

    private static void stopMusic(Minecraft mc) {
        if (music != null) {
            mc.getSoundManager().stop(music);
            music = null;
        }
    }

    // ------------------------------------------------------------------ per-tick visuals

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (type == null || mc.level == null || mc.player == null) {
            // With no level the event and its track are cleared; a missing player alone leaves the
            // state untouched.
            if (mc.level == null) {
                type = null;
                stopMusic(mc);
            }
            return;
        }

        // Keep the event score going: replay it after two seconds of silence and keep vanilla music stopped.
        if (music != null) {
            // The counter grows by one only on ticks where the sound manager reports the instance
            // inactive, and any active tick resets it, so a replay needs more than 40 consecutive
            // silent ticks.
            silentTicks = mc.getSoundManager().isActive(music) ? 0 : silentTicks + 1;
            if (silentTicks > 40) {
                mc.getSoundManager().play(music);
                silentTicks = 0;
            }
            mc.getMusicManager().stopPlaying();
        }

        // The aurora draws every tick and returns; the other branches are chosen by type, and a
        // type with no branch here, such as STARFALL, gets no particles.
        if (type == WorldEventType.ARCANE_AURORA) {
            aurora(mc);
            return;
        }

        // Roughly one dust particle every third tick, placed in a 24-block square centred on the
        // player, 6 to 16 blocks up, drifting slowly down.
        if (type == WorldEventType.BLOOD_MOON && mc.level.getRandom().nextInt(3) == 0) {
            Vec3 p = mc.player.position();
            RandomSource r = mc.level.getRandom();
            mc.level.addParticle(new DustParticleOptions(0xB01020, 1.2f),
                    p.x + (r.nextDouble() - 0.5) * 24.0,
                    p.y + 6.0 + r.nextDouble() * 10.0,
                    p.z + (r.nextDouble() - 0.5) * 24.0,
                    0, -0.02, 0);
            return;
        }

        if (type == WorldEventType.ERUPTION) {
            // Ash fall and occasional lava sparks around the player.
            Vec3 p = mc.player.position();
            RandomSource r = mc.level.getRandom();
            // Three ash particles per tick in a 20-block square, 2 to 10 blocks above the feet; a
            // lava spark appears on about one tick in three, one block above the feet.
            for (int i = 0; i < 3; i++) {
                mc.level.addParticle(ParticleTypes.WHITE_ASH,
                        p.x + (r.nextDouble() - 0.5) * 20.0,
                        p.y + 2.0 + r.nextDouble() * 8.0,
                        p.z + (r.nextDouble() - 0.5) * 20.0,
                        0, -0.05, 0);
            }
            if (r.nextInt(3) == 0) {
                mc.level.addParticle(ParticleTypes.LAVA,
                        p.x + (r.nextDouble() - 0.5) * 16.0,
                        p.y + 1.0,
                        p.z + (r.nextDouble() - 0.5) * 16.0,
                        0, 0, 0);
            }
            return;
        }

        // About every other tick, one reverse-portal particle within a 24-block square and up to
        // 12 blocks above the player.
        if (type == WorldEventType.BLACK_ECLIPSE && mc.level.getRandom().nextInt(2) == 0) {
            Vec3 p = mc.player.position();
            RandomSource r = mc.level.getRandom();
            mc.level.addParticle(ParticleTypes.REVERSE_PORTAL,
                    p.x + (r.nextDouble() - 0.5) * 24.0,
                    p.y + r.nextDouble() * 12.0,
                    p.z + (r.nextDouble() - 0.5) * 24.0,
                    0, 0, 0);
        }
    }

    /**
     * Six large dust particles per tick form a wavy band spread 40 blocks either side along x,
     * centred 30 blocks toward negative z and 30 to 44 blocks above the player; the z offset
     * follows a sine of the x position plus time, so the band ripples.
     */
    private static void aurora(Minecraft mc) {
        Vec3 p = mc.player.position();
        RandomSource r = mc.level.getRandom();
        // Game time in seconds, wrapped every 100000 ticks to keep float precision; for example
        // tick 100200 gives 200 / 20 = 10.0.
        float t = mc.level.getGameTime() % 100000L / 20.0f;
        for (int i = 0; i < 6; i++) {
            double along = (r.nextDouble() - 0.5) * 80.0;
            // The phase advances 0.6 rad per second, so at a fixed x the band sways ±10 blocks
            // with a period of about 10.5 s.
            double wave = Math.sin(along / 9.0 + t * 0.6) * 10.0;
            double x = p.x + along;
            double z = p.z - 30.0 + wave;
            double y = p.y + 30.0 + r.nextDouble() * 14.0;
            int color = r.nextBoolean() ? 0x6CFFB0 : 0xB06CFF;
            mc.level.addAlwaysVisibleParticle(
                    new DustParticleOptions(color, 2.5f),
                    true, x, y, z, 0, -0.01, 0);
        }
    }

    // ------------------------------------------------------------------ sky tinting

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        // Runs every time fog colour is computed; with no event the vanilla colour is left
        // unchanged.
        if (type == null) {
            return;
        }
        float blend;
        int tint;
        switch (type) {
            case BLOOD_MOON -> {
                blend = 0.55f;
                tint = 0x8A1018;
            }
            case STARFALL -> {
                blend = 0.3f;
                tint = 0x1A1A4A;
            }
            case ARCANE_AURORA -> {
                // t runs from 0 to 1 over 12 wall-clock seconds, and the tint switches between two
                // colours at each half-cycle, holding each for 6 s.
                float t = (Util.getMillis() % 12000L) / 12000f;
                blend = 0.35f;
                tint = Mth.sin(t * (float) Math.PI * 2) > 0 ? 0x2E9A7A : 0x6A3A9A;
            }
            default -> {
                blend = 0.3f;
                tint = 0x2A3448;
            }
        }
        // Each channel moves blend of the way from the incoming fog colour to the tint: for
        // BLOOD_MOON with incoming red 0.50 and target 0x8A / 255 ≈ 0.541, red becomes 0.50 + 0.55
        // × 0.041 ≈ 0.523.
        event.setRed(Mth.lerp(blend, event.getRed(), ((tint >> 16) & 0xFF) / 255f));
        event.setGreen(Mth.lerp(blend, event.getGreen(), ((tint >> 8) & 0xFF) / 255f));
        event.setBlue(Mth.lerp(blend, event.getBlue(), (tint & 0xFF) / 255f));
    }

    // ------------------------------------------------------------------ banner

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn with the HUD hidden; the level check matters because banner reads game
        // time for the countdown.
        if (type == null || mc.level == null || mc.gui.hud.isHidden()) {
            return;
        }
        GuiGraphicsExtractor g = event.getGuiGraphics();
        int width = mc.getWindow().getGuiScaledWidth();
        int height = mc.getWindow().getGuiScaledHeight();
        long now = Util.getMillis();
        // p is the elapsed fraction of the announcement: 3250 ms after announceStart gives 0.5.
        // Outside [0, 1), including before any fresh event, the banner is drawn instead.
        float p = (now - announceStart) / (float) ANNOUNCE_MS;
        if (p >= 0f && p < 1f) {
            announcement(g, mc, width, height, p);
        } else {
            banner(g, mc, width);
        }
    }

    /**
     * Packs a 0..1 alpha into the top byte of an RGB colour, clamping out-of-range values; alpha
     * 0.5 gives 127 (0x7F).
     */
    private static int argb(float alpha, int rgb) {
        return Mth.clamp((int) (alpha * 255f), 0, 255) << 24 | (rgb & 0xFFFFFF);
    }

    private static void announcement(GuiGraphicsExtractor g, Minecraft mc, int width, int height, float p) {
        // fadeIn reaches full at 12% (about 780 ms), fadeOut falls linearly from 1 at 80% to 0 at
        // the end, and their product is floored at 0.06.
        float fadeIn = Math.min(1f, p / 0.12f);
        float fadeOut = p > 0.8f ? 1f - (p - 0.8f) / 0.2f : 1f;
        float alpha = Math.max(0.06f, fadeIn * fadeOut);

        // One-shot palette wash as the event rolls in.
        if (p < 0.25f) {
            // A full-screen wash in the event colour that starts at 35% alpha and fades to nothing
            // by p = 0.25.
            g.fill(0, 0, width, height, argb(0.35f * (1f - p / 0.25f), type.color()));
        }

        int bandY = height / 3;
        // Two gradients meet at bandY, a third of the way down: 34 px darkening toward it from
        // above and 40 px fading away below, forming a dark band behind the text.
        g.fillGradient(0, bandY - 34, width, bandY, argb(0f, 0), argb(0.55f * alpha, 0x000000));
        g.fillGradient(0, bandY, width, bandY + 40, argb(0.55f * alpha, 0x000000), argb(0f, 0));

        Component title = Component.translatable(type.nameKey());
        // The title scale eases from 3.2 to 2.6 over the first 20%; drawing at -tw / 2 after
        // translating to the centre keeps it centred at any scale.
        float scale = 3.2f - 0.6f * Math.min(1f, p / 0.2f);
        int tw = mc.font.width(title);
        g.pose().pushMatrix();
        g.pose().translate(width / 2f, bandY - 14);
        g.pose().scale(scale, scale);
        g.text(mc.font, title, -tw / 2, -4, argb(alpha, type.color()), true);
        g.pose().popMatrix();

        Component sub = Component.translatable(type.nameKey() + ".announce");
        int sw = mc.font.width(sub);
        g.pose().pushMatrix();
        g.pose().translate(width / 2f, bandY + 14);
        g.pose().scale(1.3f, 1.3f);
        g.text(mc.font, sub, -sw / 2, 0, argb(alpha, 0xFFF4DC), true);
        g.pose().popMatrix();
    }

    /**
     * Persistent display after the announcement: a ribbon with the event name at the top, then a
     * 200×72 panel from y = 22 holding the objective line, a progress bar and the time left.
     */
    private static void banner(GuiGraphicsExtractor g, Minecraft mc, int width) {
        int cx = width / 2;
        Component name = Component.translatable(type.nameKey());
        ElribexGui.ribbon(g, mc.font, name, cx, 2, 260);

        int panelW = 200;
        int panelH = 72;
        int x = cx - panelW / 2;
        int y = 22;
        ElribexGui.scroll(g, x, y, panelW, panelH);

        // Once completed, the generic done text replaces the per-event objective, which gets
        // type.required() as its format argument, and the text colour changes with it.
        Component objective = completed
                ? Component.translatable("elribex.event.objective_done")
                : Component.translatable(type.nameKey() + ".objective", type.required());
        ElribexGui.centeredText(g, mc.font, objective, cx, y + 24, completed ? 0xFF2A7440 : 0xFF3A2814);

        // Remaining game ticks become whole seconds, clamped at zero once endTick has passed; 1500
        // ticks left gives 75 s, shown as "1:15".
        long left = Math.max(0, endTick - mc.level.getGameTime()) / 20;
        String time = String.format("%d:%02d", left / 60, left % 60);
        // The bar fills progress out of type.required(), and full alpha is forced onto the event
        // colour.
        ElribexGui.bar(g, mc.font, x + 22, y + 38, panelW - 70, 10, progress, type.required(),
                0xFF000000 | type.color());
        ElribexGui.text(g, mc.font, Component.literal(time), x + panelW - 44, y + 39, 0xFF7A1A14);
    }
}
