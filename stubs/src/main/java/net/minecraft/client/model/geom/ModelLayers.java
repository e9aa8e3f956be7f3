// Stand-in for Minecraft's vanilla model layer ids: only those the stand-in and mod name.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
    public static final ModelLayerLocation ENDERMAN = of("enderman", "main");
    public static final ModelLayerLocation HUSK = of("husk", "main");
    public static final ModelLayerLocation HUSK_ARMOR = of("husk", "armor");
    public static final ModelLayerLocation HUSK_BABY = of("husk_baby", "main");
    public static final ModelLayerLocation HUSK_BABY_ARMOR = of("husk_baby", "armor");
    public static final ModelLayerLocation PIGLIN = of("piglin", "main");
    public static final ModelLayerLocation PIGLIN_ARMOR = of("piglin", "armor");
    public static final ModelLayerLocation PIGLIN_BABY = of("piglin_baby", "main");
    public static final ModelLayerLocation PIGLIN_BABY_ARMOR = of("piglin_baby", "armor");
    public static final ModelLayerLocation SHIELD = of("shield", "main");
    public static final ModelLayerLocation SKELETON = of("skeleton", "main");
    public static final ModelLayerLocation SKELETON_ARMOR = of("skeleton", "armor");
    public static final ModelLayerLocation VEX = of("vex", "main");
    public static final ModelLayerLocation VILLAGER = of("villager", "main");
    public static final ModelLayerLocation VINDICATOR = of("vindicator", "main");
    public static final ModelLayerLocation WANDERING_TRADER = of("wandering_trader", "main");
    public static final ModelLayerLocation ZOMBIE = of("zombie", "main");
    public static final ModelLayerLocation ZOMBIE_ARMOR = of("zombie", "armor");
    public static final ModelLayerLocation ZOMBIE_BABY = of("zombie_baby", "main");
    public static final ModelLayerLocation ZOMBIE_BABY_ARMOR = of("zombie_baby", "armor");

    private ModelLayers() {
    }

    /**
     * Minecraft's ModelLayers records each location in a set and throws on a duplicate
     * registration; this stub only builds the location, so a repeated name and layer pair passes
     * silently.
     */
    private static ModelLayerLocation of(String model, String layer) {
        return new ModelLayerLocation(Identifier.withDefaultNamespace(model), layer);
    }
}
