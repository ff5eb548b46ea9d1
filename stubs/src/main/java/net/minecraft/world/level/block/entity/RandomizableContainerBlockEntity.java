// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

/** A container of a number of slots that may hold a loot table instead of items until it is first looked into. */
public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items;
    private ResourceLocation lootTable;
    private long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots) {
        super(type, pos, state);
        items = new ItemStack[slots];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() {
        return items.length;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        unpackLootTable();
        // Out-of-range slots give the empty stack here; the game throws.
        return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        unpackLootTable();
        // Out-of-range slots are ignored here; the game throws, then caps the stack's count.
        if (slot >= 0 && slot < items.length) items[slot] = stack;
    }

    public static void m_222766_(BlockGetter level, RandomSource random, BlockPos pos, ResourceLocation lootTable) {
        if (level.m_7702_(pos) instanceof RandomizableContainerBlockEntity be) {
            be.lootTable = lootTable;
            // The seed is drawn below Integer.MAX_VALUE here; the game draws any long.
            be.lootTableSeed = random.m_188503_(Integer.MAX_VALUE);
        }
    }

    /** Host-only: fills the container from its loot table, once, in slot order; called when a slot is read or set. */
    private void unpackLootTable() {
        if (lootTable == null) return;
        List<ItemStack> loot = LootTable.get(lootTable).roll(RandomSource.m_216335_(lootTableSeed));
        lootTable = null;
        for (int i = 0; i < loot.size() && i < m_6643_(); i++) m_6836_(i, loot.get(i));
    }

    /** Saves the loot table while it is not unpacked, else the items with their slots. */
    @Override
    protected void m_183515_(CompoundTag tag) {
        if (lootTable != null) {
            tag.m_128359_("LootTable", lootTable.toString());
            tag.m_128356_("LootTableSeed", lootTableSeed);
            return;
        }
        ListTag items = new ListTag();
        for (int i = 0; i < m_6643_(); i++) {
            if (m_8020_(i).m_41619_()) continue;
            CompoundTag item = m_8020_(i).m_41739_(new CompoundTag());
            item.m_128405_("Slot", i);
            items.add(item);
        }
        tag.m_128365_("Items", items);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        if (tag.m_128441_("LootTable")) {
            lootTable = new ResourceLocation(tag.m_128461_("LootTable"));
            lootTableSeed = tag.m_128454_("LootTableSeed");
            return;
        }
        // Slots missing from the tag keep their items here; the game empties the container before
        // loading.
        ListTag items = tag.m_128437_("Items", Tag.TAG_COMPOUND);
        for (int n = 0; n < items.size(); n++) {
            m_6836_(items.m_128728_(n).m_128451_("Slot"), ItemStack.m_41712_(items.m_128728_(n)));
        }
    }
}
