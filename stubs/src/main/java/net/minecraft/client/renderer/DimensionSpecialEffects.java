// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.DimensionSpecialEffects.
package net.minecraft.client.renderer;

public class DimensionSpecialEffects {
}
