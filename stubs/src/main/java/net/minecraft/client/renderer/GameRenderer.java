// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.GameRenderer.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private static ShaderInstance particleShader;
    private static ShaderInstance positionTexShader;
    private final Camera mainCamera = new Camera();

    public Camera m_109153_() {
        return mainCamera;
    }

    /**
     * Always null here; Minecraft sets these when shaders load.
     */
    public static ShaderInstance m_172829_() {
        return particleShader;
    }

    public static ShaderInstance m_172817_() {
        return positionTexShader;
    }
}
