// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.ServerLevel.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.ProgressListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.portal.PortalForcer;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.level.SleepFinishedTimeEvent;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage;
    private final PortalForcer portalForcer = new PortalForcer(this);
    /**
     * Nothing in this stub assigns seed, so m_7328_ always returns 0, unlike Minecraft, which
     * returns the world's seed.
     */
    private long seed;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        this(server, dimension, null);
    }

    /**
     * Saved data lives in <world>/data for the overworld, <world>/dimensions/<ns>/<path>/data for others; region files
     * in the region folder beside it.
     */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, @Nullable ChunkGenerator generator) {
        super(dimension, false, server == null ? null : server.m_206579_());
        this.server = server;
        Path dir = null;
        if (server != null) {
            Path root = server.m_129843_(LevelResource.f_78182_);
            ResourceLocation id = dimension.m_135782_();
            dir = dimension.equals(Level.f_46428_) ? root
                    : root.resolve("dimensions").resolve(id.m_135827_()).resolve(id.m_135815_());
        }
        this.chunkSource = new ServerChunkCache(this, generator, dir == null ? null : dir.resolve("region"));
        this.dataStorage = new DimensionDataStorage(dir == null ? null : dir.resolve("data"));
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public long m_7328_() {
        return seed;
    }

    public PortalForcer m_8871_() {
        return portalForcer;
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    @Override
    public RecipeManager m_7465_() {
        return server != null ? server.m_129894_() : super.m_7465_();
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    public Iterable<Entity> m_8583_() {
        return List.copyOf(entities());
    }

    /** Host-only: once every player here has slept long enough the night passes (SleepFinishedTimeEvent) and all wake. */
    public void tickSleep() {
        List<ServerPlayer> players = m_6907_();
        if (players.isEmpty() || !players.stream().allMatch(ServerPlayer::m_36317_)) return;
        long next = m_46468_() + 24000L;
        // This stub never reads a new time that a listener sets on the event, whereas Forge uses
        // the event's time for the morning.
        MinecraftForge.EVENT_BUS.post(new SleepFinishedTimeEvent(this));
        m_8615_(next - next % 24000L);
        for (ServerPlayer p : players) p.m_6145_(false, false);
    }

    /** Host-only: a mob the spawner would bring in; FinalizeSpawn may refuse it, else it joins the level. */
    public boolean spawnMob(Mob mob, MobSpawnType type) {
        MobSpawnEvent.FinalizeSpawn check = new MobSpawnEvent.FinalizeSpawn(mob, type);
        MinecraftForge.EVENT_BUS.post(check);
        return !check.isSpawnCancelled() && m_7967_(mob);
    }

    public void m_8615_(long time) {
        this.dayTime = time;
    }

    /**
     * This stub ignores clearTime and weatherTime and sets only the rain and thunder levels,
     * whereas Minecraft also stores the weather durations and flags.
     */
    public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        m_46734_(raining ? 1f : 0f);
        m_46707_(thundering ? 1f : 0f);
    }

    /** The nearest start of a tagged structure within searchRadius placement cells; known ones are not skipped. */
    @Nullable
    public BlockPos m_215011_(TagKey<Structure> structure, BlockPos from, int searchRadius, boolean skipKnown) {
        return chunkSource.structures() == null ? null
                : chunkSource.structures().findNearest(structure::lists, from, searchRadius);
    }

    @Override
    protected void chunkReached(LevelChunk chunk) {
        chunkSource.reached(chunk);
    }

    /** Writes the level's chunks to its region files and its saved data, unless skipSave. */
    public void m_8643_(@Nullable ProgressListener progress, boolean flush, boolean skipSave) {
        // This stub ignores the progress listener and flush.
        if (skipSave) return;
        chunkSource.save();
        dataStorage.save();
    }
}
