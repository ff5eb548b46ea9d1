/*
 * Carries one tablet terminal request from client to server and runs it against the suitcase
 * network. The four factories fill only the fields their action uses and leave the rest as 0 or
 * FluidStack.EMPTY, but encode always writes all five, so the layout never changes. handle checks
 * that the sender has a SuitcaseTabletMenu open on the same computer. It then gets the block
 * entity from SuitcaseNetworkOps.authorise and the island level, runs the action, and ends by
 * calling m_38946_ on the menu and sending fresh contents through SuitcaseNetworkOps.sendContents.
 */
package com.dalretia.mod.network;

import com.dalretia.mod.SuitcaseNetworkOps;
import com.dalretia.mod.SuitcaseTabletMenu;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidActionResult;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.network.NetworkEvent;

/** One terminal action on an open tablet menu: storing from an inventory
 *  slot, filling or emptying the carried fluid container, or clearing the
 *  crafting grid. */
public class TerminalActionPacket {

    public enum Action { STORE_FROM_SLOT, FILL, EMPTY, CLEAR_GRID }

    private final BlockPos computer;
    private final Action action;
    private final int slot;
    private final int amount;
    private final FluidStack fluid;

    private TerminalActionPacket(BlockPos computer, Action action, int slot, int amount, FluidStack fluid) {
        this.computer = computer; this.action = action; this.slot = slot; this.amount = amount; this.fluid = fluid;
    }

    /** Store this many of the item in the given menu slot. */
    public static TerminalActionPacket storeFromSlot(BlockPos computer, int slot, int amount) {
        return new TerminalActionPacket(computer, Action.STORE_FROM_SLOT, slot, amount, FluidStack.EMPTY);
    }

    /** Fill one carried container with the given fluid from the network. */
    public static TerminalActionPacket fill(BlockPos computer, FluidStack kind) {
        // kind travels as the packet's fluid and is later passed to networkFluids to pick the
        // source.
        return new TerminalActionPacket(computer, Action.FILL, 0, 0, kind);
    }

    /** Empty one carried container into the network. */
    public static TerminalActionPacket empty(BlockPos computer) {
        return new TerminalActionPacket(computer, Action.EMPTY, 0, 0, FluidStack.EMPTY);
    }

    /** Clear the crafting grid. */
    public static TerminalActionPacket clearGrid(BlockPos computer) {
        return new TerminalActionPacket(computer, Action.CLEAR_GRID, 0, 0, FluidStack.EMPTY);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(computer);
        buf.m_130068_(action);
        buf.m_130130_(slot);
        buf.m_130130_(amount);
        buf.writeFluidStack(fluid);
    }

    public static TerminalActionPacket decode(FriendlyByteBuf buf) {
        return new TerminalActionPacket(buf.m_130135_(), buf.m_130066_(Action.class),
                buf.m_130242_(), buf.m_130242_(), buf.readFluidStack());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // A sender without the tablet menu open, or with it open on another computer, ends the
            // task before any lookup.
            if (!(player != null && player.f_36096_ instanceof SuitcaseTabletMenu menu)) return;
            if (!menu.computerPos().equals(computer)) return;
            ComputerSuitcaseBlockEntity be = SuitcaseNetworkOps.authorise(player, computer);
            ServerLevel island = player.m_20194_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
            // A null block entity from authorise or a missing island level drops the request, and
            // no contents are sent back.
            if (be == null || island == null) return;
            switch (action) {
                case STORE_FROM_SLOT -> {
                    // slot must fall in 0 up to PLAYER_END exclusive, and amount must be positive.
                    if (slot < 0 || slot >= SuitcaseTabletMenu.PLAYER_END || amount <= 0) return;
                    Slot s = menu.m_38853_(slot);
                    if (!s.m_6657_() || !s.m_8010_(player)) return;
                    // Example: amount 64 against a slot whose stack reports 10 from m_41613_
                    // offers 10; deposit returns what it could not store.
                    ItemStack offered = s.m_7993_().m_255036_(Math.min(amount, s.m_7993_().m_41613_()));
                    ItemStack left = SuitcaseNetworkOps.deposit(island, be, offered);
                    // Only the stored part leaves the slot: 10 offered and 3 left passes 7 to
                    // m_6201_.
                    s.m_6201_(offered.m_41613_() - left.m_41613_());
                    s.m_6654_();
                }
                case FILL, EMPTY -> {
                    if (!menu.fluids()) return;
                    ItemStack held = menu.m_142621_();
                    if (held.m_41619_()) return;
                    // Only a single-count stack from m_255036_(1) goes through FluidUtil, so each
                    // packet handles one container from the held stack.
                    ItemStack one = held.m_255036_(1);
                    IFluidHandler tanks =
                            SuitcaseNetworkOps.networkFluids(island, be, action == Action.FILL ? fluid : null);
                    // doFill is true, so the transfer is carried out; Integer.MAX_VALUE sets no
                    // limit beyond what the container and tanks take.
                    FluidActionResult result = action == Action.FILL
                            ? FluidUtil.tryFillContainer(one, tanks, Integer.MAX_VALUE, player, true)
                            : FluidUtil.tryEmptyContainer(one, tanks, Integer.MAX_VALUE, player, true);
                    // A failed transfer returns here, leaving held as it was and skipping the sync
                    // below.
                    if (!result.isSuccess()) return;
                    // With a count of 1 the result replaces the held stack; otherwise one is taken
                    // off with m_41774_ and the result goes to the player's inventory through
                    // ItemHandlerHelper, which drops it when there is no room.
                    if (held.m_41613_() == 1) {
                        menu.m_142503_(result.getResult());
                    } else {
                        held.m_41774_(1);
                        ItemHandlerHelper.giveItemToPlayer(player, result.getResult());
                    }
                }
                case CLEAR_GRID -> menu.clearGrid();
            }
            // Reached only when the switch finishes without returning, so rejected requests send
            // nothing back.
            menu.m_38946_();
            // Send the updated contents to the player.
            SuitcaseNetworkOps.sendContents(player, island, be);
        });
        ctx.get().setPacketHandled(true);
    }
}
