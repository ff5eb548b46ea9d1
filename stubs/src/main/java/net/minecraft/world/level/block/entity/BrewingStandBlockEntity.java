// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.entity.BrewingStandBlockEntity.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Five slots (three bottles, the ingredient, the fuel); it brews nothing. */
public class BrewingStandBlockEntity extends BlockEntity implements Container, MenuProvider {
    private static final BlockEntityType<BrewingStandBlockEntity> TYPE =
            BlockEntityType.Builder.m_155273_(BrewingStandBlockEntity::new, Blocks.f_50255_).m_58966_(null);
    private final ItemStack[] items = new ItemStack[5];

    public BrewingStandBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() {
        return items.length;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        // Out-of-range slots throw here; Minecraft reads them as empty and ignores writes.
        return items[slot];
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.brewing");
    }

    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        // New data for each menu, not linked to this stand; Minecraft passes the stand's own
        // brew-time and fuel data.
        return new BrewingStandMenu(containerId, inventory, this, new SimpleContainerData(2));
    }
}
