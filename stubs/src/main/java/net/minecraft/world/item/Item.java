// Stand-in for Minecraft's item: only what the mod calls.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "item.unnamed" : "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId());
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public int getDefaultMaxStackSize() {
        return properties.maxDamage > 0 ? 1 : properties.maxStackSize;
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Any stack with a consumable component starts being used here, whereas the game also
        // checks hunger for food and swaps swappable equippables instead.
        if (!player.getItemInHand(hand).has(DataComponents.CONSUMABLE)) return InteractionResult.PASS;
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        Consumable c = stack.get(DataComponents.CONSUMABLE);
        if (c == null) return stack;
        // Only the consume effects run and one item is taken; unlike the game, no food is applied,
        // no sound plays and no usingConvertsTo item is returned.
        c.onConsumeEffects().forEach(e -> e.apply(level, stack, entity));
        stack.consume(1, entity);
        return stack;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void inventoryTick(ItemStack stack, ServerLevel level, Entity owner, EquipmentSlot slot) {
    }

    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int ticksRemaining) {
    }

    public int getUseDuration(ItemStack stack, LivingEntity user) {
        Consumable c = stack.get(DataComponents.CONSUMABLE);
        return c == null ? 0 : c.consumeTicks();
    }

    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int remainingTime) {
        return false;
    }

    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        Consumable c = stack.get(DataComponents.CONSUMABLE);
        return c == null ? ItemUseAnimation.NONE : c.animation();
    }

    public boolean makesPiglinsNeutral(ItemStack stack, LivingEntity wearer) {
        return false;
    }

    public interface Context {
        Context TAGS = new Context() {
            @Override
            public <T> TagKey<T> getOrThrow(TagKey<T> tag) {
                return tag;
            }
        };

        <T> TagKey<T> getOrThrow(TagKey<T> tag);
    }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant;
        Item craftRemainder;
        Item usingConvertsTo;
        FoodProperties food;
        EntityType<?> spawnEgg;
        ToolMaterial toolMaterial;
        TagKey<Block> mineable;

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public <T> Properties delayedComponent(DataComponentType<T> type, Function<Context, T> value) {
            return component(type, value.apply(Context.TAGS));
        }

        public Properties stacksTo(int size) {
            maxStackSize = size;
            return this;
        }

        /**
         * Kept as fields here, whereas the game sets MAX_DAMAGE, MAX_STACK_SIZE and DAMAGE
         * components, so stacks in this stub never carry those components.
         */
        public Properties durability(int damage) {
            maxDamage = damage;
            maxStackSize = 1;
            return this;
        }

        public Properties rarity(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Properties fireResistant() {
            fireResistant = true;
            return this;
        }

        public Properties craftRemainder(Item item) {
            craftRemainder = item;
            return this;
        }

        public Properties usingConvertsTo(Item item) {
            usingConvertsTo = item;
            return this;
        }

        public Properties food(FoodProperties food) {
            return food(food, Consumable.builder().build());
        }

        /**
         * Only the consumable component is set here; the game also sets a FOOD component, which
         * stacks in this stub never have.
         */
        public Properties food(FoodProperties food, Consumable consumable) {
            this.food = food;
            return component(DataComponents.CONSUMABLE, consumable);
        }

        public Properties spawnEgg(EntityType<?> type) {
            spawnEgg = type;
            return this;
        }

        public Properties attributes(ItemAttributeModifiers modifiers) {
            return component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
        }

        public Properties equippableUnswappable(EquipmentSlot slot) {
            return component(DataComponents.EQUIPPABLE, Equippable.builder(slot).build());
        }

        public Properties sword(ToolMaterial material, float damage, float speed) {
            return tool(material, damage, speed, "sword");
        }

        public Properties axe(ToolMaterial material, float damage, float speed) {
            return tool(material, damage, speed, "axe");
        }

        public Properties pickaxe(ToolMaterial material, float damage, float speed) {
            return tool(material, damage, speed, "pickaxe");
        }

        public Properties shovel(ToolMaterial material, float damage, float speed) {
            return tool(material, damage, speed, "shovel");
        }

        /**
         * Unlike the game, no tool, enchantable or repairable component is added, and the modifier
         * ids are built from the kind rather than the game's base attack ids; mining rules live in
         * the mineable field that ItemStack.isCorrectToolForDrops reads.
         */
        private Properties tool(ToolMaterial material, float damage, float speed, String kind) {
            durability(material.durability());
            toolMaterial = material;
            if (!kind.equals("sword")) mineable = TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("mineable/" + kind));
            return attributes(ItemAttributeModifiers.builder()
                    .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(Identifier.withDefaultNamespace(kind + "_damage"),
                            damage + material.attackDamageBonus(), AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                    .add(Attributes.ATTACK_SPEED, new AttributeModifier(Identifier.withDefaultNamespace(kind + "_speed"),
                            speed, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                    .build());
        }
    }
}
