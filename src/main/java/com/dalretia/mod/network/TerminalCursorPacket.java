package com.dalretia.mod.network;

import com.dalretia.mod.SuitcaseNetworkOps;
import com.dalretia.mod.SuitcaseTabletMenu;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client to server: carried-slot interaction with the terminal.
 *   PICK      - pull up to `amount` of that exact item INTO the carried stack
 *               (see the carry rules below).
 *   STORE_ALL - deposit the whole carried stack.
 *   STORE_ONE - deposit one item of the carried stack.
 * Leftovers stay on the cursor.
 *
 * Carry rules (PICK):
 *   - cursor empty               -> amount = min(want, stack limit)   (full pull)
 *   - cursor holds same item     -> amount = min(want, limit - carried) (top up)
 *   - cursor holds another item  -> ignored (nothing extracted)
 */
public class TerminalCursorPacket {

    public enum Mode { PICK, STORE_ALL, STORE_ONE }

    private final BlockPos computer;
    private final Mode mode;
    private final ItemStack rep;
    private final int amount;

    public TerminalCursorPacket(BlockPos computer, Mode mode, ItemStack rep, int amount) {
        this.computer = computer;
        this.mode = mode;
        this.rep = rep;
        this.amount = amount;
    }

    public static TerminalCursorPacket pick(BlockPos computer, ItemStack rep, int amount) {
        return new TerminalCursorPacket(computer, Mode.PICK, rep, amount);
    }

    /**
     * Store modes send an empty rep and amount 0; the handler never reads them for STORE_ALL or
     * STORE_ONE.
     */
    public static TerminalCursorPacket store(BlockPos computer, boolean one) {
        return new TerminalCursorPacket(computer, one ? Mode.STORE_ONE : Mode.STORE_ALL,
                ItemStack.f_41583_, 0);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(computer);
        buf.m_130068_(mode);
        buf.m_130055_(rep);
        buf.m_130130_(amount);
    }

    public static TerminalCursorPacket decode(FriendlyByteBuf buf) {
        return new TerminalCursorPacket(buf.m_130135_(), buf.m_130066_(Mode.class),
                buf.m_130267_(), buf.m_130242_());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Only a player whose open menu is a tablet menu for this same computer position may
            // move the cursor stack.
            if (player == null || !(player.f_36096_ instanceof SuitcaseTabletMenu menu)
                    || !menu.computerPos().equals(computer)) return;
            ComputerSuitcaseBlockEntity be = SuitcaseNetworkOps.authorise(player, computer);
            if (be == null) return;
            ServerLevel island = player.m_20194_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
            if (island == null) return;
            ItemStack carried = menu.m_142621_();

            if (mode == Mode.PICK) {
                // Client input: an empty rep or a non-positive amount does nothing.
                if (rep.m_41619_() || amount <= 0) return;
                // Carry rules: only an empty cursor or the same item may take.
                if (!carried.m_41619_() && !ItemStack.m_150942_(carried, rep)) return;
                int limit = rep.m_41741_();
                // Caps the pull at the free room on the cursor, e.g. limit 64, 40 carried, amount
                // 32 gives 24; a full stack gives 0 and returns.
                int want = Math.min(amount, limit - carried.m_41613_());
                if (want <= 0) return;
                ItemStack got = SuitcaseNetworkOps.extract(island, be, rep, want);
                if (!got.m_41619_()) {
                    if (carried.m_41619_()) {
                        menu.m_142503_(got);
                    } else {
                        // Same item already on the cursor: the extracted amount is added to the
                        // held stack.
                        carried.m_41769_(got.m_41613_());
                    }
                }
            } else {
                if (carried.m_41619_()) return;
                int want = mode == Mode.STORE_ONE ? 1 : carried.m_41613_();
                // deposit receives `want` items and returns what did not fit, so deposited is want
                // minus that leftover.
                ItemStack leftover = SuitcaseNetworkOps.deposit(island, be, carried.m_255036_(want));
                int deposited = want - leftover.m_41613_();
                // If nothing was accepted, the cursor is left exactly as it was.
                if (deposited > 0) {
                    // Leftovers stay on the cursor.
                    ItemStack rest = carried.m_41777_();
                    rest.m_41774_(deposited);
                    menu.m_142503_(rest.m_41619_() ? ItemStack.f_41583_ : rest);
                }
            }
            // Reached on every path that got past the checks, even when nothing moved, so the
            // client sees the server's cursor and box state.
            menu.m_38946_();
            SuitcaseNetworkOps.sendContents(player, island, be);
        });
        ctx.get().setPacketHandled(true);
    }
}
