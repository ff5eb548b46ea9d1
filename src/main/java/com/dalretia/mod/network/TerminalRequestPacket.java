/*
 * Lets the client ask the server for a fresh copy of the box contents. handle runs on the server
 * thread and drops the request if there is no sender or if authorise rejects the player for that
 * computer position. Otherwise it sends the contents, read through the island dimension.
 */
package com.dalretia.mod.network;

import com.dalretia.mod.SuitcaseNetworkOps;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client to server: "push me the box now". Authorises like every terminal
 * packet, then answers via SuitcaseNetworkOps.sendContents.
 */
public class TerminalRequestPacket {

    private final BlockPos computer;

    public TerminalRequestPacket(BlockPos computer) {
        this.computer = computer;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(computer);
    }

    public static TerminalRequestPacket decode(FriendlyByteBuf buf) {
        return new TerminalRequestPacket(buf.m_130135_());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            ComputerSuitcaseBlockEntity be = SuitcaseNetworkOps.authorise(player, computer);
            if (be == null) return;
            // If the server has no island level, nothing is sent and the client receives no reply.
            ServerLevel island = player.m_20194_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
            if (island != null) {
                SuitcaseNetworkOps.sendContents(player, island, be);
            }
        });
        // The packet is marked handled at once, before the queued work runs.
        ctx.get().setPacketHandled(true);
    }
}
