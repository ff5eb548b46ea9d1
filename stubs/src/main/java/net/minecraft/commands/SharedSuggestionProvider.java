// Stand-in for Minecraft 1.20.1: net.minecraft.commands.SharedSuggestionProvider.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public interface SharedSuggestionProvider {
    boolean m_6761_(int level);

    static CompletableFuture<Suggestions> m_82926_(Iterable<ResourceLocation> ids, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (ResourceLocation id : ids) {
            String full = id.m_135827_() + ":" + id.m_135815_();
            // Prefix match on id or path, any namespace; Minecraft also matches after an '_', and
            // bare paths only under minecraft.
            if (full.startsWith(typed) || id.m_135815_().startsWith(typed)) builder.suggest(full);
        }
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> m_82970_(Iterable<String> texts, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String text : texts) {
            // Prefixes only here too.
            if (text.toLowerCase(Locale.ROOT).startsWith(typed)) builder.suggest(text);
        }
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> m_82981_(Stream<String> texts, SuggestionsBuilder builder) {
        return m_82970_(texts::iterator, builder);
    }

    static CompletableFuture<Suggestions> m_82967_(String[] texts, SuggestionsBuilder builder) {
        return m_82970_(java.util.Arrays.asList(texts), builder);
    }
}
