// Stand-in for Minecraft 1.20.1: net.minecraft.client.KeyMapping.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.KeyConflictContext;

/** A named binding; the keyboard reaches the mappings the options hold (vanilla's and those registered by mods). */
public class KeyMapping {
    private final String name;
    private final String category;
    private final KeyConflictContext context;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Key key, String category) {
        this.name = name;
        this.context = context;
        this.key = key;
        this.category = category;
    }

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this(name, context, new InputConstants.Key(type, keyCode), category);
    }

    /** Holds or lets go of every mapping bound to the key. */
    public static void m_90837_(InputConstants.Key key, boolean down) {
        for (KeyMapping m : Minecraft.m_91087_().f_91066_.keyMappings) {
            if (m.key.equals(key)) m.isDown = down;
        }
    }

    /** Counts a press for each mapping bound to the key whose context is active (IN_GAME: no screen open). */
    public static void m_90835_(InputConstants.Key key) {
        for (KeyMapping m : Minecraft.m_91087_().f_91066_.keyMappings) {
            if (m.key.equals(key) && (m.context == null || Minecraft.m_91087_().f_91080_ == null)) m.clickCount++;
        }
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public void m_90848_(InputConstants.Key key) {
        this.key = key;
    }

    /** Whether the key is held (the host's moves and use read it). */
    public boolean m_90857_() {
        return isDown;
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

    /** The bound key's name, as the game shows it. */
    public Component m_90863_() {
        return key.m_84875_();
    }
}
