// Stand-in for Minecraft's list NBT tag: only what the mod calls.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public ListTag copy() {
        ListTag out = new ListTag();
        forEach(t -> out.add(t.copy()));
        return out;
    }
}
