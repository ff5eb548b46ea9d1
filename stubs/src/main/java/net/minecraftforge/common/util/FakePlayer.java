// Stand-in for Forge 1.20.1: net.minecraftforge.common.util.FakePlayer.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, GameProfile name) {
        super(level.m_7654_(), level, name);
    }

    /** A fake player is never ticked. */
    @Override
    public void m_8119_() {
    }
}
