// Stand-in for Minecraft's trade-with-player goal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;

public class TradeWithPlayerGoal extends Goal {
    private final WanderingTrader trader;

    public TradeWithPlayerGoal(WanderingTrader trader) {
        this.trader = trader;
        setFlags(EnumSet.of(Flag.JUMP, Flag.MOVE));
    }

    @Override
    public boolean canUse() { return trader.isAlive() && trader.isTrading(); }

    @Override
    public void start() { trader.getNavigation().stop(); }
}
