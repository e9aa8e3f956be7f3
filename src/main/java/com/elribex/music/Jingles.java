package com.elribex.music;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/** Short music cues (meeting an adventurer, a finished quest, a trophy) for one player. */
public final class Jingles {
    private Jingles() {}

    /** Plays the jingle at the player, to that player alone, on the music channel. */
    public static void play(ServerPlayer player, Holder<SoundEvent> sound) {
        player.connection.send(new ClientboundSoundPacket(sound, SoundSource.MUSIC,
                player.getX(), player.getY(), player.getZ(), 1.0F, 1.0F, player.getRandom().nextLong()));
    }
}
