/*
 * Awards advancements in the "elribex" namespace by path name through the server's advancement
 * list, using the criterion "code". An RlcCompat event is sent only if the player had not already
 * completed that advancement.
 */
package com.elribex.progression;

import com.elribex.compat.RlcCompat;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/** Grants Elribex advancements, reporting first-time grants to {@link RlcCompat}. */
public final class ElribexAdvancements {

    public static final String MEET_ADVENTURER = "meet_adventurer";
    public static final String SKY_EVENT = "sky_event";
    public static final String FREE_PRISONER = "free_prisoner";
    public static final String COMPANION = "companion";
    public static final String LIBERATE = "liberate";
    public static final String HERO = "hero";

    private ElribexAdvancements() {}

    public static void grant(ServerPlayer player, String name) {
        AdvancementHolder holder = player.level().getServer().getAdvancements()
                .get(Identifier.fromNamespaceAndPath("elribex", name));
        // An unknown name does nothing at all: nothing is awarded and no event is sent.
        if (holder == null) return;
        // Progress is checked before awarding, so the event fires only on a first grant.
        if (!player.getAdvancements().getOrStartProgress(holder).isDone()) {
            RlcCompat.event("achievement", name, player);
        }
        // The award call runs even when the advancement is already complete.
        player.getAdvancements().award(holder, "code");
    }
}
