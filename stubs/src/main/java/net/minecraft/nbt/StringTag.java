// Stand-in for Minecraft 1.20.1: net.minecraft.nbt.StringTag.
package net.minecraft.nbt;

public class StringTag implements Tag {
}
