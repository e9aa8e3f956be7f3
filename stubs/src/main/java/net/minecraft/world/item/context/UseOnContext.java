// Stand-in for Minecraft's use-on-block context: only what the mod calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class UseOnContext {
    private final Level level;
    private final Player player;
    private final ItemStack itemInHand;
    private final BlockPos clickedPos;
    private final Direction clickedFace;

    /**
     * Takes every value directly, unlike Minecraft's context, which is built from a player, a hand
     * and a block hit result.
     */
    public UseOnContext(Level level, Player player, ItemStack itemInHand, BlockPos clickedPos, Direction clickedFace) {
        this.level = level;
        this.player = player;
        this.itemInHand = itemInHand;
        this.clickedPos = clickedPos;
        this.clickedFace = clickedFace;
    }

    public Level getLevel() {
        return level;
    }

    public Player getPlayer() {
        return player;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public BlockPos getClickedPos() {
        return clickedPos;
    }

    public Direction getClickedFace() {
        return clickedFace;
    }
}
