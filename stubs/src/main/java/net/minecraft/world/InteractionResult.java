// Stand-in for Minecraft 1.20.1: net.minecraft.world.InteractionResult.
package net.minecraft.world;

/**
 * Lacks CONSUME_PARTIAL, which Minecraft's consumesAction also counts.
 */
public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL;

    public boolean m_19077_() {
        return this == SUCCESS || this == CONSUME;
    }
}
