/*
 * Registers the per-player combat_state attachment. It defaults to CombatState.DEFAULT, is saved
 * with MAP_CODEC and is synced with STREAM_CODEC. ATTACHMENT_TYPES must be registered on the mod
 * event bus before COMBAT_STATE resolves.
 */
package com.elribex.combat;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModCombatAttachments {

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "elribex");

    public static final Supplier<AttachmentType<CombatState>> COMBAT_STATE =
            ATTACHMENT_TYPES.register("combat_state", () -> AttachmentType.builder(() -> CombatState.DEFAULT)
                    .serialize(CombatState.MAP_CODEC)
                    .sync(CombatState.STREAM_CODEC)
                    .build());
}
