// Stand-in for NeoForge's trade with villager event: only what the mod calls.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;

public class TradeWithVillagerEvent extends PlayerEvent {
    private final MerchantOffer merchantOffer;

    public TradeWithVillagerEvent(Player player, MerchantOffer merchantOffer) {
        super(player);
        this.merchantOffer = merchantOffer;
    }

    public MerchantOffer getMerchantOffer() {
        return merchantOffer;
    }
}
