package com.dalretia.mod.network;

import com.dalretia.mod.ComputerSuitcaseMenu;
import com.dalretia.mod.block.DimensionPortalBlock;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** The random tick speed or the auto-close timer of an open computer hub,
 *  only while on the island. The autoClose flag picks which of them the
 *  packet means. */
public class RandomTickSpeedPacket {
    private final int speed;
    private final boolean autoClose;

    /**
     * A one-argument instance always means a tick speed change.
     */
    public RandomTickSpeedPacket(int speed) { this(speed, false); }
    public RandomTickSpeedPacket(int speed, boolean autoClose) { this.speed = speed; this.autoClose = autoClose; }

    /** Sets the auto-close countdown, in seconds. */
    public static RandomTickSpeedPacket autoClose(int seconds) { return new RandomTickSpeedPacket(seconds, true); }

    /**
     * Write order must match decode: the int first, then the flag.
     */
    public void encode(FriendlyByteBuf buf) { buf.m_130130_(speed); buf.writeBoolean(autoClose); }
    public static RandomTickSpeedPacket decode(FriendlyByteBuf buf) {
        return new RandomTickSpeedPacket(buf.m_130242_(), buf.readBoolean());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // The value is not range-checked here. The menu methods get it as sent.
            if (!(player.f_36096_ instanceof ComputerSuitcaseMenu menu)) return;
            // Outside the island dimension the packet is dropped without any message to the
            // player.
            if (!player.m_9236_().m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) return;
            // With autoClose set, speed holds the countdown in seconds, not a tick speed.
            if (autoClose) menu.setAutoClose(player, speed);
            else menu.setRandomTickSpeed(player, speed);
        });
        ctx.get().setPacketHandled(true);
    }
}
