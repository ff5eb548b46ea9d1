package com.dalretia.mod.item;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Keeps the tablet's clicks from passing through into the world. Right-clicking a block with the tablet
 * denies the block's own use, except for the computer, storage the tablet handles and dimension portals.
 * Entity interactions with the tablet are cancelled; a plain entity click opens the terminal instead.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TabletUseEvents {

    private TabletUseEvents() {
    }

    private static boolean tablet(PlayerInteractEvent event) {
        return event.getItemStack().m_150930_(DalreTiaMod.SUITCASE_TABLET.get());
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Only clicks made with the tablet are affected; other items keep their normal behaviour.
        if (!tablet(event)) return;
        Level level = event.getLevel();
        // The portal test stands apart from the block-entity test, so portals keep their click
        // even without a block entity.
        BlockEntity be = level.m_7702_(event.getPos());
        // Blocks the tablet handles itself keep their click.
        if (be != null && (be instanceof ComputerSuitcaseBlockEntity || SuitcaseTabletItem.isStorage(be))
                || level.m_8055_(event.getPos()).m_60734_() instanceof
                DimensionPortalBlock) return;
        // Only the block's use is denied; the tablet item's own use still runs.
        event.setUseBlock(Event.Result.DENY); // every other block's own use is denied
    }

    @SubscribeEvent
    public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (!tablet(event)) return;
        // PASS lets the plain entity interaction follow, and that is where the terminal opens.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.PASS);
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!tablet(event)) return;
        // Eat the held-item behaviour on the entity and open the terminal instead.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        // The event fires on both sides; only the server side opens the terminal.
        if (event.getEntity() instanceof ServerPlayer sp) {
            SuitcaseTabletItem.openTerminalFor(sp, event.getItemStack());
        }
    }
}
