package com.elribex.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * A button in the parchment style of the mod's screens: an ink frame around a parchment face,
 * darker while selected (the open tab or chapter) or hovered, faded while inactive.
 */
public class ElribexButton extends Button {
    private final boolean selected;

    public ElribexButton(int x, int y, int width, int height, Component label, OnPress onPress) {
        this(x, y, width, height, label, onPress, false);
    }

    public ElribexButton(int x, int y, int width, int height, Component label, OnPress onPress, boolean selected) {
        super(x, y, width, height, label, onPress);
        this.selected = selected;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int face = !active ? 0xFFD9CBAA : selected ? 0xFFC9A566 : isHovered() ? 0xFFF0DDB0 : ElribexGui.TRACK_COLOR;
        graphics.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, ElribexGui.BAR_FRAME);
        graphics.fill(getX(), getY(), getX() + width, getY() + height, face);
        int ink = !active ? ElribexGui.INK_FAINT : selected ? ElribexGui.INK_HEADER : ElribexGui.INK;
        // (height - 8) / 2 centres the 8-pixel text cell; for height 16 the text starts 4 down.
        ElribexGui.centeredText(graphics, Minecraft.getInstance().font, getMessage(), getX() + width / 2,
                getY() + (height - 8) / 2 + 1, ink);
    }
}
