/*
 * Draws the island's precipitation itself instead of leaving it to the overworld effects. Both
 * overrides read the style from IslandClient.style(), which reports 0 off the island. With style 0
 * the vanilla behaviour stays in place, style 2 draws nothing, and style 1 gives snow while any
 * other style gives rain. The rain or snow is a grid of camera-facing vertical quads, one per
 * block column around the camera. Their size, orientation, scrolling and lighting come from
 * per-column seeded randoms and the precomputed tables.
 */
package com.dalretia.mod.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * The island's weather: draws snow or rain according to the current sky
 * style, and nothing during a storm or off the island's styles.
 */
public class IslandSkyEffects extends DimensionSpecialEffects.OverworldEffects {

    private static final ResourceLocation RAIN = new ResourceLocation("textures/environment/rain.png");
    private static final ResourceLocation SNOW = new ResourceLocation("textures/environment/snow.png");

    // Per-cell quad orientation around the camera column.
    private static final float[] SIZE_X = new float[1024];
    /**
     * Both tables are indexed as row i (z offset plus 16) times 32 plus column j (x offset plus
     * 16). For x=3, z=-2 the cell is 14*32+19 = 467, giving about (0.555, 0.832): a unit vector at
     * right angles to the direction (3, -2) from the camera.
     */
    private static final float[] SIZE_Z = new float[1024];

    static {
        for (int i = 0; i < 32; ++i) {
            for (int j = 0; j < 32; ++j) {
                float x = j - 16;
                float z = i - 16;
                float len = Mth.m_14116_(x * x + z * z);
                // The centre cell (i = j = 16) has length 0, so the column under the camera gets a
                // zero-width quad.
                SIZE_X[i << 5 | j] = len == 0 ? 0 : -z / len;
                SIZE_Z[i << 5 | j] = len == 0 ? 0 : x / len;
            }
        }
    }

    /** Suppresses vanilla rain ticking while snow falls. */
    @Override
    public boolean tickRain(ClientLevel level, int ticks, Camera camera) {
        // Only style 1 returns true; style 0 (including off the island) and style 2 return false.
        return IslandClient.style() == 1;
    }

    /** Returns false to leave precipitation to vanilla when no style is in
     *  effect; otherwise draws it here (or nothing, in a storm). */
    @Override
    public boolean renderSnowAndRain(ClientLevel level, int ticks, float pt, LightTexture light,
                                     double camX, double camY, double camZ) {
        int style = IslandClient.style();
        if (style == 0) {
            return false;
        }
        if (style == 2) {
            // Nothing falls during a storm.
            return true;
        }
        float strength = level.m_46722_(pt);
        // With no precipitation strength, this returns true without drawing anything.
        if (strength <= 0.0f) {
            return true;
        }
        boolean snow = style == 1;

        // This is paired with the matching light call just before the method returns.
        light.m_109896_();
        int cx = Mth.m_14107_(camX);
        int cy = Mth.m_14107_(camY);
        int cz = Mth.m_14107_(camZ);
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder b = tess.m_85915_();
        RenderSystem.disableCull();
        RenderSystem.enableBlend();
        RenderSystem.enableDepthTest();
        // 5 blocks out, or 10 on fancy graphics.
        int reach = Minecraft.m_91405_() ? 10 : 5;
        RenderSystem.depthMask(Minecraft.m_91085_());
        RenderSystem.setShader(GameRenderer::m_172829_);
        RenderSystem.setShaderTexture(0, snow ? SNOW : RAIN);
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85813_);
        float time = ticks + pt;
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        // This covers (2*reach+1)^2 columns: 121 with reach 5, or 441 with reach 10.
        for (int z = cz - reach; z <= cz + reach; z++) {
            for (int x = cx - reach; x <= cx + reach; x++) {
                // The offsets stay within -10..10, so the index stays inside the 32 by 32 tables.
                int cell = (z - cz + 16) * 32 + x - cx + 16;
                double sx = SIZE_X[cell] * 0.5;
                double sz = SIZE_Z[cell] * 0.5;
                int ground = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z);
                // The quad spans from the ground or reach below the camera, whichever is higher,
                // up to reach above the camera. With cy=64, reach 5 and ground 62, it spans
                // 62..69. With ground 70, lo = hi = 70 and the column is skipped.
                int lo = Math.max(cy - reach, ground);
                int hi = Math.max(cy + reach, ground);
                if (lo == hi) {
                    continue;
                }
                int lightY = Math.max(ground, cy);
                // The seed depends only on x and z, so a column draws the same random values every
                // frame.
                RandomSource r = RandomSource.m_216335_((long) x * x * 3121 + x * 45238971L
                        ^ (long) z * z * 418711L + z * 13761L);
                // Distance from the camera to the column's centre.
                double ddx = x + 0.5 - camX;
                double ddz = z + 0.5 - camZ;
                // far is 0 at the camera's own column and about 1 at reach blocks away.
                float far = (float) Math.sqrt(ddx * ddx + ddz * ddz) / reach;
                at.m_122178_(x, lightY, z);
                int packed = net.minecraft.client.renderer.LevelRenderer.m_109541_(level, at);
                // The packed light holds sky light in the high 16 bits and block light in the low
                // 16 bits.
                int sky = packed >> 16 & 0xffff;
                int block = packed & 0xffff;
                float u0, u1, v0, v1, blue, green, red, alpha;
                if (snow) {
                    // Snow drifts slowly, with a per-column random offset.
                    float drift = -((ticks & 511) + pt) / 512.0f;
                    float ox = (float) (r.m_188500_() + time * 0.01 * r.m_188583_());
                    float oy = (float) (r.m_188500_() + time * r.m_188583_() * 0.001);
                    u0 = ox;
                    u1 = 1.0f + ox;
                    v0 = lo * 0.25f + drift + oy;
                    v1 = hi * 0.25f + drift + oy;
                    red = blue = green = 1.0f;
                    // Fades with distance from the camera.
                    alpha = ((1.0f - far * far) * 0.3f + 0.5f) * strength;
                    // Lit brighter than its surroundings.
                    sky = (sky * 3 + 240) / 4;
                    // This raises dim light the most: 0 becomes 60, while 240 stays 240.
                    block = (block * 3 + 240) / 4;
                } else {
                    // Rain scrolls down the texture at a per-column speed.
                    int phase = (ticks + x * x * 3121 + x * 45238971 + z * z * 418711 + z * 13761) & 31;
                    // With phase 16 and pt 0, the scroll is 0.5 times (3 plus the column's random
                    // value).
                    float rise = (phase + pt) / 32.0f * (3.0f + r.m_188501_());
                    u0 = 0.0f;
                    u1 = 1.0f;
                    // Rain's v runs the same way as snow's.
                    v0 = lo * 0.25f - rise;
                    v1 = hi * 0.25f - rise;
                    red = 0.82f;
                    green = 0.95f;
                    blue = 0.9f;
                    alpha = ((1.0f - far * far) * 0.5f + 0.5f) * strength;
                }
                // The four vertices run top-left, top-right, bottom-right, bottom-left. They are
                // camera-relative, centred on the column, and pushed out by ±(sx, sz), giving a
                // quad one block wide.
                b.m_5483_(x - camX - sx + 0.5, hi - camY, z - camZ - sz + 0.5).m_7421_(u0, v0)
                        .m_85950_(red, green, blue, alpha).m_7120_(block, sky).m_5752_();
                b.m_5483_(x - camX + sx + 0.5, hi - camY, z - camZ + sz + 0.5).m_7421_(u1, v0)
                        .m_85950_(red, green, blue, alpha).m_7120_(block, sky).m_5752_();
                b.m_5483_(x - camX + sx + 0.5, lo - camY, z - camZ + sz + 0.5).m_7421_(u1, v1)
                        .m_85950_(red, green, blue, alpha).m_7120_(block, sky).m_5752_();
                b.m_5483_(x - camX - sx + 0.5, lo - camY, z - camZ - sz + 0.5).m_7421_(u0, v1)
                        .m_85950_(red, green, blue, alpha).m_7120_(block, sky).m_5752_();
            }
        }
        // This draws the whole batch in one call.
        tess.m_85914_();
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        light.m_109891_();
        return true;
    }
}
