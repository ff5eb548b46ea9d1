// Stand-in for Forge 1.20.1: net.minecraftforge.common.MinecraftForge.
package net.minecraftforge.common;

public class MinecraftForge {
}
