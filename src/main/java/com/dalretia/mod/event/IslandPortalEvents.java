package com.dalretia.mod.event;

import com.dalretia.mod.SuitcaseConfig;
import com.dalretia.mod.block.DimensionPortalBlock;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.portal.PortalShape;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Nether access from the island dimension.
 *
 * <ul>
 *   <li><b>Lighting</b> — when {@code SuitcaseConfig.allowNetherPortals()} is on, flint &amp; steel or a
 *       fire charge used on an obsidian frame in the island dimension lights it as a Nether portal.</li>
 *   <li><b>Return</b> — when {@code SuitcaseConfig.netherReturnsToIsland()} is on, a player who entered
 *       the Nether from the island is sent back to the island instead of the overworld.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase")
public class IslandPortalEvents {

    /** Player-persistent marker: this player went to the Nether from the island. */
    private static final String FROM_ISLAND = "dimension_suitcase.netherFromIsland";

    @SubscribeEvent
    public static void onLightPortal(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        // Runs only on the server, and only when a block face was clicked.
        if (level.m_5776_() || event.getFace() == null) return;
        if (!level.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) return;
        if (!SuitcaseConfig.allowNetherPortals()) return;

        ItemStack held = event.getItemStack();
        boolean flint = held.m_150930_(Items.f_42409_);
        // The item must be one of the two igniters; anything else is left to normal handling.
        if (!flint && !held.m_150930_(Items.f_42613_)) return;

        // The fire goes into the cell next to the clicked face, which must be air.
        BlockPos at = event.getPos().m_121945_(event.getFace());
        if (!level.m_8055_(at).m_60795_()) return;

        // X is passed as the preferred axis; no portal blocks are placed unless a valid empty
        // frame is found.
        Optional<PortalShape> frame = PortalShape.m_77708_(level, at, Direction.Axis.X);
        if (frame.isEmpty()) return;

        frame.get().m_77743_(); // places the portal blocks
        Player player = event.getEntity();
        level.m_5594_(null, at, flint ? SoundEvents.f_11942_ : SoundEvents.f_11874_,
                SoundSource.BLOCKS, 1.0F, level.m_213780_().m_188501_() * 0.4F + 0.8F);
        level.m_142346_(player, GameEvent.f_157797_, at);
        // Unless the player's ability flag for free building is set, flint loses one durability,
        // with the break effect played for the hand used, and the other item shrinks by one.
        if (!player.m_150110_().f_35937_) {
            if (flint) held.m_41622_(1, player, u -> u.m_21190_(event.getHand()));
            else held.m_41774_(1);
        }
        // Cancelled so the item's normal use does not also run on the same click.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    /** Marks players leaving the island for the Nether, and sends them back to the island when they next leave the Nether for the overworld. */
    @SubscribeEvent
    public static void onTravel(EntityTravelToDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // With the option off, nothing is marked and existing markers stay as they are.
        if (!SuitcaseConfig.netherReturnsToIsland()) return;
        ResourceKey<Level> from = player.m_9236_().m_46472_();
        ResourceKey<Level> to = event.getDimension();

        // The marker is set before the trip; onChangedDimension keeps it only if the player
        // arrives in the Nether.
        if (DimensionPortalBlock.ISLAND_DIM.equals(from) && Level.f_46429_.equals(to)) {
            player.getPersistentData().m_128379_(FROM_ISLAND, true);
            return;
        }
        // Only a trip from the Nether to the overworld is redirected.
        if (!(Level.f_46429_.equals(from) && Level.f_46428_.equals(to))) return;
        if (!player.getPersistentData().m_128471_(FROM_ISLAND)) return;

        MinecraftServer server = player.m_20194_();
        ServerLevel island = server == null ? null : server.m_129880_(DimensionPortalBlock.ISLAND_DIM);
        // Without an island level the marker stays and the normal trip goes ahead.
        if (island == null) return;
        // Cleared first so the next Nether exit goes to the overworld as usual.
        player.getPersistentData().m_128473_(FROM_ISLAND);
        event.setCanceled(true);

        // Deferred so the redirect runs after the cancelled travel has finished.
        server.execute(() -> { if (!player.m_213877_()) player.m_5489_(island); });
    }

    /** Clears the marker whenever the player changes to any dimension other than the Nether. */
    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Arriving anywhere other than the Nether ends the marked trip, even when the player left
        // the Nether without a portal.
        if (Level.f_46429_.equals(event.getTo())) return;
        event.getEntity().getPersistentData().m_128473_(FROM_ISLAND);
    }
}
