/*
 * Prompts the player in chat, once per Adventurer villager, to mark that villager's spot as a
 * waypoint on a map mod. Every 20 ticks it scans Adventurers within 8 blocks, skips UUIDs already
 * recorded, records each new one in memory and in an append-only config file, and stores its name,
 * position and dimension under a fresh integer token. The chat prompt carries clickable add and
 * ignore actions that run client commands with that token. Those commands remove the pending
 * entry, so each token is acted on at most once.
 */
package com.elribex.client;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Offers to waypoint met Adventurers on the map mod: when one is in range, the Adventurer's name
 * plus a one-click (chat-clickable) "mark on map" pops up in the chat. Marking is opt-in; a
 * client config file keeps the same NPC from prompting twice (and if the map mod isn't
 * installed, nobody is ever prompted).
 */
@EventBusSubscriber(modid = "elribex", value = Dist.CLIENT)
public final class AdventurerWaypoints {

    /**
     * This is added to each side of the player's bounding box, so the search area is a box rather
     * than a sphere: a villager 8 blocks off along two axes is still found.
     */
    private static final double MEET_RANGE = 8.0;
    /**
     * This is the RGB colour handed to the map mod for these waypoints.
     */
    private static final int COLOR = 0xE8A838;

    private AdventurerWaypoints() {}

    /**
     * This is a snapshot taken when the prompt is shown, so the waypoint uses this position even
     * if the villager has moved by the time the player clicks.
     */
    private record Pending(String name, net.minecraft.core.BlockPos pos, net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dimension) {}

    /**
     * Maps tokens to prompts that have not been answered yet. An entry leaves only when an add or
     * ignore command names its token, so unanswered prompts stay here for the session.
     */
    private static final java.util.Map<Integer, Pending> PENDING = new java.util.HashMap<>();
    /**
     * Starts at 1 to match the commands' integer(1) minimum, and it only increases, so an old chat
     * link never points at a newer prompt.
     */
    private static int nextToken = 1;

    private static java.nio.file.Path file() {
        return net.neoforged.fml.loading.FMLPaths.CONFIGDIR.get().resolve("elribex-adventurer-waypoints.txt");
    }

    /**
     * This is null until the first read; after that it is the in-memory copy, and the file is only
     * ever appended to.
     */
    private static java.util.Set<java.util.UUID> asked;

    private static java.util.Set<java.util.UUID> asked() {
        if (asked == null) {
            asked = new java.util.HashSet<>();
            try {
                // A missing file just means an empty set.
                if (java.nio.file.Files.isRegularFile(file())) {
                    for (String line : java.nio.file.Files.readAllLines(file(), java.nio.charset.StandardCharsets.UTF_8)) {
                        try {
                            // Blank or malformed lines are skipped rather than failing the whole
                            // load.
                            asked.add(java.util.UUID.fromString(line.strip()));
                        } catch (IllegalArgumentException ignored) {
                        }
                    }
                }
            } catch (java.io.IOException e) {
                // On a read error the set stays empty and is not read again, so villagers that
                // were asked before can prompt once more this session.
                com.elribex.Elribex.LOGGER.warn("Cannot read {}: {}", file(), e.toString());
            }
        }
        return asked;
    }

    /**
     * Marks the UUID as asked in memory first, then appends one line to the file, so a failed
     * write still stops repeat prompts for this session.
     */
    private static void remember(java.util.UUID id) {
        asked().add(id);
        try {
            // With CREATE and APPEND, the first call creates the file and later calls add to its
            // end.
            java.nio.file.Files.writeString(file(), id + System.lineSeparator(),
                    java.nio.charset.StandardCharsets.UTF_8,
                    java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        } catch (java.io.IOException e) {
            com.elribex.Elribex.LOGGER.warn("Cannot write {}: {}", file(), e.toString());
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Runs once every 20 player ticks. When the map mod is unavailable it returns early, so no
        // UUIDs are recorded and nobody is prompted.
        if (mc.player == null || mc.level == null || mc.player.tickCount % 20 != 0
                || !com.elribex.compat.MapWaypoints.available()) {
            return;
        }
        // Unknown Adventurers only, keyed by UUID.
        for (net.minecraft.world.entity.npc.villager.Villager villager : mc.level.getEntitiesOfClass(
                net.minecraft.world.entity.npc.villager.Villager.class,
                mc.player.getBoundingBox().inflate(MEET_RANGE),
                v -> v.getVillagerData().profession().is(com.elribex.villager.ModVillagerProfessions.ADVENTURER.getKey()))) {
            if (asked().contains(villager.getUUID())) {
                continue;
            }
            // The villager is recorded before the message is built, so it counts as asked whether
            // or not the player clicks either action.
            remember(villager.getUUID());
            // A custom name is used as shown; otherwise a translated default label is used.
            String name = villager.getCustomName() != null
                    ? villager.getCustomName().getString()
                    : Component.translatable("elribex.waypoint.adventurer_default").getString();
            // Post-increment: the first prompt gets token 1, the next gets 2, and so on.
            int token = nextToken++;
            PENDING.put(token, new Pending(name, villager.blockPosition(), mc.level.dimension()));
            // Clickable mark (runs `elribex_waypoint add <token>`).
            net.minecraft.network.chat.MutableComponent mark = Component.translatable("elribex.waypoint.mark")
                    .withStyle(style -> style.withColor(ChatFormatting.GREEN).withBold(true)
                            .withClickEvent(new net.minecraft.network.chat.ClickEvent.RunCommand("elribex_waypoint add " + token))
                            .withHoverEvent(new net.minecraft.network.chat.HoverEvent.ShowText(
                                    Component.translatable("elribex.waypoint.mark_hover", name))));
            net.minecraft.network.chat.MutableComponent ignore = Component.translatable("elribex.waypoint.ignore")
                    .withStyle(style -> style.withColor(ChatFormatting.GRAY)
                            .withClickEvent(new net.minecraft.network.chat.ClickEvent.RunCommand("elribex_waypoint ignore " + token)));
            // addClientSystemMessage shows the text only in this client's chat; nothing is sent to
            // the server.
            mc.gui.hud.getChat().addClientSystemMessage(
                    Component.translatable("elribex.waypoint.met", name).withStyle(ChatFormatting.GOLD)
                            .append(" ").append(mark).append(" ").append(ignore));
        }
    }

    /** Client commands behind the chat prompt's one-click actions. */
    @SubscribeEvent
    public static void onRegisterCommands(net.neoforged.neoforge.client.event.RegisterClientCommandsEvent event) {
        // The cast matches the dispatcher's source type. The integer(1) bound rejects 0 and
        // negative tokens before either lambda runs.
        event.getDispatcher().register((LiteralArgumentBuilder<net.minecraft.commands.CommandSourceStack>)
                net.minecraft.commands.Commands.literal("elribex_waypoint")
                        .then(net.minecraft.commands.Commands.literal("add")
                                .then(net.minecraft.commands.Commands.argument("token", IntegerArgumentType.integer(1))
                                        .executes(ctx -> {
                                            // remove both reads and consumes the token, so
                                            // clicking the same link twice adds the waypoint only
                                            // once; the second click finds null and returns 0.
                                            Pending pending = PENDING.remove(IntegerArgumentType.getInteger(ctx, "token"));
                                            Minecraft mc = Minecraft.getInstance();
                                            if (pending == null) {
                                                return 0;
                                            }
                                            // The boolean returned by the map mod decides both the
                                            // chat message and the command result.
                                            boolean ok = com.elribex.compat.MapWaypoints.add(pending.name(), pending.pos(),
                                                    pending.dimension(), COLOR);
                                            mc.gui.hud.getChat().addClientSystemMessage(ok
                                                    ? Component.translatable("elribex.waypoint.added", pending.name())
                                                            .withStyle(ChatFormatting.GREEN)
                                                    : Component.translatable("elribex.waypoint.failed")
                                                            .withStyle(ChatFormatting.RED));
                                            return ok ? 1 : 0;
                                        })))
                        .then(net.minecraft.commands.Commands.literal("ignore")
                                .then(net.minecraft.commands.Commands.argument("token", IntegerArgumentType.integer(1))
                                        .executes(ctx -> {
                                            // Ignoring an unknown or already used token prints
                                            // nothing but still returns 1.
                                            if (PENDING.remove(IntegerArgumentType.getInteger(ctx, "token")) != null) {
                                                Minecraft.getInstance().gui.hud.getChat().addClientSystemMessage(
                                                        Component.translatable("elribex.waypoint.ignored").withStyle(ChatFormatting.GRAY));
                                            }
                                            return 1;
                                        }))));
    }
}
