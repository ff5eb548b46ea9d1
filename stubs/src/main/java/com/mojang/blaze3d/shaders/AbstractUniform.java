// Stand-in for Mojang libraries: com.mojang.blaze3d.shaders.AbstractUniform.
package com.mojang.blaze3d.shaders;

public class AbstractUniform {
    public void m_5985_(float value) {
    }
}
