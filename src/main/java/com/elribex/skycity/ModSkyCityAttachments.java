package com.elribex.skycity;

import com.mojang.serialization.MapCodec;
import com.elribex.skycity.rebellion.RebellionProgress;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Attachments + generator codec for the sky city. */
public final class ModSkyCityAttachments {
    private ModSkyCityAttachments() {
    }

    /**
     * Both registers use the namespace "elribex", so entries come out as elribex:sky_return_point,
     * elribex:rebellion and elribex:sky_city.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "elribex");
    /**
     * This registry maps a name to the MapCodec that reads a dimension's generator settings, not
     * to a generator instance.
     */
    public static final DeferredRegister<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATORS =
            DeferredRegister.create(Registries.CHUNK_GENERATOR, "elribex");

    static {
        // Runs when the class is first loaded, so the generator codec is queued on
        // CHUNK_GENERATORS even though no field keeps its handle.
        CHUNK_GENERATORS.register("sky_city", () -> SkyCityChunkGenerator.CODEC);
    }

    /**
     * Optional return position stored per player. Survives death.
     */
    public static final Supplier<AttachmentType<Optional<GlobalPos>>> RETURN_POINT =
            ATTACHMENT_TYPES.register("sky_return_point", () -> AttachmentType.builder(() -> Optional.<GlobalPos>empty())
                    .serialize(GlobalPos.CODEC.optionalFieldOf("pos"))
                    .copyOnDeath()
                    .build());

    /**
     * Rebellion progress per player (see
     * {@link com.elribex.skycity.rebellion.RebellionProgress}). Copied on death.
     */
    public static final Supplier<AttachmentType<RebellionProgress>> REBELLION =
            ATTACHMENT_TYPES.register("rebellion", () -> AttachmentType.builder(() -> RebellionProgress.START)
                    .serialize(RebellionProgress.MAP_CODEC)
                    .copyOnDeath()
                    .build());
}
