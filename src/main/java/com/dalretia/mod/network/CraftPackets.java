package com.dalretia.mod.network;

import com.dalretia.mod.SuitcaseAutoCraft;
import com.dalretia.mod.SuitcaseNetworkOps;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.client.SuitcaseTabletScreen;
import com.dalretia.mod.fx.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Tablet - "Craft": the tablet asks the computer network for an item and a count, and the server
 *  answers whether the request started.
 *
 *  The item is sent as a resource location, not as a registry index. Requests are rate limited
 *  per player. */
public final class CraftPackets {
    private CraftPackets() {}

    /** Server tick of each player's last request. */
    private static final Map<UUID, Integer> LAST = new HashMap<>();

    /** Client -> server: "craft this item, this many". */
    public static class Request {
        private final BlockPos computer;
        private final ResourceLocation item;
        private final int count;

        public Request(BlockPos computer, ResourceLocation item, int count) {
            this.computer = computer; this.item = item; this.count = count;
        }

        public void encode(FriendlyByteBuf buf) {
            buf.m_130064_(computer);
            buf.m_130085_(item);
            buf.m_130130_(count);
        }

        public static Request decode(FriendlyByteBuf buf) {
            return new Request(buf.m_130135_(), buf.m_130281_(), buf.m_130242_());
        }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer sp = ctx.get().getSender();
                if (sp == null) return;

                // The cooldown is recorded before the checks below, so rejected requests count too.
                int now = sp.f_8924_.m_129921_();
                Integer last = LAST.put(sp.m_20148_(), now);
                if (last != null && now - last < 10) return;

                // A null result means the player may not use this computer; the request then ends
                // without any reply.
                ComputerSuitcaseBlockEntity be = SuitcaseNetworkOps.authorise(sp, computer);
                ServerLevel island = sp.m_20194_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
                if (be == null || island == null) return;

                Item target = BuiltInRegistries.f_257033_.m_7745_(item);
                // The registry answers unknown ids with air, so that case is checked here.
                var r = target == Items.f_41852_
                    ? new SuitcaseAutoCraft.Result(false, "NO SUCH ITEM")
                    : SuitcaseAutoCraft.request(sp, be, island, target, count);

                // A request that started plays the tablet's store sound.
                if (r.ok()) {
                    sp.m_9236_().m_6263_(null, sp.m_20185_(), sp.m_20186_(), sp.m_20189_(), ModSounds.TABLET_STORE.get(),
                        SoundSource.PLAYERS, 0.6F, 1.2F);
                }
                // A reply is sent only after the cooldown and authorisation checks pass. Requests
                // that are throttled or unauthorised get no answer.
                ModNetwork.sendToPlayer(sp, new Reply(r.ok(), r.text()));
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /** Server -> client: did it start, and if not, what stopped it. */
    public static class Reply {
        private final boolean ok;
        private final String text;

        public Reply(boolean ok, String text) { this.ok = ok; this.text = text; }

        /**
         * The 256-character limit is shared with decode and must stay equal to it.
         */
        public void encode(FriendlyByteBuf buf) { buf.writeBoolean(ok); buf.m_130072_(text, 256); }

        public static Reply decode(FriendlyByteBuf buf) {
            return new Reply(buf.readBoolean(), buf.m_130136_(256));
        }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> SuitcaseTabletScreen.craftReply(ok, text)));
            ctx.get().setPacketHandled(true);
        }
    }
}
