// Stand-in for Forge 1.20.1: net.minecraftforge.network.simple.SimpleChannel.
package net.minecraftforge.network.simple;

public class SimpleChannel {
}
