/*
 * Two server-to-client messages about how the island looks. Sky carries a style number, and Edge
 * carries a centre column and a radius. Each one encodes its fields in a fixed order, decodes them
 * in that order, and hands them to IslandClient on the client's main thread.
 */
package com.dalretia.mod.network;

import com.dalretia.mod.client.IslandClient;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** The island's presentation, server → client: the sky style and the island's edge. */
public final class IslandClientPackets {
    private IslandClientPackets() {}

    // ── the sky over the island ───────────────────────────────────────────────

    public static class Sky {
        private final byte style;
        /**
         * The style is narrowed to a byte, so only -128 to 127 arrive unchanged. For example, 300
         * arrives as 44.
         */
        public Sky(int style) { this.style = (byte) style; }

        public void encode(FriendlyByteBuf buf) { buf.writeByte(style); }
        public static Sky decode(FriendlyByteBuf buf) { return new Sky(buf.readByte()); }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> IslandClient.sky(style)));
            ctx.get().setPacketHandled(true);
        }
    }

    // ── the island's edge: centre and radius ──────────────────────────────────

    public static class Edge {
        /**
         * The centre's x and z are written as plain ints and the radius as a float, so every Edge
         * is 12 bytes.
         */
        private final int cx, cz;
        private final float radius;

        public Edge(int cx, int cz, float radius) { this.cx = cx; this.cz = cz; this.radius = radius; }

        public void encode(FriendlyByteBuf buf) { buf.writeInt(cx); buf.writeInt(cz); buf.writeFloat(radius); }
        /**
         * The fields are read as cx, cz, then radius, the same order encode writes them. Swapping
         * the first two would mix up the axes.
         */
        public static Edge decode(FriendlyByteBuf buf) { return new Edge(buf.readInt(), buf.readInt(), buf.readFloat()); }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            // IslandClient is reached only on the client, after the work is moved to the main
            // thread.
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> IslandClient.edge(cx, cz, radius)));
            ctx.get().setPacketHandled(true);
        }
    }

}
