// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.Rect2i.
package net.minecraft.client.renderer;

public class Rect2i {
}
