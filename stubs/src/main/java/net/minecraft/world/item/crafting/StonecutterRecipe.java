// Stand-in for Minecraft's stonecutter recipe: the input's item id and the result, as the data run records them.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

public record StonecutterRecipe(String input, ItemStackTemplate result) implements Recipe<SingleRecipeInput> {
    @Override
    public ItemStack assemble(SingleRecipeInput input) {
        return result.create();
    }

    // No serializer: the stand-in's data run keeps its recipes as they are.
    @Override
    public RecipeSerializer<StonecutterRecipe> getSerializer() {
        return null;
    }
}
