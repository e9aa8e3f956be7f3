/*
 * Runs the data generation through Main.runData() and reads the recipes it produced by key. Gear
 * recipes come out as UpgradeRecipe, which carries the rarity, affixes and wear of the item in the
 * grid into the crafted result. Plain recipes such as the coin pile stay ordinary shaped recipes.
 * The second test checks the shapeless, smelting, blasting and stonecutting recipes. Their keys
 * come from the key helper for the elribex namespace and the vanilla helper for the minecraft one.
 */
package com.elribex.crafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.creature.CreatureContent;
import com.elribex.item.AffixRoller;
import com.elribex.item.ModDataComponents;
import com.elribex.item.ModItems;
import com.elribex.item.RarityTier;

import java.util.List;
import java.util.Map;

import net.minecraft.client.main.Main;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.crafting.StonecutterRecipe;

import org.junit.jupiter.api.Test;

class UpgradeRecipeTest {

    @Test
    void theDataRunMakesGearRecipesUpgradesThatCarryTheBaseItemsAffixesRarityAndWear() {
        Map<ResourceKey<Recipe<?>>, Recipe<?>> recipes = Main.runData();
        assertInstanceOf(ShapedRecipe.class, recipes.get(key("coin_pile")));
        // A plain shaped recipe must not be the upgrade type, so only gear recipes carry their
        // base item's data.
        assertTrue(!(recipes.get(key("coin_pile")) instanceof UpgradeRecipe));
        UpgradeRecipe recipe = assertInstanceOf(UpgradeRecipe.class, recipes.get(key("sunforged_blade")));

        // The grid "FSF", "FNF", "FFF" with a half-worn rare iron sword in the middle.
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        // A Rare roll gives the sword two affixes, which the blade must keep.
        AffixRoller.roll(sword, RarityTier.RARE, RandomSource.create());
        // Half of the maximum damage, so the sword is half worn.
        sword.setDamageValue(sword.getMaxDamage() / 2);
        ItemStack f = new ItemStack(ModItems.RUNIC_FRAGMENT.get());
        ItemStack s = new ItemStack(ModItems.SUNFORGED_INGOT.get());
        // The grid is read row by row: slots 0 to 2 are F S F, slots 3 to 5 are F, the sword, F,
        // and slots 6 to 8 are F F F.
        ItemStack out = recipe.assemble(CraftingInput.of(3, 3, List.of(f, s, f, f, sword, f, f, f, f)));

        assertTrue(out.is(ModItems.SUNFORGED_BLADE.get()));
        assertEquals(RarityTier.RARE, out.get(ModDataComponents.RARITY.get()));
        // The name is prefixed with the carried rarity.
        assertEquals("Rare Sunforged Blade", out.getHoverName().getString());
        // Both rolled affix modifiers reappear on the blade.
        assertEquals(2, out.get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers().stream()
                .filter(e -> e.modifier().id().getPath().startsWith("affix_")).count());
        // Wear carries over as a fraction: half of the sword's durability becomes half of the
        // blade's, whatever their maximums are.
        assertEquals(0.5, (double) out.getDamageValue() / out.getMaxDamage(), 0.01);
    }

    @Test
    void theDataRunAlsoWritesTheShapelessSmeltingBlastingAndStonecuttingRecipes() {
        Map<ResourceKey<Recipe<?>>, Recipe<?>> recipes = Main.runData();
        ShapelessRecipe module = assertInstanceOf(ShapelessRecipe.class, recipes.get(key("module_blade")));
        // The base weapon is the last ingredient, stored as its item id.
        assertEquals("minecraft:iron_sword", module.ingredients().getLast());
        // Furnace, blast furnace and stonecutter recipes get the host's names, in the minecraft namespace.
        SmeltingRecipe venison = assertInstanceOf(SmeltingRecipe.class, recipes.get(vanilla("cooked_venison_from_smelting_venison")));
        assertTrue(venison.result().create().is(CreatureContent.COOKED_VENISON.get()));
        // Smelting takes 200 ticks here, and blasting takes 100 below.
        assertEquals(200, venison.cookingTime());
        assertEquals(100, assertInstanceOf(BlastingRecipe.class, recipes.get(vanilla("brass_ingot_from_blasting_raw_brass"))).cookingTime());
        // Stonecutting one brass plating yields two slabs.
        assertEquals(2, assertInstanceOf(StonecutterRecipe.class, recipes.get(vanilla("brass_slab_from_brass_plating_stonecutting"))).result().count());
    }

    private static ResourceKey<Recipe<?>> vanilla(String path) {
        // Recipe keys in the minecraft namespace, used for furnace, blast furnace and stonecutter
        // recipes.
        return ResourceKey.create(Registries.RECIPE, Identifier.withDefaultNamespace(path));
    }

    private static ResourceKey<Recipe<?>> key(String path) {
        // Recipe keys in the elribex namespace, used for crafting recipes.
        return ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("elribex", path));
    }
}
