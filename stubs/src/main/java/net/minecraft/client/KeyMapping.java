// Stand-in for Minecraft 1.20.1: net.minecraft.client.KeyMapping.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final String category;
    private final KeyConflictContext context;
    private final InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Key key, String category) {
        this.name = name;
        this.context = context;
        this.key = key;
        this.category = category;
        ALL.add(this);
    }

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this(name, context, new InputConstants.Key(type, keyCode), category);
    }

    public static void m_90837_(InputConstants.Key key, boolean down) {
        for (KeyMapping m : ALL) {
            if (m.key.equals(key)) {
                m.isDown = down;
                if (down) {
                    m.clickCount++;
                }
            }
        }
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean m_90832_(int keysym, int scancode) {
        return key.equals(new InputConstants.Key(InputConstants.Type.KEYSYM, keysym));
    }

    public Component m_90863_() {
        return Component.m_237113_(name);
    }
}
