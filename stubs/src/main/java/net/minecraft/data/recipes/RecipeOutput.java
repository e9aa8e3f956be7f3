// Stand-in for Minecraft's recipe output: where generated recipes go.
package net.minecraft.data.recipes;

import java.util.stream.Stream;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;
import net.neoforged.neoforge.common.conditions.ICondition;

public interface RecipeOutput {
    void accept(ResourceKey<Recipe<?>> id, Recipe<?> recipe, AdvancementHolder advancement, ICondition... conditions);
    Advancement.Builder advancement();
    <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> key);

    @Deprecated
    <S> Stream<Holder.Reference<S>> listContextElements(ResourceKey<? extends Registry<? extends S>> key);
}
