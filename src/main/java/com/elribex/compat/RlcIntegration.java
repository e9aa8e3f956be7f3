/*
 * Wires this mod into RLC's automation blocks. register() declares every event, state, value and
 * action under the "elribex" namespace, each paired with a translation key through id and tr, and
 * adds the death listener. fire is how other code reports those events, by bare path. Values read
 * the nearest player through nearest, and actions parse their text argument through number.
 */
package com.elribex.compat;

import com.rlc.api.RlcApi;
import com.elribex.Elribex;
import com.elribex.attribute.ModAttributes;
import com.elribex.combat.ModCombatAttachments;
import com.elribex.dungeon.ActiveDungeons;
import com.elribex.dungeon.DungeonGenerator;
import com.elribex.events.WorldEventState;
import com.elribex.progression.ProgressionHelper;
import com.elribex.quest.QuestHelper;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The RLC bridge: registers this mod's events, states, values and actions with RLC's automation blocks.
 *
 * <p> Events fire on the moments a build may react to; states and values expose the game's state —
 * world events, dungeons, level, skill points, mana — for comparators; actions grant xp, change mana,
 * start or stop world events and accept quests.
 *
 * <p> {@link #isolateNames} gives a group of automation blocks their own name suffix and seals them.
 */
final class RlcIntegration {

    /**
     * Holds only static members, so it is never instantiated.
     */
    private RlcIntegration() {}

    private static Identifier id(String path) {
        // Every event, state, value and action registered here lives under the "elribex" namespace.
        return Identifier.fromNamespaceAndPath("elribex", path);
    }

    private static Component tr(String key) {
        // Display names and hints all come from translation keys under "elribex.rlc.", e.g.
        // "event.level_up" becomes "elribex.rlc.event.level_up".
        return Component.translatable("elribex.rlc." + key);
    }

    /** Gives a group of automation blocks a name suffix and seals them. */
    static void isolateNames(ServerLevel level, java.util.Collection<BlockPos> blocks, String channel) {
        // Names are isolated before the same blocks are sealed; the counts each call returns are
        // only logged.
        int named = RlcApi.isolateNames(level, blocks, channel);
        int sealed = RlcApi.seal(level, blocks);
        Elribex.LOGGER.info("[rlc] {} automation blocks isolated with suffix _{}, {} sealed", named,
                channel, sealed);
    }

    /** Fires one of this mod's events at RLC. */
    static void fire(String event, String data, Level level, @Nullable Vec3 at, @Nullable Player actor) {
        // The event is a bare path such as "boss_killed" and must match one declared in register,
        // since id adds the namespace.
        RlcApi.fire(id(event), data, level, at, actor);
    }

    /**
     * Meant to run once: each call registers everything again and adds another death listener, so
     * deaths would be reported twice.
     */
    static void register() {
        // Events — everything a plot might want to build behind.
        event("level_up", RlcApi.FilterKind.PLAYER);
        event("skill_point", RlcApi.FilterKind.TEXT);
        event("rank_up", RlcApi.FilterKind.TEXT);
        event("quest_accepted", RlcApi.FilterKind.TEXT);
        event("quest_completed", RlcApi.FilterKind.TEXT);
        event("adventurer_met", RlcApi.FilterKind.TEXT);
        event("adventurer_step", RlcApi.FilterKind.TEXT);
        event("adventurer_chain_done", RlcApi.FilterKind.TEXT);
        event("world_event_start", RlcApi.FilterKind.TEXT);
        event("world_event_end", RlcApi.FilterKind.TEXT);
        event("dungeon_opened", RlcApi.FilterKind.TEXT);
        event("boss_killed", RlcApi.FilterKind.NAMED_MOB);
        event("miniboss_killed", RlcApi.FilterKind.NAMED_MOB);
        event("guard_killed", RlcApi.FilterKind.NAMED_MOB);
        event("player_died", RlcApi.FilterKind.PLAYER);
        event("discovery", RlcApi.FilterKind.TEXT);
        event("achievement", RlcApi.FilterKind.TEXT);
        event("sky_portal_opened", RlcApi.FilterKind.NONE);
        event("sky_city_enter", RlcApi.FilterKind.PLAYER);
        event("prisoner_freed", RlcApi.FilterKind.PLAYER);
        event("district_liberated", RlcApi.FilterKind.NONE);

        // Persistent states — true for as long as the thing lasts.
        RlcApi.registerState(id("world_event_active"), tr("state.world_event_active"),
                RlcApi.FilterKind.TEXT, (level, pos, filter) -> {
                    // Always reads the overworld's world event, whichever level holds the block. A
                    // blank filter matches any active event; otherwise the stripped, lower-cased
                    // filter must appear within the type id, so " Blood " matches any id
                    // containing "blood".
                    var state = WorldEventState.get(level.getServer().overworld());
                    return state.active() && (filter.isBlank()
                            || state.type().id().contains(filter.strip().toLowerCase(java.util.Locale.ROOT)));
                });
        // Also checks the overworld only, so a block in another dimension reports the overworld's
        // dungeons.
        RlcApi.registerState(id("dungeon_in_progress"), tr("state.dungeon_in_progress"),
                RlcApi.FilterKind.NONE, (level, pos, filter) ->
                        ActiveDungeons.anyInProgress(level.getServer().overworld()));

        // Values for comparators — read the nearest player within 64 blocks.
        RlcApi.registerValue(id("level"), tr("value.level"),
                (level, pos) -> { var p = nearest(level, pos); return p == null ? 0 : ProgressionHelper.get(p).level(); });
        // Like every value here, this reads 0 when no player is within 64 blocks, which a
        // comparator cannot tell apart from a real 0.
        RlcApi.registerValue(id("skill_points"), tr("value.skill_points"),
                (level, pos) -> { var p = nearest(level, pos); return p == null ? 0 : ProgressionHelper.get(p).totalAvailable(); });
        RlcApi.registerValue(id("mana"), tr("value.mana"),
                (level, pos) -> { var p = nearest(level, pos); return p == null ? 0 : p.getData(ModCombatAttachments.COMBAT_STATE).mana(); });
        // The attribute is a double, and the cast truncates it toward zero.
        RlcApi.registerValue(id("max_mana"), tr("value.max_mana"),
                (level, pos) -> { var p = nearest(level, pos); return p == null ? 0 : (int) p.getAttributeValue(ModAttributes.MAX_MANA); });
        RlcApi.registerValue(id("world_event"), tr("value.world_event"),
                (level, pos) -> {
                    var state = WorldEventState.get(level.getServer().overworld());
                    // The value is 0 when no event is active, otherwise the type's ordinal plus
                    // one, so the first declared type reads 1. Reordering the enum changes what
                    // comparators see.
                    return state.active() ? state.type().ordinal() + 1 : 0;
                });

        // Actions — the levers.
        RlcApi.registerAction(id("xp"), tr("action.xp"), tr("action.xp.hint"),
                ctx -> { if (ctx.player() != null) ProgressionHelper.grantXp(ctx.player(), number(ctx.argument(), 10)); });
        // The argument is a signed change, clamped to the range 0 to max. With mana 30 and max
        // 100, "-50" gives 0. An unparseable argument falls back to max, so "abc" gives 130, which
        // clamps to 100 and refills mana.
        RlcApi.registerAction(id("mana"), tr("action.mana"), tr("action.mana.hint"), ctx -> {
            ServerPlayer p = ctx.player();
            if (p == null) return;
            var state = p.getData(ModCombatAttachments.COMBAT_STATE);
            int max = (int) p.getAttributeValue(ModAttributes.MAX_MANA);
            p.setData(ModCombatAttachments.COMBAT_STATE,
                    state.withMana(Math.max(0, Math.min(max, state.mana() + number(ctx.argument(), max)))));
        });
        RlcApi.registerAction(id("world_event"), tr("action.world_event"), tr("action.world_event.hint"), ctx -> {
            // The argument is stripped and lower-cased before lookup, and an unknown id starts
            // nothing.
            var type = com.elribex.events.WorldEventType.byId(ctx.argument().strip().toLowerCase(java.util.Locale.ROOT));
            if (type != null) com.elribex.events.WorldEvents.start(ctx.level().getServer(), type);
        });
        // Takes no argument, so its hint is empty.
        RlcApi.registerAction(id("world_event_stop"), tr("action.world_event_stop"), Component.empty(),
                ctx -> com.elribex.events.WorldEvents.stop(ctx.level().getServer()));
        RlcApi.registerAction(id("quest"), tr("action.quest"), tr("action.quest.hint"), ctx -> {
            // A blank argument is ignored; otherwise the stripped text is passed as the quest to
            // accept.
            if (ctx.player() != null && !ctx.argument().isBlank())
                QuestHelper.accept(ctx.player(), ctx.argument().strip());
        });

        // Player deaths and tagged kills are reported only after register has run.
        NeoForge.EVENT_BUS.addListener(RlcIntegration::onDeath);
    }

    private static void event(String path, RlcApi.FilterKind filter) {
        // The display key is "event." plus the same path used for the id.
        RlcApi.registerEvent(id(path), tr("event." + path), filter);
    }

    /** Reports player deaths and kills of tagged bosses, minibosses and guards. */
    private static void onDeath(net.neoforged.neoforge.event.entity.living.LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        // Only the server side reports, so each death fires once.
        if (dead.level().isClientSide()) return;
        // Players return early, so a tagged player counts as player_died and never as a boss.
        if (dead instanceof Player player) {
            fire("player_died", player.getName().getString(), dead.level(), dead.position(), player);
            return;
        }
        // Tags are checked boss, then miniboss, then guard, so an entity with several tags fires
        // only the first match.
        String trigger = dead.entityTags().contains("elribex_boss") ? "boss_killed"
                : dead.entityTags().contains("elribex_miniboss") ? "miniboss_killed"
                : dead.entityTags().contains("elribex_guard") ? "guard_killed" : null;
        if (trigger != null) {
            // The actor is the player credited by the damage source; any other killer gives null.
            Player killer = event.getSource().getEntity() instanceof Player p ? p : null;
            // The data is the custom name or "", and the position comes from
            // DungeonGenerator.postOf rather than the spot of death.
            fire(trigger, dead.hasCustomName() ? dead.getCustomName().getString() : "",
                    dead.level(), DungeonGenerator.postOf(dead), killer);
        }
    }

    @Nullable
    private static ServerPlayer nearest(ServerLevel level, BlockPos pos) {
        // Adds 0.5 to each coordinate to search from the block's centre. A nearest player that is
        // not a ServerPlayer yields null, just like no player.
        return level.getNearestPlayer(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 64, false)
                instanceof ServerPlayer player ? player : null;
    }

    /**
     * Strips whitespace first, so " 25 " gives 25. Blank, non-numeric or out-of-range text such as
     * "abc" returns the fallback.
     */
    private static int number(String argument, int fallback) {
        try {
            return Integer.parseInt(argument.strip());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
