// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.NetherPortalBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class NetherPortalBlock extends Block {
    public NetherPortalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** An entity standing in the portal is inside it (it travels once it has stood there long enough). */
    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (!entity.m_20159_()) entity.m_20221_(pos);
    }
}
