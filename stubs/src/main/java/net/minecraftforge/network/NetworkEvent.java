// Stand-in for Forge 1.20.1: net.minecraftforge.network.NetworkEvent.
package net.minecraftforge.network;

public class NetworkEvent {
}
