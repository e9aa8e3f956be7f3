/*
 * Server-to-client message with everything the adventurer dialogue box shows: the speaker's name,
 * the body text, an objective line and a progress pair of current and required counts. ModNetwork
 * passes it to ClientPayloads.openAdventurerDialogue.
 */
package com.elribex.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** S2C: show the dialogue box for an Adventurer. */
public record OpenAdventurerDialoguePayload(
        Component speaker,
        Component body,
        Component objective,
        int current,
        int required
) implements CustomPacketPayload {

    public static final Type<OpenAdventurerDialoguePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("elribex", "open_adventurer_dialogue"));

    /**
     * Five fields encoded in record order: three chat components, then the two counts as VarInts,
     * so a count under 128 takes a single byte. The registry-aware buffer is required by the
     * component codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenAdventurerDialoguePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ComponentSerialization.STREAM_CODEC, OpenAdventurerDialoguePayload::speaker,
                    ComponentSerialization.STREAM_CODEC, OpenAdventurerDialoguePayload::body,
                    ComponentSerialization.STREAM_CODEC, OpenAdventurerDialoguePayload::objective,
                    ByteBufCodecs.VAR_INT, OpenAdventurerDialoguePayload::current,
                    ByteBufCodecs.VAR_INT, OpenAdventurerDialoguePayload::required,
                    OpenAdventurerDialoguePayload::new
            );

    @Override
    public Type<OpenAdventurerDialoguePayload> type() {
        return TYPE;
    }
}
