// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.FarmBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.level.BlockEvent;

public class FarmBlock extends Block {
    public FarmBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * A living entity big enough landing on farmland from high enough (a player, or a mob allowed to grief)
     * tramples it to dirt unless FarmlandTrampleEvent is cancelled; the fall hurts as on any block.
     */
    @Override
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, float fallDistance) {
        boolean tramples = !level.m_5776_() && level.f_46441_.m_188501_() < fallDistance - 0.5F
                && entity instanceof LivingEntity
                && (entity instanceof Player || ForgeEventFactory.getMobGriefingEvent(level, entity))
                && entity.m_20205_() * entity.m_20205_() * entity.m_20206_() > 0.512F;
        if (tramples && !MinecraftForge.EVENT_BUS.post(new BlockEvent.FarmlandTrampleEvent(level, pos, state, entity))) {
            level.m_46597_(pos, Blocks.f_50493_.m_49966_());
        }
        super.fallOn(level, state, pos, entity, fallDistance);
    }
}
