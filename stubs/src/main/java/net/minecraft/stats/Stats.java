// Stand-in for Minecraft 1.20.1: net.minecraft.stats.Stats.
package net.minecraft.stats;

public class Stats {
}
