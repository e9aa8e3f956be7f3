// Stand-in for NeoForge's living fall event: only what the mod calls.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingFallEvent extends LivingEvent implements ICancellableEvent {
    public LivingFallEvent(LivingEntity entity) {
        super(entity);
    }
}
