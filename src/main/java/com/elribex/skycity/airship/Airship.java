/*
 * Implements a rideable flying vehicle with two seats, where the first seat's player is the pilot.
 * interact uses held items to set two synced values, a boost countdown (ember gel) and a permanent
 * sail flag (void sail), or picks the ship up or seats the player. Each tick the server counts the
 * boost down. Whichever instance is authoritative turns the pilot's input into velocity in steer
 * and moves the ship. Clients spin the propeller and play smoke and sound effects. Both synced
 * values are written to and read back from the entity's save data.
 */
package com.elribex.skycity.airship;

import com.elribex.creature.CreatureContent;
import com.elribex.item.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InterpolationHandler;
import net.minecraft.world.entity.LinearInterpolationHandler;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.VehicleEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * Two-seat flying vehicle. The pilot steers with the movement keys and the
 * instance that is locally authoritative runs the physics. Ember gel gives a
 * timed speed boost; a void sail permanently raises thrust and top speed.
 * Sneak-using it with an empty hand picks it back up.
 */
public class Airship extends VehicleEntity {
    private static final double THRUST = 0.045;
    private static final double MAX_SPEED = 0.9;
    /**
     * 6000 ticks, which is five minutes at the game's standard 20 ticks per second.
     */
    private static final int BOOST_TICKS = 1200 * 5;

    /**
     * Boost and sail are synced data, so the client sees them for particles and for steering when
     * the client instance is authoritative.
     */
    private static final EntityDataAccessor<Integer> BOOST =
            SynchedEntityData.defineId(Airship.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> SAIL =
            SynchedEntityData.defineId(Airship.class, EntityDataSerializers.BOOLEAN);

    /**
     * Yaw change applied this tick. Riders are turned by the same amount in positionRider, and the
     * value decays by a factor of 0.75 each tick.
     */
    private float deltaRotation;
    /** Propeller angle, and its value a tick before for the renderer to blend between. */
    private float propellerRot;
    private float propellerRotO;

    public Airship(EntityType<? extends Airship> type, Level level) {
        super(type, level);
        this.blocksBuilding = true;
        // The ship ignores gravity. steer applies its own slow sink instead when nobody is
        // piloting.
        this.setNoGravity(true);
    }

    @Override
    protected Item getDropItem() {
        return ModItems.AIRSHIP.get();
    }

    @Override
    public ItemStack getPickResult() {
        return new ItemStack(ModItems.AIRSHIP.get());
    }

    @Override
    protected InterpolationHandler createInterpolationHandler() {
        // Copies that are not authoritative blend toward received positions over 3 steps rather
        // than simulating.
        return LinearInterpolationHandler.create(this, 3);
    }

    @Override
    public boolean canBeCollidedWith(Entity other) {
        return true;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    private int getMaxPassengers() {
        return 2;
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        return getPassengers().size() < getMaxPassengers();
    }

    @Override
    public LivingEntity getControllingPassenger() {
        // Only a player in the first seat can steer. A mob there, or no rider, gives null, and
        // steer then lets the ship drift and sink.
        return getFirstPassenger() instanceof Player player ? player : null;
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        int index = getPassengers().indexOf(passenger);
        // Index 0, and -1 for a rider not yet in the list, takes the front seat at +0.8. The
        // second rider sits at -0.8. The offset is rotated by the ship's yaw so the seats follow
        // the heading.
        double along = index <= 0 ? 0.8 : -0.8;
        return new Vec3(0.0, 0.15, along).yRot(-getYRot() * ((float) Math.PI / 180F));
    }

    @Override
    protected void positionRider(Entity passenger, Entity.MoveFunction moveFunction) {
        super.positionRider(passenger, moveFunction);
        // Turn riders along with the airship, then keep their yaw within the allowed arc.
        passenger.setYRot(passenger.getYRot() + deltaRotation);
        passenger.setYHeadRot(passenger.getYHeadRot() + deltaRotation);
        clampRotation(passenger);
    }

    /**
     * Holds the body yaw to the ship's yaw and limits how far the rider looks to 120 degrees
     * either side. Example: ship at 0 and rider at 150 gives delta 150 and clamped 120, so -30 is
     * added to both yRot and yRotO, leaving the rider at 120 with no interpolation jump.
     */
    private void clampRotation(Entity passenger) {
        passenger.setYBodyRot(getYRot());
        float delta = Mth.wrapDegrees(passenger.getYRot() - getYRot());
        float clamped = Mth.clamp(delta, -120.0F, 120.0F);
        passenger.yRotO += clamped - delta;
        passenger.setYRot(passenger.getYRot() + clamped - delta);
        passenger.setYHeadRot(passenger.getYRot());
    }

    @Override
    public void onPassengerTurned(Entity passenger) {
        clampRotation(passenger);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(BOOST, 0);
        builder.define(SAIL, false);
    }

    public boolean hasSail() {
        return entityData.get(SAIL);
    }

    public boolean isBoosted() {
        return entityData.get(BOOST) > 0;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        // The branches run in order: ember gel, then void sail, then sneak pickup, then boarding.
        // Gel resets the boost to the full BOOST_TICKS rather than adding to what is left.
        ItemStack held = player.getItemInHand(hand);
        if (held.is(CreatureContent.EMBER_GEL.get())) {
            // Only the server changes state. The client still returns SUCCESS so its hand swing
            // matches.
            if (level() instanceof ServerLevel server) {
                entityData.set(BOOST, BOOST_TICKS);
                held.consume(1, player);
                player.getInventory().placeItemBackInInventory(new ItemStack(Items.GLASS_BOTTLE), Prediction.SERVER_ONLY);
                server.playSound(null, blockPosition(), SoundEvents.BLAZE_SHOOT, SoundSource.NEUTRAL, 0.8f, 0.6f);
                server.sendParticles(ParticleTypes.FLAME, getX(), getY() + 1.0, getZ(), 30, 0.8, 0.5, 0.8, 0.05);
            }
            return InteractionResult.SUCCESS;
        }
        // A ship that already has a sail ignores a second one, so the interaction falls through to
        // pickup or boarding.
        if (held.is(CreatureContent.VOID_SAIL.get()) && !hasSail()) {
            if (level() instanceof ServerLevel server) {
                entityData.set(SAIL, true);
                held.consume(1, player);
                server.playSound(null, blockPosition(), SoundEvents.WOOL_PLACE, SoundSource.NEUTRAL, 1.0f, 0.7f);
                server.sendParticles(ParticleTypes.REVERSE_PORTAL, getX(), getY() + 2.0, getZ(), 40, 1.2, 1.0, 1.2, 0.05);
            }
            return InteractionResult.SUCCESS;
        }
        if (player.isSecondaryUseActive()) {
            // Pickup needs no riders and an empty hand. The client always gets PASS here because
            // the server does the removal.
            if (!getPassengers().isEmpty() || !player.getItemInHand(hand).isEmpty() || !(level() instanceof ServerLevel)) {
                return InteractionResult.PASS;
            }
            // Players in creative mode get no item back, but the ship is still removed.
            if (!player.getAbilities().instabuild) {
                player.getInventory().placeItemBackInInventory(new ItemStack(getDropItem()), Prediction.SERVER_ONLY);
            }
            discard();
            return InteractionResult.SUCCESS;
        }
        // On the client this returns SUCCESS without trying to ride. The server returns PASS when
        // startRiding refuses, for example when both seats are taken.
        if (!level().isClientSide() && !player.startRiding(this)) {
            return InteractionResult.PASS;
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void tick() {
        // Hurt time and damage count down by one each tick before the base tick runs.
        if (getHurtTime() > 0) setHurtTime(getHurtTime() - 1);
        if (getDamage() > 0.0f) setDamage(getDamage() - 1.0f);

        super.tick();

        // Only the server counts the boost down, and sync carries the new value to clients.
        if (!level().isClientSide() && entityData.get(BOOST) > 0) {
            entityData.set(BOOST, entityData.get(BOOST) - 1);
        }

        if (level().isClientSide() && isBoosted() && tickCount % 2 == 0) {
            level().addParticle(ParticleTypes.FLAME, getX(), getY() + 0.6, getZ(), 0.0, 0.02, 0.0);
        }

        // Copies that are not authoritative zero their velocity and rely on the interpolation
        // handler for position.
        if (isLocalInstanceAuthoritative()) {
            steer();
            move(MoverType.SELF, getDeltaMovement());
        } else {
            setDeltaMovement(Vec3.ZERO);
        }
        // The propeller turns faster with flight speed, and always a little so it never looks frozen.
        propellerRotO = propellerRot;
        // Example: a horizontal speed of 0.5 adds 0.25 + 1.5 = 1.75 per tick. The angle grows
        // without bound, and the renderer blends it.
        propellerRot += 0.25F + (float) getDeltaMovement().horizontalDistance() * 3.0F;

        if (level().isClientSide()) {
            effects();
        }
    }

    public float getPropellerRot(float partialTicks) {
        return Mth.lerp(partialTicks, propellerRotO, propellerRot);
    }

    private void steer() {
        Vec3 v = getDeltaMovement();
        if (getControllingPassenger() instanceof Player pilot) {
            // xxa is the sideways input. Holding it at 1 makes the rotation settle where d = 0.75d
            // - 1.4, which is -5.6 degrees per tick.
            deltaRotation = deltaRotation * 0.75f - pilot.xxa * 1.4f;
            setYRot(getYRot() + deltaRotation);
            // The heading uses the pilot's pitch, so looking up or down while thrusting climbs or
            // dives.
            Vec3 heading = Vec3.directionFromRotation(pilot.getXRot(), getYRot());
            // zza is the forward or back input. With boost and sail both active, thrust is 0.045 ×
            // 1.6 × 1.25 = 0.09 per tick.
            double thrust = THRUST * (isBoosted() ? 1.6 : 1.0) * (hasSail() ? 1.25 : 1.0);
            v = v.add(heading.scale(pilot.zza * thrust));
        } else {
            deltaRotation *= 0.75f;
            // An unpiloted ship in the air sinks by 0.01 per tick, which drag then limits.
            v = v.add(0.0, onGround() ? 0.0 : -0.01, 0.0);
        }
        // Drag removes 5% of horizontal speed and 10% of vertical speed every tick.
        v = v.multiply(0.95, 0.9, 0.95);
        // With boost and sail both active the cap is 0.9 × 1.5 × 1.3 = 1.755. Anything faster is
        // scaled back along the same direction.
        double maxSpeed = MAX_SPEED * (isBoosted() ? 1.5 : 1.0) * (hasSail() ? 1.3 : 1.0);
        if (v.length() > maxSpeed) {
            v = v.normalize().scale(maxSpeed);
        }
        setDeltaMovement(v);
    }

    private void effects() {
        double speed = getDeltaMovement().length();
        if (getControllingPassenger() != null && tickCount % 3 == 0) {
            // The smoke point sits 1.4 up and 1.6 along the ship's local z, rotated with its yaw.
            Vec3 funnel = position().add(new Vec3(0, 1.4, 1.6).yRot(-getYRot() * ((float) Math.PI / 180F)));
            level().addParticle(ParticleTypes.LARGE_SMOKE, funnel.x, funnel.y, funnel.z, 0.0, 0.05, 0.0);
        }
        // Piston sound while piloted, pitched by speed.
        if (getControllingPassenger() != null && tickCount % 12 == 0) {
            // The pitch rises with speed: at 0.9 it is 0.5 + 0.54 = 1.04.
            level().playLocalSound(getX(), getY(), getZ(), SoundEvents.PISTON_CONTRACT, SoundSource.NEUTRAL,
                    0.25f, 0.5f + (float) speed * 0.6f, false);
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putInt("Boost", entityData.get(BOOST));
        output.putBoolean("Sail", hasSail());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // If a key is missing from the save, the ship loads with no boost and no sail.
        entityData.set(BOOST, input.getIntOr("Boost", 0));
        entityData.set(SAIL, input.getBooleanOr("Sail", false));
    }
}
