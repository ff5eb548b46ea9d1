// Stand-in for Forge 1.20.1: net.minecraftforge.client.settings.KeyConflictContext.
package net.minecraftforge.client.settings;

public enum KeyConflictContext {
    IN_GAME
}
