// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.BambooStalkBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BambooLeaves;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class BambooStalkBlock extends Block implements BonemealableBlock {
    public static final EnumProperty<BambooLeaves> f_260716_ = EnumProperty.m_61587_("leaves", BambooLeaves.class);

    public BambooStalkBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Only the leaves property is defined; Minecraft's stalk also has age and stage.
        builder.m_61104_(f_260716_);
    }

    @Override
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean isClient) {
        // Always true here, whereas Minecraft refuses once the stalk reaches full height.
        return true;
    }
}
