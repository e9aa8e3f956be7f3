// Stand-in for NeoForge's mob spawn event: only what the mod calls.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.event.entity.EntityEvent;

public abstract class MobSpawnEvent extends EntityEvent {
    private final ServerLevel level;

    protected MobSpawnEvent(Mob mob, ServerLevel level) {
        super(mob);
        this.level = level;
    }

    @Override
    public Mob getEntity() {
        return (Mob) super.getEntity();
    }

    public ServerLevel getLevel() {
        return level;
    }

    public static class SpawnPlacementCheck extends Event {
        /**
         * Lacks SUCCEED, which NeoForge's result also has to force the placement check to pass.
         */
        public enum Result {
            DEFAULT, FAIL
        }

        private final EntityType<?> entityType;
        private final ServerLevel level;
        private final EntitySpawnReason spawnType;
        private final BlockPos pos;
        private Result result = Result.DEFAULT;

        public SpawnPlacementCheck(EntityType<?> entityType, ServerLevel level, EntitySpawnReason spawnType, BlockPos pos) {
            this.entityType = entityType;
            this.level = level;
            this.spawnType = spawnType;
            this.pos = pos;
        }

        public EntityType<?> getEntityType() {
            return entityType;
        }

        public ServerLevel getLevel() {
            return level;
        }

        public EntitySpawnReason getSpawnType() {
            return spawnType;
        }

        public BlockPos getPos() {
            return pos;
        }

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }
    }
}
