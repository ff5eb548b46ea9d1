// Stand-in for Minecraft 1.20.1: net.minecraft.util.ProgressListener.
package net.minecraft.util;

public interface ProgressListener {
}
