// Stand-in for NeoForge's sleep finished time event: only what the mod calls.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

/** Posted when everyone has slept: listeners may set the day time the level wakes to, not before {@code minTime}. */
public class SleepFinishedTimeEvent extends Event {
    private final Level level;
    private final long minTime;
    private long newTime;

    public SleepFinishedTimeEvent(Level level, long newTime, long minTime) {
        this.level = level;
        this.newTime = newTime;
        this.minTime = minTime;
    }

    public Level getLevel() {
        return level;
    }

    public long getNewTime() {
        return newTime;
    }

    public boolean setTimeAddition(long newTime) {
        if (newTime < minTime) return false;
        this.newTime = newTime;
        return true;
    }
}
