// Stand-in for Minecraft's template liquid handling.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public enum LiquidSettings {
    IGNORE_WATERLOGGING, APPLY_WATERLOGGING
}
