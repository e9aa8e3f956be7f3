// Stand-in for Minecraft's villager data: only what the mod calls.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public record VillagerData(Holder<VillagerProfession> profession) {
    public static final VillagerData DEFAULT = new VillagerData(new Holder.Reference<>(VillagerProfession.NONE, null));

    public VillagerData withProfession(Holder<VillagerProfession> profession) {
        return new VillagerData(profession);
    }

    public VillagerData withProfession(RegistryAccess registries, ResourceKey<VillagerProfession> key) {
        Registry<VillagerProfession> registry = registries.lookupOrThrow(Registries.VILLAGER_PROFESSION);
        // A key missing from the registry gives a fresh holder here instead of the exception
        // Minecraft throws.
        return withProfession(registry.get(key).<Holder<VillagerProfession>>map(h -> h)
                .orElseGet(() -> new Holder.Reference<>(key, registry.getValue(key))));
    }
}
