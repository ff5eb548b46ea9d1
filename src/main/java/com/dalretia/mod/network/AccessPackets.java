package com.dalretia.mod.network;

import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.client.AccessScreen;
import com.dalretia.mod.island.IslandAccess;
import com.dalretia.mod.island.IslandAlliance;
import com.dalretia.mod.island.IslandRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** The suitcase island's allies and their permissions: the {@link com.dalretia.mod.client.AccessScreen AccessScreen}
 *  shows the island's rows and edits them by clicking. Every change is re-checked on the server. */
public final class AccessPackets {

    private AccessPackets() {}

    /** The viewer's role on an island, as sent in a {@link Snapshot}. */
    public static final int VISITOR  = 0;
    public static final int ALLY     = 1;
    /**
     * MANAGER is the owner's role: Snapshot.of gives it only when IslandAccess.isOwner holds, and
     * only a MANAGER is sent a pool of invite candidates.
     */
    public static final int MANAGER  = 2;

    /** One ally, as the screen lists it. */
    public record Member(UUID id, String name, int perms, boolean online) {}

    /** Client -> server: "open the access screen for the island this suitcase is on". */
    public record Request(BlockPos computer) {

        /**
         * Only the computer's position is sent; the server works out which island it belongs to.
         */
        public void encode(FriendlyByteBuf buf) {
            buf.m_130064_(computer);
        }

        public static Request decode(FriendlyByteBuf buf) {
            return new Request(buf.m_130135_());
        }

        /**
         * The work runs on the server thread. A packet with no sending player is dropped without a
         * reply.
         */
        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer p = ctx.get().getSender();
                if (p == null) return;

                // The island is found from the computer's position, not from an id on the packet.
                ServerLevel islandLevel = p.m_20194_()
                    .m_129880_(DimensionPortalBlock.ISLAND_DIM);
                // If the island dimension is not loaded, this is treated the same as "no island
                // here", and the player gets the status message instead of a screen.
                var island = islandLevel == null ? null
                    : IslandRegistry.at(islandLevel, computer);
                if (island == null) {
                    p.m_5661_(Component.m_237115_(
                        "message.dimension_suitcase.island.none"), true);
                    return;
                }
                // The first snapshot after a Request is sent with open=true; the snapshots sent
                // after changes carry false.
                ModNetwork.sendToPlayer(p, Snapshot.of(p, island, true));
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /** Server -> client: the island's members, as the viewer sees them.
     *  Sent when the screen opens and after every change, so the list on screen is always
     *  the list the server thinks exists - the server can refuse a move the screen allowed. */
    public record Snapshot(int islandId, String ownerName, int role, int myPerms,
                           List<Member> allies, List<Member> candidates, boolean open) {

        /**
         * The owner check comes first, so an owner who also appears among the allies still counts
         * as MANAGER. An ally is marked online when the player list finds their id.
         */
        public static Snapshot of(ServerPlayer viewer, IslandRegistry.Island island, boolean open) {
            int role = IslandAccess.isOwner(viewer, island) ? MANAGER
                : island.allies.containsKey(viewer.m_20148_()) ? ALLY
                : VISITOR;

            var server = viewer.m_20194_();
            List<Member> allies = new ArrayList<>();
            PlayerList players = server.m_6846_();
            for (Map.Entry<UUID, IslandRegistry.Member> e : island.allies.entrySet()) {
                allies.add(new Member(e.getKey(), e.getValue().name, e.getValue().perms,
                    players.m_11259_(e.getKey()) != null));
            }

            // Only the owner may invite, so only they receive a pool.
            List<Member> candidates = new ArrayList<>();
            if (role == MANAGER) {
                for (ServerPlayer p : players.m_11314_()) {
                    // The owner and existing allies are skipped, so the pool holds only online
                    // players who are not yet on the island.
                    if (island.isOwner(p.m_20148_()) || island.allies.containsKey(p.m_20148_())) continue;
                    candidates.add(new Member(p.m_20148_(), p.m_36316_().getName(), 0, true));
                }
            }
            return new Snapshot(island.id, island.ownerName, role,
                IslandAccess.permsOf(viewer, island), allies, candidates, open);
        }

        /**
         * The field order must match decode: islandId, ownerName, role, myPerms, allies,
         * candidates, open.
         */
        public void encode(FriendlyByteBuf buf) {
            buf.m_130130_(islandId);
            buf.m_130070_(ownerName);
            buf.m_130130_(role);
            buf.m_130130_(myPerms);
            write(buf, allies);
            write(buf, candidates);
            buf.writeBoolean(open);
        }

        /**
         * A list is written as its count followed by four fields for each member. An empty list
         * writes only the count 0, and read gives back an empty list.
         */
        private static void write(FriendlyByteBuf buf, List<Member> list) {
            buf.m_130130_(list.size());
            for (Member m : list) {
                buf.m_130077_(m.id());
                buf.m_130070_(m.name());
                buf.m_130130_(m.perms());
                buf.writeBoolean(m.online());
            }
        }

        private static List<Member> read(FriendlyByteBuf buf) {
            int n = buf.m_130242_();
            List<Member> out = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                out.add(new Member(buf.m_130259_(), buf.m_130277_(), buf.m_130242_(), buf.readBoolean()));
            }
            return out;
        }

        public static Snapshot decode(FriendlyByteBuf buf) {
            return new Snapshot(buf.m_130242_(), buf.m_130277_(), buf.m_130242_(), buf.m_130242_(),
                read(buf), read(buf), buf.readBoolean());
        }

        /**
         * DistExecutor keeps AccessScreen from being touched unless this runs on the client.
         */
        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> AccessScreen.accept(this)));
            ctx.get().setPacketHandled(true);
        }
    }

    /** One change, client -> server, built by clicking a row. The server re-checks everything:
     *  {@code INVITE}, {@code REMOVE}, {@code SET_PERMS} and {@code TRANSFER} refuse without
     *  ownership, and {@code REMOVE} and {@code TRANSFER} may only name an existing ally.
     *  {@code LEAVE} is the ally's own row. */
    public enum Action { INVITE, REMOVE, SET_PERMS, TRANSFER, LEAVE }

    /**
     * perms is used only by SET_PERMS, and target is not used by LEAVE, but every field is always
     * written.
     */
    public record Change(int islandId, Action action, UUID target, int perms) {

        public void encode(FriendlyByteBuf buf) {
            buf.m_130130_(islandId);
            buf.m_130068_(action);
            buf.m_130077_(target);
            buf.m_130130_(perms);
        }

        public static Change decode(FriendlyByteBuf buf) {
            return new Change(buf.m_130242_(), buf.m_130066_(Action.class),
                buf.m_130259_(), buf.m_130242_());
        }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer p = ctx.get().getSender();
                if (p == null) return;
                IslandRegistry registry = IslandRegistry.get(p.m_20194_());
                var island = registry.get(islandId);
                if (island == null) return;

                // other is null when the target is offline. The messages and snapshot for the
                // target are then skipped, but the change itself still happens.
                ServerPlayer other = p.m_20194_().m_6846_().m_11259_(target);

                // LEAVE is handled before the ownership check because it is used by an ally, not
                // the owner. Its only requirement is that the sender is an ally.
                if (action == Action.LEAVE) {
                    if (!island.allies.containsKey(p.m_20148_())) return;
                    registry.removeAlly(island, p.m_20148_());
                    p.m_213846_(Component.m_237110_("message.dimension_suitcase.ally.left",
                        island.ownerName));
                    ModNetwork.sendToPlayer(p, Snapshot.of(p, island, false));
                    return;
                }

                // Every action from here on needs the sender to own the island; otherwise the
                // packet is dropped with no reply.
                if (!IslandAccess.isOwner(p, island)) return;

                switch (action) {
                    case INVITE -> {
                        if (other != null) IslandAlliance.invite(p, other, island);
                    }
                    case REMOVE -> {
                        IslandRegistry.Member m = island.allies.get(target);
                        // These early returns also skip the snapshot refresh below.
                        if (m == null) return;
                        registry.removeAlly(island, target);
                        p.m_213846_(Component.m_237110_(
                            "message.dimension_suitcase.ally.removed", m.name));
                        if (other != null) other.m_213846_(Component.m_237110_(
                            "message.dimension_suitcase.ally.dropped", island.ownerName));
                    }
                    case SET_PERMS -> registry.setPerms(island, target, perms);
                    case TRANSFER -> {
                        IslandRegistry.Member m = island.allies.get(target);
                        if (m == null) return;
                        // The name is read from the ally entry before the transfer. The same
                        // string goes to registry.transfer and to the message.
                        String name = m.name;
                        registry.transfer(island, target, name);
                        p.m_213846_(Component.m_237110_(
                            "message.dimension_suitcase.owner.transferred", island.id, name));
                        if (other != null) other.m_213846_(Component.m_237110_(
                            "message.dimension_suitcase.owner.received", island.id));
                    }
                    default -> {}
                }

                // Both sides get a fresh snapshot of the roster the server kept.
                ModNetwork.sendToPlayer(p, Snapshot.of(p, island, false));
                // After an INVITE the invited player gets no snapshot; only the owner's view is
                // refreshed. After a REMOVE the removed player is sent a fresh view as well.
                if (other != null && action != Action.INVITE) {
                    ModNetwork.sendToPlayer(other, Snapshot.of(other, island, false));
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

}
