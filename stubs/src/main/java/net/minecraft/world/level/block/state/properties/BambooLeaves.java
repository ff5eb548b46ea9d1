// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.properties.BambooLeaves.
package net.minecraft.world.level.block.state.properties;

public enum BambooLeaves {
    ;
}
