// Stand-in for Minecraft 1.20.1: net.minecraft.client.KeyMapping.
package net.minecraft.client;

public class KeyMapping {
}
