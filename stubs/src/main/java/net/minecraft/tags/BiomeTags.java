// Stand-in for Minecraft 1.20.1: net.minecraft.tags.BiomeTags.
package net.minecraft.tags;

public class BiomeTags {
}
