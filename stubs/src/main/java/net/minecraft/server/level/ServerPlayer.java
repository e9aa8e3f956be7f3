// Stand-in for Minecraft's server-side player: only what the mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final Connection connection = new Connection();
    public final GameMode gameMode = new GameMode();
    private final Advancements advancements = new Advancements();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }

    public Advancements getAdvancements() { return advancements; }

    public static class Connection {
        public final List<Object> sent = new ArrayList<>();

        public void send(Object packet) { sent.add(packet); }
    }

    public class GameMode {
        public boolean destroyBlock(BlockPos pos) {
            BlockState state = level().getBlockState(pos);
            if (state.isAir()) return false;
            BreakBlockEvent event = new BreakBlockEvent(level(), pos, state, ServerPlayer.this);
            if (NeoForge.EVENT_BUS.post(event).isCanceled()) return false;
            return level().removeBlock(pos, false);
        }
    }

    public static class Advancements {
        private final Map<AdvancementHolder, Progress> progress = new HashMap<>();

        public Progress getOrStartProgress(AdvancementHolder holder) {
            return progress.computeIfAbsent(holder, Progress::new);
        }

        public boolean award(AdvancementHolder holder, String criterion) {
            return holder.value().criteria().containsKey(criterion) && getOrStartProgress(holder).done.add(criterion);
        }
    }

    public static class Progress {
        private final AdvancementHolder holder;
        private final Set<String> done = new HashSet<>();

        Progress(AdvancementHolder holder) { this.holder = holder; }

        public boolean isDone() {
            Set<String> criteria = holder.value().criteria().keySet();
            return !criteria.isEmpty() && done.containsAll(criteria);
        }
    }
}
