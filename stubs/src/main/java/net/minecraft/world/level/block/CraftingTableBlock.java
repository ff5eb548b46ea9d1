// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.CraftingTableBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class CraftingTableBlock extends Block {
    public CraftingTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Opens the menu the block gives. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                     BlockHitResult hit) {
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        // Minecraft also awards an interaction stat here; this stub does not.
        player.m_5893_(state.m_60750_(level, pos));
        return InteractionResult.CONSUME;
    }

    /** The crafting grid. */
    @Override
    public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) {
        // Unlike Minecraft, the menu gets no level access for this position.
        return new SimpleMenuProvider((id, inventory, p) -> new CraftingMenu(id, inventory),
                Component.m_237115_("container.crafting"));
    }
}
