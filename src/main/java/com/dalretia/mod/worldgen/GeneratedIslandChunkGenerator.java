package com.dalretia.mod.worldgen;

import com.dalretia.mod.island.IslandRegistry;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.BambooStalkBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BambooLeaves;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

/**
 * Chunk generator for procedurally generated islands. The terrain is a pure
 * function of (x, z): a flat plaza around each plot centre, surrounded by
 * either a mainland landmass (with caves) or a tropical island, in a sea.
 *
 * Every column has the same base: bedrock at the bottom of the dimension,
 * deepslate above it, then stone, dirt and gravel up to y = 15. Land columns
 * continue with stone up to a few blocks below their surface.
 */
public class GeneratedIslandChunkGenerator extends ChunkGenerator {

    /**
     * island_radius is the plaza radius and must be within 16..16000.
     */
    public static final Codec<GeneratedIslandChunkGenerator> CODEC = RecordCodecBuilder.create(
            instance -> instance.group(
                    BiomeSource.f_47888_.fieldOf("biome_source").forGetter(g -> g.f_62137_),
                    Codec.intRange(16, 16000).fieldOf("island_radius").forGetter(g -> g.islandRadius))
                    .apply(instance, GeneratedIslandChunkGenerator::new));

    // ---- Dimension vertical layout ---------------------------------------

    private static final int MIN_Y = -64;
    private static final int GEN_DEPTH = 384;
    private static final int DEEPSLATE_LAYERS = 64;   // deepslate above the bedrock floor, up to y = 0
    private static final int SOLID_LAYERS = 80;       // through y = 15

    // ---- Shape / sea -----------------------------------------------------

    private static final int TOP_SOLID_Y = 15;         // where all land columns bottom out
    private static final int SEA_Y = 63;
    private static final int INLAND_WATER_Y = 62;
    /**
     * 70, seven blocks above the sea.
     */
    public static final int ISLAND_BASE_Y = SEA_Y + 7;

    private static final int LAND_RADIUS = 400;        // where the land falloff is centred
    /**
     * 400 - 288 = 112 blocks, over which the land falloff drops from 1 to 0.
     */
    private static final int SHORE_BAND = LAND_RADIUS - 288;
    private static final int LOWLAND_MIN_Y = ISLAND_BASE_Y - 6;
    private static final int LOWLAND_MAX_Y = ISLAND_BASE_Y + 8;
    private static final int DISC_BLEND = 24;          // plaza → lowland smoothstep across here

    // ---- Caves (MAINLAND only) --------------------------------------------

    private static final int CAVE_CEILING = 45;

    // ---- Biome shapes (forest mask + tropical styling) ---------------------

    public static final float FOREST_GATE = 0.53F;
    private static final int FOREST_SALT = 31337;
    private static final float FOREST_SCALE = 0.011111111F;

    public static final int TREE_ATTEMPTS_PER_CHUNK = 10;
    public static final int FLOWER_ATTEMPTS_PER_CHUNK = 5;

    private final int islandRadius; // plaza radius

    // ---- Tropical-island shape --------------------------------------------
    //
    // Plot style decides which of two island shapes goes down:
    //
    //   MAINLAND : the landmass above, with caves, rivers and ponds.
    //   TROPIC   : a low tropical island over a higher sea level, with a
    //              beach, shallows and islets, and no caves.
    //
    // Styles are set per plot through setPlotStyle; plots without a style
    // are treated as TROPIC.

    public static final int MAINLAND = 0;
    public static final int TROPIC = 1;

    /**
     * 105: the tropical sea lies 42 blocks above the mainland sea at 63. The plain is at 107 and
     * the floor base at 74.
     */
    public static final int TROPIC_SEA_Y = SEA_Y + 42;
    public static final int TROPIC_BASE_Y = TROPIC_SEA_Y + 2;        // the plain sits a couple of blocks above the sea
    private static final int TROPIC_FLOOR_Y = SEA_Y + 11;
    private static final int TROPIC_LAND = 46;                        // coast distance of the tropical land from the plot centre

    private static final int ISLETS_FROM = 150;

    // ---- Forest mask ------------------------------------------------------

    public static boolean wooded(int x, int z) {
        float mask = fbm(x, z, FOREST_SALT, 2, FOREST_SCALE);
        return mask >= FOREST_GATE;
    }

    // ---- Plot style :: shape chooser --------------------------------------

    private static final Map<Integer, Integer> PLOT_STYLE = new ConcurrentHashMap<>();

    /**
     * Used until setWorldSeed is called.
     */
    private static final long FALLBACK_SEED = 7919L;

    /**
     * Styles are read on generation threads, hence the concurrent map. A style only shapes chunks
     * generated after it is set.
     */
    public static void setPlotStyle(int plot, int style) {
        PLOT_STYLE.put(plot, style);
    }

    public static void clearPlotStyles() {
        PLOT_STYLE.clear();
    }

    public static int styleAt(int x, int z) {
        // Plots without an entry, including every plot after clearPlotStyles, are TROPIC.
        return PLOT_STYLE.getOrDefault(IslandRegistry.plotAt(x, z), TROPIC);
    }

    // ---- Arrival platform height per shape --------------------------------

    public static int plazaY(int x, int z) {
        // Matches the plaza heights that height and tropicHeight return: 107 for tropical plots,
        // 70 for mainland.
        return styleAt(x, z) == TROPIC ? TROPIC_BASE_Y : ISLAND_BASE_Y;
    }

    // ---- World seed used by the noise -------------------------------------

    private static volatile long worldSeed = FALLBACK_SEED;

    /** Sets the seed used by all terrain noise. */
    public static void setWorldSeed(long seed) { worldSeed = seed; }

    /**
     * The seed is static and volatile: one value for every instance, written by setWorldSeed and
     * read on generation threads.
     */
    private static long seed() { return worldSeed; }

    public GeneratedIslandChunkGenerator(BiomeSource biomeSource, int islandRadius) {
        super(biomeSource);
        this.islandRadius = islandRadius;
    }

    @Override
    protected Codec<? extends ChunkGenerator> m_6909_() {
        return CODEC;
    }

    // ---- Noise :: coordinate-hashed value noise, no shared state ----------

    private static float fbm(int x, int z, int salt, int octaves, float frequency) {
        float sum = 0, amplitude = 1, norm = 0;
        double freq = frequency;
        for (int o = 0; o < octaves; o++) {
            // The salt also shifts the sample point, so fields with different salts don't share
            // lattice lines.
            sum += amplitude * valueNoise(x * freq + salt * 0.137, z * freq + salt * 0.271, salt);
            norm += amplitude;
            amplitude *= 0.5F;
            freq *= 2.0;
        }
        // Each octave lies in [0, 1], so dividing by the summed amplitudes keeps the result there
        // too. With 2 octaves the norm is 1 + 0.5 = 1.5.
        return sum / norm;
    }

    private static float valueNoise(double x, double z, int salt) {
        int x0 = Mth.m_14107_(x), z0 = Mth.m_14107_(z);
        float fx = (float) (x - x0), fz = (float) (z - z0);
        float sx = fx * fx * (3 - 2 * fx), sz = fz * fz * (3 - 2 * fz);
        float a = hash01(x0, z0, salt), b = hash01(x0 + 1, z0, salt);
        float c = hash01(x0, z0 + 1, salt), d = hash01(x0 + 1, z0 + 1, salt);
        return Mth.m_14179_(sz, Mth.m_14179_(sx, a, b), Mth.m_14179_(sx, c, d));
    }

    private static float valueNoise3(double x, double y, double z, int salt) {
        int x0 = Mth.m_14107_(x), y0 = Mth.m_14107_(y), z0 = Mth.m_14107_(z);
        float fx = (float) (x - x0), fy = (float) (y - y0), fz = (float) (z - z0);
        float sx = fx * fx * (3 - 2 * fx), sy = fy * fy * (3 - 2 * fy), sz = fz * fz * (3 - 2 * fz);
        // The 3D lattice reuses the 2D hash by folding y and z into one input, y * 31 + z. For
        // example, corner (x0, y0 + 1, z0) hashes with yz = y0 * 31 + 31 + z0.
        float c000 = hash01(x0, y0 * 31 + z0, salt), c100 = hash01(x0 + 1, y0 * 31 + z0, salt);
        float c010 = hash01(x0, (y0 + 1) * 31 + z0, salt), c110 = hash01(x0 + 1, (y0 + 1) * 31 + z0, salt);
        float c001 = hash01(x0, y0 * 31 + z0 + 1, salt), c101 = hash01(x0 + 1, y0 * 31 + z0 + 1, salt);
        float c011 = hash01(x0, (y0 + 1) * 31 + z0 + 1, salt), c111 = hash01(x0 + 1, (y0 + 1) * 31 + z0 + 1, salt);
        float bottom = Mth.m_14179_(sz, Mth.m_14179_(sx, c000, c100), Mth.m_14179_(sx, c001, c101));
        float top = Mth.m_14179_(sz, Mth.m_14179_(sx, c010, c110), Mth.m_14179_(sx, c011, c111));
        return Mth.m_14179_(sy, bottom, top);
    }

    private static float hash01(int x, int yz, int salt) {
        // Addition binds tighter than XOR, so the seed is XORed with the whole sum of the salt, x
        // and yz terms, not just with the salt term.
        long h = seed() ^ (salt * 1000003L) + x * 374761393L + yz * 668265263L;
        h = (h ^ (h >>> 33)) * -49064778989728563L;
        h = (h ^ (h >>> 33)) * -4265267296055464877L;
        h ^= h >>> 33;
        // Keeps the low 24 bits and divides by their maximum, so the result lies in [0, 1] and
        // both ends can be reached.
        return (h & 0xFFFFFFL) / (float) 0xFFFFFF;
    }

    private static float smooth01(float t) {
        t = Mth.m_14036_(t, 0, 1);
        return t * t * (3 - 2 * t);
    }

    // ---- Terrain fields ----------------------------------------------------

    /**
     * Horizontal distance from the nearest plot centre on the 4096-block plot
     * grid, so every plot gets its own island.
     */
    private static double plotDistance(int x, int z) {
        int s = IslandRegistry.SPACING;
        // Math.round picks the nearest centre. For x = 5000, round(1.22) = 1 gives lx = 904; for x
        // = 2048, round(0.5) = 1 gives lx = -2048.
        double lx = x - (double) Math.round(x / (double) s) * s;
        double lz = z - (double) Math.round(z / (double) s) * s;
        return Math.sqrt(lx * lx + lz * lz);
    }

    /** Surface y for a column; {@link #TOP_SOLID_Y} means "land does not reach this column". */
    private int height(int x, int z) {
        double dist = plotDistance(x, z);
        // Tropical plots skip all of the mainland shaping below.
        if (styleAt(x, z) == TROPIC) return tropicHeight(x, z, dist);

        if (dist <= islandRadius) return ISLAND_BASE_Y;

        // Past the plaza: a noise mask plus a radial falloff decides whether
        // the column is land or sea floor.
        float mask = fbm(x, z, 2024, 3, 0.0076923077F);
        // Falloff is 1 up to LAND_RADIUS and 0 from 512 on. fbm never drops below 0, so land is at
        // least 0.65 within 400 blocks and every such column is land. Past 512, land needs mask
        // above about 0.62.
        float falloff = 1.0F - smooth01((float) ((dist - LAND_RADIUS) / SHORE_BAND));
        float land = mask * 0.55F + falloff * 0.65F;
        // 15 is TOP_SOLID_Y, the "no land" marker that buildChunk and the column code test for.
        if (land <= 0.34F) return TOP_SOLID_Y;

        float n = fbm(x, z, 0, 3, 0.015625F);
        // Lowland lies in 64..78. For example, n = 0.5 gives 64 + 7 = 71.
        int lowland = LOWLAND_MIN_Y + (int) ((LOWLAND_MAX_Y - LOWLAND_MIN_Y) * n);

        int h;
        if (dist < islandRadius + DISC_BLEND) {
            float blend = smooth01((float) (dist - islandRadius) / DISC_BLEND);
            // Across the 24-block ring the surface eases from the plaza's 70 to the local lowland
            // height, so the plaza has no step at its rim.
            h = (int) Mth.m_14179_(blend, ISLAND_BASE_Y, lowland);
        } else {
            h = lowland;
        }
        // Shelf: near the edge of the land mask the surface slopes down
        // towards y = 58.
        float edge = smooth01((land - 0.34F) / 0.14F);
        // Height is unchanged once land reaches 0.48. With land just over 0.34 the surface sits at
        // 58, below the sea at 63, so water covers it.
        h = (int) Mth.m_14179_(edge, 58, h);

        // Rivers: a channel along the mid-line of domain-warped noise, only
        // on land past the plaza blend, cut down towards y = 58.
        if (dist > islandRadius + DISC_BLEND) {
            // Shifts the river sampling point by up to ±45 blocks so channels meander.
            double wx = x + 90.0 * (fbm(x, z, 4441, 2, 0.009090909F) - 0.5);
            double wz = z + 90.0 * (fbm(x, z, 8887, 2, 0.009090909F) - 0.5);
            float river = fbm((int) Math.floor(wx), (int) Math.floor(wz), 7777, 3, 0.008333334F);
            float d = Math.abs(river - 0.5F);
            // 0.06 is the channel half-width in noise units. At the mid-line depth is 1 and the
            // bed is 58; at d = 0.06 the surface is unchanged.
            if (d < 0.06F) {
                float depth = smooth01(1.0F - d / 0.06F);
                int bed = (int) Mth.m_14179_(depth, h, 58);
                // min keeps a river from ever raising the ground.
                h = Math.min(h, bed);
            }
        }
        // Ponds: high noise blobs on low land sink a few blocks below the
        // water surface.
        if (dist > islandRadius + DISC_BLEND) {
            float pond = fbm(x, z, 13337, 2, 0.014285714F);
            // Depth reaches 1 at pond 0.86, giving a bed of 61 - 4 = 57. Only ground below 74 gets
            // ponds.
            if (pond > 0.70F && h < 74) {
                float depth = smooth01((pond - 0.70F) / 0.16F);
                int bed = 61 - (int) (depth * 4.0F);
                h = (int) Mth.m_14179_(depth, h, Math.min(h, bed));
            }
        }
        return h;
    }

    private int tropicHeight(int x, int z, double dist) {
        if (dist <= islandRadius) return TROPIC_BASE_Y;

        // Warp the radius with low-frequency noise so the coastline is
        // irregular rather than a circle.
        double coast = dist - 22.0 * (fbm(x, z, 6061, 2, 0.029411765F) - 0.5);

        int h;
        // The coast noise above moves the coastline by up to ±11 blocks. Land ends at coast 46.
        if (coast <= TROPIC_LAND) {
            float n = fbm(x, z, 0, 3, 0.03846154F);
            // Rise ramps up over the first 8 blocks past the plaza and back down over coast
            // 34..46, so the plaza edge and the beach stay at base height. The peak is 107 + 5 =
            // 112.
            float rise = smooth01((float) (coast - islandRadius) / 8.0F)
                    * (1.0F - smooth01((float) (coast - (TROPIC_LAND - 12)) / 12.0F));
            h = TROPIC_BASE_Y + Math.round(5.0F * n * rise);
            // Beaches: everything near the waterline drops to one sand level,
            // so the shore is a flat strip regardless of the interior noise.
            float beach = smooth01((float) (coast - (TROPIC_LAND - 9)) / 9.0F);
            // The beach blend runs over coast 37..46 and ends at 104, one block below the tropical
            // sea.
            h = Math.round(Mth.m_14179_(beach, h, TROPIC_SEA_Y - 1));
        } else {
            // Shallows: the shelf slopes down from the beach to a rippled
            // sea floor.
            float shelf = smooth01((float) (coast - TROPIC_LAND) / 60.0F);
            float ripple = fbm(x, z, 3131, 2, 0.020833334F);
            // At coast 46 this starts at 103, just under the beach's 104, and reaches the 74..82
            // floor about 60 blocks out.
            h = Math.round(Mth.m_14179_(shelf, TROPIC_SEA_Y - 2, TROPIC_FLOOR_Y + 8.0F * ripple));
        }

        // Islets: small noise peaks rising out of the sea away from the main island.
        if (dist > ISLETS_FROM && dist < 1984) {
            float islet = fbm(x, z, 5150, 3, 0.01923077F);
            // Islets fade in over 150..210 from the centre. The 1984 limit stays under half the
            // 4096 plot spacing.
            float window = smooth01((float) (dist - ISLETS_FROM) / 60.0F);
            float lift = (islet - 0.70F) / 0.10F * window;
            // lift reaches 1 at islet 0.80, which raises the ground to 108. max means an islet
            // never lowers the ground.
            if (lift > 0) h = Math.max(h, Math.round(Mth.m_14179_(Math.min(1.0F, lift), h, TROPIC_BASE_Y + 1)));
        }
        return h;
    }

    /** Surface material for a cap column; only called for land columns. */
    private BlockState tropicCap(int x, int z, int top) {
        if (top <= TROPIC_SEA_Y) {
            // Beach and sea floor: sand, with gravel and clay patches lower down.
            float g = fbm(x, z, 9119, 2, 0.071428575F);
            // Gravel appears only below 97 and clay only below 101.
            if (top < TROPIC_SEA_Y - 8 && g > 0.66F) return Blocks.f_49994_.m_49966_();
            if (top < TROPIC_SEA_Y - 4 && fbm(x, z, 4242, 2, 0.055555556F) > 0.70F) return Blocks.f_50129_.m_49966_();
            return Blocks.f_49992_.m_49966_();
        }
        // 106 is one block above the tropical sea and is still sand, so the beach reaches past the
        // waterline.
        if (top <= TROPIC_SEA_Y + 1) return Blocks.f_49992_.m_49966_();
        float patch = fbm(x, z, 2718, 2, 0.11111111F);
        if (patch > 0.74F) return Blocks.f_50546_.m_49966_();
        if (patch < 0.24F) return Blocks.f_50599_.m_49966_();
        if (patch > 0.66F) return Blocks.f_152544_.m_49966_();
        return Blocks.f_50440_.m_49966_();
    }

    private BlockState capBlock(int x, int z, int top) {
        if (styleAt(x, z) == TROPIC) return tropicCap(x, z, top);
        // Dry land is grass.
        if (top > 64) return Blocks.f_50440_.m_49966_();
        // Shore band around the waterline is sand.
        if (top >= 61) return Blocks.f_49992_.m_49966_();
        // Below 61: clay patches first, then gravel below 59, otherwise dirt.
        float clay = fbm(x, z, 4242, 2, 0.055555556F);
        if (clay > 0.62F) return Blocks.f_50129_.m_49966_();
        // Deeper floors: patches of gravel, otherwise dirt.
        float gravel = fbm(x, z, 9119, 2, 0.071428575F);
        if (top < 59 && gravel > 0.60F) return Blocks.f_49994_.m_49966_();
        return Blocks.f_50493_.m_49966_();
    }

    /** Where water fills columns that surface below their waterline. */
    private int waterSurface(int x, int z) {
        return styleAt(x, z) == TROPIC ? TROPIC_SEA_Y : SEA_Y;
    }

    // ---- Build one chunk --------------------------------------------------

    private void buildChunk(ChunkAccess chunk) {
        ChunkPos cp = chunk.m_7697_();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int minX = cp.m_45604_(), minZ = cp.m_45605_();
        int highest = TOP_SOLID_Y;
        // Style is read once at the chunk centre to choose caves and decoration for the whole
        // chunk. Height and cap are still chosen per column.
        boolean tropic = styleAt(minX + 8, minZ + 8) == TROPIC;

        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                int wx = minX + lx, wz = minZ + lz;

                set(chunk, pos, wx, MIN_Y, wz, Blocks.f_50752_.m_49966_());
                // Deepslate fills y -63..0. The next three loops fill 1..5, 6..10 and 11..15,
                // which with bedrock at -64 gives SOLID_LAYERS = 80.
                for (int i = 1; i <= DEEPSLATE_LAYERS; i++)
                    set(chunk, pos, wx, MIN_Y + i, wz, Blocks.f_152550_.m_49966_());
                for (int i = 1; i <= 5; i++)
                    set(chunk, pos, wx, i, wz, Blocks.f_50069_.m_49966_());
                for (int i = 1; i <= 5; i++)
                    set(chunk, pos, wx, 5 + i, wz, Blocks.f_50493_.m_49966_());
                for (int i = 1; i <= 5; i++)
                    set(chunk, pos, wx, 10 + i, wz, Blocks.f_49994_.m_49966_());

                int top = height(wx, wz);
                highest = Math.max(highest, top);
                if (top > TOP_SOLID_Y) {
                    BlockState cap = capBlock(wx, wz, top);
                    // On a tropical chunk with a sand cap, the three layers beneath use a
                    // different block from dirt. Top - 1 then becomes sand as well, so the sand is
                    // two blocks deep.
                    BlockState under = tropic && cap.m_60713_(Blocks.f_49992_)
                            ? Blocks.f_50062_.m_49966_() : Blocks.f_50493_.m_49966_();
                    // For example, at top 70: stone fills 16..66, the sub-surface layers fill
                    // 67..69, and the cap sits at 70.
                    for (int y = TOP_SOLID_Y + 1; y <= top - 4; y++)
                        set(chunk, pos, wx, y, wz, Blocks.f_50069_.m_49966_());
                    for (int y = top - 3; y <= top - 1; y++)
                        set(chunk, pos, wx, y, wz, (y == top - 1 && cap.m_60713_(Blocks.f_49992_))
                                ? Blocks.f_49992_.m_49966_() : under);
                    set(chunk, pos, wx, top, wz, cap);
                }
                int surface = waterSurface(wx, wz);
                // Water fills from just above the ground to the waterline, e.g. 16..63 over a
                // mainland sea column.
                if (top < surface) {
                    for (int y = top + 1; y <= surface; y++)
                        set(chunk, pos, wx, y, wz, Blocks.f_49990_.m_49966_());
                }
            }
        }

        // Caves run before ores, and ores replace only stone and deepslate, so veins never refill
        // carved air. Decoration runs last because it reads the placed blocks.
        if (!tropic) carveCaves(chunk, cp, highest);
        // Ore randomness is seeded from the chunk position alone, without the world seed.
        placeOres(chunk, cp, chunkPosSeed(cp), highest);
        if (tropic) decorateTropic(chunk, cp); else decorate(chunk, cp);
    }

    // ---- Caves (two 3D noise fields blended) -------------------------------

    private void carveCaves(ChunkAccess chunk, ChunkPos cp, int maxTop) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int minX = cp.m_45604_(), minZ = cp.m_45605_();
        // Caves stay at least 8 blocks under the chunk's highest surface and never go above 45. A
        // chunk that is all sea (highest 15) carves only up to 7.
        int ceiling = Math.min(maxTop - 8, CAVE_CEILING);
        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                int wx = minX + lx, wz = minZ + lz;
                int columnCeiling = Math.min(ceiling, height(wx, wz) - 8);
                // Starts at -61, leaving the bedrock and the two deepslate layers above it whole.
                for (int y = MIN_Y + 3; y <= columnCeiling; y++) {
                    if (isCave(wx, y, wz))
                        set(chunk, pos, wx, y, wz, Blocks.f_50016_.m_49966_());
                }
            }
        }
    }

    private static boolean isCave(int x, int y, int z) {
        // y is scaled by 18 rather than 26, so caves are wider than they are tall. The 0.74
        // threshold turns only the noise peaks into air.
        float n = valueNoise3(x / 26.0, y / 18.0, z / 26.0, 555);
        n = 0.65F * n + 0.35F * valueNoise3(x / 11.0, y / 9.0, z / 11.0, 777);
        return n > 0.74F;
    }

    /** Top of the ground with caves taken into account. */
    int heightCaveAware(int x, int z) {
        int top = height(x, z);
        if (top <= TOP_SOLID_Y) return top;
        if (styleAt(x, z) == TROPIC) return top; // tropical plots have no caves
        if (top > CAVE_CEILING) return top;
        // Walk down past cave air to the first solid block.
        int floor = top;
        while (floor > MIN_Y + 3 && isCave(x, floor, z)) floor--;
        return floor;
    }

    private void set(ChunkAccess chunk, BlockPos.MutableBlockPos pos, int x, int y, int z, BlockState state) {
        chunk.m_6978_(pos.m_122178_(x, y, z), state, false);
    }

    // ---- Vegetation -------------------------------------------------------

    private void decorate(ChunkAccess chunk, ChunkPos cp) {
        // The salt keeps this stream apart from the tropical decoration stream of the same chunk.
        RandomSource random = RandomSource.m_216335_(worldSeed ^ chunkPosSeed(cp) ^ 0x51CEL);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int minX = cp.m_45604_(), minZ = cp.m_45605_();

        for (int i = 0; i < TREE_ATTEMPTS_PER_CHUNK; i++) {
            // Trunks sit at local 2..13, so the radius-2 canopy spans 0..15 and stays inside the
            // chunk.
            int lx = 2 + random.m_188503_(12), lz = 2 + random.m_188503_(12);
            int wx = minX + lx, wz = minZ + lz;
            double dist = plotDistance(wx, wz);
            // No trees on or right next to the plaza; outside the forest mask
            // there are none, and in the densest forest half are dropped.
            if (dist <= islandRadius + 4) continue;
            float forest = fbm(wx, wz, FOREST_SALT, 2, FOREST_SCALE);
            // Same test as wooded(); keep salt, octaves, scale and gate in step with it.
            if (forest < FOREST_GATE) continue;
            if (forest > 0.80F && random.m_188499_()) continue;
            int top = height(wx, wz);
            // Trees grow only on dry land between y 65 and 83.
            if (top <= 64 || top >= 84) continue;
            if (!chunk.m_8055_(pos.m_122178_(wx, top, wz)).m_60713_(Blocks.f_50440_)) continue;
            if (!chunk.m_8055_(pos.m_122178_(wx, top + 1, wz)).m_60795_()) continue;

            int trunk = 4 + random.m_188503_(2);
            // The trunk is 4 or 5 blocks tall.
            for (int y = 1; y <= trunk; y++)
                set(chunk, pos, wx, top + y, wz, Blocks.f_49999_.m_49966_());
            for (int dy = trunk - 2; dy <= trunk + 1; dy++) {
                // The lower two canopy layers have radius 2 and the upper two radius 1. The trunk
                // cell is skipped up to the trunk top.
                int r = dy >= trunk ? 1 : 2;
                for (int dx = -r; dx <= r; dx++) {
                    for (int dz = -r; dz <= r; dz++) {
                        if (dx == 0 && dz == 0 && dy <= trunk) continue;
                        if (Math.abs(dx) == r && Math.abs(dz) == r && random.m_188499_()) continue;
                        BlockPos p = pos.m_122178_(wx + dx, top + dy, wz + dz);
                        if (chunk.m_8055_(p).m_60795_())
                            chunk.m_6978_(p, Blocks.f_50050_.m_49966_().m_61124_(LeavesBlock.f_54419_, true), false);
                    }
                }
            }
        }

        for (int i = 0; i < FLOWER_ATTEMPTS_PER_CHUNK; i++) {
            int lx = random.m_188503_(16), lz = random.m_188503_(16);
            int wx = minX + lx, wz = minZ + lz;
            double dist = plotDistance(wx, wz);
            if (dist <= islandRadius + 2) continue;  // plaza stays bare grass
            int top = height(wx, wz);
            if (top <= 58) continue;
            if (!chunk.m_8055_(pos.m_122178_(wx, top, wz)).m_60713_(Blocks.f_50440_)) continue;
            if (!chunk.m_8055_(pos.m_122178_(wx, top + 1, wz)).m_60795_()) continue;
            Block flower = switch (random.m_188503_(26)) {
                case 0, 1 -> Blocks.f_50034_;
                case 2 -> Blocks.f_50112_;
                case 3 -> Blocks.f_50111_;
                case 4 -> Blocks.f_50113_;
                case 5, 6 -> Blocks.f_50114_;
                case 7, 8 -> Blocks.f_50115_;
                case 9, 10 -> Blocks.f_50116_;
                case 11, 12 -> Blocks.f_50117_;
                case 13, 14 -> Blocks.f_50118_;
                case 15, 16 -> Blocks.f_50119_;
                case 17, 18 -> Blocks.f_50120_;
                case 19, 20 -> Blocks.f_50121_;
                case 21 -> Blocks.f_50071_;
                case 22 -> Blocks.f_50355_;
                case 23 -> Blocks.f_50356_;
                case 24 -> Blocks.f_50357_;
                default -> Blocks.f_50358_;
            };
            // Double plants get their upper half one block higher. The block at top + 2 is not
            // checked here.
            if (flower.m_49966_().m_61138_(DoublePlantBlock.f_52858_)) {
                set(chunk, pos, wx, top + 1, wz, flower.m_49966_());
                set(chunk, pos, wx, top + 2, wz, flower.m_49966_()
                        .m_61124_(DoublePlantBlock.f_52858_, DoubleBlockHalf.UPPER));
            } else {
                set(chunk, pos, wx, top + 1, wz, flower.m_49966_());
            }
        }
    }

    // ---- Tropical vegetation ----------------------------------------------
    //
    // Jungle and mangrove trees built by hand with this file's own leaf
    // crown, bamboo clumps, sugar cane where sand meets water, and flowers.

    private void decorateTropic(ChunkAccess chunk, ChunkPos cp) {
        RandomSource random = RandomSource.m_216335_(worldSeed ^ chunkPosSeed(cp) ^ 0x7A0BL);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int minX = cp.m_45604_(), minZ = cp.m_45605_();

        for (int i = 0; i < 7; i++) {
            // Trees sit at local 3..12. The crown clips at the chunk edge anyway, and mangrove
            // roots reach one block out.
            int wx = minX + 3 + random.m_188503_(10), wz = minZ + 3 + random.m_188503_(10);
            if (plotDistance(wx, wz) <= islandRadius + 3) continue;
            int top = height(wx, wz);
            if (top <= TROPIC_SEA_Y) continue;
            BlockState ground = chunk.m_8055_(pos.m_122178_(wx, top, wz));
            if (!chunk.m_8055_(pos.m_122178_(wx, top + 1, wz)).m_60795_()) continue;
            // Ground at or below 106, or any sand, counts as shore and gets a mangrove.
            boolean shore = top <= TROPIC_SEA_Y + 1 || ground.m_60713_(Blocks.f_49992_);
            if (shore) {
                mangrove(chunk, pos, random, wx, top, wz);
            } else if (!ground.m_60713_(Blocks.f_49992_)) {
                jungleTree(chunk, pos, random, wx, top, wz);
            }
        }

        // Bamboo clumps.
        for (int i = 0; i < 2; i++) {
            int wx = minX + 2 + random.m_188503_(12), wz = minZ + 2 + random.m_188503_(12);
            if (plotDistance(wx, wz) <= islandRadius + 2) continue;
            int top = height(wx, wz);
            // Because of the short-circuit, the 1-in-3 roll is drawn only over dry land, so
            // changing the height test shifts every later draw in this chunk.
            if (top <= TROPIC_SEA_Y + 1 || random.m_188503_(3) != 0) continue;
            for (int k = 0; k < 6; k++) {
                // Stalks land within one block of the clump centre, at local 1..14, so they stay
                // inside the chunk.
                int bx = wx + random.m_188503_(3) - 1, bz = wz + random.m_188503_(3) - 1;
                int bt = height(bx, bz);
                if (!chunk.m_8055_(pos.m_122178_(bx, bt, bz)).m_204336_(BlockTags.f_13065_)) continue;
                if (!chunk.m_8055_(pos.m_122178_(bx, bt + 1, bz)).m_60795_()) continue;
                // Stalks are 4..8 tall. The top two segments get large leaves, the one below small
                // leaves, and the rest none.
                int tall = 4 + random.m_188503_(5);
                for (int y = 1; y <= tall; y++)
                    set(chunk, pos, bx, bt + y, bz, Blocks.f_50571_.m_49966_()
                            .m_61124_(BambooStalkBlock.f_260716_,
                                    y >= tall - 1 ? BambooLeaves.LARGE
                                            : y == tall - 2 ? BambooLeaves.SMALL
                                            : BambooLeaves.NONE));
            }
        }

        // Ground dressing: a plant on shallow underwater sand, sugar cane on
        // sand next to water, flowers on the grassy ground.
        for (int i = 0; i < 14; i++) {
            int wx = minX + random.m_188503_(16), wz = minZ + random.m_188503_(16);
            if (plotDistance(wx, wz) <= islandRadius + 1) continue;
            int top = height(wx, wz);
            BlockState ground = chunk.m_8055_(pos.m_122178_(wx, top, wz));
            BlockState above = chunk.m_8055_(pos.m_122178_(wx, top + 1, wz));
            // Applies only to sand 1..7 blocks under the tropical sea (y 98..104) with water
            // above.
            if (top < TROPIC_SEA_Y && top > TROPIC_SEA_Y - 8
                    && above.m_60713_(Blocks.f_49990_) && ground.m_60713_(Blocks.f_49992_)) {
                set(chunk, pos, wx, top + 1, wz, Blocks.f_50037_.m_49966_());
                continue;
            }
            if (!above.m_60795_() || top < TROPIC_SEA_Y) continue;
            // Sugar cane only where the sand actually meets water.
            if (ground.m_60713_(Blocks.f_49992_) && nextToWater(chunk, pos, wx, top, wz)) {
                int tall = 1 + random.m_188503_(3);
                for (int y = 1; y <= tall; y++)
                    set(chunk, pos, wx, top + y, wz, Blocks.f_50130_.m_49966_());
            } else if (ground.m_60713_(Blocks.f_50440_) || ground.m_60713_(Blocks.f_50599_)
                    || ground.m_60713_(Blocks.f_152544_) || ground.m_60713_(Blocks.f_50546_)) {
                Block flower = switch (random.m_188503_(12)) {
                    case 0, 1, 2, 3 -> Blocks.f_50034_;
                    case 4, 5, 6 -> Blocks.f_50035_;
                    case 7 -> Blocks.f_152543_;
                    case 8 -> Blocks.f_50112_;
                    case 9 -> Blocks.f_50111_;
                    case 10 -> Blocks.f_50113_;
                    default -> Blocks.f_50360_;
                };
                // Double plants need air two blocks up. Single flowers skip f_50546_ ground,
                // except f_152543_, which is placed there too.
                if (flower.m_49966_().m_61138_(DoublePlantBlock.f_52858_)) {
                    if (chunk.m_8055_(pos.m_122178_(wx, top + 2, wz)).m_60795_()) {
                        set(chunk, pos, wx, top + 1, wz, flower.m_49966_());
                        set(chunk, pos, wx, top + 2, wz, flower.m_49966_()
                                .m_61124_(DoublePlantBlock.f_52858_, DoubleBlockHalf.UPPER));
                    }
                } else if (flower == Blocks.f_152543_ || !ground.m_60713_(Blocks.f_50546_)) {
                    set(chunk, pos, wx, top + 1, wz, flower.m_49966_());
                }
            }
        }
    }

    /** Whether any horizontal neighbour inside this chunk is water. */
    private static boolean nextToWater(ChunkAccess chunk, BlockPos.MutableBlockPos pos, int x, int y, int z) {
        // & 15 gives the in-chunk coordinate, also for negative values: x = -1 gives 15.
        int cx = x & 15, cz = z & 15;
        for (int[] d : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
            int nx = cx + d[0], nz = cz + d[1];
            // Neighbours outside this chunk are skipped, since only this chunk's blocks are read.
            if (nx < 0 || nx > 15 || nz < 0 || nz > 15) continue;
            if (chunk.m_8055_(pos.m_122178_(x + d[0], y, z + d[1])).m_60713_(Blocks.f_49990_)) return true;
        }
        return false;
    }

    private void jungleTree(ChunkAccess chunk, BlockPos.MutableBlockPos pos, RandomSource random, int x, int top, int z) {
        // The jungle trunk is 5..7 tall.
        int trunk = 5 + random.m_188503_(3);
        for (int y = 1; y <= trunk; y++)
            set(chunk, pos, x, top + y, z, Blocks.f_50002_.m_49966_());
        crown(chunk, pos, random, x, top + trunk, z, Blocks.f_50053_.m_49966_(), 2);
    }

    /**
     * Mangrove: a ring of roots around the base (filling air or water), a
     * root column under the trunk, then the trunk and a leaf crown.
     */
    private void mangrove(ChunkAccess chunk, BlockPos.MutableBlockPos pos, RandomSource random, int x, int top, int z) {
        int roots = 2; // height of the root layer above the ground
        for (int[] d : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
            for (int y = 1; y <= roots; y++) {
                BlockPos p = pos.m_122178_(x + d[0], top + y, z + d[1]);
                BlockState at = chunk.m_8055_(p);
                // Roots only replace air or water, so they never cut into the ground.
                if (at.m_60795_() || at.m_60713_(Blocks.f_49990_))
                    set(chunk, pos, x + d[0], top + y, z + d[1], Blocks.f_220833_.m_49966_());
            }
        }
        // The root column under the trunk means the trunk starts at top + 3. It is 3 or 4 blocks
        // tall.
        for (int y = 1; y <= roots; y++)
            set(chunk, pos, x, top + y, z, Blocks.f_220833_.m_49966_());
        int trunk = 3 + random.m_188503_(2);
        for (int y = 1; y <= trunk; y++)
            set(chunk, pos, x, top + roots + y, z, Blocks.f_220832_.m_49966_());
        crown(chunk, pos, random, x, top + roots + trunk, z, Blocks.f_220838_.m_49966_(), 2);
    }

    /** Leaf ball around a trunk top, kept inside the chunk, with the odd vine hanging off the lower rim. */
    private void crown(ChunkAccess chunk, BlockPos.MutableBlockPos pos, RandomSource random, int x, int y, int z, BlockState leaves, int r) {
        BlockState leaf = leaves.m_61138_(LeavesBlock.f_54419_)
                ? leaves.m_61124_(LeavesBlock.f_54419_, true) : leaves;
        for (int dy = -1; dy <= 1; dy++) {
            // The bottom two layers use radius r and the top layer r - 1. With r = 2 that gives
            // 5×5, 5×5 and 3×3, with corners randomly dropped.
            int rr = dy == 1 ? r - 1 : r;
            for (int dx = -rr; dx <= rr; dx++) {
                for (int dz = -rr; dz <= rr; dz++) {
                    if (Math.abs(dx) == rr && Math.abs(dz) == rr && random.m_188499_()) continue;
                    int lx = (x & 15) + dx, lz = (z & 15) + dz;
                    // Cells outside this chunk are skipped.
                    if (lx < 0 || lx > 15 || lz < 0 || lz > 15) continue;
                    BlockPos at = pos.m_122178_(x + dx, y + dy, z + dz);
                    // Only air is filled, so the trunk top at dy = 0 keeps its log.
                    if (!chunk.m_8055_(at).m_60795_()) continue;
                    // The lookup above moved pos to this cell, so writing through pos fills the
                    // cell that was just checked.
                    chunk.m_6978_(pos, leaf, false);
                    // Vines trailing off the outer rim of the bottom layer.
                    if (dy == -1 && (Math.abs(dx) == rr || Math.abs(dz) == rr) && random.m_188503_(3) == 0) {
                        // The vine hangs one block outward from the rim leaf. On a corner, the x
                        // side wins.
                        int vx = dx == rr ? 1 : dx == -rr ? -1 : 0;
                        int vz = vx != 0 ? 0 : dz == rr ? 1 : -1;
                        if (lx + vx < 0 || lx + vx > 15 || lz + vz < 0 || lz + vz > 15) continue;
                        BlockState vine = Blocks.f_50191_.m_49966_()
                                .m_61124_(VineBlock.f_57835_, vx == -1)
                                .m_61124_(VineBlock.f_57837_, vx == 1)
                                .m_61124_(VineBlock.f_57836_, vz == -1)
                                .m_61124_(VineBlock.f_57834_, vz == 1);
                        int len = 1 + random.m_188503_(3);
                        for (int k = 0; k < len; k++) {
                            BlockPos v = pos.m_122178_(x + dx + vx, y + dy - k, z + dz + vz);
                            if (!chunk.m_8055_(v).m_60795_()) break;
                            // As with the leaves, pos now points at the vine cell v.
                            chunk.m_6978_(pos, vine, false);
                        }
                    }
                }
            }
        }
    }

    // ---- Ores -------------------------------------------------------------
    //
    // Each vein is a short random walk that only replaces stone (with the
    // normal ore) or deepslate (with the deepslate variant).

    private record OreDef(BlockState stoneState, BlockState deepState, int tries, int size, int minY, int maxY) {}

    private static final List<OreDef> ORES = List.of(
            ore(Blocks.f_49997_, Blocks.f_152469_, 18, 12, 0, 190),     // coal
            ore(Blocks.f_49996_, Blocks.f_152468_, 16, 9, -24, 200),    // iron
            ore(Blocks.f_152505_, Blocks.f_152506_, 8, 9, -16, 112),    // copper
            ore(Blocks.f_49995_, Blocks.f_152467_, 4, 8, -64, 30),      // gold
            ore(Blocks.f_50173_, Blocks.f_152473_, 8, 7, -64, 15),      // redstone
            ore(Blocks.f_50059_, Blocks.f_152472_, 3, 6, -64, 30),      // lapis
            ore(Blocks.f_50089_, Blocks.f_152474_, 2, 7, -64, 15));     // diamond

    private static OreDef ore(Block normal, Block deep, int tries, int size, int minY, int maxY) {
        return new OreDef(normal.m_49966_(), deep.m_49966_(), tries, size, minY, maxY);
    }

    private static long chunkPosSeed(ChunkPos pos) {
        return pos.f_45578_ * 341873128712L + pos.f_45579_ * 132897987541L;
    }

    private void placeOres(ChunkAccess chunk, ChunkPos cp, long seed, int maxTopY) {
        RandomSource random = RandomSource.m_216335_(seed);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (OreDef ore : ORES) {
            // span counts the start heights, e.g. coal 0..190 gives 191. Math.max keeps span at 1
            // or more when maxY is below minY.
            int span = Math.max(1, ore.maxY - ore.minY + 1);
            for (int i = 0; i < ore.tries; i++) {
                int x = cp.m_45604_() + random.m_188503_(16);
                int y = ore.minY + random.m_188503_(span);
                int z = cp.m_45605_() + random.m_188503_(16);
                for (int j = 0; j < ore.size; j++) {
                    pos.m_122178_(x, y, z);
                    BlockState at = chunk.m_8055_(pos);
                    if (at.m_60713_(Blocks.f_50069_)) {
                        chunk.m_6978_(pos, ore.stoneState, false);
                    } else if (at.m_60713_(Blocks.f_152550_)) {
                        chunk.m_6978_(pos, ore.deepState, false);
                    }
                    x += random.m_188503_(3) - 1;
                    // Walk steps are clamped to between y -64 and 4 below the chunk's highest
                    // surface.
                    y = Mth.m_14045_(y + random.m_188503_(3) - 1, MIN_Y, maxTopY - 4);
                    z += random.m_188503_(3) - 1;
                }
            }
        }
    }

    // ---- ChunkGenerator interface -----------------------------------------

    @Override
    public CompletableFuture<ChunkAccess> m_213974_(Executor executor, Blender blender, RandomState random, StructureManager structureManager, ChunkAccess chunk) {
        return CompletableFuture.supplyAsync(() -> {
            // Terrain, caves, ores and vegetation are all placed here in one pass.
            buildChunk(chunk);
            return chunk;
        }, executor);
    }

    /**
     * Left empty because caves are carved in buildChunk.
     */
    @Override
    public void m_213679_(WorldGenRegion region, long seed, RandomState random, BiomeManager biomeManager, StructureManager structureManager, ChunkAccess chunk, GenerationStep.Carving step) {
    }

    @Override
    public void m_214194_(WorldGenRegion region, StructureManager structureManager, RandomState random, ChunkAccess chunk) {
    }

    @Override
    public void m_6929_(WorldGenRegion region) {
    }

    @Override
    public int m_6331_() {
        return GEN_DEPTH;
    }

    @Override
    public int m_6337_() {
        return SEA_Y;
    }

    @Override
    public int m_142062_() {
        return MIN_Y;
    }

    @Override
    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        // Cave-aware floor; water counts for everything but the ocean-floor heightmaps.
        int top = heightCaveAware(x, z);
        int surface = waterSurface(x, z);
        // The first free y. Ocean-floor heightmaps see the ground, while the others see the water
        // above it. A mainland sea column gives 16 and 64.
        if (type == Heightmap.Types.OCEAN_FLOOR || type == Heightmap.Types.OCEAN_FLOOR_WG) return top + 1;
        return Math.max(top, surface) + 1;
    }

    @Override
    public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor level, RandomState random) {
        // Column matching the layers buildChunk places.
        int top = heightCaveAware(x, z);
        int surface = waterSurface(x, z);
        // Land is decided from the raw height, while the column ends at the cave-aware top.
        boolean isLand = height(x, z) > TOP_SOLID_Y;

        // Land columns hold every block from -64 to the top, or to the waterline if that is higher.
        // Other columns hold the 80 base layers
        // plus water up to the waterline, e.g. 80 + 48 = 128 entries for y -64..63.
        int length = isLand ? (Math.max(top, surface) - MIN_Y + 1) : SOLID_LAYERS + (surface - TOP_SOLID_Y);
        BlockState[] states = new BlockState[length];
        int i = 0;
        states[i++] = Blocks.f_50752_.m_49966_();
        for (int y = MIN_Y + 1; y <= MIN_Y + DEEPSLATE_LAYERS; y++) states[i++] = Blocks.f_152550_.m_49966_();
        for (int y = MIN_Y + DEEPSLATE_LAYERS + 1; y <= MIN_Y + DEEPSLATE_LAYERS + 5; y++) states[i++] = Blocks.f_50069_.m_49966_();
        for (int y = MIN_Y + DEEPSLATE_LAYERS + 6; y <= MIN_Y + DEEPSLATE_LAYERS + 10; y++) states[i++] = Blocks.f_50493_.m_49966_();
        for (int y = MIN_Y + DEEPSLATE_LAYERS + 11; y <= TOP_SOLID_Y; y++) states[i++] = Blocks.f_49994_.m_49966_();
        if (isLand) {
            boolean tropic = styleAt(x, z) == TROPIC;
            BlockState cap = capBlock(x, z, top);
            BlockState under = tropic && cap.m_60713_(Blocks.f_49992_)
                    ? Blocks.f_50062_.m_49966_() : Blocks.f_50493_.m_49966_();
            // Stone up to the surface layers, with mainland caves cut out.
            for (int y = TOP_SOLID_Y + 1; y <= top - 4; y++)
                states[i++] = tropic || y > CAVE_CEILING || !isCave(x, y, z) ? Blocks.f_50069_.m_49966_() : Blocks.f_50016_.m_49966_();
            for (int y = top - 3; y <= top - 1; y++)
                states[i++] = (y == top - 1 && cap.m_60713_(Blocks.f_49992_))
                        ? Blocks.f_49992_.m_49966_() : under;
            states[i++] = cap;
        }
        while (i < states.length && MIN_Y + i <= surface) states[i++] = Blocks.f_49990_.m_49966_();
        return new NoiseColumn(MIN_Y, states);
    }

    @Override
    public void m_213600_(List<String> info, RandomState random, BlockPos pos) {
        info.add("Generated island (" + (styleAt(pos.m_123341_(), pos.m_123343_()) == TROPIC ? "tropical" : "mainland")
                + "): surface Y " + height(pos.m_123341_(), pos.m_123343_())
                + ", plaza radius " + islandRadius + " at Y " + ISLAND_BASE_Y
                + ", land radius " + LAND_RADIUS + " (min 50x50 chunks), sea Y " + SEA_Y);
    }
}
