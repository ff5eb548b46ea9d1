package com.dalretia.mod.network;

import com.dalretia.mod.SuitcaseNetworkOps;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client to server: pull items out of the box via the tablet screen into the
 * player's inventory. Authorises, then the transaction runs through the
 * SuitcaseNetworkOps.extract path - the terminal never gets its own storage
 * logic.
 */
public class TerminalWithdrawPacket {

    /** Upper bound on the items pulled by a single packet. */
    public static final int MAX_PULL = 1728;

    private final BlockPos computer;
    private final ItemStack rep;
    private final int amount;

    public TerminalWithdrawPacket(BlockPos computer, ItemStack rep, int amount) {
        this.computer = computer;
        this.rep = rep;
        this.amount = amount;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(computer);
        buf.m_130055_(rep);
        buf.m_130130_(amount);
    }

    public static TerminalWithdrawPacket decode(FriendlyByteBuf buf) {
        return new TerminalWithdrawPacket(buf.m_130135_(), buf.m_130267_(), buf.m_130242_());
    }

    /**
     * Unlike the cursor packet, this does not check the open menu; authorise is the only gate.
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Client input: an empty rep or a non-positive amount is dropped before authorising.
            if (player == null || rep.m_41619_() || amount <= 0) return;
            ComputerSuitcaseBlockEntity be = SuitcaseNetworkOps.authorise(player, computer);
            if (be == null) return;
            ServerLevel island = player.m_20194_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
            if (island == null) return;
            // The client's amount is capped here, e.g. a request for 5000 extracts at most 1728.
            ItemStack got = SuitcaseNetworkOps.extract(island, be, rep, Math.min(amount, MAX_PULL));
            if (!got.m_41619_()) {
                // Goes to the inventory, or is dropped if it does not fit, one stack at a time.
                while (!got.m_41619_()) ItemHandlerHelper.giveItemToPlayer(player, got.m_41620_(got.m_41741_()));
            }
            // Refresh the client's list after every withdrawal.
            SuitcaseNetworkOps.sendContents(player, island, be);
        });
        ctx.get().setPacketHandled(true);
    }
}
