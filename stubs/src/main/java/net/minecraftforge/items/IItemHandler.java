// Stand-in for Forge 1.20.1: net.minecraftforge.items.IItemHandler.
package net.minecraftforge.items;

public interface IItemHandler {
}
