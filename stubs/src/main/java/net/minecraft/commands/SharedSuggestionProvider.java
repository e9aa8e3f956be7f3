// Stand-in for Minecraft's suggestion helpers: only what the mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggest(String[] values, SuggestionsBuilder builder) {
        return suggest(Stream.of(values), builder);
    }

    /**
     * This offers every value, whereas Minecraft keeps only those that match the typed text.
     */
    static CompletableFuture<Suggestions> suggest(Stream<String> values, SuggestionsBuilder builder) {
        values.forEach(builder::suggest);
        return builder.buildFuture();
    }
}
