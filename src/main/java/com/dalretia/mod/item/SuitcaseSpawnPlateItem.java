/*
 * Places the Spawn Plate block only when the level's dimension key equals
 * DimensionPortalBlock.ISLAND_DIM. In any other dimension it returns FAIL and never reaches the
 * block-placing logic, and it sends the player a chat explanation when there is one. The tooltip
 * explains the binding, notes that each player binds their own plate, and adds the island-only
 * rule.
 */
package com.dalretia.mod.item;

import com.dalretia.mod.block.DimensionPortalBlock;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Item form of the Spawn Plate. It can only be placed inside the island
 * dimension.
 */
public class SuitcaseSpawnPlateItem extends BlockItem {

    public SuitcaseSpawnPlateItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResult m_40576_(BlockPlaceContext context) {
        // The plate binds to an island; out in the real world it has no meaning
        Level level = context.m_43725_();
        // The check compares dimension keys, so any dimension other than ISLAND_DIM is refused,
        // however similar it may be.
        if (!level.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) {
            // A placement context may have no player, and when m_5776_ is true there is also
            // nothing to send, so both cases skip the message.
            if (!level.m_5776_() && context.m_43723_() != null) {
                context.m_43723_().m_213846_(Component
                        .m_237113_("§c[Suitcase] §7Spawn plates only work inside the island."));
            }
            // Failing here stops the super call, so no plate block is created outside the island.
            return InteractionResult.FAIL;
        }
        return super.m_40576_(context);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // The three custom lines come before the super call, so inherited tooltip lines follow
        // them.
        tooltip.add(Component.m_237113_("Right-click to bind your arrival to this spot.")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Each player binds their own plate.")
                .m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237113_("⬧ Island only")
                .m_130940_(ChatFormatting.DARK_PURPLE));
        super.m_7373_(stack, level, tooltip, flag);
    }
}
