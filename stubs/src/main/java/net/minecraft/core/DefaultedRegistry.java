// Stand-in for Minecraft 1.20.1: net.minecraft.core.DefaultedRegistry.
package net.minecraft.core;

public interface DefaultedRegistry<T> extends Registry<T> {
}
