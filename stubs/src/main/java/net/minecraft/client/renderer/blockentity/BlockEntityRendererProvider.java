// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.gui.Font;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> m_173570_(Context context);

    /**
     * Holds only dispatcher and font; Minecraft's Context also carries block, item and entity
     * renderers and models.
     */
    class Context {
        private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
        private final Font font;

        public Context(BlockEntityRenderDispatcher blockEntityRenderDispatcher, Font font) {
            this.blockEntityRenderDispatcher = blockEntityRenderDispatcher;
            this.font = font;
        }

        public BlockEntityRenderDispatcher m_173581_() {
            return blockEntityRenderDispatcher;
        }

        public Font m_173586_() {
            return font;
        }
    }
}
