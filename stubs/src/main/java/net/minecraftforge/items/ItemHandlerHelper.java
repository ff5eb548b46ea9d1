// Stand-in for Forge 1.20.1: net.minecraftforge.items.ItemHandlerHelper.
package net.minecraftforge.items;

public class ItemHandlerHelper {
}
