package com.dalretia.mod.event;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.island.IslandAccess;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.item.LevelledCardItem;
import com.dalretia.mod.network.CardGuidePacket;
import com.dalretia.mod.network.ModNetwork;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Steers the card's guide. While a guiding card is in either hand, once a
 * second the server resolves where the guide points from where its holder
 * stands and sends it in a packet.
 *
 * Where it points:
 *  - on the island -> the claim computer of the island the holder stands on,
 *    if it has one;
 *  - elsewhere -> the nearest suitcase anchor in the holder's dimension,
 *    preferring islands the holder is a member of.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CardGuideEvents {

    private CardGuideEvents() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in both phases. Filtering to END sends at most one packet per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer sp)) return;
        // Runs only when the count is a multiple of 20, e.g. 0, 20, 40.
        if (sp.f_19797_ % 20 != 0) return; // once a second
        // only holders of a guiding card get the packet
        if (!guides(sp.m_21205_()) && !guides(sp.m_21206_())) return;
        ModNetwork.sendToPlayer(sp, target(sp));
    }

    /** Levelled cards and the software update card steer the guide. */
    public static boolean guides(ItemStack s) {
        return s.m_41720_() instanceof LevelledCardItem
                || s.m_150930_(DalreTiaMod.SOFTWARE_UPDATE_CARD.get());
    }

    /** Resolve where this holder's guide points right now. */
    public static CardGuidePacket target(ServerPlayer sp) {
        var level = sp.m_284548_();
        if (level.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) {
            // on the island: point at the island's claim computer, if there is one
            IslandRegistry.Island island = IslandRegistry.at(level, sp.m_20183_());
            BlockPos computer = island == null ? null : island.computer;
            // On the island, codes 3 and 2 mean without and with a claim computer. Off the island,
            // codes 0 and 1 mean without and with an anchor.
            return computer == null
                    ? new CardGuidePacket(CardGuidePacket.NO_COMPUTER, BlockPos.f_121853_)
                    : new CardGuidePacket(CardGuidePacket.COMPUTER, computer);
        } else {
            // elsewhere: point at the nearest suitcase anchor in this dimension
            BlockPos suitcase = suitcase(sp, level);
            return suitcase == null
                    ? new CardGuidePacket(CardGuidePacket.NOTHING, BlockPos.f_121853_)
                    : new CardGuidePacket(CardGuidePacket.SUITCASE, suitcase);
        }
    }

    /** The nearest island anchor in this dimension whose chunk is unloaded or
     *  still holds a portal suitcase, preferring islands the player is a member of. */
    @Nullable
    private static BlockPos suitcase(ServerPlayer sp, ServerLevel level) {
        // a member island beats any other regardless of distance; distance only
        // ranks anchors of the same standing.
        BlockPos best = null;
        boolean bestMine = false;
        double bestDist = Double.MAX_VALUE;
        // Scans every registered island on each call. The cost grows with island count, per
        // holder, once a second.
        for (IslandRegistry.Island island : IslandRegistry.get(sp.f_8924_).all()) {
            BlockPos at = island.anchorPos;
            if (at == null || !level.m_46472_().equals(island.anchorDim)) continue;
            // an unloaded anchor is trusted; a loaded one must still be a suitcase
            if (!level.m_46749_(at) || level.m_8055_(at).m_60713_(
                    DalreTiaMod.DIMENSION_PORTAL.get())) {
                boolean mine = IslandAccess.isMember(sp, island);
                double d = at.m_203193_(sp.m_20182_());
                // && binds tighter than ||, so a member island replaces any non-member best, and
                // distance decides only between equals. Example: a member anchor 500 blocks away
                // beats a non-member one 10 blocks away.
                if (mine && !bestMine || mine == bestMine && d < bestDist) {
                    best = at;
                    bestMine = mine;
                    bestDist = d;
                }
            }
        }
        return best;
    }
}
