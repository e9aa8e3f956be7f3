// Stand-in for Minecraft's walk animation state: only what the mod calls.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed, position;

    public void update(float targetSpeed, float factor) {
        speed += (Math.min(targetSpeed, 1.0f) - speed) * factor;
        position += speed;
    }
    public float speed() { return speed; }
    public float position() { return position; }
    public boolean isMoving() { return speed > 1.0E-5f; }
}
