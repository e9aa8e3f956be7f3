// Stand-in for Minecraft's recipe provider: runs the mod's recipe building into a bootstrap context.
package net.minecraft.data.recipes;

import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Stream;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.conditions.ICondition;

public abstract class RecipeProvider {
    protected final HolderGetter<Item> items;
    protected final RecipeOutput output;

    protected RecipeProvider(BootstrapContext<Recipe<?>> recipes, BootstrapContext<Advancement> advancements) {
        this.items = recipes.lookup(Registries.ITEM);
        this.output = new RecipeOutput() {
            @Override
            public void accept(ResourceKey<Recipe<?>> id, Recipe<?> recipe, AdvancementHolder advancement, ICondition... conditions) { recipes.register(id, recipe); }

            @Override
            public Advancement.Builder advancement() { return new Advancement.Builder(); }

            @Override
            public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> key) { return recipes.lookup(key); }

            @Override
            public <S> Stream<Holder.Reference<S>> listContextElements(ResourceKey<? extends Registry<? extends S>> key) { return Stream.empty(); }
        };
    }

    protected abstract void buildRecipes();

    public static RegistrySetBuilder.RegistryBootstrap<Recipe<?>> asBootstrap(
            BiFunction<BootstrapContext<Recipe<?>>, BootstrapContext<Advancement>, ? extends RecipeProvider> factory) { return context -> factory.apply(context, null).buildRecipes(); }
    protected Criterion has(ItemLike item) { return new Criterion("minecraft:inventory_changed", item); }
    protected void oreSmelting(List<ItemLike> inputs, RecipeCategory category, CookingBookCategory book, ItemLike result, float xp, int time, String group) { }
    protected void oreBlasting(List<ItemLike> inputs, RecipeCategory category, CookingBookCategory book, ItemLike result, float xp, int time, String group) { }
    protected void stonecutterResultFromBase(RecipeCategory category, ItemLike result, ItemLike input, int count) { }
}
