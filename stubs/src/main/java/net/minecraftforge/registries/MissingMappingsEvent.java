// Stand-in for Forge 1.20.1: net.minecraftforge.registries.MissingMappingsEvent.
package net.minecraftforge.registries;

public class MissingMappingsEvent {
}
