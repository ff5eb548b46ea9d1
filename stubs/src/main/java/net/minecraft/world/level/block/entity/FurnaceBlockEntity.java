// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.entity.FurnaceBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.level.block.state.BlockState;

public class FurnaceBlockEntity extends AbstractFurnaceBlockEntity {
    /** Lit time, lit duration, cooking progress and total: all 0, as nothing cooks in the stand-in. */
    private final SimpleContainerData data = new SimpleContainerData(4);

    public FurnaceBlockEntity(BlockPos pos, BlockState state) {
        // No recipe type is passed here; the game's furnace passes the smelting type.
        super(BlockEntityType.f_58917_, pos, state);
    }

    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return new FurnaceMenu(containerId, inventory, this, data);
    }
}
