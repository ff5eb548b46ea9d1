// Stand-in for Minecraft 1.20.1: net.minecraft.stats.Stats.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public class Stats {
    /**
     * Built here without a registry, unlike the game, which registers each stat type over the item
     * registry.
     */
    public static final StatType<Item> f_12982_ = new StatType<>();
    public static final StatType<Item> f_12984_ = new StatType<>();
}
