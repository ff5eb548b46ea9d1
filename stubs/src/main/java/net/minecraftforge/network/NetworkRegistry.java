// Stand-in for Forge 1.20.1: net.minecraftforge.network.NetworkRegistry.
package net.minecraftforge.network;

public class NetworkRegistry {
}
