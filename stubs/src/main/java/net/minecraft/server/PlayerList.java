// Stand-in for Minecraft's server player list (the host keeps it under server.players): the logged-in players and the operators.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) { this.server = server; }
    public MinecraftServer getServer() { return server; }
    public List<ServerPlayer> getPlayers() { return players; }
    public void addPlayer(ServerPlayer player) { players.add(player); }
    public void removePlayer(ServerPlayer player) { players.remove(player); }
    public void op(Player.GameProfile profile) { ops.add(profile.id()); }
    public void deop(Player.GameProfile profile) { ops.remove(profile.id()); }
    public boolean isOp(Player.GameProfile profile) { return ops.contains(profile.id()); }
    /**
     * overlay is ignored here; the game shows an overlay message above the hotbar rather than in
     * chat.
     */
    public void broadcastSystemMessage(Component message, boolean overlay) { for (ServerPlayer player : players) player.sendSystemMessage(message); }
}
