// Stand-in for Forge 1.20.1: net.minecraftforge.fml.ModList.
package net.minecraftforge.fml;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.maven.artifact.versioning.ArtifactVersion;

/**
 * Filled only through the host's add, where Forge builds it from the mod files it discovers.
 */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new ConcurrentHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }

    /** Host-only: the loader adds each mod its mods.toml declares, with its version. */
    public void add(String modId, String version) {
        mods.put(modId, new ModContainer(() -> new ArtifactVersion() {
            @Override
            public String toString() {
                return version;
            }
        }));
    }
}
