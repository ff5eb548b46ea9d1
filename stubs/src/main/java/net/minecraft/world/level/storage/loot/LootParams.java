// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.storage.loot.LootParams.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootParams {
    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        /** Host-only: supplies a parameter (a null value supplies none). */
        public <T> Builder withParameter(LootContextParam<T> param, @Nullable T value) {
            if (value != null) params.put(param, value);
            return this;
        }

        /** Host-only: the level the loot is rolled in. */
        public ServerLevel level() {
            return level;
        }

        @Nullable
        @SuppressWarnings("unchecked")
        public <T> T m_287159_(LootContextParam<T> param) {
            return (T) params.get(param);
        }
    }
}
