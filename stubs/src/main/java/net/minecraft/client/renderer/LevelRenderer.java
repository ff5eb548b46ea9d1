// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.LevelRenderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.AABB;

public class LevelRenderer {
    /**
     * Fixed full sky light; Minecraft reads the level.
     */
    public static int m_109541_(BlockGetter level, BlockPos pos) {
        return LightTexture.m_109885_(0, 15);
    }

    /**
     * Draws nothing here.
     */
    public static void m_109646_(PoseStack poseStack, VertexConsumer consumer, AABB box, float red, float green,
                                 float blue, float alpha) {
    }
}
