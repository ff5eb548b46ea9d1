package com.dalretia.mod.fx;

import com.dalretia.mod.client.fx.SuitcaseFxClient;
import com.dalretia.mod.network.ModNetwork;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server asks, client shows.
 *
 * <p>The server sends a small note to nearby clients naming the effect, and
 * each client works out for itself how to draw it.
 *
 * <p>The client class is only touched through {@link DistExecutor}, so a
 * dedicated server never loads it.
 */
public final class SuitcaseFx {
    // The kind is part of the wire format. Append, never renumber.
    public static final byte LID_OPEN = 0;
    public static final byte LID_CLOSE = 1;
    public static final byte PICKUP = 2;
    public static final byte ENTER = 3;
    public static final byte ARRIVE = 4;
    public static final byte LOCKED = 5;
    public static final byte PLACE = 6;
    /**
     * The values have gaps (7–9, 15–21). A new kind needs a value no constant uses, and it must
     * fit a signed byte, so at most 127.
     */
    public static final byte LINK = 10;
    public static final byte UNLINK = 11;
    public static final byte INSTALLED = 12;
    public static final byte UNLOCK = 13;
    public static final byte CAPACITY = 14;
    public static final byte PLATE = 22;
    public static final byte CARD = 23;
    public static final byte PACKED = 24;
    public static final byte CLOSING = 25;
    public static final byte CLAIMED = 26;
    public static final byte BORDER = 27;
    public static final byte CARD_LEVEL = 28;
    public static final byte LINKING = 29;
    public static final byte TABLET_UNLINKED = 30;
    public static final byte RESET = 31;
    public static final byte HOLOGRAM = 32;
    public static final byte THROW = 33;
    public static final byte LAND = 34;
    public static final byte RECALL_OUT = 35;
    public static final byte RECALL_IN = 36;
    public static final byte PULLED_BACK = 37;

    /** Draw range around the effect. */
    private static final double RANGE = 48;

    private final byte kind;
    private final double x, y, z;
    private final float size;

    public SuitcaseFx(byte kind, double x, double y, double z, float size) {
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.z = z;
        this.size = size;
    }

    /** Everyone close enough to the effect to see it, in its own dimension. */
    public static void send(ServerLevel level, byte kind, Vec3 at, float size) {
        // Only players in the same dimension within 48 blocks of the point receive the packet.
        ModNetwork.CHANNEL.send(
            PacketDistributor.NEAR.with(() ->
                new PacketDistributor.TargetPoint(
                    at.f_82479_, at.f_82480_, at.f_82481_, RANGE, level.m_46472_())),
            new SuitcaseFx(kind, at.f_82479_, at.f_82480_, at.f_82481_, size));
    }

    /** One player only. */
    public static void sendTo(ServerPlayer player, byte kind, Vec3 at, float size) {
        // No distance check here, so the player gets it wherever they stand.
        ModNetwork.sendToPlayer(player, new SuitcaseFx(kind, at.f_82479_, at.f_82480_, at.f_82481_, size));
    }

    public void encode(FriendlyByteBuf buf) {
        // Write order must match decode exactly. The payload is 1 + 3×8 + 4 = 29 bytes.
        buf.writeByte(kind);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeFloat(size);
    }

    public static SuitcaseFx decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the reads follow the write order.
        return new SuitcaseFx(buf.readByte(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The handler runs off the main thread, so drawing is queued onto it. The nested supplier
        // keeps SuitcaseFxClient referenced only on the client branch.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> SuitcaseFxClient.play(kind, new Vec3(x, y, z), size)));
        // The packet is marked handled at once, before the queued work runs.
        ctx.get().setPacketHandled(true);
    }
}
