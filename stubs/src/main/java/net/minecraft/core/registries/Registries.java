// Stand-in for Minecraft 1.20.1: net.minecraft.core.registries.Registries.
package net.minecraft.core.registries;

public class Registries {
}
