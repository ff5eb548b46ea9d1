// Stand-in for Mojang libraries: com.mojang.blaze3d.pipeline.RenderTarget.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public int f_83915_;
    public int f_83916_;

    public void m_83947_(boolean setViewport) {
    }
}
