// Stand-in for Minecraft's shapeless recipe builder: collects the ingredients and unlock.
package net.minecraft.data.recipes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.advancements.Criterion;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.ItemLike;

public class ShapelessRecipeBuilder {
    private final RecipeCategory category;
    private final ItemLike result;
    private final int count;
    private final List<ItemLike> ingredients = new ArrayList<>();
    private final Map<String, Criterion> criteria = new LinkedHashMap<>();

    private ShapelessRecipeBuilder(RecipeCategory category, ItemLike result, int count) { this.category = category; this.result = result; this.count = count; }

    public static ShapelessRecipeBuilder shapeless(HolderGetter<Item> items, RecipeCategory category, ItemLike result, int count) { return new ShapelessRecipeBuilder(category, result, count); }
    public ShapelessRecipeBuilder requires(ItemLike item) { ingredients.add(item); return this; }
    public ShapelessRecipeBuilder unlockedBy(String name, Criterion criterion) { criteria.put(name, criterion); return this; }

    // Saved under the result's id, each ingredient by its item's id.
    public void save(RecipeOutput output) {
        // Criteria are never used, so a recipe saves without unlockedBy; Minecraft's builder
        // throws in that case and saves an unlock advancement.
        output.accept(ResourceKey.create(Registries.RECIPE, BuiltInRegistries.ITEM.getKey(result.asItem())),
                new ShapelessRecipe(new Recipe.CommonInfo(true), new ShapedRecipe.CraftingBookInfo(category.name().toLowerCase(), ""),
                        ingredients.stream().map(item -> BuiltInRegistries.ITEM.getKey(item.asItem()).toString()).toList(),
                        new ItemStackTemplate(result.asItem(), count)), null);
    }
}
