// Stand-in for Minecraft's goal selector: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

public class GoalSelector {
    private static final class Wrapped {
        final int priority;
        final Goal goal;
        boolean running;

        Wrapped(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    private final List<Wrapped> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new Wrapped(priority, goal));
        goals.sort((a, b) -> Integer.compare(a.priority, b.priority));
    }

    public void removeAllGoals(Predicate<Goal> filter) {
        goals.removeIf(w -> {
            if (!filter.test(w.goal)) return false;
            if (w.running) w.goal.stop();
            return true;
        });
    }

    public void tick() {
        for (Wrapped w : goals) {
            if (w.running && !w.goal.canContinueToUse()) {
                w.running = false;
                w.goal.stop();
            }
        }
        for (Wrapped w : goals) {
            if (w.running || blocked(w) || !w.goal.canUse()) continue;
            for (Wrapped o : goals) {
                if (o.running && !Collections.disjoint(o.goal.getFlags(), w.goal.getFlags())) {
                    o.running = false;
                    o.goal.stop();
                }
            }
            w.running = true;
            w.goal.start();
        }
        // Every running goal ticks every tick, while in Minecraft goals that do not require
        // per-tick updates run only every other tick.
        for (Wrapped w : goals) if (w.running) w.goal.tick();
    }

    private boolean blocked(Wrapped w) {
        for (Wrapped o : goals) {
            if (o != w && o.running && !Collections.disjoint(o.goal.getFlags(), w.goal.getFlags())
                    && (o.priority <= w.priority || !o.goal.isInterruptable())) return true;
        }
        return false;
    }
}
