/*
 * Carries a snapshot of the box from server to client: parallel lists of representative stacks and
 * their totals, the fluids, and the box fill and capacity. encode writes these in a fixed order
 * and decode reads them back in that same order. handle queues delivery to SuitcaseTabletScreen on
 * the client's main thread.
 */
package com.dalretia.mod.network;

import com.dalretia.mod.client.SuitcaseTabletScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client: the box contents. Each entry is a representative ItemStack
 * plus its separate total count, followed by the fluids in the box and the box
 * fill and capacity for the status line.
 */
public class TerminalContentsPacket {

    private final List<ItemStack> reps;
    /**
     * Parallel to reps: counts.get(i) is the total for reps.get(i). encode loops over reps' size,
     * so counts must be at least as long.
     */
    private final List<Integer> counts;
    private final List<FluidStack> fluids;
    private final int boxCount;
    private final int boxCap;

    public TerminalContentsPacket(List<ItemStack> reps, List<Integer> counts,
                                  List<FluidStack> fluids, int boxCount, int boxCap) {
        this.reps = reps;
        this.counts = counts;
        this.fluids = fluids;
        this.boxCount = boxCount;
        this.boxCap = boxCap;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(reps.size());
        for (int i = 0; i < reps.size(); i++) {
            buf.m_130055_(reps.get(i));
            buf.m_130130_(counts.get(i));
        }
        buf.m_130130_(fluids.size());
        for (FluidStack fs : fluids) buf.writeFluidStack(fs);
        buf.m_130130_(boxCount);
        buf.m_130130_(boxCap);
    }

    public static TerminalContentsPacket decode(FriendlyByteBuf buf) {
        // Reads follow encode's write order exactly. For example, one item and no fluids reads 1,
        // stack, total, 0, fill, capacity.
        int n = buf.m_130242_();
        List<ItemStack> reps = new ArrayList<>(n);
        List<Integer> counts = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            reps.add(buf.m_130267_());
            counts.add(buf.m_130242_());
        }
        int fc = buf.m_130242_();
        List<FluidStack> fluids = new ArrayList<>(fc);
        for (int i = 0; i < fc; i++) fluids.add(buf.readFluidStack());
        // Java evaluates arguments left to right, so fill is read before capacity, matching the
        // write order.
        return new TerminalContentsPacket(reps, counts, fluids, buf.m_130242_(), buf.m_130242_());
    }

    /** SuitcaseTabletScreen is client-only; never touch it on a dedicated server. */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> SuitcaseTabletScreen.acceptContents(reps, counts, fluids, boxCount, boxCap)));
        ctx.get().setPacketHandled(true);
    }
}
