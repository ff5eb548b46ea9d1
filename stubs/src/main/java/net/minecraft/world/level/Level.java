// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;

/** A level held in memory: blocks in its chunks (air when absent), block entities and entities. */
public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216335_(System.nanoTime());
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockEntity> blockEntities = new ConcurrentHashMap<>();
    private final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final Map<ChunkPos, LevelChunk> chunks = new ConcurrentHashMap<>();
    private final GameRules gameRules = new GameRules();
    private final WorldBorder worldBorder = new WorldBorder();
    private final RecipeManager recipeManager = new RecipeManager();
    private final RegistryAccess registryAccess;
    protected long gameTime;
    protected long dayTime;
    protected float rainLevel;
    protected float thunderLevel;
    /** Host-only: while a player's item is used on a block, the blocks it changes (as Forge captures them). */
    @Nullable public List<Snapshot> captured;

    /** Host-only: a block as it was before a captured change. */
    public record Snapshot(BlockPos pos, BlockState state) {
    }

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, RegistryAccess registryAccess) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
        this.registryAccess = registryAccess != null ? registryAccess
                : new RegistryAccess.ImmutableRegistryAccess(List.of(BuiltInRegistries.f_256975_, BuiltInRegistries.f_257033_));
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    @Override
    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    @Override
    public RandomSource m_213780_() {
        return f_46441_;
    }

    public GameRules m_46469_() {
        return gameRules;
    }

    public WorldBorder m_6857_() {
        return worldBorder;
    }

    public RecipeManager m_7465_() {
        return recipeManager;
    }

    public BlockPos m_220360_() {
        return new BlockPos(0, 64, 0);
    }

    // ---- time and weather

    /** Host-only: one tick of the level's clocks. */
    public void tickTime() {
        gameTime++;
        dayTime++;
    }

    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    /**
     * Ignores partialTick; Minecraft blends the previous and current rain level by it, and the
     * thunder level below likewise.
     */
    public float m_46722_(float partialTick) {
        return rainLevel;
    }

    public float m_46661_(float partialTick) {
        return thunderLevel * rainLevel;
    }

    public void m_46734_(float level) {
        this.rainLevel = Math.max(0f, Math.min(1f, level));
    }

    public void m_46707_(float level) {
        this.thunderLevel = Math.max(0f, Math.min(1f, level));
    }

    public boolean m_46471_() {
        return m_46722_(1f) > 0.2f;
    }

    /**
     * No dimension check: Minecraft reports thunder only in a dimension with skylight and no
     * ceiling.
     */
    public boolean m_46470_() {
        return m_46661_(1f) > 0.9f;
    }

    // ---- blocks

    /** Whether the chunk holding pos has been reached (and so made) already. */
    public boolean m_46749_(BlockPos pos) {
        return chunks.containsKey(new ChunkPos(pos));
    }

    private boolean outsideHeight(BlockPos pos) {
        return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_();
    }

    /** Reaching a block reaches its chunk, as on the server it is made then. */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        return outsideHeight(pos) ? Blocks.f_50016_.m_49966_() : m_46745_(pos).m_8055_(pos);
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * Stores the state; when the block itself changes the old block's removal hook runs, its block
     * entity goes, and a new block that has one gets a fresh block entity.
     */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (outsideHeight(pos)) return false;
        BlockPos at = pos.m_7949_();
        LevelChunk chunk = m_46745_(at);
        BlockState old = chunk.m_8055_(at);
        if (old == state) return false;
        if (captured != null) captured.add(new Snapshot(at, old));
        chunk.store(at, state);
        Block oldBlock = old.m_60734_();
        Block newBlock = state.m_60734_();
        // Both hooks run only when the block differs, on a client level too; Minecraft's chunk
        // calls the removal hook on each state change of a server level, not only when the block
        // differs.
        if (oldBlock != newBlock) {
            oldBlock.m_6810_(old, this, at, state, false);
            BlockEntity gone = blockEntities.remove(at);
            if (gone != null) gone.m_7651_();
            if (newBlock instanceof EntityBlock eb) {
                BlockEntity be = eb.m_142194_(at, state);
                if (be != null) {
                    be.m_142339_(this);
                    blockEntities.put(at, be);
                    be.onLoad();
                }
            }
            newBlock.m_6807_(state, this, at, old, false);
        } else {
            BlockEntity be = blockEntities.get(at);
            if (be != null) be.m_155250_(state);
        }
        // Only the Forge event is posted; Minecraft also updates neighbouring blocks under flag 1
        // and acts on flag 2 and the other bits, which are ignored here.
        if (!f_46443_ && (flags & 1) != 0) MinecraftForge.EVENT_BUS.post(new BlockEvent.NeighborNotifyEvent(this, at, state));
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    @Override
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        // Always sets air, as m_46961_ below does too; Minecraft puts back the block of the fluid
        // at pos, so removing a waterlogged block leaves water.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** Removes the block, first dropping what it drops when asked to. */
    @Override
    public boolean m_46961_(BlockPos pos, boolean dropBlock) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (dropBlock) Block.dropResources(state, this, pos, m_7702_(pos));
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        ChunkPos at = new ChunkPos(chunkX, chunkZ);
        LevelChunk chunk = chunks.get(at);
        if (chunk == null) {
            chunks.put(at, chunk = new LevelChunk(this, at));
            chunkReached(chunk);
        }
        return chunk;
    }

    /** Host-only: puts a block entity loaded with its chunk into the level. */
    public void addBlockEntity(BlockEntity be) {
        be.m_142339_(this);
        blockEntities.put(be.m_58899_(), be);
        be.onLoad();
    }

    /** Host-only: the chunk at x, z if it has been reached, else null. */
    @Nullable
    public LevelChunk chunkIfReached(int chunkX, int chunkZ) {
        return chunks.get(new ChunkPos(chunkX, chunkZ));
    }

    /** Host-only: called once when a chunk is first reached; a server level generates it here. */
    protected void chunkReached(LevelChunk chunk) {
    }

    public LevelChunk m_46745_(BlockPos pos) {
        return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    @Override
    public ChunkAccess m_6522_(int chunkX, int chunkZ, ChunkStatus status, boolean create) {
        // Ignores status and create: the chunk is made if needed and returned, where Minecraft
        // gives null for an absent chunk when create is false.
        return m_6325_(chunkX, chunkZ);
    }

    /**
     * Empty here; Minecraft's base level passes the event straight to the block state at pos.
     */
    public void m_7696_(BlockPos pos, Block block, int type, int data) {
    }

    /** Walks the ray block by block and hits the first block that is not air (nor fluid when fluids are skipped). */
    public BlockHitResult m_45547_(ClipContext ctx) {
        // Block mode is ignored and each fluid mode but NONE counts every fluid; Minecraft tests
        // the blocks' shapes and, for SOURCE_ONLY and WATER, only source fluids or water.
        Vec3 from = ctx.from;
        double[] d = {ctx.to.f_82479_ - from.f_82479_, ctx.to.f_82480_ - from.f_82480_, ctx.to.f_82481_ - from.f_82481_};
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_};
        int[] at = new int[3], step = new int[3];
        double[] next = new double[3], delta = new double[3];
        for (int a = 0; a < 3; a++) {
            at[a] = (int) Math.floor(o[a]);
            step[a] = d[a] > 0 ? 1 : d[a] < 0 ? -1 : 0;
            delta[a] = step[a] == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(d[a]);
            next[a] = step[a] == 0 ? Double.MAX_VALUE : (step[a] > 0 ? at[a] + 1 - o[a] : o[a] - at[a]) * delta[a];
        }
        Direction[][] faces = {{Direction.EAST, Direction.WEST}, {Direction.UP, Direction.DOWN}, {Direction.SOUTH, Direction.NORTH}};
        Direction face = null;
        double t = 0;
        while (t <= 1) {
            BlockPos pos = new BlockPos(at[0], at[1], at[2]);
            BlockState state = m_8055_(pos);
            boolean fluid = !state.m_60819_().m_76178_();
            if (!state.m_60795_() && !(fluid && ctx.fluid == ClipContext.Fluid.NONE)) {
                Vec3 hit = new Vec3(o[0] + d[0] * t, o[1] + d[1] * t, o[2] + d[2] * t);
                return new BlockHitResult(hit, face != null ? face : Direction.UP, pos, face == null);
            }
            int a = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            t = next[a];
            next[a] += delta[a];
            at[a] += step[a];
            face = faces[a][step[a] > 0 ? 1 : 0];
        }
        // A miss always faces UP here; Minecraft gives it the direction nearest to the vector from
        // the end back to the start.
        return BlockHitResult.m_82426_(ctx.to, Direction.UP, BlockPos.m_274446_(ctx.to));
    }

    /**
     * Host-only: Level.explode as a mob's explosion: unless mob griefing is refused (ForgeEventFactory), the
     * blocks within the radius whose blast resistance the blast overcomes at their distance are to go; the
     * entities within twice the radius are to be hurt. ExplosionEvent.Detonate may take some off either list,
     * then the blocks left are removed and the entities left are hurt the more the nearer they are.
     */
    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius);
        Vec3 centre = new Vec3(x, y, z);
        if (ForgeEventFactory.getMobGriefingEvent(this, source)) {
            int r = (int) Math.ceil(radius);
            for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(x - r, y - r, z - r), BlockPos.m_274561_(x + r, y + r, z + r))) {
                BlockState state = m_8055_(pos);
                double d = Vec3.m_82512_(pos).m_82554_(centre);
                if (!state.m_60795_() && (state.getExplosionResistance(this, pos, explosion) + 0.3F) * 0.3F < radius - d) {
                    explosion.m_46081_().add(pos);
                }
            }
        }
        List<Entity> hit = new ArrayList<>(m_45976_(Entity.class, new AABB(x - 2 * radius, y - 2 * radius, z - 2 * radius,
                x + 2 * radius, y + 2 * radius, z + 2 * radius)));
        hit.removeIf(e -> e == source || e.m_20182_().m_82554_(centre) > 2 * radius);
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, explosion, hit));
        for (BlockPos pos : explosion.m_46081_()) m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        for (Entity e : hit) {
            double impact = 1 - e.m_20182_().m_82554_(centre) / (2 * radius);
            e.m_6469_(e.m_269291_().explosion(source), (float) ((impact * impact + impact) / 2 * 7 * 2 * radius + 1));
        }
        return explosion;
    }

    // ---- entities

    @Override
    public boolean m_7967_(Entity entity) {
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    protected List<Entity> entities() {
        return entities;
    }

    /** Host-only: takes the entity out of this level, firing EntityLeaveLevelEvent if it was in it. */
    public void removeEntity(Entity entity) {
        if (entities.remove(entity)) MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }

    /** Host-only: one tick of the level's entities, then of its block entities through their block's ticker. */
    @SuppressWarnings("unchecked")
    public void tickEntities() {
        for (Entity e : entities) if (!e.m_213877_() && !(e instanceof Player)) e.m_8119_(); // players tick after the levels
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            BlockState state = m_8055_(be.m_58899_());
            if (be.m_58901_() || !(state.m_60734_() instanceof EntityBlock eb)) continue;
            BlockEntityTicker<BlockEntity> ticker = eb.m_142354_(this, state, (BlockEntityType<BlockEntity>) be.m_58903_());
            if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be);
        }
    }

    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) out.add(p);
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }

    /**
     * Tests only each entity's position, bounds included; Minecraft picks entities whose bounding
     * box meets the box.
     */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (!type.isInstance(e)) continue;
            Vec3 p = e.m_20182_();
            boolean inside = p.f_82479_ >= box.f_82288_ && p.f_82479_ <= box.f_82291_
                    && p.f_82480_ >= box.f_82289_ && p.f_82480_ <= box.f_82292_
                    && p.f_82481_ >= box.f_82290_ && p.f_82481_ <= box.f_82293_;
            T t = type.cast(e);
            if (inside && filter.test(t)) out.add(t);
        }
        return out;
    }

    public boolean m_7966_(Player player, BlockPos pos) {
        return true;
    }

    // ---- effects: nothing is played or shown

    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                        boolean distanceDelay) {
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void m_142346_(@Nullable Entity entity, GameEvent event, BlockPos pos) {
    }

    @Override
    public void close() {
    }
}
