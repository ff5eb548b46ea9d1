// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.MultiBufferSource.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        private final BufferBuilder builder;

        protected BufferSource(BufferBuilder builder) {
            this.builder = builder;
        }

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            // Same builder for every render type, unlike Minecraft.
            return builder;
        }

        /**
         * Draws nothing here.
         */
        public void m_109912_(RenderType renderType) {
        }
    }
}
