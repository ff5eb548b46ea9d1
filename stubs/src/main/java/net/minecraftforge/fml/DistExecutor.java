// Stand-in for Forge 1.20.1: net.minecraftforge.fml.DistExecutor.
package net.minecraftforge.fml;

public class DistExecutor {
}
