// Stand-in for NeoForge's finalize spawn event: only what the mod calls.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.ICancellableEvent;

public class FinalizeSpawnEvent extends MobSpawnEvent implements ICancellableEvent {
    public FinalizeSpawnEvent(Mob mob, ServerLevel level) {
        super(mob, level);
    }
}
