// Stand-in for Minecraft's chunk packet: carries the chunk's position.
package net.minecraft.network.protocol.game;

import java.util.BitSet;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ThreadedLevelLightEngine;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public record ClientboundLevelChunkWithLightPacket(ChunkPos pos) implements Packet<Object> {
    /**
     * Only the position is kept; light arguments are ignored.
     */
    public ClientboundLevelChunkWithLightPacket(LevelChunk chunk, ThreadedLevelLightEngine light, BitSet skyChanged, BitSet blockChanged) {
        this(chunk.getPos());
    }
}
