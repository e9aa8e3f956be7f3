// Stand-in for Minecraft's built-in effects: only those the mod names.
package net.minecraft.world.effect;

import static net.minecraft.world.effect.MobEffectCategory.*;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class MobEffects {
    public static final Holder<MobEffect>
            ABSORPTION = r("absorption", BENEFICIAL), DARKNESS = r("darkness", HARMFUL),
            FIRE_RESISTANCE = r("fire_resistance", BENEFICIAL), GLOWING = r("glowing", NEUTRAL),
            HASTE = r("haste", BENEFICIAL), HEALTH_BOOST = r("health_boost", BENEFICIAL),
            HERO_OF_THE_VILLAGE = r("hero_of_the_village", BENEFICIAL),
            INSTANT_HEALTH = r("instant_health", BENEFICIAL), INVISIBILITY = r("invisibility", BENEFICIAL),
            JUMP_BOOST = r("jump_boost", BENEFICIAL), LEVITATION = r("levitation", HARMFUL),
            LUCK = r("luck", BENEFICIAL), NAUSEA = r("nausea", HARMFUL), NIGHT_VISION = r("night_vision", BENEFICIAL),
            REGENERATION = r("regeneration", BENEFICIAL), RESISTANCE = r("resistance", BENEFICIAL),
            SATURATION = r("saturation", BENEFICIAL), SLOWNESS = r("slowness", HARMFUL),
            SLOW_FALLING = r("slow_falling", BENEFICIAL), SPEED = r("speed", BENEFICIAL),
            STRENGTH = r("strength", BENEFICIAL);

    private MobEffects() {}

    private static Holder<MobEffect> r(String name, MobEffectCategory category) {
        // Every effect gets colour 0 and no attribute modifiers, while Minecraft gives each effect
        // its own colour and gives effects such as speed and strength attribute modifiers.
        return BuiltInRegistries.MOB_EFFECT.register(Identifier.withDefaultNamespace(name), new MobEffect(category, 0));
    }
}
