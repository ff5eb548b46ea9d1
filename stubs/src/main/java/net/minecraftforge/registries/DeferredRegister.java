// Stand-in for Forge 1.20.1: net.minecraftforge.registries.DeferredRegister.
package net.minecraftforge.registries;

public class DeferredRegister<T> {
}
