/*
 * Sends a nullable computer position and a list of box positions from the server to one client,
 * where they go to LinkedBoxOutlines on the main thread. On the wire there is a presence flag,
 * then the position if there is one, then a count and that many positions. decode reads them back
 * in exactly that order.
 */
package com.dalretia.mod.network;

import com.dalretia.mod.client.LinkedBoxOutlines;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> one player: the item boxes linked to a computer, so the client can draw their
 *  wireframes. */
public class BoxSyncPacket {

    /** The computer the boxes are linked to, or null. */
    @Nullable private final BlockPos computer;
    /**
     * Positions of the linked boxes. An empty list is allowed and writes only a zero count.
     */
    private final List<BlockPos> boxes;

    public BoxSyncPacket(@Nullable BlockPos computer, List<BlockPos> boxes) {
        this.computer = computer;
        this.boxes = boxes;
    }

    public void encode(FriendlyByteBuf buf) {
        // The flag tells decode whether a position follows, because a null computer writes nothing
        // after it.
        buf.writeBoolean(computer != null);
        if (computer != null) buf.m_130064_(computer);
        buf.m_130130_(boxes.size());
        for (BlockPos p : boxes) buf.m_130064_(p);
    }

    public static BoxSyncPacket decode(FriendlyByteBuf buf) {
        BlockPos computer = buf.readBoolean() ? buf.m_130135_() : null;
        // The count comes first so the list can be sized and the loop knows where to stop. For
        // example, three boxes write a count of 3 and then three positions.
        int n = buf.m_130242_();
        List<BlockPos> boxes = new ArrayList<>(n);
        for (int i = 0; i < n; i++) boxes.add(buf.m_130135_());
        return new BoxSyncPacket(computer, boxes);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork moves the update onto the main thread. unsafeRunWhenOn keeps the client-only
        // outline class from being used on a dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> LinkedBoxOutlines.accept(computer, boxes)));
        ctx.get().setPacketHandled(true);
    }
}
