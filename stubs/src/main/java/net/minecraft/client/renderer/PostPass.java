// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.PostPass.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

public class PostPass {
    /**
     * Blank effect; Minecraft loads the named shader.
     */
    private final EffectInstance effect = new EffectInstance();
    private final String name;
    private final RenderTarget inTarget;
    private final RenderTarget outTarget;

    public PostPass(String name, RenderTarget inTarget, RenderTarget outTarget) {
        this.name = name;
        this.inTarget = inTarget;
        this.outTarget = outTarget;
    }

    public EffectInstance m_110074_() {
        return effect;
    }
}
