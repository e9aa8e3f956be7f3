// Stand-in for Minecraft's trading villager base: only what the mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;

public abstract class AbstractVillager extends AgeableMob {
    private Player tradingPlayer;
    private MerchantOffers offers;

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    public Player getTradingPlayer() { return tradingPlayer; }
    public void setTradingPlayer(Player player) { tradingPlayer = player; }
    public boolean isTrading() { return tradingPlayer != null; }

    public MerchantOffers getOffers() {
        if (offers == null) {
            offers = new MerchantOffers();
            // On the client Minecraft throws rather than returning empty offers.
            if (level() instanceof ServerLevel level) updateTrades(level);
        }
        return offers;
    }

    protected void updateTrades(ServerLevel level) {}

    /** Right-clicking a trader with offers opens trading with it. */
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (isBaby() || isTrading() || getOffers().isEmpty()) return super.mobInteract(player, hand);
        // No trading menu opens, unlike Minecraft.
        setTradingPlayer(player);
        return InteractionResult.SUCCESS;
    }

    /** A trade completed by the trading player, as the merchant menu reports it. */
    public void notifyTrade(MerchantOffer offer) {
        if (tradingPlayer == null) return;
        // Minecraft also counts a use of the offer and gives trade experience; this only posts the
        // event.
        NeoForge.EVENT_BUS.post(new TradeWithVillagerEvent(tradingPlayer, offer));
    }

    protected SoundEvent getTradeUpdatedSound(boolean validTrade) { return null; }
    public SoundEvent getNotifyTradeSound() { return null; }
}
