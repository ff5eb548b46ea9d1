package com.dalretia.mod.block.entity;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.SuitcaseColor;
import com.dalretia.mod.fx.SuitcaseFx;
import com.dalretia.mod.island.IslandRegistry;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A suitcase portal block. It carries the id of the island it leads to and the
 * island generation it was minted at, and runs the lid's closing countdown.
 */
public class SuitcaseBlockEntity extends BlockEntity {

    /** Island id meaning no island is linked. */
    public static final int UNCLAIMED = -1;

    /** Ticks before closing during which the closing warning plays. */
    public static final int WARN_TICKS = 5 * 20;

    /**
     * These keys must match the ones read from BlockEntityTag on items, so that a placed item
     * loads its island and generation.
     */
    private static final String K_ISLAND = "IslandId";
    private int islandId = UNCLAIMED;

    /** The island generation this suitcase was minted at. */
    private int gen;
    private static final String K_GEN = "SuitcaseGen";

    /** Game time at which the lid closes; 0 means no countdown is running. */
    private long closesAt;

    public SuitcaseBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SUITCASE.get(), pos, state);
    }

    public int islandId() {
        return islandId;
    }

    public void setIslandId(int id) {
        this.islandId = id;
        m_6596_();
    }

    /** Starts the closing countdown; a non-positive value clears it. */
    public void startCountdown(int seconds) {
        // The close time is stored as absolute game time, so it survives saving. The 20L keeps the
        // product in long. For example, game time 1000 and 3 seconds give 1060. Without a level,
        // no countdown starts.
        this.closesAt = seconds <= 0 || f_58857_ == null ? 0 : f_58857_.m_46467_() + seconds * 20L;
        m_6596_();
    }

    /** Cancels the closing countdown without touching the lid. */
    public void stopCountdown() {
        this.closesAt = 0L;
        m_6596_();
    }

    /**
     * Runs the closing countdown: sends warnings while it runs down and closes
     * the lid at zero. A lid that is already shut clears the countdown.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, SuitcaseBlockEntity be) {
        // Client copies and suitcases with no countdown do nothing.
        if (be.closesAt == 0L || !(level instanceof ServerLevel sl)) return;
        if (!state.m_61143_(DimensionPortalBlock.OPEN)) {
            be.closesAt = 0L; // already shut: nothing left to close
            return;
        }
        // left counts the ticks until closing. Warnings fire at 100, 90 and so on down to 10 ticks
        // left, passing left/100 from 1.0 down to 0.1.
        long left = be.closesAt - level.m_46467_();
        // Using <= instead of == still closes the lid if the due tick passed while the suitcase
        // was not ticking.
        if (left <= 0) {
            // The countdown is cleared before toggling so the next tick does not close the lid
            // again.
            be.closesAt = 0L;
            DimensionPortalBlock.toggleLid(sl, pos, state);
        } else if (left <= WARN_TICKS && left % 10L == 0L) {
            // A warning every half second during the last five seconds.
            SuitcaseFx.send(sl, SuitcaseFx.CLOSING, Vec3.m_82539_(pos), left / 100.0f);
        }
    }

    // ---------- item data: island id + generation ----------

    /** Read the island id off a suitcase item, or {@link #UNCLAIMED}. */
    public static int islandOf(ItemStack stack) {
        CompoundTag t = stack.m_41737_("BlockEntityTag");
        // A missing key means unclaimed rather than the 0 that getInt would return.
        return t != null && t.m_128441_(K_ISLAND) ? t.m_128451_(K_ISLAND) : UNCLAIMED;
    }

    public static void setIsland(ItemStack stack, int id) {
        stack.m_41698_("BlockEntityTag").m_128405_(K_ISLAND, id);
    }

    /** The generation stored on this item, 0 if none. */
    public static int genOf(ItemStack stack) {
        CompoundTag t = stack.m_41737_("BlockEntityTag");
        // A missing generation reads as 0, the same as the non-positive values setGen skips.
        return t == null ? 0 : t.m_128451_(K_GEN);
    }

    public static void setGen(ItemStack stack, int gen) {
        // Non-positive generations are not written, so they read back as 0.
        if (gen > 0) stack.m_41698_("BlockEntityTag").m_128405_(K_GEN, gen);
    }

    /**
     * Whether this item was minted at an older generation than its island's current one.
     * Items without an island id, unknown islands or a missing server never count as stale.
     */
    public static boolean stale(ItemStack stack, @Nullable MinecraftServer server) {
        int id = islandOf(stack);
        if (id == UNCLAIMED || server == null) return false;
        IslandRegistry.Island island = IslandRegistry.get(server).get(id);
        // For example, an item minted at generation 2 becomes stale once its island reaches
        // generation 3.
        return island != null && genOf(stack) < island.gen;
    }

    /** Whether this portal was minted at an older generation than its island's current one. */
    public boolean stale() {
        IslandRegistry.Island island = island();
        return island != null && gen < island.gen;
    }

    /** A new suitcase item for the island, at the island's current generation. */
    public static ItemStack fresh(IslandRegistry.Island island) {
        ItemStack stack = new ItemStack(DalreTiaMod.DIMENSION_PORTAL_ITEM.get());
        setIsland(stack, island.id);
        setGen(stack, island.gen);
        if (!island.ownerName.isEmpty()) {
            // The owner name goes in the item's root tag, not BlockEntityTag, so placing the item
            // does not carry it into the block entity. asItem reads it again from the registry.
            stack.m_41784_().m_128359_("IslandOwner", island.ownerName);
        }
        return stack;
    }

    /**
     * The suitcase item for this block entity, carrying its island id, generation,
     * owner name and color. Without a block entity a plain item is returned.
     */
    public static ItemStack asItem(@Nullable SuitcaseBlockEntity be) {
        ItemStack stack = new ItemStack(DalreTiaMod.DIMENSION_PORTAL_ITEM.get());
        if (be != null && be.islandId != UNCLAIMED) {
            setIsland(stack, be.islandId);
            setGen(stack, be.gen);
            IslandRegistry.Island island = be.island();
            if (island != null && !island.ownerName.isEmpty()) {
                stack.m_41784_().m_128359_("IslandOwner", island.ownerName);
            }
        }
        // The color is copied only when the block state has the property.
        if (be != null && be.m_58900_().m_61138_(DimensionPortalBlock.COLOR)) {
            SuitcaseColor.set(stack, be.m_58900_().m_61143_(DimensionPortalBlock.COLOR));
        }
        return stack;
    }

    /** This portal's island in the registry, or null if unclaimed or there is no server. */
    @Nullable
    public IslandRegistry.Island island() {
        // A client level has no server, so this returns null there.
        if (islandId == UNCLAIMED || f_58857_ == null || f_58857_.m_7654_() == null) return null;
        return IslandRegistry.get(f_58857_.m_7654_()).get(islandId);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // The island id is always written, even when unclaimed. The generation and ClosesAt are
        // written only when set, matching their zero defaults on load.
        tag.m_128405_(K_ISLAND, islandId);
        if (gen > 0) tag.m_128405_(K_GEN, gen);
        if (closesAt != 0) tag.m_128356_("ClosesAt", closesAt);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Without the key, getInt would give 0, so a missing id is mapped to UNCLAIMED explicitly.
        islandId = tag.m_128441_(K_ISLAND) ? tag.m_128451_(K_ISLAND) : UNCLAIMED;
        gen = tag.m_128451_(K_GEN);
        closesAt = tag.m_128454_("ClosesAt");
    }
}
