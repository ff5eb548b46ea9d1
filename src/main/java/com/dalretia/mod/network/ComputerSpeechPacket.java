/*
 * Sends a position, up to 120 characters of text and a one-byte animation code to the client,
 * which hands them to ComputerFace on the main thread.
 */
package com.dalretia.mod.network;

import com.dalretia.mod.client.ComputerFace;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: the computer face at a position should speak the given text. */
public record ComputerSpeechPacket(BlockPos pos, String text, byte anim) {

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        // decode passes the same 120 limit, so the two numbers must change together.
        buf.m_130072_(text, 120);
        buf.writeByte(anim);
    }

    public static ComputerSpeechPacket decode(FriendlyByteBuf buf) {
        return new ComputerSpeechPacket(buf.m_130135_(), buf.m_130136_(120), buf.readByte());
    }

    /**
     * The speech call is queued onto the main thread and runs only on the client.
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> ComputerFace.say(pos, text, anim)));
        ctx.get().setPacketHandled(true);
    }
}
