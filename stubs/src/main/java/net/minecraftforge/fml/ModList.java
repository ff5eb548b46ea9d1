// Stand-in for Forge 1.20.1: net.minecraftforge.fml.ModList.
package net.minecraftforge.fml;

import java.util.Optional;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return false;
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.empty();
    }
}
