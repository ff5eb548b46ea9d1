// Stand-in for Minecraft 1.20.1: net.minecraft.server.players.GameProfileCache.
package net.minecraft.server.players;

import java.util.Optional;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

/** No profiles are known here. */
public class GameProfileCache {
    public Optional<GameProfile> m_11002_(UUID id) {
        return Optional.empty();
    }
}
