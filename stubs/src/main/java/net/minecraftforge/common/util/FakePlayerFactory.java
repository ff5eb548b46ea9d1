// Stand-in for Forge 1.20.1: net.minecraftforge.common.util.FakePlayerFactory.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.level.ServerLevel;

public class FakePlayerFactory {
    public static FakePlayer get(ServerLevel level, GameProfile username) {
        return new FakePlayer(level, username);
    }
}
