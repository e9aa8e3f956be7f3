/*
 * Wandering-trader entity styled as a piglin: it always wears a golden helmet that never drops,
 * runs its own goal list, sells a fixed set of items for gold ingots and uses piglin sounds. Its
 * trades come from updateTrades, which appends nine offers, either through the offer helper or as
 * a direct two-cost offer. The trader is also never removed for being far from players.
 */
package com.elribex.creature;

import com.elribex.item.ModItems;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.InteractGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

/** 猪灵巡回商：用金锭交易下界物品。 */
public class PiglinMerchant extends WanderingTrader {

    public PiglinMerchant(EntityType<? extends WanderingTrader> type, Level level) {
        super(type, level);
        // 戴金头盔，且不掉落
        this.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.GOLDEN_HELMET));
        this.setDropChance(net.minecraft.world.entity.EquipmentSlot.HEAD, 0f);
    }

    @Override
    protected void registerGoals() {
        // Replaces the trader's goal set entirely, with lower numbers taking precedence: floating
        // comes first, then trading, panic and watching the trading player share priority 1, and
        // returning home, strolling and idle looking follow.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new net.minecraft.world.entity.ai.goal.TradeWithPlayerGoal(this));
        // A panic speed of 0.5 is faster than the 0.35 used for returning home and the 0.3 used
        // for strolling.
        this.goalSelector.addGoal(1, new PanicGoal(this, 0.5));
        this.goalSelector.addGoal(1, new net.minecraft.world.entity.ai.goal.LookAtTradingPlayerGoal(this));
        this.goalSelector.addGoal(4, new MoveTowardsRestrictionGoal(this, 0.35));
        this.goalSelector.addGoal(8, new WaterAvoidingRandomStrollGoal(this, 0.3));
        this.goalSelector.addGoal(9, new InteractGoal(this, Player.class, 3.0f, 1.0f));
        this.goalSelector.addGoal(10, new LookAtPlayerGoal(this, Player.class, 8.0f));
    }

    /**
     * Builds a gold-only offer of goldAmount ingots for the result, usable maxUses times, giving 5
     * experience with a 0.05 price multiplier; for example, offer(6, map, 4) sells one treasure
     * map for 6 gold up to 4 times.
     */
    private static MerchantOffer offer(int goldAmount, ItemStack result, int maxUses) {
        return new MerchantOffer(new ItemCost(Items.GOLD_INGOT, goldAmount), Optional.empty(), result, maxUses, 5, 0.05f);
    }

    @Override
    protected void updateTrades(ServerLevel level) {
        // Appends to the existing offers list, so each call adds all nine offers again.
        MerchantOffers offers = this.getOffers();
        offers.add(offer(6, new ItemStack(ModItems.TREASURE_MAP.get()), 4));
        offers.add(offer(12, new ItemStack(CreatureContent.NETHER_COMPASS.get()), 2));
        offers.add(offer(4, new ItemStack(CreatureContent.EMBER_GEL.get(), 2), 8));
        offers.add(offer(3, new ItemStack(Items.FIRE_CHARGE, 4), 12));
        offers.add(offer(8, new ItemStack(Items.GHAST_TEAR, 1), 4));
        offers.add(offer(5, new ItemStack(Items.MAGMA_CREAM, 3), 8));
        offers.add(offer(2, new ItemStack(Items.SOUL_TORCH, 8), 16));
        offers.add(offer(16, new ItemStack(ModItems.ASTRAL_DUST.get(), 3), 3));
        // The boots need both 20 gold and 4 magma shards, can be bought only once and give 20
        // experience.
        offers.add(new MerchantOffer(new ItemCost(Items.GOLD_INGOT, 20), Optional.of(new ItemCost(CreatureContent.MAGMA_SHARD.get(), 4)),
                new ItemStack(CreatureContent.LAVA_WALKER_BOOTS.get()), 1, 20, 0.05f));
    }

    @Override
    public boolean removeWhenFarAway(double distSqr) { return false; }

    @Override
    protected net.minecraft.sounds.SoundEvent getAmbientSound() { return this.isTrading() ? net.minecraft.sounds.SoundEvents.PIGLIN_ADMIRING_ITEM : net.minecraft.sounds.SoundEvents.PIGLIN_AMBIENT; }
    @Override
    protected net.minecraft.sounds.SoundEvent getHurtSound(net.minecraft.world.damagesource.DamageSource damageSource) { return net.minecraft.sounds.SoundEvents.PIGLIN_HURT; }
    @Override
    protected net.minecraft.sounds.SoundEvent getDeathSound() { return net.minecraft.sounds.SoundEvents.PIGLIN_DEATH; }
    @Override
    protected net.minecraft.sounds.SoundEvent getTradeUpdatedSound(boolean validTrade) { return validTrade ? net.minecraft.sounds.SoundEvents.PIGLIN_CELEBRATE : net.minecraft.sounds.SoundEvents.PIGLIN_ANGRY; }
    @Override
    public net.minecraft.sounds.SoundEvent getNotifyTradeSound() { return net.minecraft.sounds.SoundEvents.PIGLIN_ADMIRING_ITEM; }
}
