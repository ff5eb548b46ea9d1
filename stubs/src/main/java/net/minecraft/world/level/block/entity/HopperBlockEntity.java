// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.entity.HopperBlockEntity.
package net.minecraft.world.level.block.entity;

public class HopperBlockEntity extends RandomizableContainerBlockEntity {
}
