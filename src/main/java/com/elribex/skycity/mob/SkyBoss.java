package com.elribex.skycity.mob;

import com.elribex.combat.PartyScaling;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Common scaffolding for the sky bosses: a bossbar, optional music, and the
 * re-entry rig that drops a boss back onto its home point when it falls off.
 */
public abstract class SkyBoss extends AutomatonGuard {
    /** Plunge below the home point and the boss is dropped straight back in
     *  from above. */
    private static final int FALL_LIMIT = 24;
    private static final int DROP_HEIGHT = 25;

    protected final ServerBossEvent bossEvent;
    private BlockPos home;
    /** Mid-plunge, waiting to splash down. */
    private boolean plunging;

    protected SkyBoss(EntityType<? extends SkyBoss> type, Level level,
                      BossEvent.BossBarColor color) {
        super(type, level);
        this.bossEvent = new ServerBossEvent(this.getUUID(),
                this.getDisplayName(), color, BossEvent.BossBarOverlay.NOTCHED_10);
        this.bossEvent.setDarkenScreen(true);
        // Together with removeWhenFarAway, the boss never despawns.
        this.setPersistenceRequired();
        this.refreshDimensions();
    }

    /** The subclass's theme, cued over the bossbar. Null for no music. */
    protected String music() {
        return null;
    }

    @Override
    public boolean removeWhenFarAway(double distanceSqr) {
        return false;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (this.home != null) {
            // Absent until the boss has ticked once on the server.
            output.putLong("ElribexHome", this.home.asLong());
        }
    }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // The custom name is loaded by super, so the bar name is refreshed to match.
        if (this.hasCustomName()) {
            this.bossEvent.setName(this.getDisplayName());
        }
        input.getLong("ElribexHome").ifPresent(packed -> this.home = BlockPos.of(packed));
    }

    private void guardHome(ServerLevel level) {
        // Home is latched on the first server tick wherever the boss stands, unless a saved home
        // was loaded. A boss spawned mid-air keeps that spot as home.
        if (this.home == null) {
            this.home = this.blockPosition();
        }
        // Home 100 trips the rig below 76 and re-enters at 125, centred on the home block. The
        // plunge flag then holds until the boss lands.
        if (this.getY() < this.home.getY() - FALL_LIMIT) {
            // Off the edge. Back in, from above.
            this.teleportTo(this.home.getX() + 0.5, this.home.getY() + DROP_HEIGHT,
                    this.home.getZ() + 0.5);
            this.setDeltaMovement(0, -0.6, 0);
            this.resetFallDistance();
            this.plunging = true;
            level.playSound(null, this.getX(), this.getY(), this.getZ(),
                    SoundEvents.FIRECHARGE_USE, SoundSource.HOSTILE, 3.0F, 0.4F);
            for (ServerPlayer player : this.watchers()) {
                player.sendOverlayMessage(Component.translatable("elribex.boss.returns",
                        this.getDisplayName()).withStyle(ChatFormatting.GOLD));
            }
        }
        if (this.plunging) {
            // Trail fire and smoke the whole way down.
            level.sendParticles(ParticleTypes.FLAME, true, true, this.getX(),
                    this.getY() + this.getBbHeight() / 2, this.getZ(), 6,
                    this.getBbWidth() / 2, this.getBbHeight() / 2, this.getBbWidth() / 2, 0.02);
            level.sendParticles(ParticleTypes.LARGE_SMOKE, true, true, this.getX(),
                    this.getY() + this.getBbHeight(), this.getZ(), 4,
                    this.getBbWidth() / 3, 0.3, this.getBbWidth() / 3, 0.02);
            if (this.onGround()) {
                this.plunging = false;
                this.resetFallDistance();
                level.playSound(null, this.getX(), this.getY(), this.getZ(),
                        SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 3.0F, 0.5F);
                // Splash down with a shockwave scaled to the boss's size.
                SkyLasers.shockwave(level, this, 5.0F + this.getScale() * 2, 6.0F, 0.8);
            }
        }
    }

    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // Void and fall damage never land, so the re-entry rig alone handles falls and the
        // 25-block drop back in does no harm.
        return source.is(DamageTypes.FELL_OUT_OF_WORLD)
                || source.is(DamageTypeTags.IS_FALL)
                || super.isInvulnerableTo(level, source);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());
    }

    /** Low, slightly varied voice pitch. */
    public float getVoicePitch() {
        // Always in the range 0.55 to 0.65.
        return 0.55F + this.random.nextFloat() * 0.1F;
    }

    /** How close a player has to get before their screen gets the bar,
     *  before scaling by the boss's size. */
    protected double barRange() {
        return 24;
    }

    @Override
    public void tick() {
        super.tick();
        // Only a live boss on the server is guarded, so a dying one is never pulled back.
        if (this.level() instanceof ServerLevel level && this.isAlive()) {
            this.guardHome(level);
        }
        // Every 5 ticks, four times a second at 20 ticks per second.
        if (this.level() instanceof ServerLevel && this.tickCount % 5 == 0) {
            this.updateWatchers();
        }
    }

    protected void updateWatchers() {
        if (!(this.level() instanceof ServerLevel level)) {
            return;
        }
        // The bar goes to players within range, scaled with the boss's size.
        double range = this.barRange() * this.getScale();

        // Scale the boss to the party within range.
        PartyScaling.apply(this, range);

        for (ServerPlayer player : level.players()) {
            // A dead boss or a dead player counts as out of range, so the bar is taken down.
            boolean near = this.isAlive() && player.isAlive()
                    && player.distanceToSqr(this) < range * range;
            boolean shown = this.bossEvent.getPlayers().contains(player);
            if (near && !shown) {
                this.bossEvent.addPlayer(player);
                // Music is cued only when the bar is first added, not on every five-tick refresh.
                if (this.music() != null) {
                    PacketDistributor.sendToPlayer(player, new BossMusicPayload(this.music()));
                }
            } else if (!near && shown) {
                this.hideFrom(player);
            }
        }
        // Drop players who have left this level.
        for (ServerPlayer player : List.copyOf(this.bossEvent.getPlayers())) {
            if (player.level() != level) {
                this.hideFrom(player);
            }
        }
    }

    private void hideFrom(ServerPlayer player) {
        this.bossEvent.removePlayer(player);
        if (this.music() != null) {
            PacketDistributor.sendToPlayer(player, new BossMusicPayload(""));
        }
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        // Bar and music drop as soon as this player stops tracking the boss. The next refresh adds
        // them back if the player is still in range.
        this.hideFrom(player);
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Whether it died or was un-loaded, the music stops.
        for (ServerPlayer player : List.copyOf(this.bossEvent.getPlayers())) {
            this.hideFrom(player);
        }
        super.remove(reason);
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // Stop the music for everyone still on the bar before clearing it.
        if (this.music() != null) {
            // Sends only, without changing the set, so it is walked directly. The set is cleared
            // just after.
            for (ServerPlayer player : this.bossEvent.getPlayers()) {
                PacketDistributor.sendToPlayer(player, new BossMusicPayload(""));
            }
        }
        this.bossEvent.removeAllPlayers();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (source.getEntity() instanceof SkyMachine) {
            return false;
        }
        return super.hurtServer(level, source, amount);
    }

    /**
     * Everyone currently shown the boss bar.
     */
    protected List<ServerPlayer> watchers() {
        // A copy, so callers may hide players while looping over it.
        return List.copyOf(this.bossEvent.getPlayers());
    }

    protected void title(Component title, Component subtitle) {
        // Refresh first so players who just came into range also get the title. A dead boss is not
        // refreshed, since that would take every watcher off the bar before the title is sent.
        if (this.isAlive()) {
            this.updateWatchers();
        }
        for (ServerPlayer player : this.watchers()) {
            // Fade in 10 ticks, hold 60, fade out 20: 4.5 seconds in all.
            player.connection.send(new ClientboundSetTitlesAnimationPacket(10, 60, 20));
            player.connection.send(new ClientboundSetTitleTextPacket(title));
            player.connection.send(new ClientboundSetSubtitleTextPacket(subtitle));
        }
    }

    /** Call in reinforcements, up to a cap of that type nearby. */
    protected <T extends Mob> void reinforce(
            ServerLevel level, EntityType<T> type, int count, int max) {
        int nearby = level.getEntitiesOfClass(type.getBaseClass(),
                this.getBoundingBox().inflate(24), e -> e.getType() == type && e.isAlive()).size();
        // Only live mobs of this exact type within 24 blocks count. With max 6, 4 nearby and count
        // 5, two spawn.
        for (int i = 0; i < count && nearby + i < max; i++) {
            T mob = type.create(level, EntitySpawnReason.MOB_SUMMONED);
            // One failed create ends the whole batch.
            if (mob == null) {
                return;
            }
            double a = this.random.nextDouble() * Math.PI * 2;
            // Spawns on a ring 3 to 6 blocks out. Drones appear 3 blocks up, others 0.5.
            double r = 3 + this.random.nextDouble() * 3;
            mob.snapTo(this.getX() + Math.cos(a) * r,
                    this.getY() + (type == ModSkyEntities.DRONE.get() ? 3 : 0.5),
                    this.getZ() + Math.sin(a) * r, this.random.nextFloat() * 360, 0);
            // Inherits the boss's current target, which may be null.
            mob.setTarget(this.getTarget());
            level.addFreshEntity(mob);
            level.sendParticles(ParticleTypes.CLOUD,
                    mob.getX(), mob.getY() + 0.5, mob.getZ(), 12, 0.4, 0.4, 0.4, 0.05);
        }
    }
}
