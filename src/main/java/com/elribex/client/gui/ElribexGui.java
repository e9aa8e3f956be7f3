package com.elribex.client.gui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Shared GUI building blocks: the parchment scroll panel and the red title
 * ribbon (both texture-backed), plus small ink-toned text and bar helpers.
 */
public final class ElribexGui {
    /**
     * Static helpers only; never instantiated.
     */
    private ElribexGui() {
    }

    /** Parchment scroll panel sprite. */
    public static final Identifier SCROLL = Identifier.fromNamespaceAndPath("elribex", "scroll_panel");
    /** Red title ribbon sprite. */
    public static final Identifier RIBBON = Identifier.fromNamespaceAndPath("elribex", "title_ribbon");

    /** Height the title ribbon is drawn at; callers overlap it onto the panel top. */
    public static final int RIBBON_HEIGHT = 26;
    /** Horizontal extent of the ribbon's curled ends. */
    private static final int RIBBON_END_WIDTH = 22;

    // Ink palette — all panel text sits on the parchment interior.
    public static final int INK = 0xFF3A2814;
    public static final int INK_FAINT = 0xFF6E5A3A;
    public static final int INK_HEADER = 0xFF7A1A14;
    public static final int INK_GOLD = 0xFF8A5E0E;
    public static final int INK_GREEN = 0xFF2A7440;
    public static final int CREAM = 0xFFFFF4DC;
    /** Drop-shadow ink on the red ribbon. */
    public static final int RIBBON_SHADOW = 0xFF4A0E0C;

    // Bar styling.
    public static final int TRACK_COLOR = 0xFFE3CFA4;
    public static final int BAR_FRAME = 0xFF3B2410;

    /** Draw the parchment scroll panel at the given rectangle. */
    public static void scroll(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SCROLL, x, y, width, height);
    }

    /**
     * Draw the red title ribbon centered on {@code centerX}, with its top edge
     * at {@code y} (pass e.g. {@code panelTop - 9} to overlap the panel).
     * The ribbon's width follows the title, capped at {@code maxWidth}.
     * The title is centered on the ribbon at 2x scale, dropping to 1x when
     * the 2x title would not fit in {@code maxWidth}.
     */
    public static void ribbon(GuiGraphicsExtractor graphics, Font font, Component title, int centerX, int y,
            int maxWidth) {
        int textWidth = font.width(title);
        // 2x is used only if the doubled title plus both curled ends and 12 of padding fits. For
        // example, a 60-wide title with maxWidth 260 gives 120 + 44 + 12 = 176, so it uses scale
        // 2.
        int scale = textWidth * 2 + 2 * RIBBON_END_WIDTH + 12 <= maxWidth ? 2 : 1;
        // The ribbon is clamped to maxWidth. At 1x a long title is not shortened to match.
        int width = Math.min(maxWidth, textWidth * scale + 2 * RIBBON_END_WIDTH + 12);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, RIBBON, centerX - width / 2, y, width, RIBBON_HEIGHT);

        // At scale 2 this gives (26 - 6 - 14) / 2 = 3, so the text top is y + 4. At scale 1 it is
        // y + 7.
        int textY = y + 1 + (RIBBON_HEIGHT - 6 - 7 * scale) / 2; // 7*scale = this font's cap height
        graphics.pose().pushMatrix();
        // Translate comes before scale, so the offset is in screen pixels and only the glyphs are
        // enlarged. The half width is multiplied by scale so the scaled text centres on centerX.
        graphics.pose().translate(centerX - textWidth * scale / 2, textY);
        graphics.pose().scale(scale, scale);
        // The shadow goes first and is offset by one scaled unit (2 px at 2x), and the cream text
        // is drawn over it.
        graphics.text(font, title, 1, 1, RIBBON_SHADOW, false);
        graphics.text(font, title, 0, 0, CREAM, false);
        // Pops the pose so later drawing is not scaled or shifted.
        graphics.pose().popMatrix();
    }

    /** Plain left-aligned ink text. */
    public static void text(GuiGraphicsExtractor graphics, Font font, Component text, int x, int y, int color) {
        graphics.text(font, text, x, y, color, false);
    }

    /** Horizontally-centered ink text centered on {@code centerX}. */
    public static void centeredText(GuiGraphicsExtractor graphics, Font font, Component text, int centerX, int y,
            int color) {
        graphics.text(font, text, centerX - font.width(text) / 2, y, color, false);
    }

    /**
     * Draw a flat progress bar: a dark frame, a track, a {@code fillColor}
     * fill proportional to {@code value/max}, a translucent white top highlight
     * on the fill, and, when the bar is at least 9 pixels tall, the
     * {@code "value / max"} label centered on the bar in cream.
     */
    public static void bar(GuiGraphicsExtractor graphics, Font font, int x, int y, int width, int height, int value,
            int max, int fillColor) {
        // The frame extends 1 pixel outside the requested rectangle on every side.
        graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, BAR_FRAME);
        graphics.fill(x, y, x + width, y + height, TRACK_COLOR);
        // A max of zero or less gives an empty bar instead of dividing by zero. Overflow is
        // clamped to width, and a negative value gives no fill. For example, 3 / 4 of width 236
        // gives 177.
        int filled = max <= 0 ? 0 : Math.min(width, Math.round(width * ((float) value / (float) max)));
        if (filled > 0) {
            graphics.fill(x, y, x + filled, y + height, fillColor);
            // A 1-pixel highlight at 0x40 alpha (about 25%) along the top of the fill.
            graphics.fill(x, y, x + filled, y + 1, 0x40FFFFFF);
        }
        // The label needs roughly an 8-pixel text cell. For height 10, labelY is y + 2.
        if (height >= 9) {
            Component label = Component.literal(value + " / " + max);
            int labelX = x + (width - font.width(label)) / 2;
            int labelY = y + (height - 8) / 2 + 1;
            graphics.text(font, label, labelX, labelY, CREAM, true);
        }
    }
}
