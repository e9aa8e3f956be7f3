// Replacement for brigadier's command dispatcher: only what the mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Input is split on runs of spaces, so each argument is exactly one word; brigadier's
        // argument types read from a string reader and can take quoted or multi-word input.
        String[] words = input.trim().split(" +");
        CommandContext<S> context = new CommandContext<>(source, new HashMap<>());
        CommandNode<S> node = root;
        for (String word : words) {
            node = match(node, word, source, context.arguments());
            if (node == null) {
                throw new CommandSyntaxException("Unknown or incomplete command: " + input);
            }
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(context);
    }

    private CommandNode<S> match(CommandNode<S> node, String word, S source, Map<String, Object> args) throws CommandSyntaxException {
        CommandSyntaxException error = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            if (child.getType() == null) {
                if (child.getName().equals(word)) {
                    return child;
                }
            } else {
                try {
                    args.put(child.getName(), child.getType().parse(word));
                    return child;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
        }
        if (error != null) {
            throw error;
        }
        return null;
    }

    /**
     * Takes raw input, where brigadier takes parse results; an argument without its own provider
     * suggests nothing here, while brigadier then asks the argument type.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int cut = input.lastIndexOf(' ') + 1;
        String[] words = input.substring(0, cut).trim().split(" +");
        CommandContext<S> context = new CommandContext<>(source, new HashMap<>());
        CommandNode<S> node = root;
        try {
            for (String word : words) {
                if (!word.isEmpty() && (node = match(node, word, source, context.arguments())) == null) {
                    return CompletableFuture.completedFuture(new Suggestions(List.of()));
                }
            }
            SuggestionsBuilder builder = new SuggestionsBuilder(input.substring(cut));
            List<String> out = new ArrayList<>();
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                if (child.getType() == null) {
                    builder.suggest(child.getName());
                } else if (child.getSuggestions() != null) {
                    SuggestionsBuilder sub = new SuggestionsBuilder(input.substring(cut));
                    out.addAll(child.getSuggestions().getSuggestions(context, sub).join().getList());
                }
            }
            out.addAll(0, builder.build().getList());
            return CompletableFuture.completedFuture(new Suggestions(out));
        } catch (CommandSyntaxException e) {
            return CompletableFuture.completedFuture(new Suggestions(List.of()));
        }
    }
}
