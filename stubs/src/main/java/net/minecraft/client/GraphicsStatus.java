// Stand-in for Minecraft 1.20.1: net.minecraft.client.GraphicsStatus.
package net.minecraft.client;

public enum GraphicsStatus {
    FAST,
    FANCY,
    FABULOUS
}
