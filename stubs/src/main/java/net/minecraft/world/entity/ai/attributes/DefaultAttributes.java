// Stand-in for Minecraft's default attribute table, filled by the attribute events.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    private DefaultAttributes() {}

    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }

    public static void add(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute, double value) {
        SUPPLIERS.put(type, new AttributeSupplier.Builder(getSupplier(type)).add(attribute, value).build());
    }

    public static AttributeSupplier getSupplier(EntityType<?> type) {
        AttributeSupplier s = SUPPLIERS.get(type);
        if (s == null && type == EntityTypes.PLAYER) return Player.createAttributes().build();
        // An unregistered type gets a generic living set in this stub, whereas Minecraft gives
        // null for a type with no default attributes.
        return s != null ? s : LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 2.0)
                .add(Attributes.ATTACK_SPEED).add(Attributes.FOLLOW_RANGE).add(Attributes.LUCK).build();
    }
}
