// Stand-in for Minecraft's item entity: falls, is picked up by touching players, despawns; only what the mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

public class ItemEntity extends Entity {
    public static final EntityType<ItemEntity> TYPE = EntityType.Builder.<ItemEntity>of(ItemEntity::new,
            MobCategory.MISC).sized(0.25f, 0.25f).build(ResourceKey.create(Registries.ENTITY_TYPE,
            Identifier.withDefaultNamespace("item")));
    private ItemStack item = ItemStack.EMPTY;
    private int age, pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(TYPE, level);
        setPos(x, y, z);
        item = stack;
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }

    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0) pickupDelay--;
        if (++age >= 6000 || item.isEmpty()) {
            discard();
            return;
        }
        move(MoverType.SELF, getDeltaMovement());
        Vec3 d = getDeltaMovement();
        // Ground friction is fixed at an ordinary block's 0.6 times 0.98; Minecraft uses the block
        // below and also merges nearby stacks.
        double friction = onGround() ? 0.588 : 0.98;
        setDeltaMovement(d.x * friction, (d.y - (isNoGravity() ? 0 : 0.04)) * 0.98, d.z * friction);
    }

    /** A player touching the item picks up what fits in the inventory. */
    public void playerTouch(Player player) {
        if (level().isClientSide() || pickupDelay > 0 || item.isEmpty()) return;
        ItemStack original = item.copy();
        // No Pre pickup event is posted, so unlike NeoForge no listener can block the pickup.
        if (!player.getInventory().add(item) && item.getCount() == original.getCount()) return;
        NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Post(player, original, item));
        if (item.isEmpty()) discard();
    }
}
