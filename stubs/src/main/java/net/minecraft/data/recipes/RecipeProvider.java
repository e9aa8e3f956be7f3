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
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.crafting.StonecutterRecipe;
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

    // One recipe per input, each saved under a bare name (so in the minecraft namespace) built from the result's and the input's paths.
    protected void oreSmelting(List<ItemLike> inputs, RecipeCategory category, CookingBookCategory book, ItemLike result, float xp, int time, String group) {
        // The category is ignored and no unlock criterion is added, unlike Minecraft, which files
        // the recipe by category and unlocks it once the input is held.
        for (ItemLike input : inputs) save(path(result) + "_from_smelting_" + path(input), new SmeltingRecipe(group, book, id(input), new ItemStackTemplate(result.asItem(), 1), xp, time));
    }
    protected void oreBlasting(List<ItemLike> inputs, RecipeCategory category, CookingBookCategory book, ItemLike result, float xp, int time, String group) {
        for (ItemLike input : inputs) save(path(result) + "_from_blasting_" + path(input), new BlastingRecipe(group, book, id(input), new ItemStackTemplate(result.asItem(), 1), xp, time));
    }
    protected void stonecutterResultFromBase(RecipeCategory category, ItemLike result, ItemLike input, int count) {
        // This likewise ignores the category and adds no unlock criterion.
        save(path(result) + "_from_" + path(input) + "_stonecutting", new StonecutterRecipe(id(input), new ItemStackTemplate(result.asItem(), count)));
    }

    private void save(String name, Recipe<?> recipe) { output.accept(ResourceKey.create(Registries.RECIPE, Identifier.withDefaultNamespace(name)), recipe, null); }
    private static String id(ItemLike item) { return BuiltInRegistries.ITEM.getKey(item.asItem()).toString(); }
    private static String path(ItemLike item) { return BuiltInRegistries.ITEM.getKey(item.asItem()).getPath(); }
}
