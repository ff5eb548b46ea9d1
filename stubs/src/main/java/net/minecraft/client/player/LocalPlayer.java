// Stand-in for Minecraft 1.20.1: net.minecraft.client.player.LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
}
