// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.GenerationStep.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
    public enum Carving {
        AIR,
        LIQUID
    }
}
