// Stand-in for Minecraft's sign block entity: front and back text.
package net.minecraft.world.level.block.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private final Map<SignTextSlot, SignText> texts = new EnumMap<>(SignTextSlot.class);

    public SignBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    public boolean setText(SignText text, SignTextSlot slot) {
        return texts.put(slot, text) != text;
    }

    /**
     * Unset sides give null; Minecraft's sign starts with default text.
     */
    public SignText getText(SignTextSlot slot) { return texts.get(slot); }
}
