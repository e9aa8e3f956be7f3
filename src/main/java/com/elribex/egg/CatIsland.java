package com.elribex.egg;

import com.mojang.serialization.Codec;
import com.elribex.progression.ElribexAdvancements;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.feline.Cat;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.entity.SignTextSlot;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * A small cloud island high above the world: a cloud-mound, a sign and a sleeping cat, built once
 * on the first visit. Reaching it grants the cat_island advancement.
 */
@EventBusSubscriber(modid = "elribex")
public class CatIsland extends SavedData {

    /**
     * Only the built flag is saved, stored as a bare boolean.
     */
    private static final Codec<CatIsland> CODEC =
            Codec.BOOL.xmap(CatIsland::new, island -> island.built);

    public static final SavedDataType<CatIsland> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("elribex", "cat_island"), CatIsland::new, CODEC);

    /** Island centre. */
    private static final BlockPos CENTRE = new BlockPos(0, 305, 0);

    private boolean built;

    public CatIsland() {
    }

    private CatIsland(boolean built) {
        this.built = built;
    }

    /** Once a second, an overworld player within 64 blocks of the island visits it. */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player && player.tickCount % 20 == 0
                && player.level().dimension() == Level.OVERWORLD
                && player.blockPosition().distSqr(CENTRE) < 64.0 * 64.0) {
            visit(player.level(), player);
        }
    }

    /** Builds the island if it doesn't exist yet and grants the advancement when the player is close to it. */
    static void visit(ServerLevel level, ServerPlayer player) {
        // The first call for a level creates a fresh, unbuilt record.
        CatIsland island = level.getDataStorage().computeIfAbsent(TYPE);
        if (!island.built) {
            build(level);
            island.built = true;
            // Marking dirty gets the flag written on save; without it the island would be rebuilt
            // after a restart.
            island.setDirty();
        }
        // Squared distance against 144 = 12 squared, so no square root is needed.
        if (player.blockPosition().distSqr(CENTRE) < 144.0) { // within 12 blocks of the island
            ElribexAdvancements.grant(player, "cat_island");
        }
    }

    private static void build(ServerLevel level) {
        // A lumpy white cloud-mound: a 5x4-ish ellipse of wool, one block thick with a bulge, plus
        // scattered snow puffs on top.
        for (int x = -5; x <= 5; x++)
            for (int z = -4; z <= 4; z++) {
                // Points with r <= 1 lie inside the ellipse. For example, x=3, z=3 gives 0.36 +
                // 0.5625 = 0.92 and is kept, while x=4, z=3 gives 1.2 and is skipped.
                double r = (x * x) / 25.0 + (z * z) / 16.0; // ellipse, a=5 b=4
                if (r > 1.0) continue;
                BlockPos pos = CENTRE.offset(x, 0, z);
                level.setBlock(pos, Blocks.WOOL.white().defaultBlockState(), Block.UPDATE_ALL);
                // A second layer below where r < 0.5 forms the bulge at the centre.
                if (r < 0.5) level.setBlock(pos.below(), Blocks.WOOL.white().defaultBlockState(), Block.UPDATE_ALL);
                // Java's % keeps the sign, but -3 % 3 is still 0, so snow is skipped wherever x+z
                // is a multiple of 3 on both sides of zero.
                if (r < 0.7 && (x + z) % 3 != 0)
                    level.setBlock(pos.above(), Blocks.SNOW.defaultBlockState(), Block.UPDATE_ALL);
            }

        // A sign marking the spot.
        BlockPos signPos = CENTRE.offset(2, 1, 1);
        // Rotation 8 of the 16 sign steps is a half turn from 0.
        level.setBlock(signPos, Blocks.OAK_SIGN.defaultBlockState()
                .setValue(StandingSignBlock.ROTATION, 8), Block.UPDATE_ALL);
        if (level.getBlockEntity(signPos) instanceof SignBlockEntity sign) {
            List<Component> lines = List.of(
                    Component.translatable("elribex.egg.cat.sign1"),
                    Component.translatable("elribex.egg.cat.sign2"),
                    Component.translatable("elribex.egg.cat.sign3"),
                    Component.literal("zZz").withStyle(ChatFormatting.GRAY));
            sign.setText(new SignText(lines, lines, DyeColor.BLACK, false), SignTextSlot.FRONT);
        }

        // And Nuage herself, asleep in the middle.
        Cat cat = EntityTypes.CAT.create(level, EntitySpawnReason.EVENT);
        if (cat != null) {
            // The +0.5 offsets centre the cat on the block, and Y+1 sets it on top of the wool
            // layer.
            cat.snapTo(CENTRE.getX() + 0.5, CENTRE.getY() + 1, CENTRE.getZ() + 0.5, 90f, 0f);
            // Persistence keeps the cat from despawning. No AI keeps it lying in place.
            cat.setPersistenceRequired();
            cat.setNoAi(true);
            cat.setLying(true);
            cat.setCustomName(Component.literal("Nuage"));
            level.addFreshEntity(cat);
        }
    }
}
