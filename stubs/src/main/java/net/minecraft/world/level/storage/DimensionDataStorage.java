// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.storage.DimensionDataStorage.
package net.minecraft.world.level.storage;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** Saved data by name, read from and written to <dataDir>/<name>.dat; in memory only when dataDir is null. */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    @Nullable
    private final Path dataDir;

    public DimensionDataStorage() {
        this(null);
    }

    public DimensionDataStorage(@Nullable Path dataDir) {
        this.dataDir = dataDir;
    }

    public synchronized <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        T found = m_164858_(loader, name);
        if (found != null) return found;
        T fresh = factory.get();
        m_164855_(name, fresh);
        return fresh;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T m_164858_(Function<CompoundTag, T> loader, String name) {
        SavedData data = cache.get(name);
        // A missing or failed file is not cached here, so each later call reads the disk again;
        // Minecraft caches that miss as null.
        if (data == null && dataDir != null) {
            File file = file(name);
            if (file.isFile()) {
                try {
                    data = loader.apply(NbtIo.m_128937_(file).m_128469_("data"));
                    cache.put(name, data);
                } catch (Exception e) {
                    System.err.println("Could not load data " + file + ": " + e);
                }
            }
        }
        return (T) data;
    }

    public synchronized void m_164855_(String name, SavedData data) {
        cache.put(name, data);
    }

    // Host-only helper (Minecraft's save()): writes every dirty entry.
    public synchronized void save() {
        if (dataDir == null) return;
        cache.forEach((name, data) -> data.m_77757_(file(name)));
    }

    private File file(String name) {
        return dataDir.resolve(name + ".dat").toFile();
    }
}
