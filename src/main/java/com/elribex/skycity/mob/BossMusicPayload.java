package com.elribex.skycity.mob;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Tells a player which boss music track to play. */
public record BossMusicPayload(String track) implements CustomPacketPayload {
	/**
	 * The id elribex:boss_music must match the payload registration on both client and server.
	 */
	public static final Type<BossMusicPayload> TYPE = new Type<>(
			Identifier.fromNamespaceAndPath("elribex", "boss_music"));

	/**
	 * The only field is the track name, sent as a UTF-8 string and read back into a new record.
	 */
	public static final StreamCodec<ByteBuf, BossMusicPayload> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.STRING_UTF8, BossMusicPayload::track,
			BossMusicPayload::new);

	@Override
	public Type<BossMusicPayload> type() {
		return TYPE;
	}
}
