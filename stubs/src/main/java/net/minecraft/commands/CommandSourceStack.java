// Stand-in for Minecraft's command source: records what commands send back; the console and operators have level 4, other players 0.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final ServerPlayer player;
    private final ServerLevel level;
    private final MinecraftServer server;
    public final List<Component> messages = new ArrayList<>();
    public final List<Component> failures = new ArrayList<>();

    public CommandSourceStack(ServerPlayer player, ServerLevel level, MinecraftServer server) {
        this.player = player;
        this.level = level;
        this.server = server;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public boolean hasPermission(int permissionLevel) {
        return (player == null || server.getPlayerList().isOp(player.getGameProfile()) ? 4 : 0) >= permissionLevel;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /**
     * The broadcast flag is ignored, whereas Minecraft also relays broadcast feedback to other
     * operators and to the server log.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        Component text = message.get();
        messages.add(text);
        if (player != null) {
            player.sendSystemMessage(text);
        }
    }

    /**
     * The message is sent unstyled, whereas Minecraft shows failure text in red.
     */
    public void sendFailure(Component message) {
        failures.add(message);
        if (player != null) {
            player.sendSystemMessage(message);
        }
    }
}
