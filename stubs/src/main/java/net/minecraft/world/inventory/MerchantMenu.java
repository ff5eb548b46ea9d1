// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.MerchantMenu.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;

/** Slot 0 the payment, 1 the result, then the player's 36 inventory slots. */
public class MerchantMenu extends AbstractContainerMenu {
    @Nullable
    private final AbstractVillager trader;
    private final SimpleContainer payment = new SimpleContainer(1) {
        @Override
        public void m_6596_() {
            m_6199_(this);
        }
    };
    private final ResultContainer result = new ResultContainer();
    @Nullable
    private MerchantOffer offer;

    /** The client's copy, with no trader: the server's sync fills its slots. */
    public MerchantMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, null);
    }

    public MerchantMenu(int containerId, Inventory inventory, @Nullable AbstractVillager trader) {
        super(MenuType.MERCHANT, containerId);
        this.trader = trader;
        m_38897_(new Slot(payment, 0, 136, 37));
        m_38897_(new Slot(result, 0, 220, 37) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }

            /** Taking the result pays for it, and the trader records the trade. */
            @Override
            public void m_142406_(Player player, ItemStack stack) {
                MerchantOffer made = offer;
                payment.m_7407_(0, made.costA().m_41613_());
                trader.notifyTrade(made);
            }
        });
        for (int i = 0; i < 36; i++) m_38897_(new Slot(inventory, i, 108 + i % 9 * 18, 84 + i / 9 * 18));
    }

    /** The payment picks the first offer it pays for, whose result is shown. */
    @Override
    public void m_6199_(Container container) {
        if (trader == null) return;
        offer = trader.getOffers().stream().filter(o -> o.satisfiedBy(payment.m_8020_(0))).findFirst().orElse(null);
        result.m_6836_(0, offer == null ? ItemStack.f_41583_ : offer.result().m_41777_());
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        return trader == null || trader.m_6084_();
    }

    /** Closing gives the payment back and ends the trading. */
    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        m_150411_(player, payment);
        if (trader != null) trader.setTradingPlayer(null);
    }
}
