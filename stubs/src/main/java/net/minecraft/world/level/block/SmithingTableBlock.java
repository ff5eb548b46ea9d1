// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.SmithingTableBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class SmithingTableBlock extends CraftingTableBlock {
    public SmithingTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** The smithing menu, not a crafting grid. */
    @Override
    public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) {
        return new SimpleMenuProvider((id, inventory, p) -> new SmithingMenu(id, inventory,
                ContainerLevelAccess.m_39289_(level, pos)), Component.m_237115_("container.upgrade"));
    }
}
