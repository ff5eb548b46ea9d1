package com.dalretia.mod.client.storm;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;

/**
 * The Storm's own particle sheet: one four-by-four sprite atlas, cell
 * (col, row) at u = col / 4, v = row / 4, shared by {@link StormRainParticle}
 * and {@link StormMoteParticle}, drawn translucent in the particle format.
 */
public final class StormVfxSheet {
    private StormVfxSheet() {
    }

    /** The atlas every storm particle picks its cell from. */
    static final ResourceLocation TEXTURE =
            new ResourceLocation("dimension_suitcase", "textures/particle/storm_vfx.png");

    /** Render type of every storm particle. */
    public static final ParticleRenderType SHEET = new ParticleRenderType() {
        @Override
        public void m_6505_(BufferBuilder builder, TextureManager textures) {
            // Thousands of overlapping translucent quads: none writes depth, so none cuts a hole
            // in the drops behind it.
            RenderSystem.depthMask(false);
            RenderSystem.setShaderTexture(0, TEXTURE);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            // Position, uv, colour, light: the order the particles write their vertices in.
            builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85813_);
        }

        @Override
        public void m_6294_(Tesselator tesselator) {
            tesselator.m_85914_();
        }

        @Override
        public String toString() {
            return "DIMENSION_SUITCASE_STORM_SHEET";
        }
    };
}
