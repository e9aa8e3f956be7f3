// Stand-in for Minecraft's status-effect consume effect: only what the mod calls.
package net.minecraft.world.item.consume_effects;

import java.util.List;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Copies only the effect, duration and amplifier, and applies every effect; Minecraft copies the
 * whole instance and first rolls the consume effect's probability.
 */
public record ApplyStatusEffectsConsumeEffect(List<MobEffectInstance> effects) implements ConsumeEffect {
    public ApplyStatusEffectsConsumeEffect(MobEffectInstance effect) {
        this(List.of(effect));
    }

    @Override
    public boolean apply(Level level, ItemStack stack, LivingEntity entity) {
        boolean applied = false;
        for (MobEffectInstance effect : effects) {
            applied |= entity.addEffect(new MobEffectInstance(effect.getEffect(), effect.getDuration(), effect.getAmplifier()));
        }
        return applied;
    }
}
