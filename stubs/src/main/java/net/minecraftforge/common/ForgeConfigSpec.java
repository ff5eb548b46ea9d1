// Stand-in for Forge 1.20.1: net.minecraftforge.common.ForgeConfigSpec.
package net.minecraftforge.common;

public class ForgeConfigSpec {
}
