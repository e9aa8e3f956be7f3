/*
 * Wandering-trader variant that stays in one place and trades a fixed list of offers. Scrap metal
 * is traded for brass ingots, and brass buys food, iron, aether shards, a golden apple or a
 * diamond. Aether circuits plus brass buy a clockwork heart. The constructor and removeWhenFarAway
 * make it invulnerable and stop it despawning. registerGoals replaces the inherited goal set
 * without calling super, so only the goals listed there run.
 */
package com.elribex.skycity.rebellion;

import com.elribex.item.ModItems;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.LookAtTradingPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TradeWithPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class ResistanceTrader extends WanderingTrader {

    public ResistanceTrader(EntityType<? extends ResistanceTrader> type, Level level) {
        super(type, level);
        setPermanentlyInvulnerable(true);
        setPersistenceRequired();
        // Zero turns off the inherited despawn countdown, which only runs while the delay is
        // positive.
        setDespawnDelay(0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win, so the two trading goals at priority 1 take over from the slow stroll
        // at 6 while a player is trading.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new TradeWithPlayerGoal(this));
        goalSelector.addGoal(1, new LookAtTradingPlayerGoal(this));
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.3));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    }

    /**
     * A use limit of Integer.MAX_VALUE means an offer never runs out; zero xp and a zero price
     * multiplier keep the price fixed.
     */
    private static MerchantOffer sell(ItemLike cost, int count, ItemStack result) {
        return new MerchantOffer(new ItemCost(cost, count), result, Integer.MAX_VALUE, 0, 0.0F);
    }

    @Override
    protected void updateTrades(ServerLevel level) {
        MerchantOffers offers = getOffers();

        Item brass = ModItems.BRASS_INGOT.get();

        // This is the only offer that yields brass, at 8 scrap per ingot, so a diamond at 20 brass
        // costs 160 scrap.
        offers.add(sell(ModItems.SCRAP_METAL.get(), 8, new ItemStack(brass)));
        offers.add(sell(brass, 4, new ItemStack(Items.BREAD, 8)));
        offers.add(sell(brass, 6, new ItemStack(Items.COOKED_BEEF, 6)));
        offers.add(sell(brass, 5, new ItemStack(Items.IRON_INGOT, 3)));
        offers.add(sell(brass, 8, new ItemStack(ModItems.AETHER_SHARD.get(), 2)));
        offers.add(sell(brass, 12, new ItemStack(Items.GOLDEN_APPLE)));
        offers.add(sell(brass, 20, new ItemStack(Items.DIAMOND)));

        // Takes both costs in one trade: 3 circuits and 24 brass.
        offers.add(new MerchantOffer(new ItemCost(ModItems.AETHER_CIRCUIT.get(), 3),
                Optional.of(new ItemCost(brass, 24)), new ItemStack(ModItems.CLOCKWORK_HEART.get()),
                Integer.MAX_VALUE, 0, 0.0F));
    }

    @Override
    public boolean removeWhenFarAway(double distanceSqr) {
        return false;
    }
}
