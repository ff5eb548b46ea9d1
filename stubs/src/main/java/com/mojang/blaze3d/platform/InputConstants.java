// Stand-in for Mojang libraries: com.mojang.blaze3d.platform.InputConstants.
package com.mojang.blaze3d.platform;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.lwjgl.glfw.GLFW;

public class InputConstants {
    public static final int KEY_RETURN = GLFW.GLFW_KEY_ENTER;
    public static final int KEY_NUMPADENTER = GLFW.GLFW_KEY_KP_ENTER;
    public static final int KEY_UP = GLFW.GLFW_KEY_UP;
    public static final int KEY_DOWN = GLFW.GLFW_KEY_DOWN;
    public static final int KEY_PAGEUP = GLFW.GLFW_KEY_PAGE_UP;
    public static final int KEY_PAGEDOWN = GLFW.GLFW_KEY_PAGE_DOWN;
    public static final int KEY_HOME = GLFW.GLFW_KEY_HOME;
    public static final int KEY_END = GLFW.GLFW_KEY_END;

    public static final Key f_84822_ = new Key(Type.KEYSYM, -1);
    private static final Set<Integer> DOWN = ConcurrentHashMap.newKeySet();

    /** Whether the key is held, as the host's keyboard last reported it. */
    public static boolean m_84830_(long window, int key) {
        return DOWN.contains(key);
    }

    /** Host-only: the keyboard reports a key going down or up. */
    public static void setDown(int key, boolean down) {
        if (down) DOWN.add(key);
        else DOWN.remove(key);
    }

    public enum Type {
        KEYSYM,
        MOUSE
    }

    public static final class Key {
        private final Type type;
        private final int value;

        public Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key k && k.type == type && k.value == value;
        }

        @Override
        public int hashCode() {
            return type.hashCode() * 31 + value;
        }
    }
}
