// Stand-in for Minecraft's equippable component: only what the mod calls.
package net.minecraft.world.item.equipment;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EquipmentSlot;

public record Equippable(EquipmentSlot slot, SoundEvent equipSound, Optional<ResourceKey<EquipmentAsset>> assetId,
        boolean equipOnInteract) {
    public static Builder builder(EquipmentSlot slot) {
        return new Builder(slot);
    }

    public static class Builder {
        private final EquipmentSlot slot;
        /**
         * Stays null unless setEquipSound is called, unlike Minecraft's builder, which defaults to
         * the generic armor equip sound.
         */
        private SoundEvent equipSound;
        private Optional<ResourceKey<EquipmentAsset>> assetId = Optional.empty();
        private boolean equipOnInteract;

        private Builder(EquipmentSlot slot) {
            this.slot = slot;
        }

        public Builder setEquipSound(SoundEvent sound) {
            equipSound = sound;
            return this;
        }

        public Builder setAsset(ResourceKey<EquipmentAsset> asset) {
            assetId = Optional.of(asset);
            return this;
        }

        public Builder setEquipOnInteract(boolean value) {
            equipOnInteract = value;
            return this;
        }

        public Equippable build() {
            return new Equippable(slot, equipSound, assetId, equipOnInteract);
        }
    }
}
