// Stand-in for Mojang libraries: com.mojang.blaze3d.platform.Window.
package com.mojang.blaze3d.platform;

public class Window {
    /** A window GLFW is never set up for: GLFW's calls on it (the mouse's) do nothing. */
    private long handle = 1L;
    private int width = 854;
    private int height = 480;
    private int guiScaledWidth = 427;
    private int guiScaledHeight = 240;

    public long m_85439_() {
        return handle;
    }

    public int m_85441_() {
        return width;
    }

    public int m_85442_() {
        return height;
    }

    public int m_85445_() {
        return guiScaledWidth;
    }

    public int m_85446_() {
        return guiScaledHeight;
    }
}
