// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.entity.HopperBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class HopperBlockEntity extends RandomizableContainerBlockEntity {
    protected HopperBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        // No slots here; the game's hopper has five.
        super(type, pos, state, 0);
    }
}
