// Stand-in for NeoForge's baby entity spawn event: only what the mod calls.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Holds no parent mobs, unlike NeoForge's event, which carries them beside the child.
 */
public class BabyEntitySpawnEvent extends Event implements ICancellableEvent {
    private final Player causedByPlayer;
    private final Mob child;

    public BabyEntitySpawnEvent(Player causedByPlayer, Mob child) {
        this.causedByPlayer = causedByPlayer;
        this.child = child;
    }

    public Player getCausedByPlayer() {
        return causedByPlayer;
    }

    public Mob getChild() {
        return child;
    }
}
