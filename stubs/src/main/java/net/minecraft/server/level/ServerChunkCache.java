// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.ServerChunkCache.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;

public class ServerChunkCache {
    public final ChunkMap f_8325_ = new ChunkMap();
    private final ServerLevel level;
    @Nullable
    private final ChunkGenerator generator;
    private final RandomState randomState = new RandomState();
    @Nullable
    private final StructureManager structures;
    @Nullable
    private final Path regionDir;
    private final List<LevelChunk> held = new CopyOnWriteArrayList<>();
    /** The region files read or written, by file name: each chunk's saved tag under "x,z". */
    private final Map<String, CompoundTag> regions = new ConcurrentHashMap<>();

    /** Chunks are saved to and read back from region files in regionDir; kept in memory only when it is null. */
    public ServerChunkCache(ServerLevel level, @Nullable ChunkGenerator generator, @Nullable Path regionDir) {
        this.level = level;
        this.generator = generator;
        this.regionDir = regionDir;
        this.structures = generator == null ? null : new StructureManager(level, generator, randomState);
    }

    /** The dimension's generator; null for a level made without one. */
    @Nullable
    public ChunkGenerator m_8481_() {
        return generator;
    }

    /** The chunk if it has been reached already, else null. */
    @Nullable
    public LevelChunk m_7131_(int chunkX, int chunkZ) {
        return level.chunkIfReached(chunkX, chunkZ);
    }

    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T value) {
    }

    public RandomState m_214994_() {
        return randomState;
    }

    /** Host-only: the level's structures; null without a generator. */
    @Nullable
    public StructureManager structures() {
        return structures;
    }

    /**
     * Host-only: a chunk first reached is read back from its region file if it was saved there; else it is made with
     * the level's generator, in the game's order (biomes, noise, surface, carvers, then the structures' pieces, then
     * the first mobs). Then its load event is posted.
     */
    void reached(LevelChunk chunk) {
        held.add(chunk);
        if (generator != null) {
            chunk.m_183442_((x, y, z, sampler) -> generator.biomeSource().biomeAt(level.m_9598_(), x, y, z),
                    randomState.m_224579_());
        }
        int cx = chunk.m_7697_().f_45578_, cz = chunk.m_7697_().f_45579_;
        CompoundTag saved = regionDir == null ? null : region(cx >> 5, cz >> 5);
        String key = cx + "," + cz;
        if (saved != null && saved.m_128441_(key)) {
            chunk.load(saved.m_128469_(key));
        } else if (generator != null) {
            WorldGenRegion region = new WorldGenRegion(level);
            chunk.beingMade(true);
            generator.m_213974_(Runnable::run, new Blender(), randomState, structures, chunk).join();
            generator.m_214194_(region, structures, randomState, chunk);
            generator.m_213679_(region, level.m_7328_(), randomState, new BiomeManager(), structures, chunk,
                    GenerationStep.Carving.AIR);
            chunk.beingMade(false);
            structures.placeIn(region, chunk);
            generator.m_6929_(region);
        }
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, level));
    }

    /**
     * Host-only: writes every chunk reached to its region file, r.<rx>.<rz>.mca for 32 by 32 chunks, with the chunks
     * that file already held.
     */
    public void save() {
        if (regionDir == null) return;
        Set<String> written = new HashSet<>();
        for (LevelChunk chunk : held) {
            int x = chunk.m_7697_().f_45578_, z = chunk.m_7697_().f_45579_;
            region(x >> 5, z >> 5).m_128365_(x + "," + z, chunk.save());
            written.add(file(x >> 5, z >> 5));
        }
        try {
            Files.createDirectories(regionDir);
            for (String name : written) NbtIo.m_128944_(regions.get(name), regionDir.resolve(name).toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private CompoundTag region(int rx, int rz) {
        return regions.computeIfAbsent(file(rx, rz), name -> {
            Path path = regionDir.resolve(name);
            try {
                return Files.exists(path) ? NbtIo.m_128937_(path.toFile()) : new CompoundTag();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    private static String file(int rx, int rz) {
        return "r." + rx + "." + rz + ".mca";
    }
}
