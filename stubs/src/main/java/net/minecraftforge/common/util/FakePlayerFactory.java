// Stand-in for Forge 1.20.1: net.minecraftforge.common.util.FakePlayerFactory.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;

/** One fake player per level and profile, made on first asking; it joins neither the player list nor the level. */
public class FakePlayerFactory {
    private static final Map<List<Object>, FakePlayer> FAKE_PLAYERS = new HashMap<>();

    public static FakePlayer get(ServerLevel level, GameProfile username) {
        return FAKE_PLAYERS.computeIfAbsent(List.of(level, username), k -> new FakePlayer(level, username));
    }
}
