// Stand-in for Minecraft's text component: only what the mod calls.
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component {
    ComponentContents getContents();

    Style getStyle();

    List<Component> getSiblings();

    default String getString() {
        StringBuilder out = new StringBuilder(getContents().text());
        getSiblings().forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    default MutableComponent copy() {
        MutableComponent out = new MutableComponent(getContents());
        out.setStyle(getStyle());
        // Siblings are deep-copied here; the game's copy shares the same sibling components in a
        // new list.
        getSiblings().forEach(s -> out.append(s.copy()));
        return out;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(new ComponentContents.Literal(text));
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args));
    }

    static MutableComponent empty() {
        return literal("");
    }
}
