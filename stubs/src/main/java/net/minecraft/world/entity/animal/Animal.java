// Stand-in for Minecraft's animal: only what the mod calls, plus love mode and breeding.
package net.minecraft.world.entity.animal;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;

public abstract class Animal extends AgeableMob {
    private int inLove;
    private Player loveCause;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAnimalAttributes() {
        return Mob.createMobAttributes();
    }

    public static boolean checkAnimalSpawnRules(EntityType<? extends Animal> type, ServerLevelAccessor level,
            EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // Minecraft checks the block below against the animals-spawnable-on tag and needs enough
        // light; this stub accepts only grass below, at any light.
        return level.getBlockState(pos.below()).is(Blocks.GRASS_BLOCK);
    }

    public boolean isFood(ItemStack stack) { return false; }

    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) { return null; }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!isFood(stack)) return super.mobInteract(player, hand);
        if (getAge() == 0 && !isInLove()) {
            stack.consume(1, player);
            setInLove(player);
            return InteractionResult.SUCCESS;
        }
        if (isBaby()) {
            stack.consume(1, player);
            setAge(Math.min(0, getAge() + (-getAge() / 10)));
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    public void setInLove(Player player) {
        inLove = 600;
        loveCause = player;
    }
    public boolean isInLove() { return inLove > 0; }
    public void resetLove() { inLove = 0; }
    public Player getLoveCause() { return loveCause; }

    public boolean canMate(Animal other) {
        return other != this && other.getClass() == getClass() && isInLove() && other.isInLove();
    }

    public void spawnChildFromBreeding(ServerLevel level, Animal partner) {
        AgeableMob child = getBreedOffspring(level, partner);
        Player cause = loveCause != null ? loveCause : partner.loveCause;
        if (NeoForge.EVENT_BUS.post(new BabyEntitySpawnEvent(cause, child)).isCanceled() || child == null) {
            setAge(6000);
            partner.setAge(6000);
            resetLove();
            partner.resetLove();
            return;
        }
        child.setBaby(true);
        child.snapTo(getX(), getY(), getZ(), 0f, 0f);
        setAge(6000);
        partner.setAge(6000);
        resetLove();
        partner.resetLove();
        // Unlike Minecraft, a birth here drops no experience and awards no breeding stat or
        // advancement.
        level.addFreshEntityWithPassengers(child);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (getAge() != 0) inLove = 0;
        if (inLove > 0) inLove--;
    }
}
