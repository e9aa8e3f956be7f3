// Stand-in for NeoForge's own registered content: only what the mod calls.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class NeoForgeMod {
    // Registered by the loader on its own mod bus, like any mod's register.
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(Registries.ATTRIBUTE, "neoforge");
    public static final DeferredHolder<Attribute, Attribute> CREATIVE_FLIGHT = ATTRIBUTES.register("creative_flight",
            () -> new RangedAttribute("neoforge.creative_flight", 0.0, 0.0, 1.0));

    private NeoForgeMod() {
    }
}
