/*
 * Defines an item whose only behaviour of its own is its tooltip. The tooltip gives instructions
 * for two ways to use the card, then warns that the island is restored and that the card is
 * consumed. Any lines from the base class follow these.
 */
package com.dalretia.mod.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * The Suitcase Reset Card — authorises restoring an island to its original
 * state. Consumed on use.
 */
public class SuitcaseResetCardItem extends Item {

    public SuitcaseResetCardItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Six lines are added in order: a grey description, three dark-grey instruction lines,
        // then the red and gold warnings.
        tooltip.add(Component.m_237113_("A wipe authorisation, stamped and sealed.")
                .m_130940_(ChatFormatting.GRAY));
        // This line and the next form one sentence split over two tooltip lines, so they must stay
        // adjacent and in this order.
        tooltip.add(Component.m_237113_("Right-click it onto a linked Suitcase Tablet in your")
                .m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237113_("inventory, then type the code it shows.")
                .m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237113_("Or hold it and type reset in the Computer Suitcase.")
                .m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237113_("⚠ Restores the island to its original state")
                .m_130940_(ChatFormatting.RED));
        tooltip.add(Component.m_237113_("⬧ Consumed on use")
                .m_130940_(ChatFormatting.GOLD));
        // Called last, so anything the base class adds appears below the custom text.
        super.m_7373_(stack, level, tooltip, flag);
    }
}
