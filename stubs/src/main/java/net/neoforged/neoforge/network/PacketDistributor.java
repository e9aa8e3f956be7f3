// Stand-in for NeoForge's packet distributor: only what the mod calls.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    // Client and server share one process: the payload goes straight to the client-side handler, with the client's player.
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // Recorded as sent on the player's connection, like every packet.
        player.connection.send(payload);
        PayloadRegistrar.deliver(false, payload, Minecraft.getInstance().player);
    }
}
