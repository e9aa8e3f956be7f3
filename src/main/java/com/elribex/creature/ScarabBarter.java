/*
 * Global loot modifier that may roll the piglin bartering table a second time on a barter and
 * append the result. It returns the loot unchanged unless all of these hold: the queried table is
 * piglin bartering, the context carries the bartering entity, the nearest player within 8 blocks
 * holds or wears the golden carapace, and a 50% roll passes. A bonus roll is logged at debug level
 * and shown with particles and a chime at the piglin. The codec is registered as scarab_barter
 * through SERIALIZERS, which has to be registered itself for the modifier to load.
 */
package com.elribex.creature;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.elribex.Elribex;
import com.elribex.compat.CuriosCompat;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * 金甲圣甲虫的以物易物加成：附近玩家持有或佩戴金甲时，猪灵每次以物易物有一半几率
 * 再抽一次以物易物战利品表，结果追加到原掉落中。
 */
public class ScarabBarter extends LootModifier {
    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "elribex");
    /**
     * Reads only the common fields from codecStart, so this modifier type carries no settings of
     * its own.
     */
    public static final MapCodec<ScarabBarter> CODEC = RecordCodecBuilder.mapCodec(inst -> codecStart(inst).apply(inst, ScarabBarter::new));
    static { SERIALIZERS.register("scarab_barter", () -> CODEC); }

    /**
     * Bonus chance per barter, and player search radius in blocks.
     */
    private static final double CHANCE = 0.5;
    private static final double RANGE = 8.0;

    public ScarabBarter(java.util.Optional<Holder<net.minecraft.world.level.storage.loot.predicates.LootItemCondition>> conditions, int nondefaultConfirmation) {
        super(conditions, nondefaultConfirmation);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        // Any other loot table gets its list back untouched.
        if (!BuiltInLootTables.PIGLIN_BARTERING.identifier().equals(context.getQueriedLootTableId())) return loot;
        Entity piglin = context.getOptional(LootContextParams.THIS_ENTITY);
        ServerLevel level = context.getLevel();
        if (piglin == null) return loot;
        // Only the single nearest player within RANGE is checked; a player farther out who holds a
        // carapace does not count.
        Player player = level.getNearestPlayer(piglin, RANGE);
        Item carapace = CreatureContent.GOLDEN_CARAPACE.get();
        if (player == null) return loot;
        boolean held = player.getInventory().contains(s -> s.is(carapace)) || CuriosCompat.isEquipped(player, carapace);
        // nextDouble() lies in [0,1), so values of 0.5 or more return early, and about half of
        // qualifying barters get the bonus.
        if (!held || context.getRandom().nextDouble() >= CHANCE) return loot;

        // The new params carry only the piglin, built for the bartering parameter set.
        LootParams params = new LootParams.Builder(level)
                .withParameter(LootContextParams.THIS_ENTITY, piglin)
                .create(LootContextParamSets.PIGLIN_BARTER);
        // Adds the second roll's stacks straight into the same list, so the returned loot holds
        // both rolls.
        level.getServer().reloadableRegistries()
                .getLootTable(BuiltInLootTables.PIGLIN_BARTERING)
                .getRandomItemsRaw(params, loot::add);
        Elribex.LOGGER.debug("[scarab-barter] bonus barter for {}", player.getName().getString());
        // 提示：猪灵头顶蜡屑粒子 + 紫水晶音效
        level.sendParticles(ParticleTypes.WAX_ON, piglin.getX(), piglin.getY() + 2.1, piglin.getZ(), 12, 0.3, 0.2, 0.3, 0.05);
        level.playSound(null, piglin.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.NEUTRAL, 1.0f, 1.6f);
        return loot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() { return CODEC; }
}
