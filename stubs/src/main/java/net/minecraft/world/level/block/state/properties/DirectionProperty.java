// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.properties.DirectionProperty.
package net.minecraft.world.level.block.state.properties;

public class DirectionProperty {
}
