// Stand-in for Minecraft 1.20.1: net.minecraft.network.protocol.game.ClientboundGameEventPacket.
package net.minecraft.network.protocol.game;

public class ClientboundGameEventPacket {
}
