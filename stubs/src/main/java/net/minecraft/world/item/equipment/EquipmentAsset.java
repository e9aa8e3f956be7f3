// Stand-in for Minecraft's equipment asset (the worn model a key names): only what the mod calls.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
