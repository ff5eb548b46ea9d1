// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.EffectInstance.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.AbstractUniform;

import java.util.HashMap;
import java.util.Map;

public class EffectInstance {
    private final Map<String, AbstractUniform> uniforms = new HashMap<>();

    public AbstractUniform m_108960_(String name) {
        // Unknown names get a fresh uniform, not Minecraft's dummy.
        return uniforms.computeIfAbsent(name, n -> new AbstractUniform());
    }
}
