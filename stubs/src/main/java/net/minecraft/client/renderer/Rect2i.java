// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.Rect2i.
package net.minecraft.client.renderer;

/**
 * No getters or contains, unlike Minecraft's.
 */
public class Rect2i {
    private int xPos;
    private int yPos;
    private int width;
    private int height;

    public Rect2i(int x, int y, int width, int height) {
        this.xPos = x;
        this.yPos = y;
        this.width = width;
        this.height = height;
    }
}
