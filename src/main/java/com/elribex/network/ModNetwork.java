/*
 * Registers each custom payload type with its codec and handler when NeoForge fires the
 * payload-registration event, all under protocol version "1". Client-to-server handlers act only
 * when the sender is a server player and forward to gameplay helpers such as CombatHelper,
 * ProgressionHelper, QuestHelper and AdventurerHelper. Server-to-client handlers either store the
 * payload in a static field for client code to read or pass it to a client handler class. A type
 * must be registered here before a payload of that type can be sent either way.
 */
package com.elribex.network;

import com.elribex.adventure.AdventurerHelper;
import com.elribex.client.BossMusicClient;
import com.elribex.client.ClientPayloads;
import com.elribex.client.DungeonMapBlind;
import com.elribex.client.EventClient;
import com.elribex.combat.CombatHelper;
import com.elribex.dungeon.DungeonMapPayload;
import com.elribex.events.EventStatusPayload;
import com.elribex.music.DungeonMusicPayload;
import com.elribex.progression.ProgressionHelper;
import com.elribex.progression.ElribexStat;
import com.elribex.quest.QuestHelper;
import com.elribex.skycity.mob.BossMusicPayload;
import com.elribex.skycity.rebellion.DistrictStatusPayload;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "elribex")
public class ModNetwork {

    @SubscribeEvent
    public static void onRegisterPayloadHandlers(RegisterPayloadHandlersEvent event) {
        // Both sides must register the same version string, since NeoForge refuses the connection
        // when the versions differ; change it whenever the payload set or a codec changes.
        PayloadRegistrar registrar = event.registrar("1");

        registrar.playToServer(
                DodgePayload.TYPE,
                DodgePayload.STREAM_CODEC,
                (payload, context) -> {
                    var sender = context.player();
                    // The instanceof check both casts and skips the helper call for any sender
                    // that is not a server player; this pattern repeats in every server-bound
                    // handler below.
                    if (sender instanceof ServerPlayer player) {
                        CombatHelper.tryDodge(player);
                    }
                }
        );

        registrar.playToServer(
                PowerStrikePayload.TYPE,
                PowerStrikePayload.STREAM_CODEC,
                (payload, context) -> {
                    var sender = context.player();
                    if (sender instanceof ServerPlayer player) {
                        CombatHelper.tryPowerStrike(player);
                    }
                }
        );

        registrar.playToServer(
                AllocateStatPayload.TYPE,
                AllocateStatPayload.STREAM_CODEC,
                (payload, context) -> {
                    var sender = context.player();
                    if (sender instanceof ServerPlayer player) {
                        // Converts the raw string from the client into a stat before anything is
                        // spent.
                        ElribexStat stat =
                                ElribexStat.byId(payload.statId());
                        if (stat != null) {
                            ProgressionHelper.allocate(player, stat);
                        }
                    }
                }
        );

        registrar.playToServer(
                AcceptQuestPayload.TYPE,
                AcceptQuestPayload.STREAM_CODEC,
                (payload, context) -> {
                    var sender = context.player();
                    if (sender instanceof ServerPlayer player) {
                        QuestHelper.accept(player, payload.questId());
                    }
                }
        );
        registrar.playToServer(
                AbandonAdventurerPayload.TYPE,
                AbandonAdventurerPayload.STREAM_CODEC,
                (payload, context) -> {
                    var sender = context.player();
                    if (sender instanceof ServerPlayer player) {
                        AdventurerHelper.abandon(player, payload.adventurer());
                    }
                }
        );

        // Each new district status replaces the previous one in the static field as a whole.
        registrar.playToClient(
                DistrictStatusPayload.TYPE,
                DistrictStatusPayload.STREAM_CODEC,
                (payload, context) -> DistrictStatusPayload.current = payload);

        registrar.playToClient(
                BossMusicPayload.TYPE,
                BossMusicPayload.STREAM_CODEC,
                (payload, context) -> BossMusicClient.handle(payload));

        // Only the theme string is kept, and an empty string clears the current theme.
        registrar.playToClient(
                DungeonMusicPayload.TYPE,
                DungeonMusicPayload.STREAM_CODEC,
                (payload, context) -> DungeonMusicPayload.current = payload.theme());

        registrar.playToClient(
                EventStatusPayload.TYPE,
                EventStatusPayload.STREAM_CODEC,
                (payload, context) -> EventClient.handle(payload));

        // The whole payload goes to the client-side dialogue opener, which receives the speaker,
        // body, objective and progress counts together.
        registrar.playToClient(
                OpenAdventurerDialoguePayload.TYPE,
                OpenAdventurerDialoguePayload.STREAM_CODEC,
                (payload, context) -> ClientPayloads.openAdventurerDialogue(payload));

        registrar.playToClient(
                DungeonMapPayload.TYPE,
                DungeonMapPayload.STREAM_CODEC,
                (payload, context) -> DungeonMapBlind.handle(payload));

        registrar.playToClient(
                DungeonWaypointPayload.TYPE,
                DungeonWaypointPayload.STREAM_CODEC,
                (payload, context) -> ClientPayloads.dungeonWaypoint(payload));
    }
}
