// Stand-in for Mojang libraries: com.mojang.brigadier.CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.HashMap;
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

    /** Walks the tree over space-separated input and runs the matched command; 0 when nothing matches. */
    public int execute(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        Command<S> command = resolve(root, reader, source, args);
        if (command == null) return 0;
        return command.run(new CommandContext<>(source, input, args));
    }

    private Command<S> resolve(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args) {
        if (!reader.canRead()) return node.getCommand();
        if (node != root) {
            if (reader.peek() != ' ') return null;
            reader.skip();
        }
        int start = reader.getCursor();
        // As in brigadier: a literal named like the next word is the only candidate; otherwise the arguments are.
        String word = reader.getRemaining().split(" ", 2)[0];
        List<CommandNode<S>> candidates = new ArrayList<>();
        if (node.getChild(word) instanceof LiteralCommandNode<S> literal) candidates.add(literal);
        else for (CommandNode<S> child : node.getChildren()) if (!(child instanceof LiteralCommandNode)) candidates.add(child);
        for (CommandNode<S> child : candidates) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            Map<String, Object> tried = new HashMap<>(args);
            if (!child.parse(reader, tried)) continue;
            if (reader.canRead() && reader.peek() != ' ') continue;
            Command<S> found = resolve(child, reader, source, tried);
            if (found != null) {
                args.putAll(tried);
                return found;
            }
        }
        return null;
    }
}
