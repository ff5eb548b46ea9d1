// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.DimensionSpecialEffects.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;

public abstract class DimensionSpecialEffects {
    public boolean tickRain(ClientLevel level, int ticks, Camera camera) {
        return false;
    }

    public boolean renderSnowAndRain(ClientLevel level, int ticks, float partialTick, LightTexture lightTexture,
                                     double camX, double camY, double camZ) {
        return false;
    }

    public static class OverworldEffects extends DimensionSpecialEffects {
        /**
         * Passes no cloud height or sky type, unlike Minecraft's.
         */
        public OverworldEffects() {
        }
    }
}
