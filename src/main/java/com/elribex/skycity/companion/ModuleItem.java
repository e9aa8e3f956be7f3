package com.elribex.skycity.companion;

import com.elribex.item.ModItems;

import net.minecraft.world.item.Item;

/** A companion module as an item; installing it sets the module's flag on a chassis. */
public class ModuleItem extends Item {
    /**
     * Each module item is fixed to one module.
     */
    private final CompanionModule module;

    public ModuleItem(Properties properties, CompanionModule module) {
        super(properties);
        this.module = module;
    }

    public CompanionModule module() {
        return module;
    }

    /** Returns the registered item for a module. */
    public static Item of(CompanionModule module) {
        // This switch expression must cover every constant, so a new CompanionModule needs a case
        // here. die() relies on this to drop installed modules.
        return switch (module) {
            case BLADE -> ModItems.MODULE_BLADE.get();
            case PLATING -> ModItems.MODULE_PLATING.get();
            case LENS -> ModItems.MODULE_LENS.get();
            case BOOSTER -> ModItems.MODULE_BOOSTER.get();
        };
    }
}
