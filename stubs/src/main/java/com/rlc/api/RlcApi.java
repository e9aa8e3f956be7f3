// Replacement for the RLC API: stores what is registered and dispatches what is fired.
package com.rlc.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class RlcApi {
    public enum FilterKind {
        NONE, TEXT, PLAYER, NAMED_MOB
    }

    @FunctionalInterface
    public interface StateTest {
        boolean test(ServerLevel level, BlockPos pos, String filter);
    }

    @FunctionalInterface
    public interface ValueReader {
        int read(ServerLevel level, BlockPos pos);
    }

    public record ActionContext(ServerLevel level, BlockPos pos, ServerPlayer player, String argument) {
    }

    public record EventEntry(Component name, FilterKind filter) {
    }

    public record StateEntry(Component name, FilterKind filter, StateTest test) {
    }

    public record ValueEntry(Component name, ValueReader reader) {
    }

    public record ActionEntry(Component name, Component hint, Consumer<ActionContext> action) {
    }

    public record Fired(Identifier event, String data, Level level, Vec3 at, Player actor) {
    }

    public static final Map<Identifier, EventEntry> EVENTS = new LinkedHashMap<>();
    public static final Map<Identifier, StateEntry> STATES = new LinkedHashMap<>();
    public static final Map<Identifier, ValueEntry> VALUES = new LinkedHashMap<>();
    public static final Map<Identifier, ActionEntry> ACTIONS = new LinkedHashMap<>();
    public static final List<Consumer<Fired>> LISTENERS = new ArrayList<>();
    private static final Map<Level, Map<BlockPos, String>> NAMES = new WeakHashMap<>();
    private static final Map<Level, Set<BlockPos>> SEALED = new WeakHashMap<>();

    private RlcApi() {
    }

    public static void registerEvent(Identifier id, Component name, FilterKind filter) {
        EVENTS.put(id, new EventEntry(name, filter));
    }

    public static void registerState(Identifier id, Component name, FilterKind filter, StateTest test) {
        STATES.put(id, new StateEntry(name, filter, test));
    }

    public static void registerValue(Identifier id, Component name, ValueReader reader) {
        VALUES.put(id, new ValueEntry(name, reader));
    }

    public static void registerAction(Identifier id, Component name, Component hint, Consumer<ActionContext> action) {
        ACTIONS.put(id, new ActionEntry(name, hint, action));
    }

    // Hands a registered event to every listening automation block.
    public static void fire(Identifier event, String data, Level level, Vec3 at, Player actor) {
        if (!EVENTS.containsKey(event)) return;
        Fired fired = new Fired(event, data, level, at, actor);
        for (Consumer<Fired> listener : List.copyOf(LISTENERS)) listener.accept(fired);
    }

    // Gives the blocks the name suffix; returns how many changed.
    public static int isolateNames(ServerLevel level, Collection<BlockPos> blocks, String channel) {
        Map<BlockPos, String> names = NAMES.computeIfAbsent(level, l -> new HashMap<>());
        int changed = 0;
        for (BlockPos pos : blocks) {
            if (!channel.equals(names.put(pos.immutable(), channel))) changed++;
        }
        return changed;
    }

    public static String nameSuffix(Level level, BlockPos pos) {
        return NAMES.getOrDefault(level, Map.of()).get(pos);
    }

    // Seals the blocks against edits; returns how many were newly sealed.
    public static int seal(ServerLevel level, Collection<BlockPos> blocks) {
        Set<BlockPos> sealed = SEALED.computeIfAbsent(level, l -> new HashSet<>());
        int added = 0;
        for (BlockPos pos : blocks) {
            if (sealed.add(pos.immutable())) added++;
        }
        return added;
    }

    public static boolean isSealed(Level level, BlockPos pos) {
        return SEALED.getOrDefault(level, Set.of()).contains(pos);
    }
}
