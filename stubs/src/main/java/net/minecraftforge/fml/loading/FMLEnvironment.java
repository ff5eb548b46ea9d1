// Stand-in for Forge 1.20.1: net.minecraftforge.fml.loading.FMLEnvironment.
package net.minecraftforge.fml.loading;

public class FMLEnvironment {
}
