// Stand-in for Mojang libraries: com.mojang.blaze3d.platform.InputConstants.
package com.mojang.blaze3d.platform;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;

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

        /**
         * The name the game shows for the key: a printable key's character, as GLFW names it on a US layout; else
         * its translated name, key.keyboard.* from GLFW's name for the key code, or key.mouse.* for a button.
         */
        public Component m_84875_() {
            if (type == Type.MOUSE) {
                return Component.m_237115_("key.mouse." + (value < 3 ? new String[] {"left", "right", "middle"}[value] : value + 1));
            }
            if (value >= GLFW.GLFW_KEY_SPACE + 1 && value <= GLFW.GLFW_KEY_GRAVE_ACCENT) return Component.m_237113_(String.valueOf((char) value));
            for (Field f : GLFW.class.getFields()) {
                try {
                    if (f.getName().startsWith("GLFW_KEY_") && !f.getName().equals("GLFW_KEY_LAST") && f.getInt(null) == value) {
                        String name = f.getName().substring(9).replace("KP_", "KEYPAD_");
                        return Component.m_237115_("key.keyboard." + name.toLowerCase(Locale.ROOT).replace('_', '.'));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            return Component.m_237115_("key.keyboard.unknown");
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
