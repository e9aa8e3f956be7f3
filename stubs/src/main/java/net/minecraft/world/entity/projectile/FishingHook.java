// Stand-in for Minecraft's fishing hook: cast from a player, it sinks in water, hooks what it touches, and is reeled in.
package net.minecraft.world.entity.projectile;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

public class FishingHook extends Projectile {
    public static final EntityType<FishingHook> TYPE = EntityType.Builder.<FishingHook>of(FishingHook::new, MobCategory.MISC)
            .sized(0.25f, 0.25f).build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("fishing_bobber")));
    private static final ResourceKey<LootTable> FISHING = ResourceKey.create(Registries.LOOT_TABLE, Identifier.withDefaultNamespace("gameplay/fishing"));
    /** Ticks the hook must lie in water before a fish bites. */
    private static final int BITE_TICKS = 100;
    private Entity hookedIn;
    private int timeInWater;

    public FishingHook(EntityType<? extends FishingHook> type, Level level) {
        super(type, level);
    }

    public FishingHook(Player player, Level level) {
        this(TYPE, level);
        setOwner(player);
        setPos(player.getX(), player.getEyePosition().y, player.getZ());
        setDeltaMovement(player.getLookAngle().scale(0.6));
    }

    public Entity getHookedIn() { return hookedIn; }
    public void setHookedIn(Entity entity) { hookedIn = entity; }

    @Override
    public void tick() {
        super.tick();
        // Unlike the game, which also stops fishing when the owner is dead or holds no fishing rod
        // in either hand, this stub checks only the owner link, removal and the 32-block range.
        if (!(getOwner() instanceof Player player) || player.isRemoved() || player.fishing != this || distanceToSqr(player) > 1024) {
            discard();
            return;
        }
        if (hookedIn != null) {
            if (hookedIn.isRemoved()) hookedIn = null;
            else setPos(hookedIn.getX(), hookedIn.getY() + hookedIn.getBbHeight() * 0.8, hookedIn.getZ());
            return;
        }
        if (isInWater()) {
            // A bite here comes after a fixed 100 ticks in water, while the game waits out random
            // lure and nibble times.
            timeInWater++;
            setDeltaMovement(Vec3.ZERO);
            return;
        }
        for (Entity e : level().getEntities(this, getBoundingBox().expandTowards(getDeltaMovement()), e -> e instanceof LivingEntity && e != player)) {
            hookedIn = e;
            return;
        }
        setDeltaMovement(getDeltaMovement().add(0, -0.03, 0));
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.92));
    }

    /** Reels in: pulls a hooked entity, or lands the catch once a fish has bitten. Returns the rod damage. */
    public int retrieve(ItemStack rod) {
        Player player = (Player) getOwner();
        int damage = 0;
        if (hookedIn != null) {
            Vec3 pull = player.position().subtract(position()).scale(0.1);
            hookedIn.setDeltaMovement(hookedIn.getDeltaMovement().add(pull));
            damage = 5;
        } else if (timeInWater >= BITE_TICKS && level() instanceof ServerLevel level) {
            List<ItemStack> drops = new ArrayList<>();
            LootParams params = new LootParams.Builder(level).withParameter(LootContextParams.THIS_ENTITY, this)
                    .create(new LootContextParamSet(Set.of(LootContextParams.THIS_ENTITY)));
            level.getServer().reloadableRegistries().getLootTable(FISHING).getRandomItemsRaw(params, drops::add);
            // This stub ignores the event's cancellation and its rod-damage setting, while the
            // game skips the catch when the event is cancelled.
            NeoForge.EVENT_BUS.post(new ItemFishedEvent(player, drops, this));
            for (ItemStack stack : drops) {
                ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
                item.setDeltaMovement(player.position().subtract(position()).scale(0.1));
                level.addFreshEntity(item);
            }
            damage = 1;
        }
        player.fishing = null;
        discard();
        return damage;
    }
}
