package com.dalretia.mod.island;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.SuitcaseBlockEntity;
import com.dalretia.mod.fx.SuitcaseFx;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Island claims: a player in the island dimension who stands on no island and
 * carries no unclaimed suitcase is told that the place is unclaimed, and a
 * suitcase without an island claims one for the player who holds it.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class IslandClaims {

    /** Tag key of the claiming player's name, stored on the suitcase item. */
    public static final String K_OWNER_NAME = "IslandOwner";

    private IslandClaims() {}

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            tellIfUnclaimed(sp);
        }
    }

    @SubscribeEvent
    public static void onChangeDimension(
            PlayerEvent.PlayerChangedDimensionEvent event) {
        // Only arrivals into the island dimension are checked.
        if (event.getTo().equals(DimensionPortalBlock.ISLAND_DIM)
                && event.getEntity() instanceof ServerPlayer sp) {
            tellIfUnclaimed(sp);
        }
    }

    public static void tellIfUnclaimed(ServerPlayer sp) {
        if (!sp.m_9236_().m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) {
            return;
        }
        if (IslandRegistry.at(sp.m_9236_(), sp.m_20183_()) != null) {
            return; // standing on an island
        }
        // A suitcase still tied to island -1 can claim one, so a player carrying it is not told
        // anything.
        boolean carrying = sp.m_150109_().m_216874_(stack ->
                stack.m_150930_(DalreTiaMod.DIMENSION_PORTAL_ITEM.get())
                        && SuitcaseBlockEntity.islandOf(stack) == SuitcaseBlockEntity.UNCLAIMED);
        if (!carrying) {
            sp.m_213846_(Component.m_237115_(
                    "message.dimension_suitcase.island.unclaimed_here"));
        }
    }

    /**
     * The island of this suitcase; if it has none yet, a new island is created
     * for the player and tied to the suitcase.
     */
    public static IslandRegistry.Island claimIfUnclaimed(
            ServerPlayer player, ItemStack suitcase) {
        IslandRegistry registry = IslandRegistry.get(player.m_20194_());
        IslandRegistry.Island island = registry.get(SuitcaseBlockEntity.islandOf(suitcase));
        // An existing island is returned as it is, and the owner name is not written again.
        if (island != null) {
            return island;
        }
        island = registry.create(player);
        // The id is written right after creation, so the next call with the same stack returns
        // this island instead of creating another.
        SuitcaseBlockEntity.setIsland(suitcase, island.id);
        suitcase.m_41784_().m_128359_(K_OWNER_NAME,
                player.m_36316_().getName());
        SuitcaseFx.send(player.m_284548_(), SuitcaseFx.CLAIMED,
                player.m_20182_(), 1.0f);
        player.m_213846_(Component.m_237110_(
                "message.dimension_suitcase.claimed", island.id));
        return island;
    }
}
