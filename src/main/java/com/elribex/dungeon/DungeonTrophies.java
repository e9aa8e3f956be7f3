/*
 * Drops a dungeon trophy when a tagged entity dies on the server. onDeath checks the entity's tags
 * against the strings that tagFor builds for each theme, in declaration order. For the first match
 * it spawns the item chosen by trophy at the entity, then plays a jingle and sends a gold chat
 * message to every server player within 40 blocks.
 */
package com.elribex.dungeon;

import com.elribex.creature.CreatureContent;
import com.elribex.item.ModItems;
import com.elribex.music.Jingles;
import com.elribex.sound.ModSounds;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Boss drops. A dungeon guardian carrying the entity tag {@code elribex_trophy_<theme>} drops
 * that theme's trophy on death, and nearby players are notified.
 */
@EventBusSubscriber(modid = "elribex")
public final class DungeonTrophies {

    private static final String PREFIX = "elribex_trophy_";

    /**
     * Private so the class is never instantiated, since all members are static.
     */
    private DungeonTrophies() {}

    public static String tagFor(DungeonTheme theme) {
        // Locale.ROOT keeps the tag independent of the server's default locale, e.g. CASTLE gives
        // "elribex_trophy_castle".
        return PREFIX + theme.name().toLowerCase(Locale.ROOT);
    }

    /** The default drop for a theme's guardian. */
    public static Item trophy(DungeonTheme theme) {
        // The switch has no default, so a new theme constant without a case here will not compile.
        return switch (theme) {
            case CASTLE -> ModItems.TROPHY_CASTLE.get();
            case DESERT -> ModItems.TROPHY_DESERT.get();
            case CAVERN -> ModItems.TROPHY_CAVERN.get();
            case FROZEN -> ModItems.TROPHY_FROZEN.get();
            case INFERNAL -> CreatureContent.TROPHY_INFERNAL.get();
            case VOID -> CreatureContent.TROPHY_VOID.get();
        };
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity boss = event.getEntity();
        // On the client side the level is not a ServerLevel, so nothing happens there.
        if (!(boss.level() instanceof ServerLevel level)) return;
        for (DungeonTheme theme : DungeonTheme.values()) {
            if (!boss.entityTags().contains(tagFor(theme))) continue;
            ItemStack drop = new ItemStack(trophy(theme));
            boss.spawnAtLocation(level, drop);
            // inflate(40.0) grows the boss's bounding box by 40 blocks in every direction, which
            // sets the notification radius.
            for (ServerPlayer nearby : level.getEntitiesOfClass(ServerPlayer.class,
                    boss.getBoundingBox().inflate(40.0))) {
                Jingles.play(nearby, ModSounds.JINGLE_TROPHY);
                // The dropped stack's display name is passed as the translation argument.
                nearby.sendSystemMessage(Component.translatable("elribex.trophy.dropped", drop.getHoverName())
                        .withStyle(ChatFormatting.GOLD));
            }
            // Returning here means a boss with several trophy tags drops only one trophy, the one
            // whose theme is declared first.
            return;
        }
    }
}
