// Stand-in for Minecraft's component contents: the text part of a component.
package net.minecraft.network.chat;

public interface ComponentContents {
    String text();

    record Literal(String text) implements ComponentContents {
    }
}
