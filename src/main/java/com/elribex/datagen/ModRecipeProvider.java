/*
 * Turns the recipe tables from ElribexRecipes into generated recipes during data generation.
 * Crafting entries become shaped or shapeless recipes, each unlocked by owning one of its
 * ingredients. Shaped recipes with a gear ingredient are saved through the upgrades() wrapper,
 * which turns them into UpgradeRecipe. Processing entries become a matching smelting and blasting
 * pair, or a stonecutting recipe.
 */
package com.elribex.datagen;

import com.elribex.crafting.UpgradeRecipe;
import com.elribex.crafting.ElribexRecipes;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.conditions.ICondition;

public class ModRecipeProvider extends RecipeProvider {
    public ModRecipeProvider(BootstrapContext<Recipe<?>> recipes, BootstrapContext<Advancement> advancements) {
        super(recipes, advancements);
    }

    @Override
    protected void buildRecipes() {
        for (ElribexRecipes.Entry entry : ElribexRecipes.all()) {
            // The switch expression must cover every ElribexRecipes category, so a new category
            // will not compile until it gets a RecipeCategory here.
            RecipeCategory category = switch (entry.category()) {
                case WEAPON, ARMOR -> RecipeCategory.COMBAT;
                case TOOL -> RecipeCategory.TOOLS;
                case FOOD, DRINK, POTION -> RecipeCategory.FOOD;
                case DECORATION -> RecipeCategory.DECORATIONS;
                case MATERIAL -> RecipeCategory.MISC;
            };
            if (entry.shaped()) {
                ShapedRecipeBuilder builder = ShapedRecipeBuilder.shaped(items, category, entry.result(), entry.count());
                entry.pattern().forEach(builder::pattern);
                for (Map.Entry<Character, ItemLike> key : entry.key().entrySet()) builder.define(key.getKey(), key.getValue());
                // The unlock trigger uses the first key item in the map's iteration order, so a
                // shaped entry with an empty key would throw here.
                ItemLike unlock = entry.key().values().iterator().next();
                // An ingredient counts as gear when its registry path ends in one of the GEAR
                // suffixes; for example "iron_pickaxe" matches "pickaxe", so that recipe is saved
                // as an upgrade.
                boolean upgrade = entry.key().values().stream().anyMatch(item -> GEAR.matcher(name(item)).find());
                builder.unlockedBy("has_" + name(unlock), has(unlock)).save(upgrade ? upgrades() : output);
            } else {
                ShapelessRecipeBuilder builder = ShapelessRecipeBuilder.shapeless(items, category, entry.result(), entry.count());
                entry.ingredients().forEach(builder::requires);
                // List.getFirst throws on an empty list, so every shapeless entry needs at least
                // one ingredient.
                ItemLike unlock = entry.ingredients().getFirst();
                builder.unlockedBy("has_" + name(unlock), has(unlock)).save(output);
            }
        }
        for (ElribexRecipes.Processing p : ElribexRecipes.processing()) {
            if (p.smelting()) {
                // Each smelting entry also gets a blasting recipe at half the cooking time (200
                // versus 100 ticks) with the same xp, and both are grouped under the result's
                // path.
                oreSmelting(List.of(p.input()), RecipeCategory.MISC, CookingBookCategory.MISC, p.result(), p.xp(), 200, name(p.result()));
                oreBlasting(List.of(p.input()), RecipeCategory.MISC, CookingBookCategory.MISC, p.result(), p.xp(), 100, name(p.result()));
            } else {
                // Non-smelting processing entries become stonecutter recipes that keep the entry's
                // output count.
                stonecutterResultFromBase(RecipeCategory.BUILDING_BLOCKS, p.result(), p.input(), p.count());
            }
        }
    }

    /** Wraps the output so shaped recipes passed through it are saved as upgrade recipes via
     *  {@link UpgradeRecipe#of}; any other recipe passes through untouched. Used for shaped recipes
     *  that take a gear item as an ingredient. */
    private RecipeOutput upgrades() {
        // The current output is captured here so the wrapper forwards every call to it.
        RecipeOutput real = this.output;
        return new RecipeOutput() {
            @Override
            public void accept(ResourceKey<Recipe<?>> id, Recipe<?> recipe, AdvancementHolder advancement, ICondition... conditions) {
                // Only ShapedRecipe instances are converted by UpgradeRecipe.of; the id,
                // advancement and conditions pass on unchanged.
                real.accept(id, recipe instanceof ShapedRecipe shaped ? UpgradeRecipe.of(shaped) : recipe, advancement, conditions);
            }

            @Override
            public Advancement.Builder advancement() {
                return real.advancement();
            }

            @Override
            public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> key) {
                return real.lookup(key);
            }

            @Override
            @Deprecated
            public <S> Stream<Holder.Reference<S>> listContextElements(ResourceKey<? extends Registry<? extends S>> key) {
                return real.listContextElements(key);
            }
        };
    }

    /**
     * The "_axe" and "_hoe" suffixes need the underscore, so "pickaxe" and "hoe" alone do not
     * match through them; "pickaxe" has its own alternative.
     */
    private static final Pattern GEAR = Pattern.compile("(sword|_axe|pickaxe|shovel|_hoe|helmet|chestplate|leggings|boots|bow|crossbow|shield|trident|mace|fishing_rod)$");

    /**
     * Returns the path of the item's registry key, which names unlock criteria, cooking groups and
     * the GEAR check.
     */
    private static String name(ItemLike item) {
        return BuiltInRegistries.ITEM.getKey(item.asItem()).getPath();
    }
}
