// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.trading.MerchantOffer.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

/** One trade: what it costs and what it gives. */
public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack result;

    /** Host-only: an offer of result for baseCostA, with no limit on its uses. */
    public MerchantOffer(ItemStack baseCostA, ItemStack result) {
        this.baseCostA = baseCostA;
        this.result = result;
    }

    /** Host-only: MerchantOffer.getCostA. */
    public ItemStack costA() {
        return baseCostA;
    }

    /** Host-only: MerchantOffer.getResult. */
    public ItemStack result() {
        return result;
    }

    /** Host-only: MerchantOffer.satisfiedBy, whether the payment pays for it. */
    public boolean satisfiedBy(ItemStack payment) {
        return ItemStack.m_41656_(payment, baseCostA) && payment.m_41613_() >= baseCostA.m_41613_();
    }
}
