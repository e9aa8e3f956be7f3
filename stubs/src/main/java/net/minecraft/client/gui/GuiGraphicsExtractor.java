// Stand-in for Minecraft's gui drawing: records the text, fills, sprites and items it is given.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;

/**
 * Nothing is drawn here, unlike the game's class, which renders each call. Calls are only added to
 * the public lists, and entity keeps just the entity and drops its bounds.
 */
public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<Object> drawn = new ArrayList<>();
    public Component tooltip;
    public int stratum;

    public record Text(String text, int x, int y, int color, boolean shadow) {
    }

    public record Fill(int x0, int y0, int x1, int y1, int color, int color2) {
    }

    public record Sprite(Identifier sprite, int x, int y, int width, int height, int color) {
    }

    public record Item(ItemStack stack, int x, int y) {
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void nextStratum() {
        stratum++;
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text, x, y, color, shadow));
    }

    public void text(Font font, String text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color, true);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        text(font, text.text(), x, y, color, shadow);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        fills.add(new Fill(x0, y0, x1, y1, color, color));
    }

    public void fillGradient(int x0, int y0, int x1, int y1, int top, int bottom) {
        fills.add(new Fill(x0, y0, x1, y1, top, bottom));
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        blitSprite(pipeline, sprite, x, y, width, height, -1);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
        drawn.add(new Sprite(sprite, x, y, width, height, color));
    }

    public void item(ItemStack stack, int x, int y) {
        drawn.add(new Item(stack, x, y));
    }

    public void entity(LivingEntity entity, int x0, int y0, int x1, int y1) {
        drawn.add(entity);
    }

    /**
     * The font and mouse position are ignored here, though the game uses them to place the
     * tooltip.
     */
    public void setTooltipForNextFrame(Font font, Component text, int mouseX, int mouseY) {
        tooltip = text;
    }
}
