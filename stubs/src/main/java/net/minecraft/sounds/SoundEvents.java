// Stand-in for Minecraft's built-in sound events: only those the mod names.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Registers each sound under one underscore-joined id, such as minecraft:note_block_bell or
 * minecraft:generic_explode, while Minecraft names the same sounds with dotted paths, such as
 * minecraft:block.note_block.bell and minecraft:entity.generic.explode, so code that matches on
 * these ids sees other values than in the game.
 */
public final class SoundEvents {
    public static final Holder.Reference<SoundEvent>
            AMBIENT_BASALT_DELTAS_ADDITIONS = holder("ambient_basalt_deltas_additions"),
            ARMOR_EQUIP_IRON = holder("armor_equip_iron"), GENERIC_EXPLODE = holder("generic_explode"),
            MUSIC_BIOME_BASALT_DELTAS = holder("music_biome_basalt_deltas"),
            MUSIC_BIOME_SOUL_SAND_VALLEY = holder("music_biome_soul_sand_valley"),
            NOTE_BLOCK_BELL = holder("note_block_bell"), NOTE_BLOCK_BIT = holder("note_block_bit"),
            NOTE_BLOCK_FLUTE = holder("note_block_flute"), RAID_HORN = holder("raid_horn"),
            SHIELD_BLOCK = holder("shield_block");
    public static final SoundEvent
            AMETHYST_BLOCK_CHIME = e("amethyst_block_chime"), AMETHYST_BLOCK_RESONATE = e("amethyst_block_resonate"),
            AMETHYST_CLUSTER_BREAK = e("amethyst_cluster_break"), ANVIL_LAND = e("anvil_land"),
            ANVIL_PLACE = e("anvil_place"), ANVIL_USE = e("anvil_use"), ARMOR_EQUIP_ELYTRA = e("armor_equip_elytra"),
            BEACON_ACTIVATE = e("beacon_activate"), BEACON_AMBIENT = e("beacon_ambient"),
            BEACON_POWER_SELECT = e("beacon_power_select"), BLAZE_BURN = e("blaze_burn"),
            BLAZE_SHOOT = e("blaze_shoot"), BOOK_PAGE_TURN = e("book_page_turn"), BOTTLE_FILL = e("bottle_fill"),
            BREEZE_INHALE = e("breeze_inhale"), BREEZE_SHOOT = e("breeze_shoot"), CHAIN_PLACE = e("chain_place"),
            CHORUS_FLOWER_GROW = e("chorus_flower_grow"), DEAD_BUSH_IDLE = e("dead_bush_idle"),
            DEEPSLATE_BREAK = e("deepslate_break"), DRY_GRASS = e("dry_grass"), ELYTRA_FLYING = e("elytra_flying"),
            ENDERMAN_TELEPORT = e("enderman_teleport"), ENDER_PEARL_THROW = e("ender_pearl_throw"),
            END_PORTAL_FRAME_FILL = e("end_portal_frame_fill"), END_PORTAL_SPAWN = e("end_portal_spawn"),
            EVOKER_CAST_SPELL = e("evoker_cast_spell"), EVOKER_PREPARE_ATTACK = e("evoker_prepare_attack"),
            EVOKER_PREPARE_SUMMON = e("evoker_prepare_summon"), EVOKER_PREPARE_WOLOLO = e("evoker_prepare_wololo"),
            FIRECHARGE_USE = e("firecharge_use"), FIRE_EXTINGUISH = e("fire_extinguish"),
            FISHING_BOBBER_THROW = e("fishing_bobber_throw"), FOX_SNIFF = e("fox_sniff"),
            FROG_AMBIENT = e("frog_ambient"), GENERIC_DRINK = e("generic_drink"), GENERIC_EAT = e("generic_eat"),
            GHAST_AMBIENT = e("ghast_ambient"), GHAST_SHOOT = e("ghast_shoot"), GLASS_BREAK = e("glass_break"),
            GOAT_AMBIENT = e("goat_ambient"), GOAT_DEATH = e("goat_death"), GOAT_HURT = e("goat_hurt"),
            GRAVEL_FALL = e("gravel_fall"), HORSE_AMBIENT = e("horse_ambient"), HORSE_BREATHE = e("horse_breathe"),
            HORSE_GALLOP = e("horse_gallop"), ILLUSIONER_CAST_SPELL = e("illusioner_cast_spell"),
            IRON_DOOR_CLOSE = e("iron_door_close"), ITEM_PICKUP = e("item_pickup"), LAVA_AMBIENT = e("lava_ambient"),
            LAVA_EXTINGUISH = e("lava_extinguish"), LAVA_POP = e("lava_pop"),
            LIGHTNING_BOLT_IMPACT = e("lightning_bolt_impact"), LIGHTNING_BOLT_THUNDER = e("lightning_bolt_thunder"),
            LODESTONE_COMPASS_LOCK = e("lodestone_compass_lock"), MINECART_RIDING = e("minecart_riding"),
            PIGLIN_ADMIRING_ITEM = e("piglin_admiring_item"), PIGLIN_AMBIENT = e("piglin_ambient"),
            PIGLIN_ANGRY = e("piglin_angry"), PIGLIN_CELEBRATE = e("piglin_celebrate"),
            PIGLIN_DEATH = e("piglin_death"), PIGLIN_HURT = e("piglin_hurt"), PIG_AMBIENT = e("pig_ambient"),
            PIG_DEATH = e("pig_death"), PIG_HURT = e("pig_hurt"), PISTON_CONTRACT = e("piston_contract"),
            PISTON_EXTEND = e("piston_extend"), PLAYER_ATTACK_KNOCKBACK = e("player_attack_knockback"),
            PLAYER_ATTACK_STRONG = e("player_attack_strong"), PLAYER_ATTACK_SWEEP = e("player_attack_sweep"),
            PLAYER_LEVELUP = e("player_levelup"), POINTED_DRIPSTONE_DRIP_WATER = e("pointed_dripstone_drip_water"),
            PORTAL_AMBIENT = e("portal_ambient"), PORTAL_TRAVEL = e("portal_travel"),
            POWDER_SNOW_STEP = e("powder_snow_step"), RABBIT_DEATH = e("rabbit_death"), RABBIT_HURT = e("rabbit_hurt"),
            RAVAGER_ATTACK = e("ravager_attack"), RAVAGER_ROAR = e("ravager_roar"),
            RAVAGER_STUNNED = e("ravager_stunned"), RESPAWN_ANCHOR_AMBIENT = e("respawn_anchor_ambient"),
            ROOTED_DIRT_BREAK = e("rooted_dirt_break"), SAND_IDLE = e("sand_idle"),
            SCULK_SHRIEKER_SHRIEK = e("sculk_shrieker_shriek"), SHEEP_AMBIENT = e("sheep_ambient"),
            SHEEP_SHEAR = e("sheep_shear"), SHIELD_BREAK = e("shield_break"), SHULKER_AMBIENT = e("shulker_ambient"),
            SHULKER_SHOOT = e("shulker_shoot"), SILVERFISH_AMBIENT = e("silverfish_ambient"),
            SLIME_DEATH_SMALL = e("slime_death_small"), SLIME_HURT_SMALL = e("slime_hurt_small"),
            SLIME_SQUISH_SMALL = e("slime_squish_small"), SMITHING_TABLE_USE = e("smithing_table_use"),
            SNOWBALL_THROW = e("snowball_throw"), SNOW_FALL = e("snow_fall"), STONE_HIT = e("stone_hit"),
            UI_TOAST_CHALLENGE_COMPLETE = e("ui_toast_challenge_complete"), VILLAGER_AMBIENT = e("villager_ambient"),
            VILLAGER_HURT = e("villager_hurt"), VILLAGER_YES = e("villager_yes"),
            WARDEN_ATTACK_IMPACT = e("warden_attack_impact"), WARDEN_EMERGE = e("warden_emerge"),
            WARDEN_HEARTBEAT = e("warden_heartbeat"), WARDEN_SONIC_BOOM = e("warden_sonic_boom"),
            WITHER_DEATH = e("wither_death"), WOOL_PLACE = e("wool_place"), ZOMBIE_AMBIENT = e("zombie_ambient");

    private SoundEvents() {}

    private static SoundEvent e(String name) { return holder(name).value(); }

    static Holder.Reference<SoundEvent> holder(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return BuiltInRegistries.SOUND_EVENT.register(id, SoundEvent.createVariableRangeEvent(id));
    }
}
