// Stand-in for Minecraft's text style: only what the mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, boolean bold, boolean italic, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, false, false, null, null);

    public Style withColor(ChatFormatting color) {
        return new Style(color, bold, italic, clickEvent, hoverEvent);
    }

    public Style withBold(boolean bold) {
        return new Style(color, bold, italic, clickEvent, hoverEvent);
    }

    public Style withItalic(boolean italic) {
        return new Style(color, bold, italic, clickEvent, hoverEvent);
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(color, bold, italic, event, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent event) {
        return new Style(color, bold, italic, clickEvent, event);
    }

    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case RESET -> EMPTY;
            case BOLD -> withBold(true);
            case ITALIC -> withItalic(true);
            default -> withColor(format);
        };
    }
}
