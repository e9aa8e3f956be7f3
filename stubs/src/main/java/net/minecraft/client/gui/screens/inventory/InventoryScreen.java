// Stand-in for Minecraft's inventory screen: only what the mod calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.LivingEntity;

public final class InventoryScreen {
    private InventoryScreen() {
    }

    /**
     * Only the entity and its box are recorded; size, offset and mouse are ignored.
     */
    public static void extractEntityInInventoryFollowsMouse(GuiGraphicsExtractor graphics, int x0, int y0, int x1, int y1,
            int size, float yOffset, float mouseX, float mouseY, LivingEntity entity) {
        graphics.entity(entity, x0, y0, x1, y1);
    }
}
