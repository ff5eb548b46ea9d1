/*
 * Groups the tablet station messages. Act, Fill, Back and Recall travel from client to server. Act
 * and Fill only take effect when the sender's f_36096_ is a SuitcaseTabletMenu whose computerPos
 * equals the position in the packet; they then hand off to the menu, TabletStations or
 * RemoteStations. Back and Recall have no payload and act for any non-null sender. Remote goes the
 * other way and only reaches RemoteStationClient on the client, while matches is a standalone
 * helper comparing a recipe choice with a stack.
 */
package com.dalretia.mod.network;

import com.dalretia.mod.SuitcaseTabletMenu;
import com.dalretia.mod.client.RemoteStationClient;
import com.dalretia.mod.item.RemoteStations;
import com.dalretia.mod.item.SuitcaseRecall;
import com.dalretia.mod.item.TabletStations;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Packets for the tablet's station screens. */
public final class StationPackets {

    private StationPackets() {}

    /**
     * In Act, value goes to menu.select for SELECT, indexes the menu's station list for DEFAULT
     * and OPEN_REMOTE, is read as zero or nonzero for MAGNET, AUTO_FUEL and AUTO_LAPIS, and goes
     * to setFuel unchanged for FUEL_SET.
     */
    public enum Op { SELECT, DEFAULT, MAGNET, OPEN_REMOTE, ANVIL_NAME, AUTO_FUEL, AUTO_LAPIS, FUEL_SET }

    /** text carries the anvil name or the fuel item id; of() leaves it
     *  empty. value is sent shifted by one so that -1 fits a varint. */
    public record Act(BlockPos computer, Op op, int value, String text) {

        public static Act of(BlockPos computer, Op op, int value) { return new Act(computer, op, value, ""); }

        public void encode(FriendlyByteBuf buf) {
            buf.m_130064_(computer);
            buf.m_130068_(op);
            // Example: value -1 is written as 0 and decode subtracts one to give -1 again; decode
            // must read the four fields in this same order.
            buf.m_130130_(value + 1);
            buf.m_130072_(text, 64);
        }

        public static Act decode(FriendlyByteBuf buf) {
            return new Act(buf.m_130135_(), buf.m_130066_(Op.class), buf.m_130242_() - 1, buf.m_130136_(64));
        }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player == null) return;
                // Only the station the player actually has open can be changed.
                if (!(player.f_36096_ instanceof SuitcaseTabletMenu menu)) return;
                // A packet naming a different computer than the open menu's is dropped silently.
                if (!menu.computerPos().equals(computer)) return;
                List<TabletStations.Station> stations = menu.stations;
                switch (op) {
                    case SELECT -> menu.select(value);
                    // An index outside the list, such as -1 or stations.size(), passes null to
                    // setDefault instead of throwing; with three stations, 2 picks the last one.
                    case DEFAULT -> TabletStations.setDefault(menu.tablet(),
                            value >= 0 && value < stations.size() ? stations.get(value) : null);
                    // Any nonzero value turns the magnet on; the request is ignored unless
                    // magnetAllowed is true.
                    case MAGNET -> { if (menu.magnetAllowed()) TabletStations.setMagnet(menu.tablet(), value != 0); }
                    case OPEN_REMOTE -> {
                        // break leaves the switch without opening anything, for a bad index or for
                        // a station whose kind has no own screen or is not allowed by
                        // menu.software.
                        if (value < 0 || value >= stations.size()) break;
                        TabletStations.Station st = stations.get(value);
                        if (!st.kind().ownScreen() || !st.kind().allowed(menu.software)) break;
                        RemoteStations.open(player, computer, st);
                    }
                    case ANVIL_NAME -> menu.setAnvilName(text);
                    case AUTO_FUEL -> TabletStations.setAutoFuel(menu.tablet(), value != 0);
                    case AUTO_LAPIS -> TabletStations.setAutoLapis(menu.tablet(), value != 0);
                    case FUEL_SET -> {
                        ResourceLocation id = ResourceLocation.m_135820_(text);
                        // An empty text or a null id leaves item null, and setFuel then receives
                        // ItemStack.f_41583_; otherwise it gets a new ItemStack of the looked-up
                        // item.
                        Item item = id == null || text.isEmpty() ? null
                                : BuiltInRegistries.f_257033_.m_7745_(id);
                        TabletStations.setFuel(menu.tablet(), value, item == null
                                ? ItemStack.f_41583_
                                : new ItemStack(item));
                    }
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /** Back out of a host's remote screen. */
    public record Back() {
        public void encode(FriendlyByteBuf buf) {}
        public static Back decode(FriendlyByteBuf buf) { return new Back(); }
        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player != null) RemoteStations.back(player);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /** Whether a stack matches a recipe choice: same item, and same NBT when
     *  the choice carries any. */
    public static boolean matches(ItemStack choice, ItemStack s) {
        if (s.m_41619_() || choice.m_41619_()) return false;
        return choice.m_41782_() ? ItemStack.m_150942_(choice, s) : ItemStack.m_41656_(choice, s);
    }

    /** At most a 3x3 crafting grid. */
    private static final int MAX_FILL = 9;

    /** Client to server, fill a station's crafting grid from a recipe. The
     *  inputs hold one option list per crafting slot; the output is the
     *  stack the recipe crafts. */
    public record Fill(BlockPos computer, int station, List<List<ItemStack>> inputs,
                       boolean max, ItemStack output) {

        public void encode(FriendlyByteBuf buf) {
            buf.m_130064_(computer);
            buf.m_130130_(station);
            // Each slot's option list is written as an inner list inside the outer one, so decode
            // reads two nested collections in this order, followed by max and output.
            buf.m_236828_(inputs, (b, l) -> b.m_236828_(l, (bb, i) -> bb.m_130055_(i)));
            buf.writeBoolean(max);
            buf.m_130055_(output);
        }

        public static Fill decode(FriendlyByteBuf buf) {
            BlockPos pos = buf.m_130135_();
            int st = buf.m_130242_();
            // The counts n come from the buffer, so the starting capacity is capped at 9 to avoid
            // a large allocation up front; the lists still grow past 9 if more elements follow,
            // which is why handle checks the outer size again.
            List<List<ItemStack>> in = buf.m_236838_(n -> new ArrayList<List<ItemStack>>(Math.min(n, MAX_FILL)),
                    b -> b.m_236838_(n -> new ArrayList<ItemStack>(Math.min(n, MAX_FILL)), FriendlyByteBuf::m_130267_));
            return new Fill(pos, st, in, buf.readBoolean(), buf.m_130267_());
        }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player == null) return;
                if (!(player.f_36096_ instanceof SuitcaseTabletMenu menu)) return;
                if (!menu.computerPos().equals(computer)) return;
                // More than nine slot lists is refused before menu.fill; an empty list passes
                // through.
                if (inputs.size() > MAX_FILL) return;
                menu.fill(station, inputs, max, output);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /** Client to server, recall the player. */
    public record Recall() {
        public void encode(FriendlyByteBuf buf) {}
        public static Recall decode(FriendlyByteBuf buf) { return new Recall(); }
        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player != null) SuitcaseRecall.recallFor(player);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /** Server to client, tells the client whether to expect a remote
     *  station screen. */
    public record Remote(boolean expect) {
        public void encode(FriendlyByteBuf buf) { buf.writeBoolean(expect); }
        public static Remote decode(FriendlyByteBuf buf) { return new Remote(buf.readBoolean()); }
        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> RemoteStationClient.expect(expect)));
            ctx.get().setPacketHandled(true);
        }
    }
}
