/*
 * Asks the server to open the suitcase terminal through the tablet the player carries. The packet
 * carries no data. handle queues the work on the main thread and drops it when there is no sender
 * or when the player's f_36096_ and f_36095_ differ. Otherwise it takes the stack from
 * SuitcaseTabletItem.carried and either shows the tablet.none message through m_5661_ or calls
 * openTerminalFor.
 */
package com.dalretia.mod.network;

import com.dalretia.mod.item.SuitcaseTabletItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/** Opens the terminal through a carried tablet. Refused while another menu
 *  is open. */
public class OpenTabletPacket {

    public OpenTabletPacket() {}

    public void encode(FriendlyByteBuf buf) {}

    public static OpenTabletPacket decode(FriendlyByteBuf buf) { return new OpenTabletPacket(); }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // A null sender means the packet did not come from a server-side player; since no
            // direction is registered, this check is what stops it acting on a client.
            if (player == null) return;
            if (player.f_36096_ != player.f_36095_) return; // another menu is already open
            ItemStack tablet = SuitcaseTabletItem.carried(player);
            if (tablet.m_41619_()) {
                player.m_5661_(
                        Component.m_237115_("message.dimension_suitcase.tablet.none"), true);
                return;
            }
            SuitcaseTabletItem.openTerminalFor(player, tablet);
        });
        ctx.get().setPacketHandled(true);
    }
}
