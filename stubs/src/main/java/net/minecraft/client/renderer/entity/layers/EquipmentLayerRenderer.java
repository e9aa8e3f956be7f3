// Stand-in for Minecraft's equipment drawer: only passed to armour layers.
package net.minecraft.client.renderer.entity.layers;

public class EquipmentLayerRenderer {
}
