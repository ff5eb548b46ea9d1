// Stand-in for Forge 1.20.1: net.minecraftforge.items.wrapper.InvWrapper.
package net.minecraftforge.items.wrapper;

public class InvWrapper {
}
