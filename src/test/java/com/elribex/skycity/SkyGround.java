package com.elribex.skycity;

import java.util.Set;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

// A stone floor at y 199 over the first island, high above the city's roofs, with the player on it at (84.5, 200, 84.5).
final class SkyGround {
    private SkyGround() {
    }

    static ServerLevel stand(Main.World world, int radius) {
        ServerLevel sky = world.server.getLevel(SkyCityTravel.SKY_CITY);
        for (int x = 84 - radius; x <= 84 + radius; x++) {
            for (int z = 84 - radius; z <= 84 + radius; z++) {
                sky.setBlockAndUpdate(new BlockPos(x, 199, z), Blocks.STONE.defaultBlockState());
            }
        }
        world.player.teleportTo(sky, 84.5, 200, 84.5, Set.of(), 0f, 0f, true);
        return sky;
    }
}
