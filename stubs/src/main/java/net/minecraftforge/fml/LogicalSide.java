// Stand-in for Forge 1.20.1: net.minecraftforge.fml.LogicalSide.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT,
    SERVER
}
