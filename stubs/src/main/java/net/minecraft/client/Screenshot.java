// Stand-in for Minecraft 1.20.1: net.minecraft.client.Screenshot.
package net.minecraft.client;

public class Screenshot {
}
