// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.PostChain.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class PostChain implements AutoCloseable {
    private final RenderTarget screenTarget;
    private final ResourceLocation location;
    private final List<PostPass> passes = new ArrayList<>();
    private final Map<String, RenderTarget> customRenderTargets = new HashMap<>();
    private int screenWidth;
    private int screenHeight;

    public PostChain(TextureManager textureManager, ResourceManager resourceManager, RenderTarget screenTarget,
                     ResourceLocation location) throws IOException {
        // Reads no chain file, unlike Minecraft; starts with no passes.
        this.screenTarget = screenTarget;
        this.location = location;
    }

    public RenderTarget m_110036_(String name) {
        // Unknown names get a new target here; Minecraft returns null.
        return customRenderTargets.computeIfAbsent(name, n -> new RenderTarget());
    }

    public PostPass m_110042_(String name, RenderTarget inTarget, RenderTarget outTarget) throws IOException {
        PostPass pass = new PostPass(name, inTarget, outTarget);
        passes.add(pass);
        return pass;
    }

    public void m_110025_(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }

    /**
     * Runs no pass.
     */
    public void m_110023_(float partialTick) {
    }

    @Override
    public void close() {
    }
}
