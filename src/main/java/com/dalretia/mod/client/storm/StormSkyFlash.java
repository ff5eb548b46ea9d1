package com.dalretia.mod.client.storm;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Lightning in the Storm's sky: once the storm breaks, a flash now and then
 * that flickers once or twice and fades over a few ticks. Only a brightness
 * is kept here; {@link StormVfx} adds it to the fog colour and
 * {@link StormPost} hands it to the screen pass.
 */
final class StormSkyFlash {
    private StormSkyFlash() {
    }

    /** Chance per tick of a new flash at full storm; none below {@link StormVfx#DISTORTION}. */
    private static final float CHANCE = 0.012f;
    /** Share of the brightness kept from one tick to the next. */
    private static final float FADE = 0.62f;
    /** Quiet ticks after a flash's last flicker before another can start. */
    private static final int GAP = 30;

    private static float flash;
    private static float flashO;
    /** Flickers still to come in the current flash. */
    private static int flickers;
    /** Ticks until the next flicker, or until another flash may start once none are left. */
    private static int wait;

    static void tick(Minecraft mc, ClientLevel level, float i) {
        // Saved before the step, so brightness(partial) spans exactly this tick's change.
        flashO = flash;
        flash *= FADE;
        if (flash < 0.01f) {
            flash = 0.0f;
        }
        if (wait > 0) {
            wait--;
        }
        RandomSource r = level.m_213780_();
        if (flickers > 0) {
            if (wait == 0) {
                // Each flicker relights the sky a little weaker than the strike.
                flickers--;
                flash = Math.max(flash, 0.5f + r.m_188501_() * 0.4f);
                wait = flickers > 0 ? 2 + r.m_188503_(3) : GAP;
            }
            return;
        }
        // From no chance at DISTORTION to CHANCE at full strength; calm and building skies stay dark.
        float chance = CHANCE * Mth.m_14036_((i - StormVfx.DISTORTION) / (1.0f - StormVfx.DISTORTION), 0.0f, 1.0f);
        if (wait == 0 && chance > 0.0f && r.m_188501_() < chance) {
            flash = 0.8f + r.m_188501_() * 0.2f;
            // Zero to two flickers follow, 2-4 ticks apart.
            flickers = r.m_188503_(3);
            wait = flickers > 0 ? 2 + r.m_188503_(3) : GAP;
        }
    }

    static void reset() {
        flash = flashO = 0.0f;
        flickers = 0;
        wait = 0;
    }

    /** Sky brightness from the lightning, 0 dark to 1 a fresh strike, blended by the frame partial. */
    static float brightness(float partial) {
        return Mth.m_14179_(partial, flashO, flash);
    }
}
