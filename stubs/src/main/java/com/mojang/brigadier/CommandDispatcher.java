// Stand-in for Mojang libraries: com.mojang.brigadier.CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() { return root; }

    /** Parses the whole input as brigadier does (errors and their cursor included) and runs the command reached. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parseNodes(root, new StringReader(input), source, null, false, Map.of());
        StringReader reader = parse.reader;
        if (reader.canRead()) {
            if (parse.errors.size() == 1) throw parse.errors.values().iterator().next();
            throw new CommandSyntaxException(parse.hasNodes ? () -> "Incorrect argument for command" : UNKNOWN,
                    input, reader.getCursor());
        }
        // A node reached without a command fails here, as in brigadier. This stub has no redirects
        // or forks, so the result is just the one command's return value.
        if (parse.command == null) throw new CommandSyntaxException(UNKNOWN, input, reader.getCursor());
        return parse.command.run(new CommandContext<>(source, input, parse.args));
    }

    /** Host-only: what the game suggests for the input's last word: the literals that fit, and each argument's own suggestions. */
    public List<String> suggest(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        Parse<S> parse = parseNodes(root, new StringReader(input.substring(0, Math.max(0, start - 1))), source, null, false, Map.of());
        if (start > 0 && parse.reader.canRead()) return List.of();
        CommandContext<S> context = new CommandContext<>(source, input, parse.args);
        List<String> out = new ArrayList<>();
        for (CommandNode<S> child : parse.node.getChildren()) {
            if (!child.canUse(source)) continue;
            if (child instanceof LiteralCommandNode<S> literal && literal.getLiteral().startsWith(input.substring(start))) {
                out.add(literal.getLiteral());
            } else if (child instanceof ArgumentCommandNode<S, ?> argument && argument.getCustomSuggestions() != null) {
                out.addAll(argument.getCustomSuggestions().getSuggestions(context, new SuggestionsBuilder(input, start)).join().getList());
            }
        }
        return out;
    }

    /**
     * Brigadier's own text for this error is "Unknown command"; this stub throws a longer message
     * instead.
     */
    private static final Message UNKNOWN = () -> "Unknown or incomplete command, see below for error";

    private record Parse<S>(CommandNode<S> node, Command<S> command, boolean hasNodes, Map<String, Object> args, StringReader reader,
                            Map<CommandNode<S>, CommandSyntaxException> errors) {
    }

    private Parse<S> parseNodes(CommandNode<S> node, StringReader original, S source, Command<S> command,
                                boolean hasNodes, Map<String, Object> args) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<Parse<S>> potentials = new ArrayList<>();
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(source)) continue;
            StringReader reader = new StringReader(original);
            Map<String, Object> childArgs = new HashMap<>(args);
            try {
                // Brigadier also turns a RuntimeException thrown while parsing a child into a
                // syntax error for that child; this stub lets it propagate.
                child.parse(reader, childArgs);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException(() -> "Expected whitespace to end one argument, but found trailing data",
                            reader.getString(), reader.getCursor());
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            if (reader.canRead(2)) {
                reader.skip();
                potentials.add(parseNodes(child, reader, source, child.getCommand(), true, childArgs));
            } else {
                potentials.add(new Parse<>(child, child.getCommand(), true, childArgs, reader, Map.of()));
            }
        }
        if (potentials.isEmpty()) return new Parse<>(node, command, hasNodes, args, original, errors);
        // Fully read first, then those without errors.
        potentials.sort((a, b) -> a.reader.canRead() != b.reader.canRead() ? (a.reader.canRead() ? 1 : -1)
                : Boolean.compare(!a.errors.isEmpty(), !b.errors.isEmpty()));
        return potentials.get(0);
    }
}
