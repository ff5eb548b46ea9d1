/*
 * Sends a one-byte kind and a position to the client, which passes both to CardGuide on the main
 * thread.
 */
package com.dalretia.mod.network;

import com.dalretia.mod.client.fx.CardGuide;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: what the card guide should point at, as a kind and a position. */
public record CardGuidePacket(byte kind, BlockPos pos) {

    /** Point at nothing. */
    public static final byte NOTHING = 0;
    /**
     * Kinds travel as a single byte, so encode's writeByte and decode's readByte must stay paired.
     */
    public static final byte SUITCASE = 1;
    public static final byte COMPUTER = 2;
    public static final byte NO_COMPUTER = 3;

    public void encode(FriendlyByteBuf buf) {
        buf.writeByte(kind);
        // The position is written for every kind, NOTHING included, so each packet has the same
        // layout.
        buf.m_130064_(pos);
    }

    public static CardGuidePacket decode(FriendlyByteBuf buf) {
        return new CardGuidePacket(buf.readByte(), buf.m_130135_());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The client-only guide is reached through DistExecutor, so it runs only on the client
        // side.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> CardGuide.accept(kind, pos)));
        ctx.get().setPacketHandled(true);
    }
}
