// Stand-in for Minecraft 1.20.1: net.minecraft.core.Direction.
package net.minecraft.core;

public enum Direction {
    ;
}
