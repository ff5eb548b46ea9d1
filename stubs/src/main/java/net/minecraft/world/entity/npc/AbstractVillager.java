// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.npc.AbstractVillager.
package net.minecraft.world.entity.npc;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.TradeWithVillagerEvent;

public class AbstractVillager extends Mob {
    private final List<MerchantOffer> offers = new ArrayList<>();
    @Nullable
    private Player tradingPlayer;

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    /** Host-only: AbstractVillager.getOffers, what it trades (none until some are given). */
    public List<MerchantOffer> getOffers() {
        return offers;
    }

    /** Host-only: AbstractVillager.setTradingPlayer. */
    public void setTradingPlayer(@Nullable Player player) {
        this.tradingPlayer = player;
    }

    /** Host-only: AbstractVillager.getTradingPlayer. */
    @Nullable
    public Player getTradingPlayer() {
        return tradingPlayer;
    }

    /** Host-only: AbstractVillager.notifyTrade, a trade made: TradeWithVillagerEvent names who traded. */
    public void notifyTrade(MerchantOffer offer) {
        // Only posts the event here; the game's notifyTrade also counts the offer's use and
        // rewards trade experience.
        MinecraftForge.EVENT_BUS.post(new TradeWithVillagerEvent(tradingPlayer));
    }
}
