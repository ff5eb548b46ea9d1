// Stand-in for Forge 1.20.1: net.minecraftforge.network.PacketDistributor.
package net.minecraftforge.network;

public class PacketDistributor {
}
