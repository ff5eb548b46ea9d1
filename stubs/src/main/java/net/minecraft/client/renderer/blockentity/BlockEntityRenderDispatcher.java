// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.Camera;

public class BlockEntityRenderDispatcher {
    public Camera f_112249_;
}
