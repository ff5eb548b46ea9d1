package com.dalretia.mod.block.entity;

import com.dalretia.mod.ComputerSuitcaseMenu;
import com.dalretia.mod.SuitcaseConfig;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.island.HouseVoice;
import com.dalretia.mod.island.IslandRegistry;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * The computer suitcase: keeps track of the network boxes linked to it and
 * registers itself as its island's computer.
 */
public class ComputerSuitcaseBlockEntity extends BlockEntity implements MenuProvider {
    private static final Component TITLE =
            Component.m_237115_("container.dimension_suitcase.computer_suitcase");

    /** Whether the computer has been woken up. */
    private boolean unlocked = false;

    /** Whether a reset card has been inserted. */
    private boolean resetCard;

    /** Absolute positions of the network boxes this suitcase has logged. */
    private final LinkedHashSet<BlockPos> networkBoxes = new LinkedHashSet<>();

    /** How many network boxes this computer will manage. */
    private int boxCap = SuitcaseConfig.defaultBoxCap();

    public ComputerSuitcaseBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.COMPUTER_SUITCASE.get(), pos, state);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Only the server copy registers with the island registry; the client copy skips this.
        if (f_58857_ instanceof ServerLevel sl) {
            adopt(sl);
        }
    }

    /** Registers this block as the computer of the island it stands on, if that island has none yet. */
    public void adopt(ServerLevel sl) {
        // Computers outside the island dimension never register.
        if (!sl.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) {
            return;
        }
        IslandRegistry.Island where = IslandRegistry.at(sl, f_58858_);
        // The first computer loaded on an island keeps the slot, and later ones leave it alone.
        if (where != null && where.computer == null) {
            IslandRegistry registry = IslandRegistry.get(sl.m_7654_());
            registry.setComputer(where, f_58858_);
            // An unlocked computer raises the island's software to at least 3 and never lowers a
            // higher level.
            if (unlocked && where.software < 3) {
                registry.setSoftware(where, 3);
            }
        }
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public boolean hasResetCard() {
        return resetCard;
    }

    public void setResetCard(boolean in) {
        this.resetCard = in;
        m_6596_();
    }

    public void unlock() {
        boolean first = !this.unlocked;
        this.unlocked = true;
        m_6596_();
        // The greeting plays only on the first unlock and only on the server. Repeat calls still
        // mark the block changed.
        if (first && f_58857_ instanceof ServerLevel sl) {
            HouseVoice.say(sl, f_58858_, "...Hello? Oh! Hello! I'm awake!", HouseVoice.WAKE);
        }
    }

    /**
     * The box runs from x-2 to x+3 and z-2 to z+3, so the footprint is 5 by 5 centred on the
     * block. It reaches 3 blocks up.
     */
    @Override
    public AABB getRenderBoundingBox() {
        // Rendering extends beyond the block itself.
        return new AABB(f_58858_.m_7918_(-2, 0, -2), f_58858_.m_7918_(3, 3, 3));
    }

    /**
     * This returns the live set, not a copy. Changes made through it skip the cap check and are
     * not marked for saving.
     */
    public Set<BlockPos> getNetworkBoxes() {
        return networkBoxes;
    }

    public int getBoxCap() {
        return boxCap;
    }

    public int getBoxCount() {
        return networkBoxes.size();
    }

    public boolean isBoxFull() {
        // A count above the cap also reads as full.
        return networkBoxes.size() >= boxCap;
    }

    /** Log a network box. False if already logged or the cap is hit. */
    public boolean addBox(BlockPos pos) {
        if (networkBoxes.contains(pos) || networkBoxes.size() >= boxCap) return false;
        // The position is stored immutable so that a mutable position passed in cannot change
        // after it is hashed into the set.
        networkBoxes.add(pos.m_7949_());
        m_6596_();
        return true;
    }

    public boolean removeBox(BlockPos pos) {
        boolean removed = networkBoxes.remove(pos);
        if (removed) m_6596_();
        return removed;
    }

    /**
     * Grow the box cap by {@code amount}, clamped to the configured max.
     * Returns false if the cap was already at the max.
     */
    public boolean addCap(int amount) {
        // For example, with cap 4, max 6 and amount 5 the cap becomes 6, and the next call returns
        // false.
        int max = SuitcaseConfig.maxBoxCap();
        if (boxCap >= max) return false;
        boxCap = Math.min(max, boxCap + amount);
        m_6596_();
        return true;
    }

    @Override
    public Component m_5446_() {
        return TITLE;
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return new ComputerSuitcaseMenu(containerId, inventory, this, f_58858_);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128379_("unlocked", unlocked);
        tag.m_128379_("resetCard", resetCard);
        tag.m_128405_("boxCap", boxCap);
        long[] boxes = new long[networkBoxes.size()];
        int i = 0;
        // Positions are packed in insertion order, and the load restores that order into the
        // linked set.
        for (BlockPos p : networkBoxes) boxes[i++] = p.m_121878_();
        tag.m_128388_("networkBoxes", boxes);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Missing flags read as false. A loaded cap is not clamped to the current configured max.
        unlocked = tag.m_128471_("unlocked");
        resetCard = tag.m_128471_("resetCard");
        // Saves without boxCap fall back to the configured default.
        boxCap = tag.m_128441_("boxCap") ? tag.m_128451_("boxCap") : SuitcaseConfig.defaultBoxCap();
        // The set is cleared first so a reload replaces it instead of merging into it.
        networkBoxes.clear();
        for (long l : tag.m_128467_("networkBoxes")) networkBoxes.add(BlockPos.m_122022_(l));
    }
}
