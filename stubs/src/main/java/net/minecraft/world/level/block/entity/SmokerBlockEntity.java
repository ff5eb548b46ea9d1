// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.entity.SmokerBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class SmokerBlockEntity extends AbstractFurnaceBlockEntity {
    public SmokerBlockEntity(BlockPos pos, BlockState state) {
        // The game passes the smoking recipe type.
        super(BlockEntityType.f_58943_, pos, state);
    }
}
