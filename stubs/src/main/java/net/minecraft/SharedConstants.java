// Stand-in for Minecraft 1.20.1: net.minecraft.SharedConstants.
package net.minecraft;

public class SharedConstants {
    public static boolean m_136188_(char c) {
        return c != 167 && c >= ' ' && c != 127;
    }
}
