/*
 * Turns a biome into a small animated pixel-art panorama for a GUI. look() matches the biome's
 * path against FAMILIES by substring, falls back to a family built from the climate, re-skins
 * non-vanilla biomes across the freezing line, and packs colours, climate and a stable seed into a
 * Look. draw() renders that Look at double size: scene() paints either a cave interior or sky,
 * ridges, land and trees, then adds weather and particles, and overlay() tints whatever is not yet
 * revealed. Every random-looking choice comes from hash() and noise() keyed by Look.seed, so a
 * biome always gets the same layout and only the time value t animates it. tuning() is a separate
 * static-noise layer, drawn independently of draw().
 */
package com.dalretia.mod.client;

import com.dalretia.mod.fx.ModSounds;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.biome.Biome;

/**
 * <b>Scenery families</b> for the biome scene: every vanilla overworld biome
 * maps to one of these families (see {@link #FAMILIES}, matched by key in
 * order), each carrying its own shape, trees, ground block, particles and
 * sounds. Colours come from the real biome; the <i>structure</i> belongs to
 * the family. Biomes matching no key get a family derived from their climate,
 * and non-vanilla biomes whose temperature crosses the freezing line are
 * re-skinned to match it.
 */
final class BiomeScene {
    /**
     * Holds only static methods and nested types, so it is never instantiated.
     */
    private BiomeScene() {}

    /**
     * Sets the outline of the land and the far ridges. CAVE swaps sky and land for cave(), OCEAN
     * drops land columns, decor, trees and ridges, and BEACH and RIVER cut a water span into the
     * ground.
     */
    enum Shape { FLAT, ROLLING, HILLS, PEAKS, DUNES, MESA, OCEAN, BEACH, RIVER, SWAMP, CAVE }
    /**
     * Selects a branch of the switch in trees(); NONE, like a tree count of zero, makes trees()
     * return before drawing anything.
     */
    enum Tree { NONE, OAK, BIRCH, SPRUCE, JUNGLE, ACACIA, DARK_OAK, CHERRY, MANGROVE, CACTUS, MUSHROOM, BAMBOO, ICE_SPIKE }
    /**
     * Picks the surface and under-layer textures in column(), the ridge base colour in far(), the
     * cave wall faces and some decor. GRASS is the only value that gets the biome's grass-coloured
     * overlay.
     */
    enum Ground { GRASS, SAND, RED_SAND, SNOW, MYCELIUM, PODZOL, MUD, STONE, GRAVEL, MOSS, SCULK }
    /**
     * Selects the particle layer in fx(). DRIPS and GLOW are handled by cave() instead, so they
     * only show up on CAVE families.
     */
    enum Fx { NONE, PETALS, SPORES, LEAVES, HAZE, FOG, BUBBLES, GLOW, SCULK, DRIPS }

    /** {@code cue} and {@code air} supply the family's sounds; only
     *  {@code air} follows a change of the {@code frozen} flag. */
    record Family(String key, Shape shape, Tree tree, int trees, Ground ground,
                  Fx fx, int accent, boolean flowers, boolean frozen,
                  Supplier<SoundEvent> cue,
                  Supplier<SoundEvent> air) {
        /** Re-skin for the other side of the freezing line. */
        Family warmth(boolean cold) {
            // Going cold turns GRASS and PODZOL into SNOW, going warm turns SNOW back into GRASS,
            // and every other ground is kept. Shape, trees, accent, flowers and cue pass through
            // unchanged.
            Ground g = cold
                    ? (ground == Ground.GRASS || ground == Ground.PODZOL ? Ground.SNOW : ground)
                    : (ground == Ground.SNOW ? Ground.GRASS : ground);
            // Crossing into the cold always gives the cold wind, and leaving a frozen family gives
            // birds. A warm re-skin of a family that was not frozen keeps its own air supplier.
            // The lambdas only look up the ModSounds entry when the sound is actually requested.
            Supplier<SoundEvent> a = cold ? () -> ModSounds.BIOME_COLD_WIND.get()
                    : frozen ? () -> ModSounds.BIOME_BIRDS.get() : air;
            // A new record is built because Family is immutable. Its frozen flag becomes the
            // requested side, which is the value look() compares against the temperature.
            return new Family(key, shape, tree, trees, g, fx, accent, flowers, cold, cue, a);
        }
    }

    /** Matched by substring in this order, so more specific keys come first. */
    private static final Family[] FAMILIES = {
        new Family("island_biome", Shape.BEACH, Tree.JUNGLE, 3, Ground.SAND, Fx.LEAVES, 0xB57BFF, true, false,    () -> SoundEvents.f_12188_, () -> ModSounds.BIOME_JUNGLE.get()),
        new Family("cherry",       Shape.ROLLING, Tree.CHERRY,   5, Ground.GRASS,  Fx.PETALS, 0xF7A8C8, true, false,    () -> SoundEvents.f_271319_, () -> ModSounds.BIOME_BIRDS.get()),
        new Family("bamboo",       Shape.HILLS,   Tree.BAMBOO,   9, Ground.PODZOL, Fx.LEAVES, 0x8BD43C, false, false,  () -> SoundEvents.f_12188_, () -> ModSounds.BIOME_JUNGLE.get()),
        new Family("sparse_jungle", Shape.ROLLING, Tree.JUNGLE,  3, Ground.GRASS,  Fx.LEAVES, 0x48DC78, true, false,   () -> SoundEvents.f_12188_, () -> ModSounds.BIOME_JUNGLE.get()),
        new Family("jungle",       Shape.HILLS,   Tree.JUNGLE,   6, Ground.GRASS,  Fx.LEAVES, 0x2FD36B, false, false, () -> SoundEvents.f_12188_, () -> ModSounds.BIOME_JUNGLE.get()),
        new Family("mangrove",     Shape.SWAMP,   Tree.MANGROVE, 4, Ground.MUD,    Fx.FOG,    0x9DC23A, false, false,   () -> SoundEvents.f_215690_, () -> ModSounds.BIOME_FROGS.get()),
        new Family("swamp",        Shape.SWAMP,   Tree.OAK,      3, Ground.GRASS,  Fx.FOG,    0x8FB05A, false, false,   () -> SoundEvents.f_215690_, () -> ModSounds.BIOME_FROGS.get()),
        new Family("mushroom",     Shape.ROLLING, Tree.MUSHROOM, 3, Ground.MYCELIUM, Fx.SPORES, 0xC77DFF, false, false, () -> SoundEvents.f_11830_, () -> ModSounds.BIOME_DRONE.get()),
        new Family("wooded_badlands", Shape.MESA, Tree.OAK,      2, Ground.RED_SAND, Fx.HAZE,  0xE58A45, false, false, () -> SoundEvents.f_12331_, () -> ModSounds.BIOME_DESERT_WIND.get()),
        new Family("badlands",     Shape.MESA,    Tree.NONE,    0, Ground.RED_SAND, Fx.HAZE,  0xE07A3A, false, false,   () -> SoundEvents.f_12331_, () -> ModSounds.BIOME_DESERT_WIND.get()),
        new Family("desert",       Shape.DUNES,   Tree.CACTUS,   4, Ground.SAND,   Fx.HAZE,    0xF0C96A, false, false,   () -> SoundEvents.f_243764_, () -> ModSounds.BIOME_DESERT_WIND.get()),
        new Family("windswept_savanna", Shape.HILLS, Tree.ACACIA, 2, Ground.GRASS, Fx.HAZE,   0xC9B24A, false, false,   () -> SoundEvents.f_11971_, () -> ModSounds.BIOME_CRICKETS.get()),
        new Family("savanna",      Shape.ROLLING, Tree.ACACIA,   3, Ground.GRASS,   Fx.HAZE,    0xD4BC50, false, false,   () -> SoundEvents.f_11971_, () -> ModSounds.BIOME_CRICKETS.get()),
        new Family("ice_spikes",   Shape.FLAT,    Tree.ICE_SPIKE, 5, Ground.SNOW,   Fx.NONE,    0x9FE3FF, false, true,    () -> SoundEvents.f_144200_, () -> ModSounds.BIOME_COLD_WIND.get()),
        new Family("peaks",        Shape.PEAKS,   Tree.NONE,     0, Ground.STONE,  Fx.NONE,    0xD8E4F0, false, true,    () -> SoundEvents.f_144163_, () -> ModSounds.BIOME_COLD_WIND.get()),
        new Family("snowy_slopes", Shape.HILLS,   Tree.SPRUCE,   1, Ground.SNOW,   Fx.NONE,    0xCFE9FF, false, true,    () -> SoundEvents.f_144163_, () -> ModSounds.BIOME_COLD_WIND.get()),
        new Family("grove",        Shape.HILLS,   Tree.SPRUCE,   5, Ground.SNOW,   Fx.NONE,    0xC4E4F2, false, true,    () -> SoundEvents.f_11944_, () -> ModSounds.BIOME_COLD_WIND.get()),
        new Family("snowy_taiga",  Shape.ROLLING, Tree.SPRUCE,   6, Ground.SNOW,   Fx.NONE,    0xBFE0F0, false, true,    () -> SoundEvents.f_12620_, () -> ModSounds.BIOME_COLD_WIND.get()),
        new Family("taiga",        Shape.ROLLING, Tree.SPRUCE,   7, Ground.PODZOL, Fx.LEAVES, 0x6FB58A, false, false,  () -> SoundEvents.f_11944_, () -> ModSounds.BIOME_BIRDS.get()),
        new Family("snowy_plains", Shape.FLAT,    Tree.SPRUCE,   1, Ground.SNOW,   Fx.NONE,    0xBFE8FF, false, true,    () -> SoundEvents.f_144204_, () -> ModSounds.BIOME_COLD_WIND.get()),
        new Family("snowy_beach",  Shape.BEACH,   Tree.NONE,     0, Ground.SNOW,   Fx.NONE,    0xCFEFFF, false, true,    () -> SoundEvents.f_144204_, () -> ModSounds.BIOME_COLD_WIND.get()),
        new Family("frozen_ocean", Shape.OCEAN,   Tree.NONE,     0, Ground.SNOW,   Fx.NONE,    0xA8DCFF, false, true,    () -> SoundEvents.f_12280_, () -> ModSounds.BIOME_COLD_WIND.get()),
        new Family("warm_ocean",   Shape.OCEAN,   Tree.NONE,     0, Ground.SAND,   Fx.BUBBLES, 0x40E0D0, false, false,  () -> SoundEvents.f_11799_, () -> ModSounds.BIOME_WAVES.get()),
        new Family("lukewarm_ocean", Shape.OCEAN, Tree.NONE,     0, Ground.SAND,   Fx.BUBBLES, 0x4FD0E6, false, false,  () -> SoundEvents.f_11799_, () -> ModSounds.BIOME_WAVES.get()),
        new Family("ocean",        Shape.OCEAN,   Tree.NONE,     0, Ground.SAND,   Fx.BUBBLES, 0x3FA9F5, false, false,  () -> SoundEvents.f_11799_, () -> ModSounds.BIOME_WAVES.get()),
        new Family("stony_shore",  Shape.BEACH,   Tree.NONE,     0, Ground.STONE,  Fx.NONE,    0xA8B6C0, false, false,   () -> SoundEvents.f_11707_, () -> ModSounds.BIOME_WAVES.get()),
        new Family("beach",        Shape.BEACH,   Tree.NONE,     0, Ground.SAND,   Fx.NONE,    0xF4E3A1, false, false,   () -> SoundEvents.f_12530_, () -> ModSounds.BIOME_WAVES.get()),
        new Family("frozen_river", Shape.RIVER,   Tree.SPRUCE,   2, Ground.SNOW,   Fx.NONE,    0xBFE8FF, false, true,    () -> SoundEvents.f_144204_, () -> ModSounds.BIOME_COLD_WIND.get()),
        new Family("river",        Shape.RIVER,   Tree.OAK,      2, Ground.GRASS,  Fx.NONE,    0x4FC3F7, true, false,    () -> SoundEvents.f_11707_, () -> ModSounds.BIOME_STREAM.get()),
        new Family("dripstone",    Shape.CAVE,    Tree.NONE,     0, Ground.STONE,  Fx.DRIPS,   0xC9A27E, false, false,   () -> SoundEvents.f_144128_, () -> ModSounds.BIOME_CAVE.get()),
        new Family("lush",         Shape.CAVE,    Tree.NONE,     0, Ground.MOSS,   Fx.GLOW,    0x9EE35A, false, false,   () -> SoundEvents.f_144131_, () -> ModSounds.BIOME_CAVE.get()),
        new Family("deep_dark",    Shape.CAVE,    Tree.NONE,     0, Ground.SCULK,  Fx.SCULK,   0x2FD3C8, false, false,   () -> SoundEvents.f_144212_, () -> ModSounds.BIOME_DRONE.get()),
        new Family("windswept_gravelly", Shape.HILLS, Tree.SPRUCE, 1, Ground.GRAVEL, Fx.NONE,  0xB4BCC2, false, false,   () -> SoundEvents.f_144163_, () -> ModSounds.BIOME_COLD_WIND.get()),
        new Family("windswept_forest", Shape.HILLS, Tree.SPRUCE,  4, Ground.GRASS,  Fx.LEAVES, 0x86B898, false, false, () -> SoundEvents.f_144163_, () -> ModSounds.BIOME_BIRDS.get()),
        new Family("windswept",    Shape.HILLS,   Tree.SPRUCE,   2, Ground.GRASS,  Fx.NONE,    0x96BCA6, false, false,   () -> SoundEvents.f_144163_, () -> ModSounds.BIOME_COLD_WIND.get()),
        new Family("dark_forest",  Shape.ROLLING, Tree.DARK_OAK, 8, Ground.GRASS,  Fx.FOG,     0x6CC85A, false, false,   () -> SoundEvents.f_144073_, () -> ModSounds.BIOME_CRICKETS.get()),
        new Family("birch",        Shape.ROLLING, Tree.BIRCH,    7, Ground.GRASS,  Fx.LEAVES, 0xD4E68E, true, false,   () -> SoundEvents.f_144073_, () -> ModSounds.BIOME_BIRDS.get()),
        new Family("flower_forest",  Shape.ROLLING, Tree.OAK,    4, Ground.GRASS,  Fx.PETALS,  0xF07AB0, true, false,   () -> SoundEvents.f_11693_, () -> ModSounds.BIOME_BIRDS.get()),
        new Family("forest",         Shape.ROLLING, Tree.OAK,    6, Ground.GRASS,  Fx.LEAVES,  0x5DBB4B, true, false,   () -> SoundEvents.f_144073_, () -> ModSounds.BIOME_BIRDS.get()),
        new Family("meadow",       Shape.HILLS,   Tree.OAK,      1, Ground.GRASS,  Fx.NONE,    0xB8E07A, true, false,    () -> SoundEvents.f_11693_, () -> ModSounds.BIOME_BIRDS.get()),
        new Family("sunflower",    Shape.FLAT,    Tree.NONE,     0, Ground.GRASS,  Fx.NONE,    0xF5D33B, true, false,    () -> SoundEvents.f_11693_, () -> ModSounds.BIOME_BIRDS.get()),
        new Family("plains",       Shape.FLAT,    Tree.OAK,      1, Ground.GRASS,  Fx.NONE,    0x9BD45A, true, false,    () -> SoundEvents.f_11971_, () -> ModSounds.BIOME_BIRDS.get()),
    };

    /** Block size in scene pixels; the scene is drawn at 2x. */
    private static final int T = 8;

    /** @param weather 0 dry, 1 rain, 2 snow, 3 thunder, 4 ash. */
    record Look(ResourceLocation id, Family family, int sky, int fog, int water,
                int grass, int foliage, float temp, float wet,
                int weather, int precip, int seed) {
        /** The family's accent colour. */
        int accent() { return family.accent; }
        /**
         * Reads the stored precipitation (0, 1 or 2), not the weather field. A Look switched to
         * thunder or ash by sky() therefore still reports its biome's own rain or snow.
         */
        String weatherName() {
            return precip == 2 ? "SNOW" : precip == 1 ? "RAIN" : "DRY";
        }
        /** Same look with a different weather. */
        Look sky(int w) { return new Look(id, family, sky, fog, water, grass, foliage, temp, wet, w, precip, seed); }
    }

    /**
     * Builds the complete render description for one biome. The first FAMILIES key contained
     * anywhere in the id's path wins. A path with no key gets a family made from its climate, and
     * the Look's weather is derived from that family and the climate values read here.
     */
    static Look look(ResourceLocation id, Biome biome) {
        String path = id.m_135815_();
        Family f = null;
        // contains() matches anywhere in the path, so "deep_frozen_ocean" hits "frozen_ocean" and
        // "old_growth_birch_forest" hits "birch" before "forest" is tried. This is why more
        // specific keys sit earlier in the array.
        for (Family c : FAMILIES) if (path.contains(c.key)) { f = c; break; }
        float temp = biome.m_47554_();
        float wet = biome.getModifiedClimateSettings().f_47683_();
        boolean precip = biome.m_264473_();
        // The climate fallback uses the whole path as its key. The key checks in decor() and fx()
        // for "sunflower", "plains" and "flower_forest" therefore never match a fallback family.
        if (f == null) {
            // Unknown biome: read structure from its climate.
            int leaf = biome.m_47542_();
            // Dunes need both no precip flag and temp of at least 1.5. A biome at 2.0 that has the
            // flag falls through to the oak branch. Below 0.15 the result is snowy spruce, and
            // anything else is oak, whose accent is the foliage colour lightened by brighten().
            if (!precip && temp >= 1.5f) f = new Family(path, Shape.DUNES, Tree.CACTUS, 3, Ground.SAND, Fx.HAZE, 0xF0C96A, false, false, () -> SoundEvents.f_12331_, () -> ModSounds.BIOME_DESERT_WIND.get());
            else if (temp < 0.15f) f = new Family(path, Shape.ROLLING, Tree.SPRUCE, 4, Ground.SNOW, Fx.NONE, 0xBFE0F0, false, true, () -> SoundEvents.f_144204_, () -> ModSounds.BIOME_COLD_WIND.get());
            else f = new Family(path, Shape.ROLLING, Tree.OAK, 4, Ground.GRASS, Fx.LEAVES, brighten(leaf), true, false, () -> SoundEvents.f_144073_, () -> ModSounds.BIOME_BIRDS.get());
        }
        /* A non-vanilla biome whose temperature disagrees with the family's
         * frozen flag gets re-skinned so the scene never contradicts the
         * numbers; vanilla biomes keep their family as is. */
        if (!id.m_135827_().equals("minecraft") && f.frozen != (temp < 0.15f)) {
            // As an example, a modded biome whose path contains "forest" and whose temp is -0.3
            // starts from the non-frozen forest family. It gets SNOW ground, frozen = true and the
            // cold wind, while keeping its oak trees and cue.
            f = f.warmth(temp < 0.15f);
        }
        // precip: 0 none, 1 rain, 2 snow; rain only shows on the sky when downfall is high.
        int fall = !precip ? 0 : (temp < 0.15f || f.frozen) ? 2 : 1;
        // With precip set and temp 0.9, wet 0.9 gives fall 1 and rain on the sky. Wet 0.4 keeps
        // fall 1 but weather 0, so the sky stays clear. Snow is always shown. Values 3 and 4 never
        // come from here, only from sky().
        int weather = fall == 2 ? 2 : fall == 1 && wet >= 0.85f ? 1 : 0;
        // ORing 0xFF000000 sets the top byte, so every stored colour is fully opaque whatever the
        // biome returns. The seed is id.hashCode(), so the same id always produces the same trees,
        // ridges and decor.
        return new Look(id, f, 0xFF000000 | biome.m_47463_(),
                0xFF000000 | biome.m_47539_(), 0xFF000000 | biome.m_47560_(),
                0xFF000000 | biome.m_47464_(0.0, 0.0), 0xFF000000 | biome.m_47542_(),
                temp, wet, weather, fall, id.hashCode());
    }

    /** The scene over the whole stage; {@code reveal} 0..1 moves the front
     *  from left to right, and the part right of it stays tinted. */
    static void draw(GuiGraphics g, Look l, int x, int y, int w, int h, float t, float reveal, int tint) {
        g.m_280588_(x, y, x + w, y + h);
        // scene() runs inside the transform opened here with the 2.0f factors and closed right
        // after it. overlay() comes afterwards in stage pixels, so the reveal front and scanlines
        // are one stage pixel wide rather than two.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0.0f);
        g.m_280168_().m_85841_(2.0f, 2.0f, 1.0f);
        // (w + 1) / 2 rounds up. A stage 201 pixels wide gets 101 scene pixels, which cover all
        // 201 stage pixels once doubled and leave no unpainted column at the edge.
        scene(g, l, 0, 0, (w + 1) / 2, (h + 1) / 2, t);
        g.m_280168_().m_85849_();
        overlay(g, l, x, y, w, h, reveal, tint);
        g.m_280618_();
    }

    /** Sky, land and weather in scene pixels; caves replace sky and land. */
    private static void scene(GuiGraphics g, Look l, int x, int y, int w, int h, float t) {
        Family f = l.family;
        boolean cave = f.shape == Shape.CAVE;
        // With h = 90, horizon is 54 (50 for OCEAN, a lower sea line) and ground is round(66.6) =
        // 67. Both are computed before the cave branch because fx() receives them for every
        // family.
        int horizon = y + Math.round(h * (f.shape == Shape.OCEAN ? 0.56f : 0.6f));
        int ground = y + Math.round(h * 0.74f);
        if (cave) {
            cave(g, l, x, y, w, h, t);
        } else {
            // Weather pulls the sky toward a fixed colour. Thunder mixes furthest at 0.72, leaving
            // only 28% of the biome's sky, while snow keeps 65% of it.
            int skyTop = switch (l.weather) {
                case 1 -> mix(l.sky, 0xFF6E7680, 0.55f);
                case 2 -> mix(l.sky, 0xFFD8E0E8, 0.35f);
                case 3 -> mix(l.sky, 0xFF30363E, 0.72f);
                case 4 -> mix(l.sky, 0xFF7E968E, 0.62f);
                default -> l.sky;
            };
            // The gradient runs down to horizon + 4 and ends three quarters of the way to the fog
            // colour. That matches the fog-blended ridges far() paints over its lower part.
            g.m_280024_(x, y, x + w, horizon + 4, skyTop, mix(skyTop, l.fog, 0.75f));
            // The translucent 9-pixel halo is painted first and the opaque 5-pixel disc over it,
            // two pixels in from each halo edge.
            if (l.weather == 0) { // sun with a faint halo
                int sunX = x + Math.round(w * 0.74f);
                int sunY = y + 4;
                g.m_280509_(sunX - 2, sunY - 2, sunX + 7, sunY + 7, 0x30FFF6C8);
                g.m_280509_(sunX, sunY, sunX + 5, sunY + 5, 0xFFFFF6C8);
            }
            // Layers go back to front: clouds, then far ridges, then land with its decor and
            // trees. Each later layer covers the earlier ones.
            clouds(g, l, x, y, w, t);
            far(g, l, x, w, horizon, t);
            land(g, l, x, y, w, h, horizon, ground, t);
        }
        // weather() also runs for caves but returns early on CAVE itself. fx() runs for every
        // family with the horizon and ground computed above.
        weather(g, l, x, y, w, h, t);
        fx(g, l, x, y, w, h, horizon, ground, t);
    }

    /** Reveal front, scanlines over the unrevealed part, and edge fades. */
    private static void overlay(GuiGraphics g, Look l, int x, int y, int w, int h, float reveal, int tint) {
        // Unrevealed part is tinted and scanlined, with a bright seam at the front.
        int bx = x + Math.round(w * Mth.m_14036_(reveal, 0f, 1f));
        // With w = 200 and reveal 0.25, bx is x + 50, and the 150 pixels to its right get the tint
        // plus a dark line on every second row. reveal is clamped to 0..1, so at 1 or more nothing
        // is tinted.
        if (bx < x + w) {
            // & binds tighter than |, so this keeps tint's RGB and replaces its alpha with 0x22.
            g.m_280509_(bx, y, x + w, y + h, 0x22000000 | tint & 0xFFFFFF);
            for (int sy = y; sy < y + h; sy += 2) g.m_280509_(bx, sy, x + w, sy + 1, 0x2A000000);
        }
        if (reveal > 0f && reveal < 1f) {
            g.m_280509_(bx - 3, y, bx, y + h, 0x30000000 | l.accent() & 0xFFFFFF);
            g.m_280509_(bx, y, bx + 1, y + h, 0xFF000000 | mix(l.accent(), 0xFFFFFFFF, 0.6f));
        }
        // Top/bottom fades.
        g.m_280024_(x, y, x + w, y + 10, 0x30000000, 0);
        g.m_280024_(x, y + h - 10, x + w, y + h, 0, 0x38000000);
    }

    /** Static noise whose strength follows {@code k}. */
    static void tuning(GuiGraphics g, int x, int y, int w, int h, int tick, float k) {
        // Draws nothing when k is 0 or below. w and h must be positive, because floorMod divides
        // by them.
        if (k <= 0f) return;
        g.m_280588_(x, y, x + w, y + h);
        // With k = 0.5 there are 130 specks at alpha round(127.5) = 128. The speck count and the
        // opacity both scale with k.
        int n = Math.round(260 * k);
        for (int i = 0; i < n; i++) {
            // The same tick always gives the same pattern, so the static only changes when tick
            // changes. Position, width and grey level come from different bit ranges of this one
            // hash.
            int r = hash(i * 31 + tick * 977);
            int px = x + Math.floorMod(r, w), py = y + Math.floorMod(r >> 9, h);
            // The grey level runs from 96 to 254, so no speck is darker than mid-grey.
            int v = 96 + Math.floorMod(r >> 18, 159);
            g.m_280509_(px, py, px + 1 + Math.floorMod(r >> 5, 3), py + 1, Math.round(255 * k) << 24 | v << 16 | v << 8 | v);
        }
        // a few static bars drifting through, like tuning a signal in
        for (int i = 0; i < 3; i++) {
            // Three horizontal bars, each 1 to 3 pixels tall, jump to a new row whenever tick
            // changes, at alpha 110 * k.
            int r = hash(i * 7 + tick * 131);
            int by = y + Math.floorMod(r, h);
            g.m_280509_(x, by, x + w, by + 1 + Math.floorMod(r >> 8, 3), Math.round(110 * k) << 24 | 0xE8F0E8);
        }
        g.m_280618_();
    }

    // --- the world ----------------------------------------------------------

    private static void clouds(GuiGraphics g, Look l, int x, int y, int w, float t) {
        // White in dry weather and darker grey for thunder. Ash has its own green-grey, and rain
        // and snow share the last grey.
        int c = l.weather == 0 ? 0xE6FFFFFF : l.weather == 3 ? 0xEE50565E : l.weather == 4 ? 0xDD9AA89E : 0xDDA8ADB4;
        for (int i = 0; i < 3; i++) {
            // The position wraps over w + 32 and is shifted 16 left. Each 13-pixel cloud therefore
            // slides fully off the right edge and re-enters from beyond the left instead of
            // popping. i * 41 spaces the three clouds apart, and t * 0.06 sets their drift speed.
            int cx = x - 16 + Math.floorMod(Math.round(i * 41 + t * 0.06f), w + 32);
            int cy = y + 3 + i * 4;
            g.m_280509_(cx, cy + 1, cx + 13, cy + 3, c);   // clouds are wide and low
            g.m_280509_(cx + 3, cy, cx + 9, cy + 1, c);
        }
    }

    /** Silhouette ridges in the fog's colour so they recede; ocean gets none. */
    private static void far(GuiGraphics g, Look l, int x, int w, int horizon, float t) {
        Shape s = l.family.shape;
        if (s == Shape.OCEAN) return;
        // Sand grounds start from a fixed tan, other grounds from the foliage colour. The lines
        // below let MESA override this, and frozen overrides both.
        int base = l.family.ground == Ground.SAND || l.family.ground == Ground.RED_SAND
                ? 0xFFD8C08A : l.foliage;
        if (s == Shape.MESA) base = 0xFFB4643A;
        if (l.family.frozen) base = 0xFFE4EEF4;
        // Mixing 55% toward fog makes the ridges read as distant against a sky that also fades to
        // fog.
        int col = mix(base, l.fog, 0.55f);                       // distance fades into fog
        for (int i = 0; i < w; i++) {
            float n = noise(i * 0.045f, l.seed);
            int hgt = switch (s) {
                // |2n - 1| folds the noise into sharp crests. With a second noise of 0.9 and n =
                // 0.5 the height is 18 + 21 + 5 = 44, which the halving below reduces to 22.
                case PEAKS -> 18 + Math.round(26 * Math.abs(noise(i * 0.07f, l.seed + 3) * 2 - 1) + 10 * n);
                case HILLS -> 8 + Math.round(16 * n);
                // MESA only has two heights, giving flat tops with sudden steps wherever n crosses
                // 0.45.
                case MESA -> 10 + (n > 0.45f ? 14 : 4);      // flat-top plateaus
                case DUNES -> 5 + Math.round(6 * (0.5f + 0.5f * Mth.m_14031_(i * 0.08f + l.seed)));
                case FLAT, BEACH, RIVER, SWAMP -> 3 + Math.round(4 * n);
                default -> 5 + Math.round(9 * n);
            };
            // After halving, PEAKS range about 9..27 pixels, HILLS 4..12 and FLAT-like shapes
            // 2..4.
            hgt = Math.round(hgt * 0.5f);   // halved for distance
            int top = horizon - hgt;
            // Each ridge column runs down to horizon + 6, so it covers the bottom of the sky
            // gradient at horizon + 4.
            g.m_280509_(x + i, top, x + i + 1, horizon + 6, col);
            // Snow caps only appear where a peak is more than 14 pixels tall after halving, and
            // are at most 3 pixels deep.
            if (s == Shape.PEAKS && hgt > 14) g.m_280509_(x + i, top, x + i + 1, top + Math.min(3, hgt - 14), 0xFFF4F8FC);
            if (s == Shape.MESA) {
                // terracotta bands, one pixel every two rows
                for (int b = 0; b < hgt; b += 2) {
                    // The four band colours repeat every 8 rows, one band per 2-row step. Each is
                    // blended 40% toward fog, and min(horizon, …) keeps a band from reaching below
                    // the horizon.
                    int band = (b / 2) % 4;
                    int bc = band == 0 ? 0xFFC98A5A : band == 1 ? 0xFFE8D0B8 : band == 2 ? 0xFFA44A2E : 0xFFC2763E;
                    g.m_280509_(x + i, top + b, x + i + 1, Math.min(horizon, top + b + 1), mix(bc, l.fog, 0.4f));
                }
            }
        }
    }

    /**
     * Paints the foreground for non-cave families: water for oceans, otherwise block columns
     * shaped per Shape, then span water, decor and trees in that order, so trees cover decor and
     * decor covers ground.
     */
    private static void land(GuiGraphics g, Look l, int x, int y, int w, int h, int horizon, int ground, float t) {
        Family f = l.family;
        int bottom = y + h;
        if (f.shape == Shape.OCEAN) {
            // Ocean is one water sheet from just below the horizon down to the bottom edge; the
            // return skips the columns, decor and trees.
            water(g, l, x, horizon + 2, x + w, bottom, t, f.frozen);
            // Four ice floes at rows horizon + 6, + 11, + 16 and + 21, 14 to 23 pixels long,
            // placed by hash(seed + i). w must exceed 20, because the floorMod divides by w - 20.
            if (f.frozen) for (int i = 0; i < 4; i++)
                g.m_280509_(x + Math.floorMod(hash(l.seed + i), w - 20), horizon + 6 + i * 5,
                        x + Math.floorMod(hash(l.seed + i), w - 20) + 14 + i * 3, horizon + 8 + i * 5, 0xFFE6F4FF);
            return;
        }
        // Water span in block columns: beach shoreline, river channel.
        int waterFrom = -1, waterTo = -1;
        // With w = 200 the beach water starts at x + 120 (200 * 0.58 / 8 = 14.5 rounds up to 15
        // columns) and runs 8 past the right edge. A river spans x + 80 to x + 136.
        if (f.shape == Shape.BEACH) { waterFrom = x + edge(w, 0.58f); waterTo = x + w + 8; }
        if (f.shape == Shape.RIVER) { waterFrom = x + edge(w, 0.38f); waterTo = x + edge(w, 0.66f); }
        // c * T < w lets the last column overhang the right edge, so a width that is not a
        // multiple of 8 still ends in full blocks.
        for (int c = 0; c * T < w; c++) {
            int cx = x + c * T;
            // A column is dropped if its 8-pixel block overlaps the water span at all. The span
            // water painted after the loop fills the gap.
            if (waterFrom >= 0 && cx + T > waterFrom && cx < waterTo) continue; // that's water
            // surfaceAt() repeats these formulas. The two must stay identical, or decor and trees
            // will float above or sink into the columns drawn here.
            int step = switch (f.shape) {
                case HILLS -> Math.round(2.4f * noise(c * 0.35f, l.seed + 11));
                case ROLLING, MESA -> Math.round(1.3f * noise(c * 0.3f, l.seed + 11));
                // DUNES steps run 0..6 and raise the top 1 pixel each. The others raise 4 pixels
                // per step: HILLS noise 0.8 gives round(1.92) = 2, putting the top at ground - 8.
                case DUNES -> Math.round(6 * (0.5f + 0.5f * Mth.m_14031_(c * 0.55f + l.seed % 7)));
                // SWAMP columns whose noise exceeds 0.62 become pools instead of ground.
                case SWAMP -> noise(c * 0.6f, l.seed) > 0.62f ? -1 : 0;     // pools
                default -> 0;
            };
            if (step < 0) {
                // Pool water starts at ground + 2. About one pool column in three, picked by
                // hash(c + seed), gets a lily pad on its surface row.
                water(g, l, cx, ground + 2, cx + T, bottom, t, false);
                if (Math.floorMod(hash(c + l.seed), 3) == 0)
                    g.m_280509_(cx + 2, ground + 2, cx + 5, ground + 3, 0xFF208030); // lily pads
                continue;
            }
            int top = ground - step * (f.shape == Shape.DUNES ? 1 : 4);
            column(g, l, cx, top, bottom);
        }
        // The span water starts at ground + 3 and is painted after the columns, so it fills the
        // columns skipped above.
        if (waterFrom >= 0) water(g, l, waterFrom, ground + 3, waterTo, bottom, t, f.frozen);
        decor(g, l, x, w, ground, t);
        trees(g, l, x, w, ground, waterFrom, waterTo, t);
    }

    /** Block column: surface block over the layers beneath it. */
    private static void column(GuiGraphics g, Look l, int cx, int top, int bottom) {
        // Surface and under-layer names are looked up under "minecraft:block/". GRASS falls to
        // "dirt" as its base, because the tinted overlay painted over it supplies the green top.
        Ground gr = l.family.ground;
        String surface = switch (gr) {
            case SAND -> "sand";
            case RED_SAND -> "red_sand";
            case SNOW -> "grass_block_snow";
            case MYCELIUM -> "mycelium_side";
            case PODZOL -> "podzol_side";
            case MUD -> "mud";
            case STONE -> "stone";
            case GRAVEL -> "gravel";
            case MOSS -> "moss_block";
            case SCULK -> "sculk";
            default -> "dirt";
        };
        String under = switch (gr) {
            case SAND -> "sandstone";
            case RED_SAND -> "terracotta";
            case MUD -> "mud";
            case STONE, GRAVEL -> "stone";
            case MOSS -> "stone";
            case SCULK -> "deepslate";
            default -> "dirt";
        };
        // The 1f literal selects the float shade overload, while l.grass on the next line selects
        // the int tint overload. A bare int such as 1 would be read as an almost black colour.
        sprite(g, surface, cx, top, 1f);
        if (gr == Ground.GRASS) sprite(g, "grass_block_side_overlay", cx, top, l.grass);
        for (int yy = top + T; yy < bottom; yy += T)
            sprite(g, under, cx, yy, yy > top + T ? 0.62f : 0.78f);
        // For MESA the first under-layer is then painted over with orange terracotta at 0.85
        // shade.
        if (l.family.shape == Shape.MESA) sprite(g, "orange_terracotta", cx, top + T, 0.85f);
    }

    private static void water(GuiGraphics g, Look l, int x0, int y0, int x1, int y1, float t, boolean frozen) {
        // An empty or inverted span draws nothing.
        if (x1 <= x0 || y1 <= y0) return;
        for (int xx = x0; xx < x1; xx += T) for (int yy = y0; yy < y1; yy += T) {
            if (frozen && yy == y0) sprite(g, "ice", xx, yy, 0.95f);
            else sprite(g, "water_still", xx, yy, yy == y0 ? l.water : mix(l.water, 0xFF000000, Math.min(0.6f, (yy - y0) / 20f)));
        }
        // Five ripple glints drift at t * 0.4 and wrap within the span width, on rows 1, 4 and 7
        // below its top. Frozen water gets ice on the top row and no glints.
        if (!frozen) for (int i = 0; i < 5; i++) {          // ripple glints
            int wx = x0 + Math.floorMod(Math.round(i * 37 + t * 0.4f), Math.max(1, x1 - x0));
            g.m_280509_(wx, y0 + 1 + (i % 3) * 3, Math.min(x1, wx + 5), y0 + 2 + (i % 3) * 3, 0x70FFFFFF);
        }
    }

    /**
     * Scatters small decor across the land every third pixel. One hash per sample drives every
     * choice, each test reading a different bit range (r, r >> 4, r >> 8, r >> 12), so tufts,
     * flowers and their colours do not line up in lockstep.
     */
    private static void decor(GuiGraphics g, Look l, int x, int w, int ground, float t) {
        Family f = l.family;
        for (int i = 0; i < w; i += 3) {
            int r = hash(i * 13 + l.seed);
            int gy = surfaceAt(l, w, i, ground);
            // Samples over water are skipped, so nothing is drawn floating on a beach, river or
            // swamp pool.
            if (gy == Integer.MIN_VALUE) continue;
            // About a third of samples on GRASS get a 2-pixel tuft in the grass colour darkened by
            // 20%.
            if (f.ground == Ground.GRASS && Math.floorMod(r, 3) == 0)
                g.m_280509_(x + i, gy - 2, x + i + 1, gy, mix(l.grass, 0xFF000000, 0.2f)); // tall grass tuft
            if (f.flowers && Math.floorMod(r >> 4, 7) == 0) {
                int fc = switch (Math.floorMod(r >> 8, 4)) {
                    case 0 -> 0xFFE8303A; case 1 -> 0xFFF5D33B; case 2 -> 0xFF6FA8FF; default -> 0xFFF4F4F4; };
                // && binds tighter than ||, so every flower in the "sunflower" family is a big
                // one, while in "plains" about one flower in five is.
                if (f.key.equals("sunflower") || f.key.equals("plains") && Math.floorMod(r >> 12, 5) == 0) {
                    // the big ones: stem, head
                    g.m_280509_(x + i, gy - 5, x + i + 1, gy, 0xFF3C8A2A);
                    g.m_280509_(x + i - 1, gy - 7, x + i + 2, gy - 4, 0xFFF5D33B);
                } else {
                    g.m_280509_(x + i, gy - 3, x + i + 1, gy, 0xFF3C8A2A);
                    g.m_280509_(x + i, gy - 3, x + i + 1, gy - 2, fc);
                }
            }
            // Roughly one sample in eleven on DUNES or MESA gets a three-part dead bush.
            if ((f.shape == Shape.DUNES || f.shape == Shape.MESA) && Math.floorMod(r >> 4, 11) == 0) {
                g.m_280509_(x + i, gy - 3, x + i + 1, gy, 0xFF8A6238);                 // dead bush
                g.m_280509_(x + i - 1, gy - 3, x + i, gy - 2, 0xFF8A6238);
                g.m_280509_(x + i + 1, gy - 2, x + i + 2, gy - 1, 0xFF8A6238);
            }
            // Roughly one sample in nine on MYCELIUM gets a small mushroom, with its cap colour
            // chosen by the parity of r.
            if (f.ground == Ground.MYCELIUM && Math.floorMod(r >> 4, 9) == 0) {
                g.m_280509_(x + i, gy - 2, x + i + 1, gy, 0xFFE8E0CF);                 // small mushroom
                g.m_280509_(x + i - 1, gy - 3, x + i + 2, gy - 2, Math.floorMod(r, 2) == 0 ? 0xFFC0352B : 0xFF956F4F);
            }
        }
    }

    /** Surface y at column {@code i}, or {@link Integer#MIN_VALUE} where
     *  there is water. */
    private static int surfaceAt(Look l, int w, int i, int ground) {
        Family f = l.family;
        // i is measured from the stage's left edge, and i / T is the same block column index c
        // that land() uses. For example, i = 37 falls in column 4.
        int c = i / T;
        // The water tests use the same edge() cuts as land() but compare single pixels rather than
        // whole blocks.
        if (f.shape == Shape.BEACH && i >= edge(w, 0.58f)) return Integer.MIN_VALUE;
        if (f.shape == Shape.RIVER && i >= edge(w, 0.38f) && i < edge(w, 0.66f)) return Integer.MIN_VALUE;
        int step = switch (f.shape) {
            case HILLS -> Math.round(2.4f * noise(c * 0.35f, l.seed + 11));
            case ROLLING, MESA -> Math.round(1.3f * noise(c * 0.3f, l.seed + 11));
            case DUNES -> Math.round(6 * (0.5f + 0.5f * Mth.m_14031_(c * 0.55f + l.seed % 7)));
            // Integer.MIN_VALUE doubles as the water marker, which is why the next line checks it
            // before the multiply.
            case SWAMP -> noise(c * 0.6f, l.seed) > 0.62f ? Integer.MIN_VALUE : 0;
            default -> 0;
        };
        if (step == Integer.MIN_VALUE) return Integer.MIN_VALUE;
        return ground - step * (f.shape == Shape.DUNES ? 1 : 4);
    }

    private static void trees(GuiGraphics g, Look l, int x, int w, int ground, int waterFrom, int waterTo, float t) {
        Family f = l.family;
        // Nothing is drawn when the family has no tree type or a count of zero or less.
        if (f.tree == Tree.NONE || f.trees <= 0) return;
        int n = f.trees;
        for (int k = 0; k < n; k++) {
            int r = hash(l.seed * 7 + k * 101);
            // spread trees roughly evenly with a little jitter
            int i = Math.round((k + 0.5f) * w / n) + Math.floorMod(r, Math.max(1, w / n / 2)) - w / n / 4;
            // The clamp keeps every trunk at least 4 pixels inside each edge.
            i = Mth.m_14045_(i, 4, w - 5);
            int gy = surfaceAt(l, w, i, ground);
            // A tree landing on water is skipped unless it is a mangrove, which is rooted at
            // ground + 2, the pool surface.
            if (gy == Integer.MIN_VALUE) {
                // mangroves stand in the water
                if (f.tree != Tree.MANGROVE) continue;
                gy = ground + 2;
            }
            int tx = x + i;
            float sway = Mth.m_14031_(t * 0.06f + k * 1.7f);
            // s is -1, 0 or 1. The canopy only shifts when |sin| is above about 0.71, so trees
            // rest most of the time and tip one pixel at the ends of the sway. The phase offset k
            // * 1.7 keeps neighbouring trees out of step.
            int s = Math.round(sway * 0.7f);                       // whole-pixel canopy sway
            // OAK, JUNGLE, ACACIA and DARK_OAK use the biome's foliage colour. BIRCH, CHERRY and
            // MANGROVE use fixed colours.
            int leaf = l.foliage;
            switch (f.tree) {
                case OAK -> {
                    trunk(g, tx, gy, 2, 7, 0xFF6B5034);
                    // Four 2-pixel rows starting at gy - 15 end at gy - 7, just on top of the
                    // 7-pixel trunk.
                    blob(g, tx + 1, gy - 15, new int[]{6, 10, 10, 8}, 2, leaf, s);
                }
                case BIRCH -> {
                    trunk(g, tx, gy, 2, 10, 0xFFE3E3DA);
                    g.m_280509_(tx, gy - 4, tx + 1, gy - 3, 0xFF2A2A2A);       // bark marks
                    g.m_280509_(tx + 1, gy - 8, tx + 2, gy - 7, 0xFF2A2A2A);
                    blob(g, tx + 1, gy - 18, new int[]{4, 6, 6, 6, 4}, 2, 0xFF80A755, s);
                }
                case SPRUCE -> {
                    trunk(g, tx, gy, 2, 4, 0xFF3B2A1A);
                    // Twelve row widths form three tiers that widen downward. Rows run from gy -
                    // 16 to gy - 5, directly above the 4-pixel trunk, and each tier's first row is
                    // lightened 12%.
                    int[] rows = {1, 3, 5, 3, 5, 7, 5, 7, 9, 7, 9, 11};
                    for (int j = 0; j < rows.length; j++) {
                        int ry = gy - 4 - rows.length + j;
                        int rw = rows[j];
                        int dx = j < 4 ? s : 0;                  // crown sways, trunk doesn't
                        g.m_280509_(tx + 1 - rw / 2 + dx, ry, tx + 1 - rw / 2 + rw + dx, ry + 1, j % 3 == 0 ? mix(0xFF619961, 0xFFFFFFFF, 0.12f) : 0xFF4F8250);
                        // Frozen families get a snow line on the second row of each tier, laid
                        // over the green.
                        if (f.frozen && j % 3 == 1) g.m_280509_(tx + 1 - rw / 2 + dx, ry, tx + 1 - rw / 2 + rw + dx, ry + 1, 0xFFF2F6F8);
                    }
                }
                case JUNGLE -> {
                    trunk(g, tx, gy, 2, 16, 0xFF5A4A22);
                    blob(g, tx + 1, gy - 22, new int[]{8, 14, 12}, 2, leaf, s);
                    // Four vines at offsets -6, -2, 2 and 6 hang 3 to 6 pixels from gy - 16,
                    // swaying with the canopy.
                    for (int v = -6; v <= 6; v += 4)
                        g.m_280509_(tx + 1 + v + s, gy - 16, tx + 2 + v + s, gy - 16 + 3 + Math.floorMod(v + k, 4), mix(leaf, 0xFF000000, 0.3f)); // vines
                }
                case ACACIA -> {
                    // Three 1-pixel segments, each one pixel further right and higher, form the
                    // slanted trunk; the canopy is centred over its top at tx + 3.
                    trunk(g, tx, gy, 1, 5, 0xFF676157);   // the diagonal trunk is the acacia tell
                    trunk(g, tx + 1, gy - 5, 1, 2, 0xFF676157);
                    trunk(g, tx + 2, gy - 7, 1, 3, 0xFF676157);
                    blob(g, tx + 3, gy - 13, new int[]{10, 14}, 2, leaf, s);
                }
                case DARK_OAK -> {
                    trunk(g, tx - 1, gy, 3, 6, 0xFF3E2A15);
                    blob(g, tx + 1, gy - 15, new int[]{10, 14, 14, 12}, 2, leaf, s);
                }
                case CHERRY -> {
                    trunk(g, tx, gy, 2, 7, 0xFF3B1F27);
                    blob(g, tx + 1, gy - 15, new int[]{8, 12, 12, 8}, 2, 0xFFF2B6CB, s);
                    for (int d = 0; d < 4; d++)
                        g.m_280509_(tx - 4 + d * 3 + s, gy - 13 + (d % 2) * 2, tx - 3 + d * 3 + s, gy - 12 + (d % 2) * 2, 0xFFFBDDE8); // petals
                }
                case MANGROVE -> {
                    // For d = -3, 0 and 3 the offset d * (5 - yy) / 5 shrinks from d at the base
                    // to 0 at yy = 4 (3 * 1 / 5 is 0 in integer division), so the roots splay
                    // outward toward the water.
                    for (int d = -3; d <= 3; d += 3)
                        for (int yy = 0; yy < 5; yy++)
                            g.m_280509_(tx + d * (5 - yy) / 5, gy - yy, tx + d * (5 - yy) / 5 + 1, gy - yy + 1, 0xFF5A2B24); // prop roots
                    // The trunk starts 4 pixels up, on top of the roots, and the canopy sits above
                    // it.
                    trunk(g, tx, gy - 4, 2, 6, 0xFF5A2B24);
                    blob(g, tx + 1, gy - 17, new int[]{8, 10, 8}, 2, 0xFF8DB127, s);
                }
                case CACTUS -> {
                    // Cacti are 6 to 10 pixels tall; only those of 8 or more get the side arm.
                    int ch = 6 + Math.floorMod(r >> 3, 5);
                    g.m_280509_(tx, gy - ch, tx + 2, gy, 0xFF4E8A35);
                    g.m_280509_(tx + 1, gy - ch, tx + 2, gy, 0xFF3C6E28);         // shaded ridge
                    if (ch > 7) {
                        g.m_280509_(tx + 2, gy - ch + 3, tx + 4, gy - ch + 4, 0xFF4E8A35); // arm
                        g.m_280509_(tx + 3, gy - ch + 1, tx + 4, gy - ch + 4, 0xFF4E8A35);
                    }
                }
                case MUSHROOM -> {
                    // The parity of r picks a taller red mushroom with a domed two-row cap and two
                    // white spots, or a shorter brown one with a single flat row 14 pixels wide.
                    boolean red = Math.floorMod(r, 2) == 0;
                    trunk(g, tx, gy, 2, red ? 8 : 6, 0xFFE8E0CF);
                    if (red) {
                        blob(g, tx + 1, gy - 14, new int[]{10, 14}, 3, 0xFFC0352B, 0);
                        g.m_280509_(tx - 3, gy - 13, tx - 2, gy - 12, 0xFFF4F4F4);
                        g.m_280509_(tx + 3, gy - 12, tx + 4, gy - 11, 0xFFF4F4F4);
                    } else blob(g, tx + 1, gy - 8, new int[]{14}, 2, 0xFF956F4F, 0);
                }
                case BAMBOO -> {
                    // Bamboo stalks are 12 to 21 pixels tall, with a lighter joint every 3 pixels
                    // and two leaf stubs at the top that sway.
                    int bh = 12 + Math.floorMod(r >> 3, 10);
                    g.m_280509_(tx, gy - bh, tx + 1, gy, 0xFF5D9E3A);
                    for (int j = 3; j < bh; j += 3)
                        g.m_280509_(tx, gy - j, tx + 1, gy - j + 1, 0xFF86C25A);   // bamboo joints
                    g.m_280509_(tx + 1 + s, gy - bh, tx + 3 + s, gy - bh + 1, 0xFF6DB040);
                    g.m_280509_(tx - 2 + s, gy - bh + 2, tx, gy - bh + 3, 0xFF6DB040);
                }
                case ICE_SPIKE -> {
                    int ih = 12 + Math.floorMod(r >> 3, 10);
                    for (int j = 0; j < ih; j++) {
                        // With ih = 15 the width is 5 at j = 0, 4 from j = 3, and down to 1 at j =
                        // 14, so the spike tapers to a point. max keeps the last rows at least 1
                        // pixel wide.
                        int iw = Math.max(1, 5 - j * 5 / ih);
                        g.m_280509_(tx - iw / 2, gy - j - 1, tx - iw / 2 + iw, gy - j,
                                j % 4 == 0 ? 0xFFDDF2FF : 0xFFB8E3FF);
                    }
                }
                default -> {}
            }
        }
    }

    /** Column edge nearest {@code f} of the width, snapped to a block column. */
    private static int edge(int w, float f) { return Math.round(w * f / T) * T; }

    /**
     * Fills the w-by-h trunk upward from gy, then repaints its rightmost column 25% darker.
     */
    private static void trunk(GuiGraphics g, int x, int gy, int w, int h, int c) {
        g.m_280509_(x, gy - h, x + w, gy, c);
        g.m_280509_(x + w - 1, gy - h, x + w, gy, mix(c, 0xFF000000, 0.25f)); // two-tone bark
    }

    /**
     * Stacks rows of the given widths, each centred on cx and rowH tall, starting at top. Row 0 is
     * lightened 18% and the last row darkened 25%. Only rows in the upper half (j < length / 2)
     * shift by sway, so a one-row blob never sways and its single row gets the top highlight.
     */
    private static void blob(GuiGraphics g, int cx, int top, int[] widths, int rowH, int c, int sway) {
        for (int j = 0; j < widths.length; j++) {
            int rw = widths[j];
            int ry = top + j * rowH;
            int dx = j < widths.length / 2 ? sway : 0;   // upper rows sway, lower rows don't
            int col = j == 0 ? mix(c, 0xFFFFFFFF, 0.18f) : j == widths.length - 1 ? mix(c, 0xFF000000, 0.25f) : c;
            g.m_280509_(cx - rw / 2 + dx, ry, cx - rw / 2 + rw + dx, ry + rowH, col);
        }
    }

    /**
     * Replaces sky and land for CAVE families. It fills the whole area with dim wall blocks, then
     * a ceiling and floor with noisy edges, then the family's drips or glow vines, and finally
     * darkens the top and bottom.
     */
    private static void cave(GuiGraphics g, Look l, int x, int y, int w, int h, float t) {
        Family f = l.family;
        String wall = f.ground == Ground.SCULK ? "deepslate" : "stone";
        for (int xx = x; xx < x + w; xx += T) for (int yy = y; yy < y + h; yy += T) sprite(g, wall, xx, yy, 0.46f);
        // ceiling and floor with a noisy edge so the silhouette isn't flat
        int roof = y + Math.round(h * 0.20f), floor = y + Math.round(h * 0.76f);
        // The ceiling and floor sit at 0.20 and 0.76 of the height. The SCULK motes in fx() use
        // the same fractions to land on these edges, so the two must change together.
        for (int xx = x; xx < x + w; xx += T) {
            // dip is 0 to 3 pixels. The face block hangs at roof - T + dip, and wall blocks fill
            // upward past the top edge so no gap shows above it.
            int dip = Math.round(noise((xx - x) * 0.09f, l.seed) * 3);
            String face = f.ground == Ground.MOSS ? "moss_block" : f.ground == Ground.SCULK ? "sculk" : "stone";
            sprite(g, face, xx, roof - T + dip, 0.85f);
            for (int yy = roof - 2 * T + dip; yy > y - T; yy -= T) sprite(g, wall, xx, yy, 0.5f);
            // rise is 0 to 3 pixels, drawn from a different noise seed than dip, so the floor edge
            // does not mirror the ceiling.
            int rise = Math.round(noise((xx - x) * 0.11f, l.seed + 5) * 3);
            sprite(g, face, xx, floor - rise, 1f);
            for (int yy = floor - rise + T; yy < y + h; yy += T) sprite(g, wall, xx, yy, 0.55f);
        }
        // Nine stalactites, each 3 to 7 pixels long, taper from 3 pixels to 1. Every even one is
        // mirrored as a stalagmite 4 pixels to the right on the floor. w must exceed 12.
        if (f.fx == Fx.DRIPS) for (int i = 0; i < 9; i++) {
            int dx = x + 6 + Math.floorMod(hash(l.seed + i * 17), w - 12);
            int len = 3 + Math.floorMod(hash(i * 5 + l.seed), 5);
            for (int j = 0; j < len; j++) {
                int dw = Math.max(1, 3 - j * 3 / len);
                g.m_280509_(dx - dw / 2, roof + j, dx - dw / 2 + dw, roof + j + 1, j % 3 == 0 ? 0xFF9A7A5E : 0xFF7E6048);
                if (i % 2 == 0) g.m_280509_(dx - dw / 2 + 4, floor - 1 - j, dx - dw / 2 + 4 + dw, floor - j, 0xFF8A6A50); // stalagmite
            }
        }
        // Eight vines, 5 to 14 pixels long, carry berries every 4 pixels from the third. Each vine
        // is lit while its sine stays above -0.3, about 60% of the cycle. Every third vine also
        // gets a small plant on the floor.
        if (f.fx == Fx.GLOW) for (int i = 0; i < 8; i++) {
            int vx = x + 8 + Math.floorMod(hash(l.seed + i * 23), w - 16);
            int len = 5 + Math.floorMod(hash(i + l.seed), 10);
            g.m_280509_(vx, roof, vx + 1, roof + len, 0xFF4E7A2A);
            boolean lit = Mth.m_14031_(t * 0.08f + i) > -0.3f;
            for (int j = 3; j < len; j += 4) g.m_280509_(vx, roof + j, vx + 1, roof + j + 1, lit ? 0xFFFFB347 : 0xFFB06A20);
            if (i % 3 == 0) { // a plant on the floor to match
                g.m_280509_(vx + 2, floor - 4, vx + 3, floor, 0xFF4E8A35);
                g.m_280509_(vx, floor - 5, vx + 5, floor - 4, 0xFF6DB040);
            }
        }
        g.m_280024_(x, y, x + w, y + 8, 0x80000000, 0);
        g.m_280024_(x, y + h - 6, x + w, y + h, 0, 0x70000000);
    }

    private static void weather(GuiGraphics g, Look l, int x, int y, int w, int h, float t) {
        // Caves get no rain, snow, ash or lightning.
        if (l.family.shape == Shape.CAVE) return;
        // Rain uses 26 streaks and thunder 40. They fall at 2.1 pixels per unit of t while
        // drifting 0.65 sideways, so the streaks slant.
        if (l.weather == 1 || l.weather == 3) for (int i = 0; i < (l.weather == 3 ? 40 : 26); i++) {
            int px = x + Math.floorMod(Math.round(i * 41 + t * 0.65f), w);
            int py = y + Math.floorMod(Math.round(i * 67 + t * 2.1f), h);
            g.m_280509_(px, py, px + 1, py + 2, 0x90A8C0E0);
        }
        if (l.weather == 2) for (int i = 0; i < 24; i++) {
            // Flakes fall at three speeds by i % 3 (0.22, 0.30, 0.38) and drift up to 4 pixels
            // sideways with a sine wave.
            float fy = i * 53 + t * (0.22f + (i % 3) * 0.08f);
            int px = x + Math.floorMod(Math.round(i * 37 + Mth.m_14031_(fy * 0.05f + i) * 4), w);
            int py = y + Math.floorMod(Math.round(fy), h);
            int sz = 1;
            g.m_280509_(px, py, px + sz, py + sz, 0xE8FFFFFF);
        }
        // Ash adds a faint warm wash over the whole scene, plus 30 two-pixel flecks rising from
        // the bottom and drifting left.
        if (l.weather == 4) {
            g.m_280509_(x, y, x + w, y + h, 0x1EA08860);          // haze
            for (int i = 0; i < 30; i++) {                    // rising ash
                int px = x + Math.floorMod(Math.round(i * 41 - t * 0.3f), w);
                int py = y + h - 1 - Math.floorMod(Math.round(i * 67 + t * 1.6f), h);
                g.m_280509_(px, py - 1, px + 1, py + 1, 0xA0D8F0E8);
            }
        }
        if (l.weather == 3) { // storm: a flash and a fork of lightning now and then
            // For t = 143.5, cycle = 143 mod 70 = 3, the last flash frame, at alpha 48. (int) t /
            // 70 = 2 sets the bolt's position, which stays fixed for all four frames of this flash
            // and changes at the next one.
            int cycle = Math.floorMod((int) t, 70);
            if (cycle < 4) {
                g.m_280509_(x, y, x + w, y + h, (cycle < 2 ? 112 : 48) << 24 | 0xE8ECFF);
                int bx = x + 10 + Math.floorMod(hash((int) t / 70 + l.seed), Math.max(1, w - 20));
                int by = y;
                // Six 5-pixel segments each step -2..2 sideways. min and max keep every
                // rectangle's width positive when the bolt moves left.
                for (int s = 0; s < 6; s++) {
                    int nx = bx + Math.floorMod(hash(s + (int) t / 70), 5) - 2;
                    g.m_280509_(Math.min(bx, nx), by, Math.max(bx, nx) + 1, by + 5, 0xFFF4F6FF);
                    bx = nx; by += 5;
                }
            }
        }
    }

    // --- life & atmosphere -------------------------------------------------

    private static void fx(GuiGraphics g, Look l, int x, int y, int w, int h, int horizon, int ground, float t) {
        // Draws the family's moving particles. DRIPS and GLOW reach the default branch here
        // because cave() already drew them.
        switch (l.family.fx) {
            case PETALS -> {
                // Only the vanilla "flower_forest" family gets three-colour petals; every other
                // PETALS family gets two pinks.
                boolean flowers = l.family.key.equals("flower_forest");
                for (int i = 0; i < 14; i++) {
                    float fy = i * 37 + t * (0.18f + (i % 4) * 0.04f);
                    // Petals fall at four speeds by i % 4, drift right at t * 0.3 and wobble up to
                    // 6 pixels with a sine wave.
                    int px = x + Math.floorMod(Math.round(i * 53 + t * 0.3f + Mth.m_14031_(fy * 0.06f + i) * 6), w);
                    int py = y + Math.floorMod(Math.round(fy), h);
                    int c = flowers
                            ? (i % 3 == 0 ? 0xFFF5D33B : i % 3 == 1 ? 0xFFF07AB0 : 0xFFFFFFFF)
                            : (i % 2 == 0 ? 0xFFF6C1D3 : 0xFFFBDDE8);
                    g.m_280509_(px, py, px + 1, py + 1, c);
                }
            }
            case LEAVES -> { // falling leaves
                for (int i = 0; i < 9; i++) {
                    float fy = i * 61 + t * 0.32f;
                    int px = x + Math.floorMod(Math.round(i * 47 + Mth.m_14031_(fy * 0.07f) * 5 + t * 0.2f), w);
                    // Leaves stay below the top 10 pixels, wrapping within h - 10, and fall at a
                    // single speed of 0.32.
                    int py = y + 10 + Math.floorMod(Math.round(fy), h - 10);
                    g.m_280509_(px, py, px + 1, py + 1, mix(l.foliage, 0xFFFFFFFF, 0.1f));
                }
            }
            case SPORES -> { // rising, pulsing spores
                for (int i = 0; i < 14; i++) {
                    int px = x + Math.floorMod(Math.round(i * 43 + Mth.m_14031_(t * 0.04f + i) * 3), w);
                    int py = y + h - 1 - Math.floorMod(Math.round(i * 29 + t * 0.15f), h);
                    // Alpha swings over 140 ± 110, that is 30..250; the clamp to 20..255 keeps the
                    // packed value a valid byte.
                    int a = Math.round(140 + 110 * Mth.m_14031_(t * 0.2f + i));
                    g.m_280509_(px, py, px + 1, py + 1, Mth.m_14045_(a, 20, 255) << 24 | 0xE6D3F0);
                }
            }
            case HAZE -> { // heat shimmer along the horizon
                for (int i = 0; i < 4; i++) {
                    int hy = horizon - 1 - i;
                    // off runs 0..9, and the dashes start 10 pixels left of the edge, so shifting
                    // never leaves a gap at the left. The four rows move at different speeds.
                    int off = Math.round(t * (0.3f + i * 0.12f)) % 10;
                    for (int hx = x - 10 + off; hx < x + w; hx += 10)
                        g.m_280509_(hx, hy, hx + 5, hy + 1, 0x22FFF4DC);
                }
            }
            case FOG -> { // low fog banks drifting over the ground
                for (int i = 0; i < 3; i++) {
                    // Three bands sit at ground - 7, - 3 and + 1, made of 20-pixel pieces every 30
                    // pixels. Each band drifts at its own speed and uses the fog colour at alpha
                    // 0x34.
                    int fy = ground - 7 + i * 4;
                    int off = Math.round(t * (0.08f + i * 0.04f)) % 30;
                    for (int fxx = x - 30 + off; fxx < x + w; fxx += 30)
                        g.m_280509_(fxx, fy, fxx + 20, fy + 2, 0x34000000 | l.fog & 0xFFFFFF);
                }
            }
            case BUBBLES -> { // rising bubbles below the horizon
                for (int i = 0; i < 8; i++) {
                    int px = x + Math.floorMod(i * 53 + Math.round(Mth.m_14031_(t * 0.07f + i) * 2), w);
                    // Bubbles rise from the bottom edge and wrap once they climb within about 4
                    // pixels of the horizon; max(1, …) keeps the modulus positive on very short
                    // scenes.
                    int span = Math.max(1, (y + h) - horizon - 4);
                    int py = y + h - 1 - Math.floorMod(Math.round(i * 31 + t * 0.25f), span);
                    g.m_280509_(px, py, px + 1, py + 1, 0xB0FFFFFF);
                }
            }
            case SCULK -> { // motes of the deep
                for (int i = 0; i < 16; i++) {
                    // Even motes sit just below the cave floor line and odd ones just above the
                    // ceiling line. Their alpha pulses between 90 and 255. w must exceed 8.
                    int px = x + 4 + Math.floorMod(hash(l.seed + i * 13), w - 8);
                    int py = i % 2 == 0
                            ? y + Math.round(h * 0.76f) + Math.floorMod(i, 3)
                            : y + Math.round(h * 0.20f) - 2 - Math.floorMod(i, 3);
                    float pulse = 0.5f + 0.5f * Mth.m_14031_(t * 0.09f + i * 0.8f);
                    g.m_280509_(px, py, px + 1, py + 1, Math.round(90 + 165 * pulse) << 24 | 0x5FFFF0);
                }
            }
            default -> {}
        }
    }

    /** One vanilla block texture at block size, shaded grey. */
    private static void sprite(GuiGraphics g, String block, int x, int y, float shade) {
        // Converts the shade into a grey tint and hands it to the int overload.
        sprite(g, block, x, y, shadeColour(shade));
    }

    /** Grayscale multiply for the shade-tinted blocks (stone layers, sand). */
    private static int shadeColour(float s) {
        // With s = 0.62, v = round(158.1) = 158, giving 0xFF9E9E9E. The clamp keeps shades above 1
        // or below 0 within a byte.
        int v = Mth.m_14045_(Math.round(255 * s), 0, 255);
        return 0xFF000000 | v << 16 | v << 8 | v;
    }

    /** One vanilla block texture at `T` size with a real multiply tint. */
    private static void sprite(GuiGraphics g, String block, int x, int y, int tint) {
        // The sprite is looked up by name on every call, as "minecraft:block/" followed by the
        // block name.
        TextureAtlasSprite s = Minecraft.m_91087_().m_91258_(InventoryMenu.f_39692_)
                .apply(new ResourceLocation("minecraft", "block/" + block));
        // The tint's RGB bytes become 0..1 multipliers, and alpha is always 1.
        g.m_280246_((tint >> 16 & 0xFF) / 255f, (tint >> 8 & 0xFF) / 255f, (tint & 0xFF) / 255f, 1f);
        g.m_280159_(x, y, 0, T, T, s);
        // Restores the neutral 1, 1, 1, 1 values so this tint does not carry over to later draws.
        g.m_280246_(1f, 1f, 1f, 1f);
    }

    /**
     * Blends each RGB channel linearly, ignoring both alphas and always returning an opaque
     * colour. For example, mix(0xFF204060, 0xFFFFFFFF, 0.5f) gives red 32 * 0.5 + 255 * 0.5 =
     * 143.5, rounded to 144. k = 0 returns a, and k = 1 returns b.
     */
    static int mix(int a, int b, float k) {
        int red = Math.round((a >> 16 & 0xFF) * (1 - k) + (b >> 16 & 0xFF) * k);
        int green = Math.round((a >> 8 & 0xFF) * (1 - k) + (b >> 8 & 0xFF) * k);
        int blue = Math.round((a & 0xFF) * (1 - k) + (b & 0xFF) * k);
        return 0xFF000000 | red << 16 | green << 8 | blue;
    }

    /**
     * Moves the colour 35% toward white and drops the top byte, leaving RGB only.
     */
    private static int brighten(int c) { return mix(c, 0xFFFFFFFF, 0.35f) & 0xFFFFFF; }

    /** Deterministic, cheap integer hash for stable "noise" per biome. */
    private static int hash(int n) {
        // Masking off the sign bit keeps every result in 0..2^31 - 1, so the floorMod calls
        // elsewhere always see a non-negative value.
        n = n ^ 0x3D ^ (n >>> 16);
        n += n << 3; n ^= n >>> 4; n *= 0x27d4eb2d; n ^= n >>> 15;
        return n & 0x7FFFFFFF;
    }

    /** Smooth 1-D value noise in [0,1] for ridges and hills. */
    private static float noise(float v, int seed) {
        // Takes the two integer lattice points around v and eases between their hashed heights
        // with f * f * (3 - 2f). For v = 2.25: i = 2, f = 0.25 and s = 0.15625, so the result lies
        // 15.6% of the way from point 2's height to point 3's. The low 16 bits of each hash,
        // divided by 65535, keep the output in [0, 1].
        int i = Mth.m_14143_(v);
        float f = v - i;
        float s = f * f * (3 - 2 * f);
        float a = (hash(i * 374761393 + seed) & 0xFFFF) / 65535f;
        float b = (hash((i + 1) * 374761393 + seed) & 0xFFFF) / 65535f;
        return a + (b - a) * s;
    }
}
