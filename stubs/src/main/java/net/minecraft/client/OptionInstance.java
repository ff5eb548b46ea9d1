// Stand-in for Minecraft 1.20.1: net.minecraft.client.OptionInstance.
package net.minecraft.client;

/**
 * Holds one fixed value; unlike the real OptionInstance, nothing can set it.
 */
public class OptionInstance<T> {
    private T value;

    public OptionInstance(T value) {
        this.value = value;
    }

    public T m_231551_() {
        return value;
    }
}
