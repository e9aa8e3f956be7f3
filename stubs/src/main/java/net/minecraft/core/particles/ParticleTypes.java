// Stand-in for Minecraft's particle types: only those the mod names.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /**
     * These are plain named objects in no registry and with no codecs, while Minecraft registers
     * each particle type; SimpleParticleType here also takes no override-limiter flag.
     */
    public static final SimpleParticleType
            CAMPFIRE_COSY_SMOKE = new SimpleParticleType("campfire_cosy_smoke"),
            CLOUD = new SimpleParticleType("cloud"), CRIMSON_SPORE = new SimpleParticleType("crimson_spore"),
            CRIT = new SimpleParticleType("crit"), DUST_PLUME = new SimpleParticleType("dust_plume"),
            ELECTRIC_SPARK = new SimpleParticleType("electric_spark"), ENCHANT = new SimpleParticleType("enchant"),
            END_ROD = new SimpleParticleType("end_rod"), EXPLOSION = new SimpleParticleType("explosion"),
            EXPLOSION_EMITTER = new SimpleParticleType("explosion_emitter"),
            FIREWORK = new SimpleParticleType("firework"), FLAME = new SimpleParticleType("flame"),
            GLOW = new SimpleParticleType("glow"), HAPPY_VILLAGER = new SimpleParticleType("happy_villager"),
            ITEM_SLIME = new SimpleParticleType("item_slime"), LARGE_SMOKE = new SimpleParticleType("large_smoke"),
            LAVA = new SimpleParticleType("lava"), POOF = new SimpleParticleType("poof"),
            PORTAL = new SimpleParticleType("portal"), REVERSE_PORTAL = new SimpleParticleType("reverse_portal"),
            SCULK_SOUL = new SimpleParticleType("sculk_soul"), SMOKE = new SimpleParticleType("smoke"),
            SNOWFLAKE = new SimpleParticleType("snowflake"), SONIC_BOOM = new SimpleParticleType("sonic_boom"),
            SOUL = new SimpleParticleType("soul"), SOUL_FIRE_FLAME = new SimpleParticleType("soul_fire_flame"),
            SWEEP_ATTACK = new SimpleParticleType("sweep_attack"),
            TOTEM_OF_UNDYING = new SimpleParticleType("totem_of_undying"), WAX_ON = new SimpleParticleType("wax_on"),
            WHITE_ASH = new SimpleParticleType("white_ash"), WHITE_SMOKE = new SimpleParticleType("white_smoke");
    public static final ParticleType<BlockParticleOption>
            BLOCK = new ParticleType<>("block"), FALLING_DUST = new ParticleType<>("falling_dust");

    private ParticleTypes() {}
}
