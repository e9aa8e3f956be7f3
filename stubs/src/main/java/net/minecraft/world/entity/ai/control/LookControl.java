// Stand-in for Minecraft's look control: only what the mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    protected final Mob mob;
    private Vec3 wanted;

    public LookControl(Mob mob) { this.mob = mob; }

    /**
     * Snaps at once, ignoring both max rotations, which cap Minecraft's turn per tick.
     */
    public void setLookAt(Entity entity, float yMaxRot, float xMaxRot) { setLookAt(entity.getEyePosition()); }
    public void setLookAt(Vec3 pos) { wanted = pos; }

    public void tick() {
        if (wanted == null) return;
        Vec3 d = wanted.subtract(mob.getEyePosition());
        float yaw = (float) (Math.toDegrees(Math.atan2(d.z, d.x)) - 90.0);
        mob.setYHeadRot(yaw);
        mob.setXRot((float) -Math.toDegrees(Math.atan2(d.y, d.horizontalDistance())));
        wanted = null;
    }
}
