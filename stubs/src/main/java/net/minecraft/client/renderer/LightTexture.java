// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.LightTexture.
package net.minecraft.client.renderer;

public class LightTexture {
    /**
     * Empty, like the next; Minecraft toggles the lightmap.
     */
    public void m_109896_() {
    }

    public void m_109891_() {
    }

    public static int m_109885_(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }

    public static int m_109883_(int packedLight) {
        return packedLight >> 4 & 0xFFFF;
    }

    public static int m_109894_(int packedLight) {
        return packedLight >> 20 & 0xFFFF;
    }
}
