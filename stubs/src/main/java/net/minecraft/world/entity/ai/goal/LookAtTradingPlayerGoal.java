// Stand-in for Minecraft's look-at-trading-player goal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.entity.player.Player;

public class LookAtTradingPlayerGoal extends LookAtPlayerGoal {
    private final WanderingTrader trader;

    public LookAtTradingPlayerGoal(WanderingTrader trader) {
        super(trader, Player.class, 8.0f);
        this.trader = trader;
    }

    @Override
    public boolean canUse() {
        lookAt = trader.isTrading() ? trader.getTradingPlayer() : null;
        return lookAt != null;
    }
}
