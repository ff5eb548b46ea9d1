// Stand-in for Minecraft 1.20.1: net.minecraft.util.RandomSource.
package net.minecraft.util;

import java.util.Random;

/**
 * Wraps java.util.Random with five draws only, while Minecraft's RandomSource also reseeds, forks
 * and draws longs.
 */
public interface RandomSource {
    static RandomSource m_216327_() {
        return new JavaRandom(new Random());
    }

    static RandomSource m_216335_(long seed) {
        return new JavaRandom(new Random(seed));
    }

    int m_188503_(int bound);

    boolean m_188499_();

    float m_188501_();

    double m_188500_();

    double m_188583_();

    /** A RandomSource over java.util.Random. */
    final class JavaRandom implements RandomSource {
        private final Random random;

        private JavaRandom(Random random) {
            this.random = random;
        }

        @Override
        public int m_188503_(int bound) { return random.nextInt(bound); }

        @Override
        public boolean m_188499_() { return random.nextBoolean(); }

        @Override
        public float m_188501_() { return random.nextFloat(); }

        @Override
        public double m_188500_() { return random.nextDouble(); }

        @Override
        public double m_188583_() { return random.nextGaussian(); }
    }
}
