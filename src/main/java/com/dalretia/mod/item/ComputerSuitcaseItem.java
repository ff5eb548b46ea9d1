/*
 * Places the Computer Suitcase block only inside the island dimension, and only when the island's
 * registry entry names no other loaded Computer Suitcase at a different position. A refused
 * placement returns FAIL and, when m_5776_ is false, tells the player why. The tooltip adds fixed
 * description lines ahead of whatever the superclass adds.
 */
package com.dalretia.mod.item;

import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.island.IslandRegistry;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class ComputerSuitcaseItem extends BlockItem {
    public ComputerSuitcaseItem(Block block, Item.Properties props) {
        super(block, props);
    }

    @Override
    public InteractionResult m_40576_(BlockPlaceContext ctx) {
        Level level = ctx.m_43725_();
        if (!level.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) {
            // The message goes out only when m_5776_ is false, but FAIL is returned either way, so
            // placement is refused on both sides.
            if (!level.m_5776_()) {
                Player player = ctx.m_43723_();
                if (player != null)
                    player.m_213846_(
                            Component.m_237113_("§c[Suitcase] §7The Computer Suitcase only works inside the island."));
            }
            return InteractionResult.FAIL;
        }
        // One Computer Suitcase per island: refuse while another one is
        // loaded elsewhere on it.
        if (!level.m_5776_()) {
            IslandRegistry.Island isl = IslandRegistry.at(level, ctx.m_8083_());
            // All three must hold to refuse: the recorded position differs from the target, that
            // position is loaded, and it still holds a ComputerSuitcaseBlockEntity. A record that
            // is unloaded or no longer holds one does not block placement, and neither does a null
            // island or a null computer.
            if (isl != null && isl.computer != null && !isl.computer.equals(ctx.m_8083_())
                    && level.m_46749_(isl.computer)
                    && level.m_7702_(isl.computer) instanceof ComputerSuitcaseBlockEntity) {
                Player player = ctx.m_43723_();
                if (player != null)
                    player.m_213846_(Component.m_237110_(
                            "message.dimension_suitcase.computer_suitcase.one_per_island",
                            isl.computer.m_123344_()));
                return InteractionResult.FAIL;
            }
        }
        // Reached only when every check passes; normal BlockItem placement then runs.
        return super.m_40576_(ctx);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("A control terminal sealed inside a suitcase.")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Unlock it with a Suitcase Master Card.")
                .m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237113_(" "));
        tooltip.add(Component.m_237113_("\u2b27 Island only").m_130940_(ChatFormatting.DARK_PURPLE));
        super.m_7373_(stack, level, tooltip, flag);
    }
}
