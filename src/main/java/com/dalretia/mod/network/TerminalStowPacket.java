package com.dalretia.mod.network;

import com.dalretia.mod.SuitcaseNetworkOps;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.fx.ModSounds;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client to server: deposit the player's main inventory (the slots after the
 * hotbar) into the box, leaving the hotbar and the cursor alone. Runs through
 * the SuitcaseNetworkOps.deposit path of every other store; whatever does not
 * fit stays in its slot.
 */
public class TerminalStowPacket {

    private final BlockPos computer;

    public TerminalStowPacket(BlockPos computer) {
        this.computer = computer;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(computer);
    }

    public static TerminalStowPacket decode(FriendlyByteBuf buf) {
        return new TerminalStowPacket(buf.m_130135_());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            ComputerSuitcaseBlockEntity be = SuitcaseNetworkOps.authorise(player, computer);
            if (be == null) return;
            ServerLevel island = player.m_20194_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
            if (island == null) return;
            Inventory inv = player.m_150109_();
            int moved = 0;
            // Starts past the hotbar, so hotbar slots are never stowed, and runs to the end of
            // this list.
            for (int i = Inventory.m_36059_();
                 i < inv.f_35974_.size(); i++) {
                ItemStack stack = inv.f_35974_.get(i);
                if (stack.m_41619_()) continue;
                // deposit works on a copy, and the slot is then replaced by the leftover, so items
                // are neither duplicated nor lost.
                ItemStack leftover = SuitcaseNetworkOps.deposit(island, be, stack.m_41777_());
                // Counts slots that gave up at least one item; it only decides whether the sound
                // plays.
                if (leftover.m_41613_() != stack.m_41613_()) moved++;
                // A fully stowed slot takes the returned leftover, which is what now sits in it.
                inv.f_35974_.set(i, leftover);
            }
            inv.m_6596_();
            // The client's mirror of these slots is stale after server-side
            // slot mutation: broadcast the open menu's state so they refresh.
            player.f_36096_.m_38946_();
            // The sound plays only when at least one item actually went into the box.
            if (moved > 0) {
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        ModSounds.TABLET_STORE.get(),
                        SoundSource.PLAYERS, 0.6f, 1.0f);
            }
            // Sent even when nothing moved, so the client list matches the box.
            SuitcaseNetworkOps.sendContents(player, island, be);
        });
        ctx.get().setPacketHandled(true);
    }
}
