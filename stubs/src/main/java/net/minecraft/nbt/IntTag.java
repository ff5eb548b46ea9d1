// Stand-in for Minecraft 1.20.1: net.minecraft.nbt.IntTag.
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
    /**
     * A new record on each call; Minecraft caches small values.
     */
    public static IntTag m_128679_(int value) {
        return new IntTag(value);
    }

    public int m_7047_() {
        return value;
    }

    @Override
    public byte m_7060_() {
        return TAG_INT;
    }

    @Override
    public IntTag m_6426_() {
        return this;
    }
}
