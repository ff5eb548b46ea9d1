// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.npc.Villager.
package net.minecraft.world.entity.npc;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    /** A right click (not a sneak's) on a villager with offers, nobody else trading, opens its trades. */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Empty offers fall to super here, not the game's head shake; babies, sleep and spawn eggs
        // go unchecked.
        if (player.m_36341_() || getTradingPlayer() != null || getOffers().isEmpty()) return super.m_6096_(player, hand);
        if (m_9236_().m_5776_()) return InteractionResult.SUCCESS;
        setTradingPlayer(player);
        player.m_5893_(new SimpleMenuProvider((id, inventory, p) -> new MerchantMenu(id, inventory, this), m_7755_()));
        return InteractionResult.CONSUME;
    }
}
