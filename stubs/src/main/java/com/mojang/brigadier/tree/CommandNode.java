// Replacement for brigadier's command tree node: only what the stand-in needs.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;
    private SuggestionProvider<S> suggestions;
    private Predicate<S> requirement = source -> true;

    public CommandNode(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public void setup(Command<S> command, SuggestionProvider<S> suggestions) {
        this.command = command;
        this.suggestions = suggestions;
    }

    public void setRequirement(Predicate<S> requirement) {
        this.requirement = requirement;
    }

    /** A source the requirement refuses sees neither this node nor its children. */
    public boolean canUse(S source) {
        return requirement.test(source);
    }

    /**
     * Any node is accepted here, while brigadier throws UnsupportedOperationException for a root
     * node; a name already present is merged, the new non-null command winning and its children
     * added recursively.
     */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> old = children.get(node.name);
        if (old == null) {
            children.put(node.name, node);
            return;
        }
        if (node.command != null) {
            old.command = node.command;
        }
        node.getChildren().forEach(old::addChild);
    }

    public String getName() {
        return name;
    }

    public ArgumentType<?> getType() {
        return type;
    }

    public Command<S> getCommand() {
        return command;
    }

    public SuggestionProvider<S> getSuggestions() {
        return suggestions;
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }
}
