// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.chunk.LevelChunk.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A chunk of its level: holds the blocks of its columns in 16-high sections; setting one goes through the level. */
public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final BlockState[][] sections;
    private boolean beingMade;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos);
        this.level = level;
        this.sections = new BlockState[(level.m_141928_() + 15) >> 4][];
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        int y = pos.m_123342_() - level.m_141937_();
        BlockState[] section = y < 0 || y >= level.m_141928_() ? null : sections[y >> 4];
        BlockState state = section == null ? null : section[index(pos, y)];
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    /** Host-only: marks the chunk as being made by its generator, or made. */
    public void beingMade(boolean beingMade) {
        this.beingMade = beingMade;
    }

    /** Host-only: keeps the state at pos (in-chunk x and z; outside the level's height nothing), with nothing else done. */
    public void store(BlockPos pos, BlockState state) {
        int y = pos.m_123342_() - level.m_141937_();
        if (y < 0 || y >= level.m_141928_()) return;
        if (sections[y >> 4] == null) {
            if (state.m_60795_()) return;
            sections[y >> 4] = new BlockState[4096];
        }
        sections[y >> 4][index(pos, y)] = state;
    }

    /**
     * Host-only: the chunk as its region file keeps it: each section that holds blocks as a palette of states (block
     * id and properties by name) and the palette index of each of its 4096 blocks, and its block entities' saved tags.
     */
    public CompoundTag save() {
        ListTag saved = new ListTag();
        ListTag blockEntities = new ListTag();
        for (int s = 0; s < sections.length; s++) {
            if (sections[s] == null) continue;
            Map<BlockState, Integer> indexes = new IdentityHashMap<>();
            ListTag palette = new ListTag();
            int[] blocks = new int[4096];
            for (int i = 0; i < 4096; i++) {
                BlockState state = sections[s][i] != null ? sections[s][i] : Blocks.f_50016_.m_49966_();
                blocks[i] = indexes.computeIfAbsent(state, k -> {
                    CompoundTag entry = new CompoundTag();
                    entry.m_128359_("Name", BuiltInRegistries.f_256975_.m_7981_(k.m_60734_()).toString());
                    CompoundTag properties = new CompoundTag();
                    k.namedValues().forEach(properties::m_128359_);
                    entry.m_128365_("Properties", properties);
                    palette.add(entry);
                    return palette.size() - 1;
                });
                BlockEntity be = state.m_60734_() instanceof EntityBlock ? level.m_7702_(at(s, i)) : null;
                if (be == null) continue;
                CompoundTag tag = be.m_187482_();
                tag.m_128405_("x", be.m_58899_().m_123341_());
                tag.m_128405_("y", be.m_58899_().m_123342_());
                tag.m_128405_("z", be.m_58899_().m_123343_());
                blockEntities.add(tag);
            }
            CompoundTag section = new CompoundTag();
            section.m_128405_("Y", s);
            section.m_128365_("palette", palette);
            section.m_128385_("blocks", blocks);
            saved.add(section);
        }
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("sections", saved);
        tag.m_128365_("block_entities", blockEntities);
        return tag;
    }

    /** Host-only: keeps the blocks saved by save(), then puts its block entities, loaded from their tags, in the level. */
    public void load(CompoundTag tag) {
        ListTag saved = tag.m_128437_("sections", Tag.TAG_COMPOUND);
        for (int n = 0; n < saved.size(); n++) {
            CompoundTag section = saved.m_128728_(n);
            ListTag palette = section.m_128437_("palette", Tag.TAG_COMPOUND);
            List<BlockState> states = new ArrayList<>();
            for (int p = 0; p < palette.size(); p++) {
                CompoundTag entry = palette.m_128728_(p);
                ResourceLocation block = new ResourceLocation(entry.m_128461_("Name"));
                BlockState state = BuiltInRegistries.f_256975_.m_7745_(block).m_49966_();
                CompoundTag properties = entry.m_128469_("Properties");
                for (String name : properties.m_128431_()) state = state.withNamed(name, properties.m_128461_(name));
                states.add(state);
            }
            int[] blocks = section.m_128465_("blocks");
            for (int i = 0; i < blocks.length; i++) store(at(section.m_128451_("Y"), i), states.get(blocks[i]));
        }
        ListTag blockEntities = tag.m_128437_("block_entities", Tag.TAG_COMPOUND);
        for (int n = 0; n < blockEntities.size(); n++) {
            CompoundTag entity = blockEntities.m_128728_(n);
            BlockPos pos = new BlockPos(entity.m_128451_("x"), entity.m_128451_("y"), entity.m_128451_("z"));
            BlockState state = m_8055_(pos);
            BlockEntity be = state.m_60734_() instanceof EntityBlock eb ? eb.m_142194_(pos, state) : null;
            if (be == null) continue;
            be.m_142466_(entity);
            level.addBlockEntity(be);
        }
    }

    private BlockPos at(int section, int index) {
        return new BlockPos(m_7697_().m_45604_() + (index & 15), level.m_141937_() + (section << 4) + (index >> 8),
                m_7697_().m_45605_() + (index >> 4 & 15));
    }

    private static int index(BlockPos pos, int y) {
        return (y & 15) << 8 | (pos.m_123343_() & 15) << 4 | pos.m_123341_() & 15;
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return level.m_7702_(pos);
    }

    /** While being made the chunk just keeps what its generator sets, as a proto-chunk does; then sets go through the level. */
    @Override
    public BlockState m_6978_(BlockPos pos, BlockState state, boolean isMoving) {
        if (beingMade) {
            BlockState old = m_8055_(pos);
            store(pos, state);
            return old;
        }
        BlockState old = level.m_8055_(pos);
        return level.m_7731_(pos, state, 3) ? old : null;
    }

    @Override
    public int m_141937_() {
        return level.m_141937_();
    }

    @Override
    public int m_141928_() {
        return level.m_141928_();
    }
}
