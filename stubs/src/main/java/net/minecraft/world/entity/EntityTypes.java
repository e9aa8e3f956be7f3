// Stand-in for Minecraft's vanilla entity types: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.feline.Cat;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.illager.Vindicator;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;

public final class EntityTypes {
    public static final EntityType<Blaze> BLAZE = EntityType.Builder.of(Blaze::new, MobCategory.MONSTER).fireImmune().sized(0.6f, 1.8f).build("blaze");
    public static final EntityType<Cat> CAT = of("cat", Cat::new, MobCategory.CREATURE, 0.6f, 0.7f);
    public static final EntityType<Enderman> ENDERMAN = EntityType.Builder.of(Enderman::new, MobCategory.MONSTER).sized(0.6f, 2.9f).eyeHeight(2.55f).build("enderman");
    /**
     * Husk, stray and wither skeleton build plain Zombie and Skeleton objects here, and piglin
     * brute and spider anonymous Monsters, where Minecraft has a class for each.
     */
    public static final EntityType<Zombie> HUSK = of("husk", Zombie::new, MobCategory.MONSTER, 0.6f, 1.95f);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = of("lightning_bolt", LightningBolt::new, MobCategory.MISC, 0f, 0f);
    public static final EntityType<Monster> PIGLIN_BRUTE = EntityType.Builder.<Monster>of((t, l) -> new Monster(t, l) {}, MobCategory.MONSTER).fireImmune().sized(0.6f, 1.95f).build("piglin_brute");
    public static final EntityType<Player> PLAYER = EntityType.Builder.<Player>of((t, l) -> null, MobCategory.MISC).sized(0.6f, 1.8f).eyeHeight(1.62f).build("player");
    public static final EntityType<Skeleton> SKELETON = of("skeleton", Skeleton::new, MobCategory.MONSTER, 0.6f, 1.99f);
    public static final EntityType<Monster> SPIDER = EntityType.Builder.<Monster>of((t, l) -> new Monster(t, l) {}, MobCategory.MONSTER).sized(1.4f, 0.9f).build("spider");
    public static final EntityType<Skeleton> STRAY = of("stray", Skeleton::new, MobCategory.MONSTER, 0.6f, 1.99f);
    public static final EntityType<Vex> VEX = EntityType.Builder.of(Vex::new, MobCategory.MONSTER).fireImmune().sized(0.4f, 0.8f).build("vex");
    public static final EntityType<Villager> VILLAGER = of("villager", Villager::new, MobCategory.MISC, 0.6f, 1.95f);
    public static final EntityType<Vindicator> VINDICATOR = of("vindicator", Vindicator::new, MobCategory.MONSTER, 0.6f, 1.95f);
    public static final EntityType<Skeleton> WITHER_SKELETON = EntityType.Builder.<Skeleton>of(Skeleton::new, MobCategory.MONSTER).fireImmune().sized(0.7f, 2.4f).build("wither_skeleton");
    public static final EntityType<Wolf> WOLF = of("wolf", Wolf::new, MobCategory.CREATURE, 0.6f, 0.85f);
    public static final EntityType<Zombie> ZOMBIE = of("zombie", Zombie::new, MobCategory.MONSTER, 0.6f, 1.95f);

    private EntityTypes() {}

    private static <T extends Entity> EntityType<T> of(String id, EntityType.EntityFactory<T> f, MobCategory c, float w, float h) {
        return EntityType.Builder.of(f, c).sized(w, h).build(id);
    }
}
