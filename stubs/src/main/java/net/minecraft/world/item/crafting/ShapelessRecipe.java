// Stand-in for Minecraft's shapeless crafting recipe: the ingredients' item ids and the result, as the data run records them.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

public record ShapelessRecipe(Recipe.CommonInfo commonInfo, ShapedRecipe.CraftingBookInfo bookInfo, List<String> ingredients, ItemStackTemplate result) implements Recipe<CraftingInput> {
    @Override
    public ItemStack assemble(CraftingInput input) {
        return result.create();
    }

    // No serializer: the stand-in's data run keeps its recipes as they are.
    @Override
    public RecipeSerializer<ShapelessRecipe> getSerializer() {
        return null;
    }
}
