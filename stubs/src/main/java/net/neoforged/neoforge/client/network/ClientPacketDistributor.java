// Stand-in for NeoForge's client packet distributor: only what the mod calls.
package net.neoforged.neoforge.client.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
    // The server-side player of the single-player connection, set when the player logs in.
    public static Player sender;

    private ClientPacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.deliver(true, payload, sender);
    }
}
