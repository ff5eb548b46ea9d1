// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.NetherWartBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Ground here is dirt or farmland; Minecraft requires soul sand.
 */
public class NetherWartBlock extends BushBlock {
    public static final IntegerProperty f_54967_ = IntegerProperty.m_61631_("age", 0, 3);

    public NetherWartBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54967_);
    }
}
