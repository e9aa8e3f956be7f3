package com.elribex.crafting;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.elribex.item.AffixRoller;
import com.elribex.item.ModDataComponents;
import com.elribex.item.RarityTier;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * A shaped recipe whose {@link #assemble} carries the first damageable ingredient's
 * enchantments, affix modifiers, lore, rarity, name, identity components and relative
 * wear onto the crafted output.
 */
public class UpgradeRecipe extends ShapedRecipe {
    /**
     * Field order must match the constructor's parameter order, because apply passes the four
     * values to UpgradeRecipe::new positionally.
     */
    public static final MapCodec<UpgradeRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        CommonInfo.MAP_CODEC.forGetter(o -> o.commonInfo),
        CraftingBookInfo.MAP_CODEC.forGetter(o -> o.bookInfo),
        ShapedRecipePattern.MAP_CODEC.forGetter(o -> o.pattern),
        ItemStackTemplate.CODEC.fieldOf("result").forGetter(o -> o.result)
    ).apply(i, UpgradeRecipe::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, UpgradeRecipe> STREAM_CODEC =
        StreamCodec.composite(
            CommonInfo.STREAM_CODEC, o -> o.commonInfo,
            CraftingBookInfo.STREAM_CODEC, o -> o.bookInfo,
            ShapedRecipePattern.STREAM_CODEC, o -> o.pattern,
            ItemStackTemplate.STREAM_CODEC, o -> o.result,
            UpgradeRecipe::new
        );

    /**
     * Typed as a serializer of ShapedRecipe so that getSerializer can return it with the parent's
     * declared return type.
     */
    public static final RecipeSerializer<ShapedRecipe> SERIALIZER = new RecipeSerializer(MAP_CODEC, STREAM_CODEC);

    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "elribex");

    static {
        // Registers the serializer under the id elribex:crafting_upgrade.
        SERIALIZERS.register("crafting_upgrade", () -> SERIALIZER);
    }

    public UpgradeRecipe(CommonInfo commonInfo, CraftingBookInfo bookInfo, ShapedRecipePattern pattern, ItemStackTemplate result) {
        super(commonInfo, bookInfo, pattern, result);
    }

    /** Upgrade variant of an existing shaped recipe -- same grid and result, but {@link #assemble}
     *  also carries the base item's state onto the output. */
    public static UpgradeRecipe of(ShapedRecipe recipe) {
        // Reuses the given recipe's info, pattern and result objects. Only the assemble behaviour
        // differs from the original.
        return new UpgradeRecipe(recipe.commonInfo, recipe.bookInfo, recipe.pattern, recipe.result);
    }

    public RecipeSerializer<ShapedRecipe> getSerializer() {
        return SERIALIZER;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        // The parent builds a fresh output from the result template. Only that new stack is
        // changed below, and the grid items are left alone.
        ItemStack out = super.assemble(input);
        for (int i = 0; i < input.size(); i++) {
            ItemStack base = input.getItem(i);
            // Later damageable ingredients are ignored. With none in the grid, the output is the
            // plain result.
            if (base.isDamageableItem()) {           // the first damageable ingredient is the base item
                transfer(base, out);                 // carry its state and dressing across
                break;
            }
        }
        return out;
    }

    /**
     * Carry the base item's state onto the output: its enchantments (upgrading the output's own),
     * its affix attribute modifiers, its lore (when it has affixes or a rarity), the rarity itself,
     * plus trim, banner patterns, base color and repair cost. With a rarity the output is renamed
     * "<rarity> <item>"; otherwise a custom name on the base is copied. Finally the base's relative
     * wear is applied to the output.
     */
    public static void transfer(ItemStack base, ItemStack out) {
        // Starts from the output's own enchantments. upgrade keeps the higher level for each
        // enchantment, so output Sharpness 2 plus base Sharpness 4 gives 4, and base Sharpness 1
        // leaves it at 2.
        ItemEnchantments.Mutable m =
            new ItemEnchantments.Mutable(out.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));
        base.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY)
            .entrySet().forEach(e -> m.upgrade(e.getKey(), e.getIntValue()));
        out.set(DataComponents.ENCHANTMENTS, m.toImmutable());

        // Carry only the base's own affix_* modifiers, placed in the output's slot group;
        // the output's own attributes are kept.
        ItemAttributeModifiers am =
            out.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        boolean flareCarried = false;
        for (ItemAttributeModifiers.Entry e
                : base.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY).modifiers()) {
            Identifier id = e.modifier().id();
            // Only modifiers whose id is elribex:affix_* are carried. The base's other attribute
            // modifiers never reach the output.
            if (id.getNamespace().equals("elribex") && id.getPath().startsWith("affix_")) {
                // Uses the output's slot group, so the modifiers apply where the output is worn or
                // held, even if the base used a different slot.
                am = am.withModifierAdded(e.attribute(), e.modifier(), AffixRoller.slotGroupOf(out));
                flareCarried = true;
            }
        }
        out.set(DataComponents.ATTRIBUTE_MODIFIERS, am);

        // Carry the rarity and the base's lore lines (appended after the output's own).
        RarityTier rarity = base.get(ModDataComponents.RARITY.get());
        // Base lore moves only with affixes or a rarity. Otherwise the base's lore is dropped.
        if (flareCarried || rarity != null) {
            List<Component> lore =
                new ArrayList<>(out.getOrDefault(DataComponents.LORE, ItemLore.EMPTY).lines());
            lore.addAll(base.getOrDefault(DataComponents.LORE, ItemLore.EMPTY).lines());
            out.set(DataComponents.LORE, new ItemLore(lore));
        }
        if (rarity != null) {
            out.set(ModDataComponents.RARITY.get(), rarity);
            // Rebuild the name as "<rarity> <item>" for the output item.
            out.set(DataComponents.CUSTOM_NAME, Component.translatable(rarity.nameKey())
                .append(" ").append(out.getItem().getName(out).copy()).withStyle(rarity.color()));
        } else if (base.has(DataComponents.CUSTOM_NAME)) {
            out.set(DataComponents.CUSTOM_NAME, base.get(DataComponents.CUSTOM_NAME));
        }

        // Identity components are copied verbatim when the base has them.
        for (DataComponentType<?> type : List.of(DataComponents.TRIM, DataComponents.BANNER_PATTERNS,
                DataComponents.BASE_COLOR, DataComponents.REPAIR_COST)) {
            // A component absent on the base leaves the output's own value in place.
            copy(base, out, type);
        }

        // Carry the worn-ness: the base's damage fraction scaled to the output's max,
        // never breaking the output outright.
        if (base.isDamaged() && out.isDamageableItem()) {
            // isDamaged implies a damageable base, so getMaxDamage is non-zero here. Example: base
            // 50/250 gives 0.2; on an output with max 1561 that is round(312.2) = 312.
            double frac = (double) base.getDamageValue() / base.getMaxDamage();
            // The cap leaves at least 1 durability. Base 249/250 on an output with max 100 rounds
            // to 100, which is capped to 99.
            out.setDamageValue(Math.min(out.getMaxDamage() - 1,
                (int) Math.round(frac * out.getMaxDamage())));
        }
    }

    private static <T> void copy(ItemStack from, ItemStack to, DataComponentType<T> type) {
        T value = from.get(type);
        if (value != null) {
            to.set(type, value);
        }
    }

}
