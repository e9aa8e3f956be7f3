// Stand-in for Minecraft's move control: only what the mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    protected final Mob mob;
    private Vec3 wanted;
    private double speedModifier;

    public MoveControl(Mob mob) { this.mob = mob; }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wanted = new Vec3(x, y, z);
        speedModifier = speed;
    }
    public boolean hasWanted() { return wanted != null; }
    public double getWantedX() { return wanted.x; }
    public double getWantedY() { return wanted.y; }
    public double getWantedZ() { return wanted.z; }
    public void stop() { wanted = null; }

    public void tick() {
        if (wanted == null) return;
        Vec3 d = wanted.subtract(mob.position());
        // Walkers go across and jump up what they bump into; only mobs without gravity fly straight at the spot.
        if (!mob.isNoGravity()) d = new Vec3(d.x, 0, d.z);
        double step = speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
        if (d.length() <= step) {
            mob.move(MoverType.SELF, d);
            wanted = null;
        } else {
            mob.setYRot((float) (Math.toDegrees(Math.atan2(d.z, d.x)) - 90.0));
            boolean grounded = mob.onGround();
            // Moves the mob itself, unlike Minecraft, which only sets yaw, speed and forward input
            // for the mob's own travel to apply.
            mob.move(MoverType.SELF, d.normalize().scale(step));
            if (grounded && mob.horizontalCollision && !mob.isNoGravity()) {
                mob.setDeltaMovement(mob.getDeltaMovement().x, 0.42, mob.getDeltaMovement().z);
            }
        }
    }
}
