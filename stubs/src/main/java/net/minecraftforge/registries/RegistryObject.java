// Stand-in for Forge 1.20.1: net.minecraftforge.registries.RegistryObject.
package net.minecraftforge.registries;

public class RegistryObject<T> implements java.util.function.Supplier<T> {
}
