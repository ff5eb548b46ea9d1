/*
 * Carries the island reset handshake. Prompt goes from the server with the island number, owner
 * name and expected code, and its handler opens ResetScreen only when running on the client,
 * through DistExecutor. Answer comes back with the code the player typed and hands it, with the
 * sending player, to TabletReset.answer.
 */
package com.dalretia.mod.network;

import com.dalretia.mod.client.ResetScreen;
import com.dalretia.mod.item.TabletReset;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Island reset confirmation: the server sends a prompt, the client answers
 *  with the typed code. */
public final class ResetPackets {

    private ResetPackets() {}

    /** Server to client, show the prompt. */
    public record Prompt(int island, String owner, String code) {

        /**
         * Field order and the string limits of 64 and 16 must match decode exactly, since the
         * buffer is read back in the same sequence.
         */
        public void encode(FriendlyByteBuf buf) {
            buf.m_130130_(island);
            buf.m_130072_(owner, 64);
            buf.m_130072_(code, 16);
        }

        public static Prompt decode(FriendlyByteBuf buf) {
            return new Prompt(buf.m_130242_(), buf.m_130136_(64), buf.m_130136_(16));
        }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ResetScreen.open(this)));
            ctx.get().setPacketHandled(true);
        }
    }

    /** Client to server, here is what I typed. */
    public record Answer(String code) {

        public void encode(FriendlyByteBuf buf) { buf.m_130072_(code, 16); }

        public static Answer decode(FriendlyByteBuf buf) { return new Answer(buf.m_130136_(16)); }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            // The sender is read before the work is queued and captured by the lambda; a null
            // sender skips the call.
            ServerPlayer sp = ctx.get().getSender();
            ctx.get().enqueueWork(() -> {
                if (sp != null) TabletReset.answer(sp, code);
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
