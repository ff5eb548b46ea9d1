// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.screens.worldselection.WorldOpenFlows.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class WorldOpenFlows {
    /** Opens the named world of the game folder's saves and joins it (as single player's world list does). */
    public void m_233133_(Screen lastScreen, String levelName) {
        Minecraft.m_91087_().openWorld(levelName);
    }
}
