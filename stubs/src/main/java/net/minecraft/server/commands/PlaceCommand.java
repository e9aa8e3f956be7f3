// Stand-in for Minecraft's /place command: "structure <id>" records a start of that structure at the source's position; no pieces are built.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Unlike Minecraft's /place structure, this one only records a start at the executing player's
 * block, builds no pieces and takes no position argument or permission check.
 */
public class PlaceCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("place")
            .then(Commands.literal("structure")
                .then(Commands.argument("structure", StringArgumentType.word())
                    .executes(ctx -> {
                        Identifier id = Identifier.parse(StringArgumentType.getString(ctx, "structure"));
                        BlockPos pos = ctx.getSource().getPlayerOrException().blockPosition();
                        ctx.getSource().getLevel().addStructureStart(id, pos);
                        ctx.getSource().sendSuccess(() -> Component.translatable("commands.place.structure.success", id.toString(), pos.getX(), pos.getY(), pos.getZ()), true);
                        return 1;
                    }))));
    }
}
