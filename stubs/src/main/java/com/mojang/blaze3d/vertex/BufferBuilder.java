// Stand-in for Mojang libraries: com.mojang.blaze3d.vertex.BufferBuilder.
package com.mojang.blaze3d.vertex;

/**
 * Stores no vertex data; ending gives an empty buffer.
 */
public class BufferBuilder implements VertexConsumer {
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private boolean building;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
        this.building = true;
    }

    public RenderedBuffer m_231175_() {
        this.building = false;
        return new RenderedBuffer();
    }

    public static class RenderedBuffer {
    }
}
