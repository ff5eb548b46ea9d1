// Stand-in for Mojang libraries: com.mojang.blaze3d.systems.RenderSystem.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.pipeline.RenderCall;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/**
 * Runs each recorded call at once instead of queueing it for the render thread; the blend, depth,
 * cull, polygon-offset and matrix calls change no GPU state, and the shader, textures and colour
 * are only stored.
 */
public class RenderSystem {
    private static final float[] shaderColor = {1f, 1f, 1f, 1f};
    private static final ResourceLocation[] shaderTextures = new ResourceLocation[12];
    private static final PoseStack modelViewStack = new PoseStack();
    private static ShaderInstance shader;

    public static void recordRenderCall(RenderCall call) {
        call.execute();
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void blendFuncSeparate(GlStateManager.SourceFactor srcColor, GlStateManager.DestFactor dstColor,
                                         GlStateManager.SourceFactor srcAlpha, GlStateManager.DestFactor dstAlpha) {
    }

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    public static void depthMask(boolean flag) {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void polygonOffset(float factor, float units) {
    }

    public static void enablePolygonOffset() {
    }

    public static void disablePolygonOffset() {
    }

    public static void resetTextureMatrix() {
    }

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier.get();
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
        if (unit >= 0 && unit < shaderTextures.length) {
            shaderTextures[unit] = texture;
        }
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    public static PoseStack getModelViewStack() {
        return modelViewStack;
    }

    public static void applyModelViewMatrix() {
    }
}
