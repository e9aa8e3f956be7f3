/*
 * Registers two data attachment types in the elribex namespace through one deferred register: a
 * boss mechanic state saved under "state" that defaults to BossMechanicState.INITIAL, and a guard
 * skin number saved under "skin" that defaults to -1 and is also synced to clients.
 */
package com.elribex.dungeon;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModDungeonAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
        DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "elribex");

    /**
     * Unlike GUARD_SKIN, this type sets no sync codec, so it is saved but not sent to clients.
     */
    public static final Supplier<AttachmentType<BossMechanicState>> BOSS_STATE =
        ATTACHMENT_TYPES.register("boss_state", () -> AttachmentType.<BossMechanicState>builder(() -> BossMechanicState.INITIAL)
            .serialize(BossMechanicState.CODEC.fieldOf("state"))
            .build());

    // Cosmetic variant for guards. -1 = not yet chosen. Synced to clients.
    public static final Supplier<AttachmentType<Integer>> GUARD_SKIN =
        ATTACHMENT_TYPES.register("guard_skin", () -> AttachmentType.<Integer>builder(() -> -1)
            .serialize(Codec.INT.fieldOf("skin"))
            .sync(ByteBufCodecs.VAR_INT)
            .build());
}
