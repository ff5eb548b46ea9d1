// Stand-in for Minecraft 1.20.1: net.minecraft.commands.Commands.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.commands.LocateCommand;
import org.slf4j.Logger;

public class Commands {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** The vanilla commands come first; mods add theirs through RegisterCommandsEvent. */
    public Commands() {
        // Only the locate command is registered here; Minecraft registers all of its vanilla
        // commands.
        LocateCommand.register(dispatcher);
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

    /** Runs a typed command (a leading '/' is dropped); errors go to the source as Minecraft words them. 0 on failure. */
    public int m_230957_(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(e.getRawMessage() instanceof Component c ? c : Component.m_237113_(e.getRawMessage().getString()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                String input = e.getInput();
                int i = Math.min(input.length(), e.getCursor());
                // No click-to-suggest on the context, unlike Minecraft.
                MutableComponent context = Component.m_237119_().m_130940_(ChatFormatting.GRAY);
                if (i > 10) context.m_130946_("...");
                context.m_130946_(input.substring(Math.max(0, i - 10), i));
                // Red only here; Minecraft also underlines the rest, and its marker is translated
                // and italic.
                if (i < input.length()) context.m_7220_(Component.m_237113_(input.substring(i)).m_130940_(ChatFormatting.RED));
                context.m_7220_(Component.m_237113_("<--[HERE]").m_130940_(ChatFormatting.RED));
                source.m_81352_(context);
            }
        } catch (Exception e) {
            LOGGER.error("'/{}' threw an exception", line, e);
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }
}
