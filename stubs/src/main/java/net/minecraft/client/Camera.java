// Stand-in for Minecraft 1.20.1: net.minecraft.client.Camera.
package net.minecraft.client;

public class Camera {
}
