// Stand-in for Minecraft's fishing hook: only what the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class FishingHook extends Projectile {
    private Entity hookedIn;

    public FishingHook(EntityType<? extends FishingHook> type, Level level) {
        super(type, level);
    }

    public Entity getHookedIn() { return hookedIn; }
    public void setHookedIn(Entity entity) { hookedIn = entity; }
}
