// Stand-in for Forge 1.20.1: net.minecraftforge.common.util.FakePlayer.
package net.minecraftforge.common.util;

import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
}
