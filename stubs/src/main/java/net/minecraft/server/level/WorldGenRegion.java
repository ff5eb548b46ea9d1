// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.WorldGenRegion.
package net.minecraft.server.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;

public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;

    public WorldGenRegion(ServerLevel level) {
        this.level = level;
    }

    @Override
    public RandomSource m_213780_() {
        return level.m_213780_();
    }

    @Override
    public RegistryAccess m_9598_() {
        return level.m_9598_();
    }
}
