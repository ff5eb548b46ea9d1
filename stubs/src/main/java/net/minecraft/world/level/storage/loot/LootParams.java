// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.storage.loot.LootParams.
package net.minecraft.world.level.storage.loot;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootParams {
    public static class Builder {
        private final ServerLevel level;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        /** No parameters are ever supplied here. */
        @Nullable
        public <T> T m_287159_(LootContextParam<T> param) {
            return null;
        }
    }
}
