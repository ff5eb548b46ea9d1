/*
 * Handles main-hand sneak right-clicks on a computer block entity from the Forge event bus,
 * cancelling the event with SUCCESS so the block's own click handling does not run. On the server,
 * a held tablet is unlinked from the clicked position. Any other item, once the level's
 * interaction check and the island's RULES permission pass, opens the card reader for that
 * computer. When the entity is not a server player, the event is only cancelled.
 */
package com.dalretia.mod.block;

import com.dalretia.mod.CardReaderMenu;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.island.IslandAccess;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.item.SuitcaseTabletItem;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Sneak-clicking a computer with a tablet in the main hand unlinks the tablet.
 * Otherwise, a player with rule permission gets the card reader.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ComputerCardEvents {

  private ComputerCardEvents() {}

  @SubscribeEvent
  public static void onSneakClickComputer(PlayerInteractEvent.RightClickBlock event) {
    if (!event.getEntity().m_36341_()) return;                     // sneak only
    if (event.getHand() != InteractionHand.MAIN_HAND) return;      // one unlink, not two
    if (event.getLevel().m_7702_(event.getPos()) instanceof ComputerSuitcaseBlockEntity be) {
      // The cancel comes before any player or permission check, so a refused click still skips the
      // block's use handler.
      event.setCanceled(true);
      event.setCancellationResult(InteractionResult.SUCCESS);

      if (event.getEntity() instanceof ServerPlayer sp && sp.m_21205_().m_41720_() instanceof SuitcaseTabletItem) {
          SuitcaseTabletItem.unlink(sp.m_21205_(), sp, event.getPos());
          return;
      }

      // open card-reading for server-side players who may interact here
      if (event.getEntity() instanceof ServerPlayer player && player.m_284548_().m_7966_(player, event.getPos())) {
          IslandRegistry.Island where = IslandRegistry.at(player.m_9236_(), event.getPos());
          if (!IslandAccess.can(player, where, IslandRegistry.Perm.RULES)) {
              // A denied player gets no reader, but the click stays cancelled.
              IslandAccess.deny(player, where, IslandRegistry.Perm.RULES);
              return;
          }

          CardReaderMenu.open(player, be);
      }
    }
  }
}
