// Stand-in for Minecraft's numeric NBT tags: one number of any width.
package net.minecraft.nbt;

public record NumericTag(Number value) implements Tag {
    @Override
    public Tag copy() {
        return this;
    }
}
