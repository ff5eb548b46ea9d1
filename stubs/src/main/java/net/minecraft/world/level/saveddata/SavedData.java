// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.saveddata.SavedData.
package net.minecraft.world.level.saveddata;

public class SavedData {
}
