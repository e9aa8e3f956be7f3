// Stand-in for Minecraft's context-dependent integer: how many rolls a pool makes.
package net.minecraft.world.level.storage.loot.providers.number.ints;

import net.minecraft.world.level.storage.loot.LootContext;

@FunctionalInterface
public interface ContextIntProvider { int getInt(LootContext context); }
