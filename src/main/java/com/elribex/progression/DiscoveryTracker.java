/*
 * Server-side tick listener that adds discovery ids to each player's DISCOVERIES attachment. Once
 * per second it marks the sky city dimension and any nearby visible sky creatures, and marks an
 * active overworld world event. Every two seconds it also scans the inventory for three items. All
 * paths end in discover, which returns at once for ids already held, so repeated sightings only
 * cost a set lookup. A new id is stored, reported to RlcCompat, and announced with an overlay
 * message and a sound.
 */
package com.elribex.progression;

import com.elribex.compat.RlcCompat;
import com.elribex.events.WorldEventState;
import com.elribex.item.ModItems;
import com.elribex.skycity.SkyCityTravel;
import com.elribex.skycity.mob.ModSkyEntities;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Records discoveries as players find places, creatures and items.
 * Each discovery is announced once per player.
 */
@EventBusSubscriber(modid = "elribex")
public final class DiscoveryTracker {

    /**
     * Each id here is also the suffix of the translation key "elribex.discovery.<id>" that
     * discover shows.
     */
    public static final String SKY_CITY = "sky_city";
    public static final String SKY_EVENT = "sky_event";
    public static final String DUNGEON_SCROLL = "dungeon_scroll";
    public static final String HERO_STATUE = "hero_statue";
    public static final String CLOCKWORK_HEART = "clockwork_heart";
    public static final String TITAN_KEY = "titan_key";

    /** Discovery id for having seen a creature of this type. */
    public static String seen(EntityType<?> type) {
        // Only the registry path is kept and the namespace is dropped, so a type whose path is "x"
        // yields "seen_x".
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        return "seen_" + id.getPath();
    }

    /**
     * The bounding box grows by this many blocks on every side, so the search area is a box, not a
     * sphere. Line of sight is checked separately.
     */
    private static final double SIGHT = 20.0;

    private DiscoveryTracker() {}

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Client-side ticks fail this check, so discoveries are only ever recorded on the server.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // A tick count that is a multiple of 20 limits the work to once per 20 ticks per player.
        // Spectators never discover anything.
        if (player.tickCount % 20 != 0 || player.isSpectator()) return;

        if (player.level().dimension() == SkyCityTravel.SKY_CITY) {
            discover(player, SKY_CITY);
            // getEntities is given the player as the entity to exclude, so the player never
            // matches itself.
            for (Entity entity : player.level().getEntities(player,
                    player.getBoundingBox().inflate(SIGHT))) {
                EntityType<?> type = entity.getType();
                boolean skyCreature = type == ModSkyEntities.AUTOMATON.get()
                        || type == ModSkyEntities.DRONE.get()
                        || type == ModSkyEntities.FOREMAN.get()
                        || type == ModSkyEntities.BRASS_TITAN.get()
                        || type == ModSkyEntities.PRISONER.get();
                // The type match comes first, so the line-of-sight ray is traced only for the five
                // sky creature types.
                if (skyCreature && player.hasLineOfSight(entity)) {
                    discover(player, seen(type));
                }
            }
        }
        if (player.level().dimension() == Level.OVERWORLD) {
            // The world event state is always read from the server's overworld level.
            WorldEventState events = WorldEventState.get(player.level().getServer().overworld());
            if (events.active()) {
                discover(player, SKY_EVENT);
            }
        }

        // Inventory checks run only every 40 ticks.
        if (player.tickCount % 40 == 0) {
            // 40 is a multiple of 20, so this runs on every second pass that got past the 20-tick
            // guard above.
            checkItem(player, ModItems.HERO_STATUE.get(), HERO_STATUE);
            checkItem(player, ModItems.CLOCKWORK_HEART.get(), CLOCKWORK_HEART);
            checkItem(player, ModItems.TITAN_KEY.get(), TITAN_KEY);
        }
    }

    private static void checkItem(ServerPlayer player, Item item, String id) {
        // An item already found skips the inventory scan, which would otherwise rerun every two
        // seconds for nothing.
        boolean already = player.getData(ModAttachments.DISCOVERIES).has(id);
        if (!already && player.getInventory().contains(stack -> stack.is(item))) {
            discover(player, id);
        }
    }

    public static void discover(ServerPlayer player, String id) {
        Discoveries current = player.getData(ModAttachments.DISCOVERIES);
        // This early return is what makes each announcement, report and advancement happen at most
        // once per player.
        if (current.has(id)) {
            return;
        }
        // The grown set replaces the attachment before anything is announced.
        player.setData(ModAttachments.DISCOVERIES, current.with(id));
        RlcCompat.event("discovery", id, player);
        // Only the sky event discovery also grants an advancement, which uses the same name.
        if (SKY_EVENT.equals(id)) {
            ElribexAdvancements.grant(player, ElribexAdvancements.SKY_EVENT);
        }

        player.sendOverlayMessage(Component.translatable("elribex.discovery.new",
                        Component.translatable("elribex.discovery." + id))
                .withStyle(ChatFormatting.GOLD));
        // A null player argument means the sound is played to everyone nearby, including this
        // player.
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 1.0F, 1.0F);
    }
}
