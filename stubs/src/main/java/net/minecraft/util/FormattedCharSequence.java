// Stand-in for Minecraft's laid-out text line: the text it shows.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = () -> "";

    String text();

    static FormattedCharSequence forward(String text, Style style) {
        return () -> text;
    }
}
