// Stand-in for Forge 1.20.1: net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext.
package net.minecraftforge.fml.javafmlmod;

public class FMLJavaModLoadingContext {
}
