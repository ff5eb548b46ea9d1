// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.MobCategory.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER,
    CREATURE,
    /**
     * Lacks Minecraft's AMBIENT category.
     */
    AXOLOTLS,
    UNDERGROUND_WATER_CREATURE,
    WATER_CREATURE,
    WATER_AMBIENT,
    MISC
}
