// Stand-in for Mojang libraries: com.mojang.blaze3d.platform.GlStateManager.
package com.mojang.blaze3d.platform;

/**
 * Lists only a few blend factors.
 */
public class GlStateManager {
    public enum SourceFactor {
        ONE,
        SRC_ALPHA
    }

    public enum DestFactor {
        ONE,
        ZERO
    }
}
