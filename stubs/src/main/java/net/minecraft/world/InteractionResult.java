// Stand-in for Minecraft 1.20.1: net.minecraft.world.InteractionResult.
package net.minecraft.world;

public enum InteractionResult {
    ;
}
