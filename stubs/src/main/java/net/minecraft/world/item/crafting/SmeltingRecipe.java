// Stand-in for Minecraft's furnace recipe: the input's item id, the result, its xp and cooking time, as the data run records them.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

public record SmeltingRecipe(String group, CookingBookCategory category, String input, ItemStackTemplate result, float experience, int cookingTime) implements Recipe<SingleRecipeInput> {
    @Override
    public ItemStack assemble(SingleRecipeInput input) {
        return result.create();
    }

    // No serializer: the stand-in's data run keeps its recipes as they are.
    @Override
    public RecipeSerializer<SmeltingRecipe> getSerializer() {
        return null;
    }
}
