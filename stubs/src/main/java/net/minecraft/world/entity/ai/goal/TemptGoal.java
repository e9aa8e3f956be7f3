// Stand-in for Minecraft's tempt goal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class TemptGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final Predicate<ItemStack> items;
    private final boolean canScare;
    protected Player player;

    public TemptGoal(PathfinderMob mob, double speedModifier, Predicate<ItemStack> items, boolean canScare) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        // Ignored here, whereas in Minecraft it makes the mob stop following a player who moves
        // suddenly.
        this.canScare = canScare;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private boolean tempts(Player p) {
        return p != null && !p.isSpectator() && (items.test(p.getMainHandItem()) || items.test(p.getOffhandItem()));
    }

    @Override
    public boolean canUse() {
        player = mob.level().getNearestPlayer(mob, 10.0);
        return tempts(player);
    }

    @Override
    public boolean canContinueToUse() { return tempts(player) && player.isAlive() && mob.distanceToSqr(player) < 100.0; }

    @Override
    public void stop() {
        // Sets no re-tempt cooldown, unlike Minecraft.
        player = null;
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        mob.getLookControl().setLookAt(player, 30.0f, 30.0f);
        if (mob.distanceToSqr(player) < 6.25) mob.getNavigation().stop();
        else mob.getNavigation().moveTo(player, speedModifier);
    }
}
