/*
 * Runs a two-step confirmation for linking. The server sends Start with the computer, island,
 * owner, box count, cap and an optional from position, and the client opens LinkingScreen with it.
 * The player's choice comes back as Answer, which carries only a boolean. The server then calls
 * TabletLinking.complete or cancel with nothing but the sending player.
 */
package com.dalretia.mod.network;

import com.dalretia.mod.client.LinkingScreen;
import com.dalretia.mod.item.TabletLinking;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Opening and answering the "bond this tablet to that computer?" screen. */
public final class LinkPackets {

    private LinkPackets() {}

    /** Server -> client: open the confirmation screen. {@code from} may be null. */
    public record Start(BlockPos computer, int island, String owner, int boxes, int cap,
            @Nullable BlockPos from) {

        public void encode(FriendlyByteBuf buf) {
            buf.m_130064_(computer);
            buf.m_130130_(island);
            // The owner name is limited to 64 both ways, and decode uses the same limit.
            buf.m_130072_(owner, 64);
            buf.m_130130_(boxes);
            buf.m_130130_(cap);
            // The flag marks whether from follows, since from may be null and then nothing more is
            // written.
            buf.writeBoolean(from != null);
            if (from != null) buf.m_130064_(from);
        }

        /**
         * Fields are read in encode's order. from is read last, and only when its flag is true.
         */
        public static Start decode(FriendlyByteBuf buf) {
            BlockPos computer = buf.m_130135_();
            int island = buf.m_130242_();
            String owner = buf.m_130136_(64);
            int boxes = buf.m_130242_();
            int cap = buf.m_130242_();
            BlockPos from = buf.readBoolean() ? buf.m_130135_() : null;
            return new Start(computer, island, owner, boxes, cap, from);
        }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> LinkingScreen.open(this)));
            ctx.get().setPacketHandled(true);
        }
    }

    /** Client -> server: the player's answer. The packet carries only whether they accepted;
     *  the rest of the link is taken from the server side. */
    public record Answer(boolean done) {

        public void encode(FriendlyByteBuf buf) {
            buf.writeBoolean(done);
        }

        public static Answer decode(FriendlyByteBuf buf) {
            return new Answer(buf.readBoolean());
        }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            // The sender is fetched before the work is queued, and the lambda captures it. A null
            // sender makes the queued work do nothing.
            ServerPlayer sp = ctx.get().getSender();
            ctx.get().enqueueWork(() -> {
                if (sp == null) return;
                // true completes the link and false cancels it. Either way, TabletLinking works
                // from the player alone, not from anything in the packet.
                if (done) TabletLinking.complete(sp);
                else TabletLinking.cancel(sp);
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
