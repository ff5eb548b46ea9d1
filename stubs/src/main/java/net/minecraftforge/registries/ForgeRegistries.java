// Stand-in for Forge 1.20.1: net.minecraftforge.registries.ForgeRegistries.
package net.minecraftforge.registries;

public class ForgeRegistries {
}
