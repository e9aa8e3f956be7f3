package com.elribex.client;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

@EventBusSubscriber(modid = "elribex", value = Dist.CLIENT)
public final class DungeonAmbience {

    /** One sound of a soundscape moment; the delay is in ticks after the
     *  previous step of the same moment. */
    private record Step(java.util.function.Supplier<net.minecraft.sounds.SoundEvent> sound,
            float volume, float pitchMin, float pitchMax, int delay) {}

    /**
     * First step of a moment: it fires on the same tick the moment is picked.
     */
    private static Step s(java.util.function.Supplier<net.minecraft.sounds.SoundEvent> sound,
            float volume, float pitchMin, float pitchMax) {
        return new Step(sound, volume, pitchMin, pitchMax, 0);
    }
    /**
     * The delay counts from the previous step, not from the start. onTick sums the delays, so
     * swordplay plays at 0, 6 and 15 ticks.
     */
    private static Step then(int delay, java.util.function.Supplier<net.minecraft.sounds.SoundEvent> sound,
            float volume, float pitchMin, float pitchMax) {
        return new Step(sound, volume, pitchMin, pitchMax, delay);
    }

    private enum Storm { NONE, SNOW, SAND }

    /**
     * Theme ambience: a fog pass pushing the world's own view-distance
     * fog in close (never past it, never in any vanilla fog/void), and a
     * soundscape of event sequences fired around the player instead of a
     * single repeated loop.
     */
    private record Ambience(int fogColor, float fogBlend, float fogFar, int every,
            Storm storm, List<List<Step>> groups) {}

    /**
     * A fogFar of 0 turns off both fog handlers, so castle and cavern only get sound. Every theme
     * needs at least one group and a positive every, or nextInt(0) throws in onTick.
     */
    private static final Map<String, Ambience> AMBIENCES = Map.of(
            "castle", new Ambience(0x000000, 0.0f, 0f, 140, Storm.NONE, List.of(
                    // Swordplay.
                    List.of(
                            s(() -> SoundEvents.PLAYER_ATTACK_SWEEP, 0.8f, 0.8f, 1.1f),
                            then(6, () -> SoundEvents.SHIELD_BLOCK.value(), 0.8f, 0.8f, 1.0f),
                            then(9, () -> SoundEvents.PLAYER_ATTACK_STRONG, 0.8f, 0.8f, 1.0f)),
                    // A distant charge.
                    List.of(
                            s(() -> SoundEvents.PLAYER_ATTACK_STRONG, 0.8f, 0.9f, 1.1f),
                            then(7, () -> SoundEvents.PLAYER_ATTACK_SWEEP, 0.8f, 0.8f, 1.0f)),
                    // Hoofbeats of a passing rider: gallop, then the horse blowing.
                    List.of(
                            s(() -> SoundEvents.HORSE_GALLOP, 0.9f, 0.9f, 1.0f),
                            then(6, () -> SoundEvents.HORSE_GALLOP, 0.9f, 0.9f, 1.0f),
                            then(6, () -> SoundEvents.HORSE_GALLOP, 0.8f, 0.9f, 1.0f),
                            then(8, () -> SoundEvents.HORSE_AMBIENT, 0.9f, 0.9f, 1.1f)),
                    // A horse at rest nearby.
                    List.of(s(() -> SoundEvents.HORSE_BREATHE, 0.8f, 0.9f, 1.1f)),
                    // The forge: two hammer blows.
                    List.of(
                            s(() -> SoundEvents.ANVIL_PLACE, 0.35f, 0.9f, 1.1f),
                            then(14, () -> SoundEvents.ANVIL_PLACE, 0.35f, 0.9f, 1.1f)),
                    // A guard shifting armor and jangling the chain.
                    List.of(
                            s(() -> SoundEvents.ARMOR_EQUIP_IRON.value(), 0.9f, 0.8f, 1.0f),
                            then(10, () -> SoundEvents.CHAIN_PLACE, 0.7f, 0.8f, 1.0f)),
                    // A heavy door somewhere deeper in.
                    List.of(s(() -> SoundEvents.IRON_DOOR_CLOSE, 0.7f, 0.6f, 0.8f)))),
            "frozen", new Ambience(0xdce6ee, 0.55f, 56f, 160, Storm.SNOW, List.of(
                    List.of(s(() -> SoundEvents.SNOW_FALL, 0.8f, 0.6f, 0.8f)),
                    List.of(s(() -> SoundEvents.POWDER_SNOW_STEP, 0.7f, 0.5f, 0.7f)),
                    List.of(s(() -> SoundEvents.AMETHYST_BLOCK_CHIME, 0.6f, 1.4f, 1.8f))  // ice on the wind
            )),
            "desert", new Ambience(0xd6b57a, 0.5f, 64f, 160, Storm.SAND, List.of(
                    List.of(s(() -> SoundEvents.SAND_IDLE, 1.0f, 0.8f, 1.0f)),
                    List.of(s(() -> SoundEvents.DEAD_BUSH_IDLE, 0.8f, 0.8f, 1.0f)),
                    List.of(s(() -> SoundEvents.DRY_GRASS, 0.8f, 0.8f, 1.0f))
            )),
            "cavern", new Ambience(0x000000, 0.0f, 0f, 140, Storm.NONE, List.of(
                    // Loose stone shifting somewhere in the dark.
                    List.of(s(() -> SoundEvents.DEEPSLATE_BREAK, 0.8f, 0.5f, 0.65f)),
                    // Scree sliding down.
                    List.of(
                            s(() -> SoundEvents.GRAVEL_FALL, 0.8f, 0.6f, 0.8f),
                            then(5, () -> SoundEvents.GRAVEL_FALL, 0.6f, 0.6f, 0.8f)),
                    // Picks working the rock face far off.
                    List.of(
                            s(() -> SoundEvents.STONE_HIT, 0.7f, 0.8f, 1.0f),
                            then(12, () -> SoundEvents.STONE_HIT, 0.7f, 0.8f, 1.0f),
                            then(12, () -> SoundEvents.STONE_HIT, 0.7f, 0.8f, 1.0f)),
                    // An ore cart hauled along an old rail.
                    List.of(s(() -> SoundEvents.MINECART_RIDING, 0.9f, 0.8f, 1.0f)),
                    // A drip of water.
                    List.of(s(() -> SoundEvents.POINTED_DRIPSTONE_DRIP_WATER, 0.8f, 0.9f, 1.1f))
            )),
            "infernal", new Ambience(0x8c2c0e, 0.6f, 40f, 90, Storm.NONE, List.of(
                    List.of(s(() -> SoundEvents.LAVA_AMBIENT, 1.0f, 0.8f, 1.0f)),
                    List.of(
                            s(() -> SoundEvents.LAVA_POP, 0.9f, 0.8f, 1.1f),
                            then(4, () -> SoundEvents.LAVA_POP, 0.8f, 0.8f, 1.1f)),
                    List.of(s(() -> SoundEvents.BLAZE_BURN, 0.6f, 0.7f, 0.9f)),
                    List.of(s(() -> SoundEvents.GHAST_AMBIENT, 0.4f, 0.5f, 0.7f)),
                    // The deltas' own wind and embers.
                    List.of(s(() -> SoundEvents.AMBIENT_BASALT_DELTAS_ADDITIONS.value(), 0.9f, 0.8f, 1.0f))
            )),
            "void", new Ambience(0x4a2266, 0.55f, 72f, 140, Storm.NONE, List.of(
                    List.of(s(() -> SoundEvents.PORTAL_AMBIENT, 0.35f, 0.6f, 0.9f)),
                    // A chime, then its echo, alone out here.
                    List.of(
                            s(() -> SoundEvents.AMETHYST_BLOCK_CHIME, 0.8f, 0.5f, 0.8f),
                            then(10, () -> SoundEvents.AMETHYST_BLOCK_CHIME, 0.6f, 0.5f, 0.8f)),
                    List.of(s(() -> SoundEvents.RESPAWN_ANCHOR_AMBIENT, 0.8f, 0.7f, 0.9f)),
                    List.of(s(() -> SoundEvents.END_PORTAL_FRAME_FILL, 0.6f, 0.6f, 0.8f)),
                    List.of(s(() -> SoundEvents.BEACON_AMBIENT, 0.7f, 0.5f, 0.6f)),
                    List.of(s(() -> SoundEvents.CHORUS_FLOWER_GROW, 0.8f, 0.6f, 0.9f))
            )));

    /**
     * Any key missing from AMBIENCES, "" included, makes onTick fade out and drop queued sounds.
     */
    private static String theme = ""; // "" = not in a dungeon
    private static float presence; // 0..1, fades out when you leave
    /**
     * Kept after leaving, so the fog can still fade out with the old theme's values while presence
     * falls.
     */
    private static Ambience last; // for the fade-out
    private static int soundTimer = 100; // ticks until the next soundscape moment

    private static int stormWait = 900; // ticks until the next storm rolls in
    private static int stormLength; // >0 while a storm is blowing
    private static int stormAge;

    private DungeonAmbience() {}

    /**
     * Every call with a known theme resets the timers and cancels a running storm, even when the
     * theme is unchanged.
     */
    public static void enter(String newTheme) {
        theme = newTheme == null ? "" : newTheme;
        if (AMBIENCES.containsKey(theme)) {
            last = AMBIENCES.get(theme);
            soundTimer = 60;
            // The first storm comes 200..399 ticks after entering.
            stormWait = 200 + RandomSource.create().nextInt(200);
            stormLength = 0;
        }
    }

    /** 0..1 -- strongest mid-storm, fading at either end of the gale. */
    private static float storm() {
        // Example: length 400, age 40 gives t 0.1 and strength 0.5. The storm is at full strength
        // from t 0.2 to 0.8 and back to 0 at the end.
        if (stormLength <= 0) return 0.0f;
        float t = (float) stormAge / (float) stormLength;
        return Mth.clamp(Math.min(t, 1.0f - t) * 5.0f, 0.0f, 1.0f);
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Presence moves by 1/60 per tick, about 3 seconds end to end. It is updated before the
        // pause and null checks, so fades also progress while paused.
        Ambience a = AMBIENCES.get(theme);
        // fade in or out over 60 ticks
        presence = Mth.clamp(presence + (a != null ? 0.016666668f : -0.016666668f), 0.0f, 1.0f);
        // Queued steps survive a pause and resume afterwards.
        if (mc.player == null || mc.level == null || mc.isPaused()) {
            return;
        }
        // Leaving drops queued steps and ends the storm, so nothing plays after exit and the fog
        // fade-out carries no storm boost.
        if (a == null) {
            pending.clear();
            pendingDelays.clear();
            stormLength = 0;
            return;
        }
        RandomSource r = mc.level.getRandom();
        if (--soundTimer <= 0) {
            // Next moment comes after every/2 .. every/2 + every - 1 ticks. For 160 that is
            // 80..239.
            soundTimer = a.every() / 2 + r.nextInt(a.every());
            List<Step> group = a.groups().get(r.nextInt(a.groups().size()));
            // One spot per moment, on a ring 4..10 blocks out and from 1 below to 2 above the
            // player. All its steps sound from there.
            double na = r.nextDouble() * Math.PI * 2;
            double dist = 4 + r.nextDouble() * 6; // close in: ambience, not walls
            double x = mc.player.getX() + Math.cos(na) * dist;
            double y = mc.player.getY() + r.nextDouble() * 3 - 1;
            double z = mc.player.getZ() + Math.sin(na) * dist;
            int delay = 0;
            for (Step step : group) {
                delay += step.delay();
                pending.add(step);
                // Coordinates are stored at 1/8 block in an int. That fits up to about 268 million
                // blocks, well past the world border.
                pendingDelays.add(new int[] {delay, (int) Math.round(x * 8), (int) Math.round(y * 8), (int) Math.round(z * 8)});
            }
        }
        // Walking backwards keeps indices valid after remove(i). Both lists lose the same index,
        // so they stay parallel.
        for (int i = pending.size() - 1; i >= 0; i--) {
            int[] d = pendingDelays.get(i);
            // A step queued with delay n plays n ticks after the tick it was queued, and delay 0
            // plays at once.
            if (d[0]-- <= 0) {
                Step step = pending.remove(i);
                pendingDelays.remove(i);
                // Pitch is drawn uniformly from [pitchMin, pitchMax).
                float pitch = step.pitchMin()
                        + r.nextFloat() * (step.pitchMax() - step.pitchMin());
                mc.getSoundManager().play(new SimpleSoundInstance(step.sound().get(),
                        SoundSource.AMBIENT, step.volume(), pitch, r,
                        d[1] / 8.0, d[2] / 8.0, d[3] / 8.0));
            }
        }
        if (a.storm() != Storm.NONE) {
            float wind = a.storm() == Storm.SNOW ? 0.5f : 0.4f;
            if (stormLength > 0) {
                stormAge++;
                float s = storm();
                // The first gust comes on the storm's first tick (age 1), then every 50 ticks.
                // Pitch rises from 0.25 to 0.80 with strength.
                if (stormAge % 50 == 1) { // the wind itself comes in gusts
                    mc.getSoundManager().play(SimpleSoundInstance.forLocalAmbience(
                            SoundEvents.ELYTRA_FLYING,
                            wind + r.nextFloat() * 0.15f, 0.25f + 0.55f * s));
                }
                particles(mc, a.storm(), s, r);
                // Next storm comes 1200..2999 ticks after this one ends.
                if (stormAge >= stormLength) {
                    stormLength = 0;
                    stormWait = 1200 + r.nextInt(1800); // quiet before the next one
                }
            } else if (--stormWait <= 0) {
                // The gale picks up and blows ~15-30s, fading like a real one.
                stormLength = 300 + r.nextInt(300);
                stormAge = 0;
            } else if (r.nextInt(500) == 0) {
                mc.getSoundManager().play(SimpleSoundInstance.forLocalAmbience(
                        SoundEvents.ELYTRA_FLYING,
                        wind + r.nextFloat() * 0.1f, 0.3f));
            }
            // Little wisps/flurries even in the calm between gusts.
            if (stormLength <= 0 && r.nextInt(3) == 0) {
                // At strength 0.06, count is int(2.4) = 2 particles, on about a third of the
                // ticks.
                particles(mc, a.storm(), 0.06f, r);
            }
        } else if ("infernal".equals(theme) && r.nextInt(2) == 0) {
            // Ash drifts down around you.
            Vec3 p = mc.player.position();
            mc.level.addParticle(ParticleTypes.WHITE_ASH,
                    p.x + (r.nextDouble() - 0.5) * 16,
                    p.y + r.nextDouble() * 6,
                    p.z + (r.nextDouble() - 0.5) * 16,
                    0, 0, 0);
        } else if ("void".equals(theme) && r.nextInt(2) == 0) {
            // Motes rise toward the sky, like the portal floor shedding light.
            Vec3 p = mc.player.position();
            mc.level.addParticle(ParticleTypes.REVERSE_PORTAL,
                    p.x + (r.nextDouble() - 0.5) * 16,
                    p.y + r.nextDouble() * 4,
                    p.z + (r.nextDouble() - 0.5) * 16,
                    0, 0.02, 0);
        }
    }

    /** Swirls particles through a storm: flurries with wind and drift,
     *  or a brown sandstorm blowing past -- denser toward the peak. */
    private static void particles(Minecraft mc, Storm storm, float s, RandomSource r) {
        Vec3 p = mc.player.position();
        // Example: strength 0.5 gives 20 particles per tick.
        int count = (int) (s * 40f); // up to ~40 particles/tick at the peak
        // Only reached when s*40 < 1. The chance of a lone particle is s*40, so strength 0.01
        // gives 40%.
        if (count == 0 && r.nextFloat() < s * 40f) count = 1; // sparse fringe
        for (int i = 0; i < count; i++) {
            // Spread over a 24x24 square around the player, from 1 below to 7 above.
            double x = p.x + (r.nextDouble() - 0.5) * 24;
            double y = p.y + r.nextDouble() * 8 - 1;
            double z = p.z + (r.nextDouble() - 0.5) * 24;
            if (storm == Storm.SNOW) {
                // With the wind: out toward +x, settling slowly.
                mc.level.addParticle(ParticleTypes.SNOWFLAKE, x, y, z,
                        0.25 * s + 0.02, -0.04, 0.12 * s);
            } else {
                // Falling sand dust, with a plume now and then.
                mc.level.addParticle(new BlockParticleOption(
                        ParticleTypes.FALLING_DUST, Blocks.SAND.defaultBlockState()),
                        x, y, z, 0, 0, 0);
                // About one dust particle in three also gets a plume.
                if (r.nextInt(3) == 0) {
                    mc.level.addParticle(ParticleTypes.DUST_PLUME, x, y, z,
                            0.2 * s, 0, 0.1 * s); // wind-blown color haze
                }
            }
        }
    }

    /** Parallel queue: each pending step is [delayLeft, x*8, y*8, z*8]. */
    private static final List<int[]> pendingDelays = new java.util.ArrayList<>();
    /**
     * Must match pendingDelays in size and order, since index i in both is the same step.
     */
    private static final List<Step> pending = new java.util.ArrayList<>();

    @SubscribeEvent
    public static void onFog(ViewportEvent.RenderFog event) {
        // Fog is left alone when the theme has fogFar 0 or once the fade-out has finished.
        if (presence <= 0.0f || last == null || last.fogFar() <= 0.0f) return;
        // Only atmospheric/no fog is ever touched: water, lava (?!) and the
        // void keep their own, non-negotiable fog.
        if (event.getType() != FogType.ATMOSPHERIC && event.getType() != FogType.NONE) return;
        // A storm closes the world in further; storms only ever shrink it,
        // so we compose with vanilla instead of replacing its view distance.
        float farith = last.fogFar() * (1.0f - 0.65f * storm());
        // Example: fogFar 56 at full storm gives 56 * 0.35 = 19.6 blocks.
        float current = event.getFarPlaneDistance();
        // Only pulls fog closer; a vanilla distance already nearer wins.
        if (farith >= current) return;
        // Blends by presence, so entering and leaving ease in and out.
        event.setFarPlaneDistance(Mth.lerp(presence, current, farith));
        // Near plane is never pushed past vanilla's own and never above 10% of the target, for
        // example 5.6 for far 56.
        event.setNearPlaneDistance(Mth.lerp(presence, event.getNearPlaneDistance(),
                Math.min(event.getNearPlaneDistance(), farith * 0.1f)));
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        if (presence <= 0.0f || last == null || last.fogFar() <= 0.0f) return;
        // A storm also swallows the colors: toward the gale's own tint.
        float blend = presence * Math.min(1.0f, last.fogBlend() + 0.3f * storm());
        // 0xRRGGBB; each channel is scaled to 0..1 before blending.
        int c = last.fogColor();
        // Example: presence 1, fogBlend 0.55 and full storm give min(1, 0.85) = 0.85 toward the
        // theme colour.
        event.setRed(Mth.lerp(blend, event.getRed(), ((c >> 16) & 0xff) / 255f));
        event.setGreen(Mth.lerp(blend, event.getGreen(), ((c >> 8) & 0xff) / 255f));
        event.setBlue(Mth.lerp(blend, event.getBlue(), (c & 0xff) / 255f));
    }
}
