// Stand-in for Minecraft's built-in registries: filled when the loader fires registration.
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.material.Fluid;

public final class BuiltInRegistries {
    public static final MappedRegistry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("root")));
    public static final MappedRegistry<Attribute> ATTRIBUTE = add(Registries.ATTRIBUTE);
    public static final MappedRegistry<Block> BLOCK = add(Registries.BLOCK);
    public static final MappedRegistry<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATOR = add(Registries.CHUNK_GENERATOR);
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = add(Registries.CREATIVE_MODE_TAB);
    public static final MappedRegistry<DataComponentType<?>> DATA_COMPONENT_TYPE = add(Registries.DATA_COMPONENT_TYPE);
    public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = add(Registries.ENTITY_TYPE);
    public static final MappedRegistry<Fluid> FLUID = add(Registries.FLUID);
    public static final MappedRegistry<Item> ITEM = add(Registries.ITEM);
    public static final MappedRegistry<MobEffect> MOB_EFFECT = add(Registries.MOB_EFFECT);
    public static final MappedRegistry<RecipeSerializer<?>> RECIPE_SERIALIZER = add(Registries.RECIPE_SERIALIZER);
    public static final MappedRegistry<SoundEvent> SOUND_EVENT = add(Registries.SOUND_EVENT);
    public static final MappedRegistry<VillagerProfession> VILLAGER_PROFESSION = add(Registries.VILLAGER_PROFESSION);

    private BuiltInRegistries() { }

    /**
     * Each registry starts empty, with no vanilla blocks, items or other built-in entries, since
     * nothing bootstraps it as Minecraft does; only what the mod registers can be found.
     */
    private static <T> MappedRegistry<T> add(ResourceKey<Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        REGISTRY.register(key.identifier(), registry);
        return registry;
    }
}
