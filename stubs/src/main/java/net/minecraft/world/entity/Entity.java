// Stand-in for Minecraft's entity: only what the mod calls.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;

public abstract class Entity {
    private static int nextId = 1;
    private final EntityType<?> type;
    private Level level;
    private int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private float yRot, xRot, yHeadRot;
    public float yRotO;
    public int tickCount, invulnerableTime;
    protected boolean blocksBuilding;
    public boolean syncVelocity, needsSync, noPhysics, horizontalCollision;
    public double fallDistance;
    private boolean onGround, shiftKeyDown, noGravity, invulnerable, customNameVisible, glowing;
    private RemovalReason removalReason;
    private Component customName;
    private int remainingFireTicks, ticksFrozen, portalCooldown, airSupply = 300;
    private final Set<String> tags = new HashSet<>();
    private final CompoundTag persistentData = new CompoundTag();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder b = new SynchedEntityData.Builder(this);
        defineSynchedData(b);
        entityData = b.build();
        setPos(0, 0, 0);
    }

    /**
     * Empty by default here, so the only synced data is what a subclass declares; Minecraft's
     * Entity declares this abstract and defines its own shared flags, air supply and pose before
     * calling it.
     */
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public MinecraftServer getServer() { return level instanceof ServerLevel s ? s.getServer() : null; }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return level.damageSources(); }

    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public Vec3 position() { return position; }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public ChunkPos chunkPosition() { return new ChunkPos(blockPosition()); }
    public int getBlockY() { return (int) Math.floor(position.y); }
    public Vec3 getEyePosition() { return position.add(0, getEyeHeight(), 0); }
    public float getEyeHeight() { return type == null ? 0 : type.getEyeHeight(); }
    public float getBbWidth() { return type == null ? 0 : type.getWidth(); }
    public float getBbHeight() { return type == null ? 0 : type.getHeight(); }
    public AABB getBoundingBox() { return bb; }
    public void refreshDimensions() { setPos(position); }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        double w = getBbWidth() / 2;
        bb = new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }
    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public void snapTo(double x, double y, double z) { setPos(x, y, z); }
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot;
    }
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }
    public boolean teleportTo(ServerLevel to, double x, double y, double z, Set<Relative> relative, float yRot, float xRot,
                              boolean resetCamera) {
        teleport(new TeleportTransition(to,
                new Vec3(relative.contains(Relative.X) ? getX() + x : x, relative.contains(Relative.Y) ? getY() + y : y,
                        relative.contains(Relative.Z) ? getZ() + z : z), deltaMovement,
                relative.contains(Relative.Y_ROT) ? this.yRot + yRot : yRot,
                relative.contains(Relative.X_ROT) ? this.xRot + xRot : xRot, TeleportTransition.DO_NOTHING));
        return true;
    }
    /**
     * A new level only moves this same object from one level's entity list to the other; Minecraft
     * instead builds a copy of a non-player entity in the destination and removes this one with
     * CHANGED_DIMENSION.
     */
    public Entity teleport(TeleportTransition t) {
        if (t.newLevel() != null && t.newLevel() != level) {
            level.getAllEntities().remove(this);
            t.newLevel().addFreshEntity(this);
        }
        snapTo(t.position().x, t.position().y, t.position().z, t.yRot(), t.xRot());
        deltaMovement = t.deltaMovement();
        t.postTeleportTransition().onTransition(this);
        return this;
    }
    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.getX(), e.getY(), e.getZ()); }
    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void push(double x, double y, double z) { deltaMovement = deltaMovement.add(x, y, z); }
    /**
     * The mover type is ignored, and only blocks stop the movement here; Minecraft also collides
     * with entities such as boats and with the world border.
     */
    public void move(MoverType type, Vec3 movement) {
        if (noPhysics || level == null) {
            setPos(position.add(movement));
            return;
        }
        Vec3 m = collide(bb, movement);
        boolean hitY = m.y != movement.y, stepped = false;
        if (onGround && (m.x != movement.x || m.z != movement.z) && maxUpStep() > 0) {
            // Step up onto a low block: rise, go across, settle back down.
            AABB up = bb.move(0, collide(bb, new Vec3(0, maxUpStep(), 0)).y, 0);
            Vec3 across = collide(up, new Vec3(movement.x, 0, movement.z));
            if (across.horizontalDistanceSqr() > m.horizontalDistanceSqr()) {
                AABB over = up.move(across.x, 0, across.z);
                m = new Vec3(across.x, up.minY - bb.minY + collide(over, new Vec3(0, -maxUpStep(), 0)).y, across.z);
                stepped = true;
            }
        }
        if (stepped || movement.y != 0) onGround = stepped || hitY && movement.y < 0;
        horizontalCollision = m.x != movement.x || m.z != movement.z;
        if (m.x != movement.x) deltaMovement = new Vec3(0, deltaMovement.y, deltaMovement.z);
        if (hitY) deltaMovement = new Vec3(deltaMovement.x, 0, deltaMovement.z);
        if (m.z != movement.z) deltaMovement = new Vec3(deltaMovement.x, deltaMovement.y, 0);
        setPos(position.add(m));
        BlockPos on = getOnPos();
        BlockState onState = level.getBlockState(on);
        if (isInWater()) resetFallDistance();
        checkFallDamage(m.y, onGround, onState, on);
        if (onGround) onState.getBlock().stepOn(level, on, onState, this);
        Level here = level;
        AABB in = bb.inflate(-1.0E-7);
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(in.minX, in.minY, in.minZ), BlockPos.containing(in.maxX, in.maxY, in.maxZ))) {
            if (isRemoved() || level != here) break;
            here.getBlockState(pos).entityInside(here, pos.immutable(), this);
        }
    }

    public float maxUpStep() { return 0f; }
    public BlockPos getOnPos() { return BlockPos.containing(position.x, position.y - 0.2, position.z); }

    /**
     * Each block's collision shape counts as its single bounding box here, so a stair blocks like
     * a full cube, and the axes always settle as Y, X, Z; Minecraft collides against every box of
     * the shape and, after Y, settles the horizontal axis with the larger move first.
     */
    private Vec3 collide(AABB box, Vec3 m) {
        List<AABB> solids = new ArrayList<>();
        AABB area = box.expandTowards(m).inflate(1.0E-7);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = (int) Math.floor(area.minX); x < Math.ceil(area.maxX); x++)
            for (int y = (int) Math.floor(area.minY); y < Math.ceil(area.maxY); y++)
                for (int z = (int) Math.floor(area.minZ); z < Math.ceil(area.maxZ); z++) {
                    AABB shape = level.getBlockState(pos.set(x, y, z)).getCollisionShape(level, pos).bounds();
                    if (shape != null) solids.add(shape.move(x, y, z));
                }
        double dy = m.y, dx = m.x, dz = m.z;
        for (AABB s : solids) dy = clip(dy, box.minY, box.maxY, s.minY, s.maxY, overlaps(box, s, 1));
        box = box.move(0, dy, 0);
        for (AABB s : solids) dx = clip(dx, box.minX, box.maxX, s.minX, s.maxX, overlaps(box, s, 0));
        box = box.move(dx, 0, 0);
        for (AABB s : solids) dz = clip(dz, box.minZ, box.maxZ, s.minZ, s.maxZ, overlaps(box, s, 2));
        return new Vec3(dx, dy, dz);
    }

    private static boolean overlaps(AABB a, AABB b, int axis) {
        boolean x = a.minX < b.maxX && a.maxX > b.minX, y = a.minY < b.maxY && a.maxY > b.minY, z = a.minZ < b.maxZ && a.maxZ > b.minZ;
        return axis == 0 ? y && z : axis == 1 ? x && z : x && y;
    }

    private static double clip(double d, double lo, double hi, double sLo, double sHi, boolean overlap) {
        if (!overlap) return d;
        if (d > 0 && sLo >= hi - 1.0E-7) return Math.min(d, sLo - hi);
        if (d < 0 && sHi <= lo + 1.0E-7) return Math.max(d, sHi - lo);
        return d;
    }

    public float getYRot() { return yRot; }
    public float getYRot(float partialTicks) { return yRotO + (yRot - yRotO) * partialTicks; }
    public void setYRot(float r) { yRot = r; }
    public float getXRot() { return xRot; }
    public void setXRot(float r) { xRot = r; }
    public float getYHeadRot() { return yHeadRot; }
    public void setYHeadRot(float r) { yHeadRot = r; }
    public void setYBodyRot(float r) {}
    public HitResult pick(double range, float partialTicks, boolean fluids) {
        Vec3 eye = getEyePosition();
        return level.clip(new ClipContext(eye, eye.add(getLookAngle().scale(range)), ClipContext.Block.OUTLINE,
                fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }
    public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }

    public boolean onGround() { return onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean b) { noGravity = b; }
    public void resetFallDistance() { fallDistance = 0; }
    public boolean causeFallDamage(double fallDistance, float damageModifier, DamageSource source) { return false; }
    protected void checkFallDamage(double ya, boolean onGround, BlockState onState, BlockPos pos) {
        if (onGround) {
            if (fallDistance > 0) causeFallDamage(fallDistance, 1.0f, damageSources().fall());
            resetFallDistance();
        } else if (ya < 0) {
            fallDistance -= ya;
        }
    }
    /**
     * Only the fluid in the block at the entity's feet counts here; Minecraft tracks water contact
     * each tick from the fluid overlapping the bounding box.
     */
    public boolean isInWater() { return level.getBlockState(blockPosition()).getFluidState().getType().getName().endsWith("water"); }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean isSpectator() { return false; }

    public void tick() {
        tickCount++;
        if (portalCooldown > 0) portalCooldown--;
        // Burning hurts with the in-fire source here, where Minecraft uses on-fire.
        if (remainingFireTicks > 0) {
            // Burning hurts once a second until it runs out or water puts it out.
            if (isInWater() || type != null && type.fireImmune()) remainingFireTicks = 0;
            else if (--remainingFireTicks % 20 == 0 && level instanceof ServerLevel server) hurtServer(server, damageSources().inFire(), 1.0f);
        }
    }
    public boolean isAlive() { return removalReason == null; }
    public boolean isRemoved() { return removalReason != null; }
    public void remove(RemovalReason reason) {
        removalReason = reason;
        ejectPassengers();
        stopRiding();
    }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void kill(ServerLevel level) { remove(RemovalReason.KILLED); }
    public void stopSeenByPlayer(ServerPlayer player) {}

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
    public void thunderHit(ServerLevel level, LightningBolt bolt) {
        igniteForSeconds(8.0f);
        hurtServer(level, damageSources().lightningBolt(), 5.0f);
    }
    /**
     * The source is ignored here; Minecraft lets sources that bypass invulnerability and
     * creative-mode attackers through, treats removed entities as invulnerable, and spares
     * fire-immune types from fire.
     */
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) { return invulnerable; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setPermanentlyInvulnerable(boolean b) { invulnerable = b; }
    public int getAirSupply() { return airSupply; }
    public int getMaxAirSupply() { return 300; }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }
    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20)); }
    public void clearFire() { remainingFireTicks = 0; }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int t) { ticksFrozen = t; }
    public int getTicksRequiredToFreeze() { return 140; }
    public void setGlowingTag(boolean b) { glowing = b; }

    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) { return InteractionResult.PASS; }
    public boolean isPickable() { return false; }
    public boolean isPushable() { return false; }
    public boolean canBeCollidedWith(Entity other) { return false; }
    protected void doPush(Entity entity) {}
    public ItemStack getPickResult() { return ItemStack.EMPTY; }
    public boolean isLocalInstanceAuthoritative() { return !level.isClientSide(); }
    protected InterpolationHandler createInterpolationHandler() { return null; }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
        level.addFreshEntity(item);
        return item;
    }

    public Set<String> entityTags() { return tags; }
    public boolean addTag(String tag) { return tags.add(tag); }
    public CompoundTag getPersistentData() { return persistentData; }

    public Component getName() { return customName != null ? customName : type.getDescription(); }
    public Component getDisplayName() { return getName(); }
    public Component getCustomName() { return customName; }
    public boolean hasCustomName() { return customName != null; }
    public void setCustomName(Component name) { customName = name; }
    public void setCustomNameVisible(boolean b) { customNameVisible = b; }
    public void sendSystemMessage(Component message) {}

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> t) { return (T) attachments.computeIfAbsent(t, k -> t.createDefault()); }
    public <T> T getData(Supplier<AttachmentType<T>> t) { return getData(t.get()); }
    public <T> T setData(AttachmentType<T> t, T value) {
        @SuppressWarnings("unchecked") T old = (T) attachments.put(t, value);
        return old;
    }
    public <T> T setData(Supplier<AttachmentType<T>> t, T value) { return setData(t.get(), value); }
    @SuppressWarnings("unchecked")
    public <T> T getExistingDataOrNull(AttachmentType<T> t) { return (T) attachments.get(t); }
    public <T> T getExistingDataOrNull(Supplier<AttachmentType<T>> t) { return getExistingDataOrNull(t.get()); }
    public boolean hasData(AttachmentType<?> t) { return attachments.containsKey(t); }
    public boolean hasData(Supplier<? extends AttachmentType<?>> t) { return hasData(t.get()); }
    public Map<AttachmentType<?>, Object> attachments() { return attachments; }

    public List<Entity> getPassengers() { return passengers; }
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public LivingEntity getControllingPassenger() { return null; }
    public Entity getVehicle() { return vehicle; }
    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public boolean isOnPortalCooldown() { return portalCooldown > 0; }
    public void setPortalCooldown() { portalCooldown = 300; }
    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }
    public boolean startRiding(Entity target) {
        if (target == this || vehicle != null || !target.canAddPassenger(this)) return false;
        vehicle = target;
        target.passengers.add(this);
        target.positionRider(this, Entity::setPos);
        return true;
    }
    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }
    public void ejectPassengers() { new ArrayList<>(passengers).forEach(Entity::stopRiding); }
    public final void positionRider(Entity passenger) { positionRider(passenger, Entity::setPos); }
    protected void positionRider(Entity passenger, MoveFunction moveFunction) {
        Vec3 p = position.add(getPassengerAttachmentPoint(passenger, new EntityDimensions(getBbWidth(), getBbHeight()), 1.0f));
        moveFunction.accept(passenger, p.x, p.y, p.z);
    }
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        return new Vec3(0, dimensions.height(), 0);
    }
    public void onPassengerTurned(Entity passenger) {}

    protected void addAdditionalSaveData(ValueOutput output) {}
    protected void readAdditionalSaveData(ValueInput input) {}

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }

    @FunctionalInterface
    public interface MoveFunction {
        void accept(Entity entity, double x, double y, double z);
    }
}
