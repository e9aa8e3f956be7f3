/*
 * Draws the mod's HUD after the vanilla GUI each frame: a mana bar beside the hotbar for
 * non-creative players, the level and unspent points in the top-left corner, and below them the
 * rebellion district status. The mana bar is animated from static state kept between frames. track
 * runs first each frame to update an eased displayed value, a trailing ghost value for recent
 * losses and a timed effect when max mana grows, and drawManaBar then paints from that state.
 * Timing uses wall-clock milliseconds, so animations run at the same speed at any frame rate.
 */
package com.elribex.client;

import com.elribex.attribute.ModAttributes;
import com.elribex.combat.CombatState;
import com.elribex.combat.ModCombatAttachments;
import com.elribex.progression.ModAttachments;
import com.elribex.progression.PlayerProgression;
import com.elribex.skycity.rebellion.DistrictStatusPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * The Elribex HUD: level and skill-point lines, an animated mana bar, and the rebellion district
 * capture gauge.
 */
@EventBusSubscriber(modid = "elribex", value = Dist.CLIENT)
public class HudOverlay {
    private static final Identifier FRAME = Identifier.fromNamespaceAndPath("elribex", "hud/mana_frame");
    private static final Identifier GLOW = Identifier.fromNamespaceAndPath("elribex", "hud/mana_glow");

    /**
     * Tube size in GUI pixels; every fill in drawManaBar is measured from the tube's top-left
     * corner (x, y).
     */
    private static final int BAR_WIDTH = 70;
    private static final int BAR_HEIGHT = 6;
    /** The frame sprite carries padding around the tube. */
    private static final int FRAME_LEFT = 14;
    private static final int FRAME_RIGHT = 8; // frame region w 92 = bar 70 + left 14 + right 8
    /**
     * Frame padding above and below the tube; 6 + 4 + 4 gives the 14 px sprite height.
     */
    private static final int FRAME_V = 4;

    /**
     * Length of the max-mana growth effect; maxAnimStart begins one length in the past so the
     * effect stays off until max mana first grows.
     */
    private static final long MAX_ANIM_MS = 2600;
    /**
     * How long the mana text lingers after the last change once mana is full.
     */
    private static final long TEXT_LINGER_MS = 3000;

    // Animation state carried between frames.
    private static float shownMana = -1;
    /**
     * Mana level marked by the pale loss chunk; it never sits below shownMana and drains down to
     * it after a drop.
     */
    private static float ghostMana = -1;
    private static long ghostHoldUntil;
    /**
     * -1 means track has not run yet, so the first call seeds all values instead of animating up
     * from zero.
     */
    private static int prevMax = -1;
    private static long maxAnimStart = -MAX_ANIM_MS;
    private static int maxAnimDelta;
    private static float maxAnimOldRatio = 1f;
    /**
     * Last integer mana seen, used to detect changes and stamp lastChange.
     */
    private static int prevMana = -1;
    private static long lastChange;
    /**
     * Timestamp of the previous frame; 0 means none yet, which makes the first dt zero.
     */
    private static long lastFrame;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Nothing is drawn for spectators or with the HUD hidden; creative players still get the
        // level lines but no mana bar.
        if (player == null || player.isSpectator() || mc.gui.hud.isHidden()) {
            return;
        }

        GuiGraphicsExtractor graphics = event.getGuiGraphics();
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();

        if (!player.isCreative()) {
            CombatState combat = player.getData(ModCombatAttachments.COMBAT_STATE);
            // Max mana is floored at 1 so the ratios below never divide by zero, and current mana
            // is clamped into 0..max.
            int maxMana = Math.max(1, (int) player.getAttributeValue(ModAttributes.MAX_MANA));
            int mana = Mth.clamp(combat.mana(), 0, maxMana);
            long now = Util.getMillis();
            // dt is capped at 0.1 s so a stall cannot drain the ghost far in one frame; at the cap
            // the easing factor dt × 10 reaches 1 and shownMana snaps to the real value.
            float dt = lastFrame == 0 ? 0 : Math.min(0.1f, (now - lastFrame) / 1000f);
            lastFrame = now;

            track(mc, mana, maxMana, now, dt);

            // The bar sits 16 px right of screen centre and 51 px above the bottom, moving up 10
            // px while the player is short of air.
            int barX = screenWidth / 2 + 16;
            int barY = screenHeight - 51;
            if (player.getAirSupply() < player.getMaxAirSupply()) {
                barY -= 10; // keep clear of the vanilla air-bubble row
            }
            drawManaBar(graphics, mc, barX, barY, mana, maxMana, now);
        }

        // The level line is always at y = 6; the points line appears only when points are
        // available, and the district label takes the next free row (16 or 26).
        PlayerProgression progression = player.getData(ModAttachments.PLAYER_PROGRESSION);
        graphics.text(mc.font, Component.translatable("elribex.hud.level", progression.level()), 6, 6, 0xFFFFFFFF);
        int lineY = 16;
        if (progression.totalAvailable() > 0) {
            graphics.text(mc.font, Component.translatable("elribex.hud.points", progression.totalAvailable()), 6, lineY, 0xFFFFD54A);
            lineY += 10;
        }

        drawDistrict(graphics, mc, lineY);
    }

    /** A compact rebellion-progress label: percentage plus a thin capture gauge. */
    private static void drawDistrict(GuiGraphicsExtractor graphics, Minecraft mc, int y) {
        // Reads the last status held in the static DistrictStatusPayload.current; nothing is drawn
        // unless it asks to be shown.
        DistrictStatusPayload status = DistrictStatusPayload.current;
        if (!status.show()) {
            return;
        }
        if (status.liberated()) {
            graphics.text(mc.font, Component.translatable("elribex.hud.district.liberated"), 6, y, 0xFFFFD54A);
            return;
        }
        // Percent is capped at 99 so only the liberated state reads as complete, and a zero
        // requirement gives 0 instead of dividing; score 45 of 60 gives 75% and 45 of the 60 gauge
        // pixels filled.
        int percent = status.required() == 0 ? 0 : Math.min(99, status.score() * 100 / status.required());
        graphics.text(mc.font, Component.translatable("elribex.hud.district", percent), 6, y, 0xFFE0D0C0);
        final int w = 60;
        int filled = w * percent / 100;
        // Dark trough, then the filled part, then a one-pixel highlight on its top row.
        graphics.fill(6, y + 10, 6 + w, y + 13, 0xFF1A0E0A);
        graphics.fill(6, y + 10, 6 + filled, y + 13, 0xFFC0302A);
        graphics.fill(6, y + 10, 6 + filled, y + 11, 0xFFE05A48);
    }

    /**
     * Must run before drawManaBar in the same frame, which reads shownMana, ghostMana, lastChange
     * and the growth-effect fields set here.
     */
    private static void track(Minecraft mc, int mana, int maxMana, long now, float dt) {
        if (prevMax < 0) {
            prevMax = maxMana;
            shownMana = mana;
            ghostMana = mana;
            prevMana = mana;
        }

        // Only a rise starts the effect and its two sounds; a drop just updates prevMax. Going
        // from 100 to 150 stores delta 50 and old ratio 0.667, so the flash later covers tube
        // pixels from round(70 × 0.667) = 47 to 70.
        if (maxMana > prevMax) { // max mana grew
            maxAnimStart = now;
            maxAnimDelta = maxMana - prevMax;
            maxAnimOldRatio = (float) prevMax / maxMana;
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.AMETHYST_BLOCK_RESONATE, 1.3f, 1f));
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.PLAYER_LEVELUP, 1.9f, 0.35f));
        }
        prevMax = maxMana;

        // Any change restarts the text linger timer; only a drop arms the 350 ms hold, so gains
        // never leave a ghost chunk.
        if (mana != prevMana) {
            if (mana < prevMana) {
                ghostHoldUntil = now + 350; // hold before the ghost drains
            }
            lastChange = now;
            prevMana = mana;
        }

        // Exponential easing: at 60 fps dt ≈ 0.0167, so each frame closes about 17% of the gap
        // between shown and real mana.
        shownMana += (mana - shownMana) * Math.min(1f, dt * 10f);
        // The ghost follows gains at once; after a loss it waits for ghostHoldUntil, then drains
        // at max(4, maxMana / 2) per second without going below shownMana, e.g. 50 per second for
        // a 100-mana pool.
        if (ghostMana < shownMana) {
            ghostMana = shownMana;
        } else if (now > ghostHoldUntil) {
            ghostMana = Math.max(shownMana, ghostMana - Math.max(4f, maxMana * 0.5f) * dt);
        }
    }

    private static void drawManaBar(GuiGraphicsExtractor g, Minecraft mc, int x, int y, int mana, int maxMana, long now) {
        float t = (now % 3_600_000) / 1000f; // seconds, wrapped for float precision
        // animP is the elapsed fraction of the growth effect; only within [0, 1) are the halo,
        // flash, gem burst and gain label drawn.
        float animP = (now - maxAnimStart) / (float) MAX_ANIM_MS;
        boolean animating = animP >= 0 && animP < 1f;
        // Low means under 15% of the maximum, e.g. below 15 of 100; it tints the gem glow red and
        // quickens its pulse.
        boolean low = mana < maxMana * 0.15f;

        // Pulsing halo around the frame while the max-mana animation runs.
        if (animating) {
            // Halo strength wobbles with sin(14t) and fades linearly to zero over the effect; two
            // translucent fills 3 px and 1 px outside the frame overlap, so the ring is denser
            // near the frame.
            float a = (1f - animP) * (0.55f + 0.25f * Mth.sin(t * 14f));
            int halo = argb(a * 0.45f, 0x66E6FF);
            g.fill(x - FRAME_LEFT - 3, y - FRAME_V - 3, x + BAR_WIDTH + FRAME_RIGHT + 3, y + BAR_HEIGHT + FRAME_V + 3, halo);
            g.fill(x - FRAME_LEFT - 1, y - FRAME_V - 1, x + BAR_WIDTH + FRAME_RIGHT + 1, y + BAR_HEIGHT + FRAME_V + 1, halo);
        }

        // Tube background with a darker top edge.
        g.fill(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, 0xFF0C1433);
        g.fill(x, y, x + BAR_WIDTH, y + 1, 0xFF060A1E);

        // Both widths come from the eased values rather than the real mana, so the bar slides; the
        // ghost chunk is drawn only where it reaches past the fill.
        int filled = Math.round(BAR_WIDTH * (shownMana / maxMana));
        int ghost = Math.round(BAR_WIDTH * (ghostMana / maxMana));
        if (ghost > filled) {
            g.fill(x + filled, y, x + ghost, y + BAR_HEIGHT, 0xFF8FA6D8); // fading loss chunk
        }

        // The liquid, with an animated sine surface.
        for (int col = 0; col < filled; col++) {
            boolean dip = Mth.sin(col * 0.5f - t * 4f) > 0.55f;        // rolling trough
            boolean swirl = Mth.sin(col * 0.35f + t * 1.7f) > 0.7f;    // lazy currents
            boolean glint = (col + (int) (t * 12)) % 11 < 2;           // moving sparkle lane
            int surface = dip ? 1 : 0;
            // Each column is painted pixel by pixel from its surface row down; a dip column starts
            // one row lower, leaving the dark tube top showing.
            for (int row = surface; row < BAR_HEIGHT; row++) {
                int color;
                if (row == surface) {
                    color = glint ? 0xFFF2FDFF : 0xFFA8EAFF;           // the meniscus
                } else if (row <= 2) {
                    color = 0xFF5CC4FF;                                // upper band
                } else if (row <= 4) {
                    color = swirl && row == 4 ? 0xFF6A3AD0 : 0xFF2F78E6;
                } else {
                    color = 0xFF2445B0;                                // shadowed bottom
                }
                g.fill(x + col, y + row, x + col + 1, y + row + 1, color);
            }
        }

        if (filled > 3) { // buoyant motes drifting through the fluid
            for (int i = 0; i < 5; i++) {
                float speed = 10 + i * 3;
                // Five motes drift at 10 to 22 px per second, wrapped modulo the filled width so
                // they stay inside the liquid, on rows 2 to 4.
                int bx = x + (int) ((i * 17 + t * speed) % filled);
                int by = y + 2 + ((i * 7 + (int) (t * 2)) % 3);
                g.fill(bx, by, bx + 1, by + 1, 0xB0E6FBFF);
            }
            // The leading edge: a brighter seam where fill meets void.
            g.fill(x + filled - 1, y, x + filled, y + BAR_HEIGHT, 0xFFE6FBFF);
            if (filled > 1) {
                g.fill(x + filled - 2, y, x + filled - 1, y + BAR_HEIGHT, 0x80B4ECFF);
            }
        }

        // Tick marks at round steps.
        int step = maxMana <= 150 ? 10 : maxMana <= 400 ? 25 : 50;
        // Marks each multiple of step strictly below the maximum: with 100 max mana, step 10 gives
        // nine marks at tube pixels 7, 14 … 63; pools over 150 use 25 and over 400 use 50.
        for (int k = step; k < maxMana; k += step) {
            int tx = x + Math.round(BAR_WIDTH * k / (float) maxMana);
            g.fill(tx, y + 1, tx + 1, y + BAR_HEIGHT, 0x55000818);
            g.fill(tx, y, tx + 1, y + 1, 0x60FFFFFF);
        }

        // The newly opened region, flashing after max mana grows.
        if (animating) {
            // from is the tube pixel of the old maximum; the flash covers the newly added span and
            // pulses with sin(18t) while fading out.
            int from = x + Math.round(BAR_WIDTH * maxAnimOldRatio);
            float a = (1f - animP) * (0.35f + 0.3f * (Mth.sin(t * 18f) * 0.5f + 0.5f));
            g.fill(from, y, x + BAR_WIDTH, y + BAR_HEIGHT, argb(a, 0xFFFFFF));
            // A bright seam at the old maximum.
            g.fill(from, y - 1, from + 1, y + BAR_HEIGHT + 1, argb(1f - animP, 0xFFD54A));
        }

        // The frame sprite.
        g.blitSprite(RenderPipelines.GUI_TEXTURED, FRAME, x - FRAME_LEFT, y - FRAME_V, 92, 14);

        // The gem glow breathes, and pulses red and faster when mana runs low.
        int gemX = x - FRAME_LEFT + 7;
        int gemY = y + 3;
        // Default breathing alpha runs 0.35 to 0.55; low mana replaces it with a faster 0.45 to
        // 0.85 pulse, and the growth effect raises it to at least 1 − animP.
        float pulse = 0.35f + 0.2f * (Mth.sin(t * 2.2f) * 0.5f + 0.5f);
        int glowTint = low ? 0xFF6060 : 0xFFFFFF;
        if (low) {
            pulse = 0.45f + 0.4f * (Mth.sin(t * 7f) * 0.5f + 0.5f);
        }
        if (animating) {
            pulse = Math.max(pulse, 1f - animP);
        }
        // The glow grows from 24 to 36 px during the effect and stays centred on the gem, 7 px
        // inside the frame's left edge.
        int glowSize = animating ? 36 : 24;
        g.blitSprite(RenderPipelines.GUI_TEXTURED, GLOW, gemX - glowSize / 2, gemY - glowSize / 2, glowSize, glowSize, argb(pulse, glowTint));

        if (animating) { // motes burst from the gem
            for (int i = 0; i < 10; i++) {
                // Ten motes spaced 36° apart fly outward on an ellipse reaching 22 px across and
                // 14 px down, fading as the effect ends.
                double angle = i * Math.PI / 5.0 + 0.3;
                int sx = gemX + (int) (Math.cos(angle) * animP * 22);
                int sy = gemY + (int) (Math.sin(angle) * animP * 14);
                g.fill(sx, sy, sx + 1, sy + 1, argb(1f - animP, (i % 2 == 0) ? 0xFFE39A : 0xB4ECFF));
            }
        }

        // "current / max" above the right end of the bar, fading out once mana is full.
        long sinceChange = now - lastChange;
        // Text shows while mana is below max, during the growth effect, or within 3 s of the last
        // change. Once full, alpha starts falling at 2.2 s and hits zero at 3 s, e.g. 2.6 s after
        // the change gives 0.5; below 0.05 it is skipped.
        boolean showText = mana < maxMana || sinceChange < TEXT_LINGER_MS || animating;
        float textAlpha = mana >= maxMana && !animating
                ? 1f - Math.max(0, (sinceChange - TEXT_LINGER_MS + 800) / 800f)
                : 1f;
        if (showText && textAlpha > 0.05f) {
            float alpha = textAlpha;
            String text = mana + " / " + maxMana;
            int color = animating ? 0xFFE39A : 0xB4ECFF;
            float scale = 0.75f;
            int textW = mc.font.width(text);
            g.pose().pushMatrix();
            // Right-aligns the scaled text with the frame's right edge by multiplying the unscaled
            // width by the 0.75 scale before subtracting, placing it 7 px above the frame.
            g.pose().translate(x + BAR_WIDTH + FRAME_RIGHT - textW * scale, y - FRAME_V - 7);
            g.pose().scale(scale, scale);
            g.text(mc.font, text, 0, 0, argb(alpha, color), true);
            g.pose().popMatrix();
        }

        // Floating max-mana gain label rising above the bar.
        if (animating) {
            Component gain = Component.translatable("elribex.hud.max_mana_up", maxAnimDelta);
            // The label rises 10 px over the first ~71% of the effect (full rise at animP = 1 /
            // 1.4) and fades after 60%, floored at 0.06 alpha.
            float rise = Math.min(1f, animP * 1.4f);
            float alpha = Math.max(0.06f, animP < 0.6f ? 1f : 1f - (animP - 0.6f) / 0.4f);
            int tw = mc.font.width(gain);
            g.text(mc.font, gain, x + BAR_WIDTH / 2 - tw / 2, y - FRAME_V - 18 - (int) (10 * rise), argb(alpha, 0xFFD54A), true);
        }
    }

    /**
     * Alpha is clamped into 0..255 before packing, so 1.2 gives 255 and a negative alpha gives 0.
     */
    private static int argb(float alpha, int rgb) {
        int a = Mth.clamp((int) (alpha * 255f), 0, 255);
        return a << 24 | (rgb & 0xFFFFFF);
    }
}
