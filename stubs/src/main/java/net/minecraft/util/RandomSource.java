// Stand-in for Minecraft 1.20.1: net.minecraft.util.RandomSource.
package net.minecraft.util;

public interface RandomSource {
}
