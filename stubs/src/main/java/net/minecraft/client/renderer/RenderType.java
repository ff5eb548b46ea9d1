// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.RenderType.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType LINES = new RenderType("lines");
    private static final RenderType DEBUG_QUADS = new RenderType("debug_quads");

    private final String name;

    /**
     * Names only; no render state, unlike Minecraft.
     */
    private RenderType(String name) {
        this.name = name;
    }

    public static RenderType m_110504_() {
        return LINES;
    }

    public static RenderType m_269166_() {
        return DEBUG_QUADS;
    }
}
