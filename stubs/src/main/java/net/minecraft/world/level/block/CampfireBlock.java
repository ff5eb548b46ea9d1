// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.CampfireBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class CampfireBlock extends BaseEntityBlock {
    public static final BooleanProperty f_51227_ = BooleanProperty.m_61465_("lit");

    public CampfireBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_51227_, true));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_51227_);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Null here, unlike Minecraft, whose campfire makes a block entity that cooks items.
        return null;
    }
}
