// Stand-in for Forge 1.20.1: net.minecraftforge.fml.ModContainer.
package net.minecraftforge.fml;

import net.minecraftforge.forgespi.language.IModInfo;

/**
 * Concrete here; Forge's ModContainer is abstract.
 */
public class ModContainer {
    private final IModInfo modInfo;

    public ModContainer(IModInfo modInfo) {
        this.modInfo = modInfo;
    }

    public IModInfo getModInfo() {
        return modInfo;
    }
}
