// Stand-in for NeoForge's sleep finished time event: only what the mod calls.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class SleepFinishedTimeEvent extends Event implements ICancellableEvent {
    private final Level level;

    public SleepFinishedTimeEvent(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }
}
