package com.elribex.quest;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/** An item stack given as a quest reward. */
public record QuestReward(String itemId, int count) {

    /**
     * The id is parsed on every call, and a malformed id throws from Identifier.parse.
     */
    public ItemStack toStack() {
        return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(itemId)), count);
    }
}
