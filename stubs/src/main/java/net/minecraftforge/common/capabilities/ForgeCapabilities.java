// Stand-in for Forge 1.20.1: net.minecraftforge.common.capabilities.ForgeCapabilities.
package net.minecraftforge.common.capabilities;

public class ForgeCapabilities {
}
