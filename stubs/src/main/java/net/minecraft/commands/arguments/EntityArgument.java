// Stand-in for Minecraft 1.20.1: net.minecraft.commands.arguments.EntityArgument.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private EntityArgument() {
    }

    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).m_121163_(context.getSource());
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead()) throw error("Missing selector type", reader, reader.getCursor());
            char type = reader.peek();
            reader.skip();
            // Only @s and @p are accepted, with no bracketed options; Minecraft also parses @a, @e
            // and @r and their options.
            if (type != 's' && type != 'p') throw error("Unknown selector type '@" + type + "'", reader, start);
            return new EntitySelector(null, null, type);
        }
        String name = reader.readUnquotedString();
        try {
            return new EntitySelector(null, UUID.fromString(name), ' ');
        } catch (IllegalArgumentException e) {
            if (name.isEmpty() || name.length() > 16) throw error("Invalid name or UUID", reader, start);
            return new EntitySelector(name, null, ' ');
        }
    }

    private static CommandSyntaxException error(String text, StringReader reader, int cursor) {
        reader.setCursor(cursor);
        return new CommandSyntaxException(Component.m_237113_(text), reader.getString(), cursor);
    }
}
