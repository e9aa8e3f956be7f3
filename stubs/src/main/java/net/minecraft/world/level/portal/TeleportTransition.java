// Stand-in for Minecraft's teleport target: level, position, motion, rotation and what to do after.
package net.minecraft.world.level.portal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * PLACE_PORTAL_TICKET does nothing here, whereas Minecraft's adds a portal chunk ticket at the
 * entity's position.
 */
public record TeleportTransition(ServerLevel newLevel, Vec3 position, Vec3 deltaMovement, float yRot, float xRot,
        PostTeleportTransition postTeleportTransition) {
    public static final PostTeleportTransition DO_NOTHING = entity -> { };
    public static final PostTeleportTransition PLAY_PORTAL_SOUND = entity -> entity.level().playSound(null, entity.blockPosition(),
            SoundEvents.PORTAL_TRAVEL, SoundSource.PLAYERS, 0.25f, 1.0f);
    public static final PostTeleportTransition PLACE_PORTAL_TICKET = entity -> { };

    @FunctionalInterface
    public interface PostTeleportTransition {
        void onTransition(Entity entity);

        default PostTeleportTransition then(PostTeleportTransition next) {
            return entity -> {
                onTransition(entity);
                next.onTransition(entity);
            };
        }
    }
}
