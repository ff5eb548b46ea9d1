// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.MobSpawnType.
package net.minecraft.world.entity;

/**
 * Most Minecraft spawn reasons absent.
 */
public enum MobSpawnType {
    NATURAL,
    CHUNK_GENERATION,
    STRUCTURE,
    PATROL,
    REINFORCEMENT,
    SPAWN_EGG
}
