// Stand-in for Minecraft 1.20.1: net.minecraft.server.packs.resources.ResourceManagerReloadListener.
package net.minecraft.server.packs.resources;

/**
 * Only the callback is declared here, while the game's interface also has a default reload method
 * that calls it.
 */
@FunctionalInterface
public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void m_6213_(ResourceManager manager);
}
