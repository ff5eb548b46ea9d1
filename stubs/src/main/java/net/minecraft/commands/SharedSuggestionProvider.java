// Stand-in for Minecraft 1.20.1: net.minecraft.commands.SharedSuggestionProvider.
package net.minecraft.commands;

public interface SharedSuggestionProvider {
}
