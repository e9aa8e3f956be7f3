// Stand-in for NeoForge's payload registrar: only what the mod calls.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // Encodes the payload, decodes a fresh copy on the other side and hands it to the handler.
        @SuppressWarnings("unchecked")
        void deliver(CustomPacketPayload payload, Player player) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
            codec.encode(buf, (T) payload);
            handler.handle(codec.decode(buf), () -> player);
        }
    }

    static final Map<Identifier, Entry<?>> TO_SERVER = new HashMap<>();
    static final Map<Identifier, Entry<?>> TO_CLIENT = new HashMap<>();
    private final String version;

    /**
     * The version is only stored here and never checked, while NeoForge compares it between client
     * and server when they connect.
     */
    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public String version() {
        return version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_SERVER.put(type.id(), new Entry<>(codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_CLIENT.put(type.id(), new Entry<>(codec, handler));
        return this;
    }

    // Returns false when no handler is registered for the payload on that side.
    public static boolean deliver(boolean toServer, CustomPacketPayload payload, Player player) {
        Entry<?> entry = (toServer ? TO_SERVER : TO_CLIENT).get(payload.type().id());
        if (entry == null) return false;
        // The handler runs at once on the calling thread, while NeoForge by default runs payload
        // handlers on the game's main thread.
        entry.deliver(payload, player);
        return true;
    }
}
