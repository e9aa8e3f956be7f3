/*
 * Shows a non-pausing parchment dialog with a speaker ribbon, word-wrapped body text, an optional
 * objective line, an optional progress bar and a close button. init wraps the body, then sizes and
 * centers the panel from the row count. extractRenderState draws rows at the same offsets init
 * reserved, so the two must change together.
 */
package com.elribex.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Client-only adventurer dialog presentation.
 */
public class AdventurerDialogScreen extends Screen {
    private static final int PANEL_WIDTH = 280;
    private static final int MIN_HEIGHT = 130;
    private static final int TEXT_MARGIN = 22;

    private final Component speaker;
    private final Component body;
    private final Component objective;
    private final int current;
    private final int required;

    private List<FormattedCharSequence> lines = List.of();
    private int panelHeight = MIN_HEIGHT;
    private int left;
    private int top;

    public AdventurerDialogScreen(Component speaker, Component body, Component objective, int current, int required) {
        super(speaker);
        this.speaker = speaker;
        this.body = body;
        this.objective = objective;
        this.current = current;
        this.required = required;
    }

    private boolean hasObjective() {
        return !this.objective.getString().isEmpty();
    }

    @Override
    protected void init() {
        Font font = Minecraft.getInstance().font;
        int wrapWidth = PANEL_WIDTH - 2 * TEXT_MARGIN;
        List<FormattedCharSequence> wrapped = new ArrayList<>();
        // Splitting on newlines first keeps the body's own line breaks, and a blank paragraph
        // becomes an empty row, so two newlines in a row leave a gap.
        for (String paragraph : this.body.getString().split("\n")) {
            if (paragraph.isEmpty()) {
                wrapped.add(FormattedCharSequence.EMPTY);
            } else {
                wrapped.addAll(font.split(Component.literal(paragraph), wrapWidth));
            }
        }
        this.lines = wrapped;

        // Each text row takes 10 pixels; the objective and the bar each take 16, matching the 6+10
        // and the 4-pixel gap plus 10-high framed bar that extractRenderState adds.
        int content = this.lines.size() * 10
                + (hasObjective() ? 16 : 0)
                + (this.required > 0 ? 16 : 0);
        // Rows start 28 pixels down, and 50 pixels leave room below them for the button. For
        // example, 5 rows plus an objective and a bar give 28+82+50 = 160, while 2 plain rows give
        // 98 and fall back to the 130 minimum.
        this.panelHeight = Math.max(MIN_HEIGHT, 28 + content + 50);

        this.left = (this.width - PANEL_WIDTH) / 2;
        this.top = (this.height - this.panelHeight) / 2;

        // The 80-wide button is centered, and its 18-pixel height ends 24 pixels above the panel
        // bottom, inside the 50-pixel footer.
        this.addRenderableWidget(new ElribexButton(this.left + (PANEL_WIDTH / 2) - 40,
                this.top + this.panelHeight - 42, 80, 18,
                Component.translatable("elribex.adventurer.close"), b -> this.onClose()));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        ElribexGui.scroll(graphics, this.left, this.top, PANEL_WIDTH, this.panelHeight);
        Font font = Minecraft.getInstance().font;

        ElribexGui.ribbon(graphics, font, this.speaker, this.left + PANEL_WIDTH / 2, this.top - 9, PANEL_WIDTH - 20);

        int y = this.top + 28;
        for (FormattedCharSequence line : this.lines) {
            graphics.text(font, line, this.left + TEXT_MARGIN, y, ElribexGui.INK, false);
            y += 10;
        }

        if (hasObjective()) {
            y += 6;
            ElribexGui.text(graphics, font,
                    Component.literal("\u2726 ").append(this.objective),
                    this.left + TEXT_MARGIN, y, ElribexGui.INK_HEADER);
            y += 10;
        }
        // With a height of 10 the bar also prints its value / max label, since ElribexGui.bar adds
        // that from 9 pixels up.
        if (this.required > 0) {
            y += 4;
            ElribexGui.bar(graphics, font, this.left + TEXT_MARGIN, y, PANEL_WIDTH - 2 * TEXT_MARGIN, 10,
                    this.current, this.required, ElribexGui.INK_GOLD);
        }

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
