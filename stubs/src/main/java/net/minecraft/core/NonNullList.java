// Stand-in for Minecraft 1.20.1: net.minecraft.core.NonNullList.
package net.minecraft.core;

public class NonNullList<E> extends java.util.AbstractList<E> {
}
