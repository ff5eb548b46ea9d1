// Stand-in for Minecraft 1.20.1: net.minecraft.ChatFormatting.
package net.minecraft;

public enum ChatFormatting {
    ;
}
