// Stand-in for Minecraft's shaped recipe builder: collects the pattern, key and unlock.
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
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.level.ItemLike;

public class ShapedRecipeBuilder {
    private final RecipeCategory category;
    private final ItemLike result;
    private final int count;
    private final List<String> rows = new ArrayList<>();
    private final Map<Character, ItemLike> key = new LinkedHashMap<>();
    private final Map<String, Criterion> criteria = new LinkedHashMap<>();

    private ShapedRecipeBuilder(RecipeCategory category, ItemLike result, int count) { this.category = category; this.result = result; this.count = count; }

    public static ShapedRecipeBuilder shaped(HolderGetter<Item> items, RecipeCategory category, ItemLike result, int count) { return new ShapedRecipeBuilder(category, result, count); }
    public ShapedRecipeBuilder pattern(String row) { rows.add(row); return this; }
    public ShapedRecipeBuilder define(Character symbol, ItemLike item) { key.put(symbol, item); return this; }
    public ShapedRecipeBuilder unlockedBy(String name, Criterion criterion) { criteria.put(name, criterion); return this; }

    // Saved under the result's id, each symbol standing for its item's id.
    public void save(RecipeOutput output) {
        Map<String, String> symbols = new LinkedHashMap<>();
        key.forEach((c, item) -> symbols.put(String.valueOf(c), BuiltInRegistries.ITEM.getKey(item.asItem()).toString()));
        // Criteria are never used, and rows are not checked against the key; Minecraft throws when
        // no criterion is given or a symbol is undefined or unused, and it saves an unlock
        // advancement.
        output.accept(ResourceKey.create(Registries.RECIPE, BuiltInRegistries.ITEM.getKey(result.asItem())),
                new ShapedRecipe(new Recipe.CommonInfo(true), new ShapedRecipe.CraftingBookInfo(category.name().toLowerCase(), ""),
                        new ShapedRecipePattern(symbols, List.copyOf(rows)), new ItemStackTemplate(result.asItem(), count)), null);
    }
}
