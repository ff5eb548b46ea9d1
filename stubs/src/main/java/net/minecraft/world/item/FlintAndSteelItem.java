// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.FlintAndSteelItem.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class FlintAndSteelItem extends Item {
    public FlintAndSteelItem(Item.Properties properties) {
        super(properties);
    }

    /** Lights a fire in the cell before the face clicked, when that cell is air; the flint wears by one. */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos at = context.m_8083_().m_121945_(context.m_43719_());
        if (!level.m_8055_(at).m_60795_()) return InteractionResult.FAIL;
        level.m_7731_(at, Blocks.f_50083_.m_49966_(), 11);
        Player player = context.m_43723_();
        if (player != null) context.m_43722_().m_41622_(1, player, p -> p.m_21190_(context.m_43724_()));
        return InteractionResult.SUCCESS;
    }
}
