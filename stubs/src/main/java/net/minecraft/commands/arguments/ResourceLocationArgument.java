// Stand-in for Minecraft 1.20.1: net.minecraft.commands.arguments.ResourceLocationArgument.
package net.minecraft.commands.arguments;

public class ResourceLocationArgument {
}
