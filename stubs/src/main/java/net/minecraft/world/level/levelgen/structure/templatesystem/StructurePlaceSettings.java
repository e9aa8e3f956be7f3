// Stand-in for Minecraft's template placement settings: only what the mod sets.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
    private LiquidSettings liquidSettings = LiquidSettings.APPLY_WATERLOGGING;

    public StructurePlaceSettings setLiquidSettings(LiquidSettings liquidSettings) {
        this.liquidSettings = liquidSettings;
        return this;
    }
}
