// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.screens.worldselection.WorldOpenFlows.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;

public class WorldOpenFlows {
    public void m_233133_(Screen lastScreen, String levelName) {
    }
}
