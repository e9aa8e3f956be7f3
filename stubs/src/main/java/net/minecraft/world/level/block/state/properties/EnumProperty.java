// Stand-in for Minecraft's enum-valued block state property.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class EnumProperty<E extends Enum<E>> extends Property<E> {
    public EnumProperty(String name, List<E> values) { super(name, values); }
}
