// Stand-in for Minecraft's entity type: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;

public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height, eyeHeight;
    private final boolean fireImmune;
    private final ResourceKey<EntityType<?>> key;

    private EntityType(Builder<T> b, ResourceKey<EntityType<?>> key) {
        factory = b.factory;
        category = b.category;
        width = b.width;
        height = b.height;
        eyeHeight = b.eyeHeight < 0 ? b.height * 0.85f : b.eyeHeight;
        fireImmune = b.fireImmune;
        this.key = key;
    }

    public static Identifier getKey(EntityType<?> type) { return type.key.identifier(); }
    public Holder.Reference<EntityType<?>> builtInRegistryHolder() { return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this); }
    public MobCategory getCategory() { return category; }
    public EntityDimensions getDimensions() { return new EntityDimensions(width, height); }
    public Class<? extends Entity> getBaseClass() { return Entity.class; }
    public AABB getSpawnAABB(double x, double y, double z) {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public float getEyeHeight() { return eyeHeight; }
    public boolean fireImmune() { return fireImmune; }
    /**
     * Slashes in the path are kept as they are here; Minecraft turns them into dots when it builds
     * a description id.
     */
    public String getDescriptionId() { return "entity." + key.identifier().getNamespace() + "." + key.identifier().getPath(); }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    public T create(Level level, EntitySpawnReason reason) { return factory.create(this, level); }

    public T spawn(ServerLevel level, BlockPos pos, EntitySpawnReason reason) {
        T e = create(level, reason);
        if (e == null) return null;
        e.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360f, 0f);
        // NeoForge fires FinalizeSpawnEvent in place of the plain call; a cancel skips it.
        if (e instanceof Mob mob && !NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(mob, level)).isCanceled())
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), reason, null);
        return level.addFreshEntity(e) ? e : null;
    }

    @Override
    public String toString() { return key.identifier().toString(); }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6f, height = 1.8f, eyeHeight = -1;
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }
        public Builder<T> eyeHeight(float h) { eyeHeight = h; return this; }
        public Builder<T> fireImmune() { fireImmune = true; return this; }
        /**
         * These three record nothing in this stub; in Minecraft noLootTable leaves the type
         * without a loot table, and the other two set how far away and how often the server sends
         * the entity to clients.
         */
        public Builder<T> noLootTable() { return this; }
        public Builder<T> clientTrackingRange(int range) { return this; }
        public Builder<T> updateInterval(int ticks) { return this; }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) { return new EntityType<>(this, key); }

        EntityType<T> build(String path) {
            Identifier id = Identifier.withDefaultNamespace(path);
            EntityType<T> type = build(ResourceKey.create(Registries.ENTITY_TYPE, id));
            BuiltInRegistries.ENTITY_TYPE.register(id, type);
            return type;
        }
    }
}
