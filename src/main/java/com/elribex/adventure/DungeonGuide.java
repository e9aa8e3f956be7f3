package com.elribex.adventure;

import com.elribex.dungeon.DungeonSites;
import com.elribex.dungeon.DungeonTheme;
import com.elribex.network.DungeonWaypointPayload;
import com.elribex.progression.DiscoveryTracker;
import com.elribex.progression.ElribexAdvancements;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Picks the next dungeon on an adventure chain and hands out compasses
 * pointing to dungeon sites.
 */
public final class DungeonGuide {
    private static final String COMPASS_TAG = "elribex_dungeon";

    private DungeonGuide() {
    }

    /** The next dungeon not yet assigned to any chain — null once all are assigned. */
    public static DungeonTheme next(AdventureLog log) {
        // Themes of finished chains stay in this list, so a theme is never handed out twice for
        // the same log.
        List<String> assigned = log.chains().values().stream()
                .map(AdventurerChainState::dungeon).toList();
        // DungeonSites.ORDER decides the order in which themes are offered.
        for (DungeonTheme theme : DungeonSites.ORDER) {
            if (!assigned.contains(theme.id())) return theme;
        }
        return null;
    }

    /** Difficulty tier of a dungeon theme, from 1 to 4. */
    public static int tier(DungeonTheme theme) {
        return switch (theme) {
            case CASTLE -> 1;
            case DESERT, FROZEN -> 2;
            case CAVERN -> 3;
            // Every theme not listed above, including any added later, is tier 4.
            default -> 4;
        };
    }

    public static Component name(DungeonTheme theme) {
        return Component.translatable("elribex.dungeon.theme." + theme.id());
    }

    /**
     * Produce a compass pointing to the theme's site, revealing the site
     * near {@code near} first.
     */
    public static ItemStack reveal(ServerPlayer player, DungeonTheme theme, BlockPos near) {
        MinecraftServer server = player.level().getServer();
        DungeonSites.Site site = DungeonSites.get(server)
                .reveal(server, theme, near, player.getRandom());

        ItemStack compass = new ItemStack(Items.COMPASS);
        // Not tracked, so the compass keeps pointing even though no lodestone stands at the
        // target.
        compass.set(DataComponents.LODESTONE_TRACKER,
                new LodestoneTracker(Optional.of(site.target()), false));
        // Custom names render italic by default; italic is switched off so the name reads like an
        // item name.
        compass.set(DataComponents.CUSTOM_NAME,
                Component.translatable("item.elribex.dungeon_compass", name(theme))
                        .withStyle(style -> style.withItalic(false).withColor(ChatFormatting.GOLD)));
        // Any dimension other than the Nether or the End gets the overworld lore line.
        String where = site.levelKey() == Level.NETHER ? "nether"
                : site.levelKey() == Level.END ? "end" : "overworld";
        compass.set(DataComponents.LORE, new ItemLore(List.of(
                Component.translatable("elribex.dungeon_compass.lore." + where)
                        .withStyle(style -> style.withItalic(true).withColor(ChatFormatting.GRAY)))));
        // Marker tag so compassTheme can tell which dungeon this compass points to.
        CustomData.update(DataComponents.CUSTOM_DATA, compass,
                tag -> tag.putString(COMPASS_TAG, theme.id()));

        // These side effects run on every call, so revealing twice repeats the discovery, the
        // advancement grant and the waypoint.
        DiscoveryTracker.discover(player, "dungeon_scroll");
        ElribexAdvancements.grant(player, "dungeon_scroll");
        sendWaypoint(player, theme, site);
        return compass;
    }

    /**
     * The dungeon a compass points to — by data tag, or else by the custom
     * name's translation keys, in which case the tag is written back.
     */
    public static DungeonTheme compassTheme(ItemStack stack) {
        if (!stack.is(Items.COMPASS)) return null;
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // Any custom data at all decides the result; the name fallback below is used only when the
        // stack has none.
        if (data != null) {
            return DungeonTheme.byId(data.copyTag().getStringOr(COMPASS_TAG, ""));
        }
        Component name = stack.get(DataComponents.CUSTOM_NAME);
        // Matches the name built in reveal: the compass key with exactly one argument, which is
        // the theme's translatable name.
        if (name != null
                && name.getContents() instanceof TranslatableContents c
                && c.getKey().equals("item.elribex.dungeon_compass")
                && c.getArgs().length == 1
                && c.getArgs()[0] instanceof Component arg
                && arg.getContents() instanceof TranslatableContents n
                && n.getKey().startsWith("elribex.dungeon.theme.")) {
            DungeonTheme theme = DungeonTheme.byId(n.getKey().substring("elribex.dungeon.theme.".length()));
            if (theme != null) {
                // Writes the tag back onto the passed stack, so later lookups take the data path
                // above.
                CustomData.update(DataComponents.CUSTOM_DATA, stack,
                        tag -> tag.putString(COMPASS_TAG, theme.id()));
            }
            return theme;
        }
        return null;
    }

    /** Sends the player a waypoint for the dungeon site. */
    public static void sendWaypoint(ServerPlayer player, DungeonTheme theme, DungeonSites.Site site) {
        // Sends the site's dimension and target position.
        PacketDistributor.sendToPlayer(player, new DungeonWaypointPayload(
                Component.translatable("elribex.dungeon.waypoint", name(theme)),
                site.dimension(), site.target().pos()));
    }
}
