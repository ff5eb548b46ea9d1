// Stand-in for Minecraft 1.20.1: net.minecraft.resources.RegistryDataLoader.
package net.minecraft.resources;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;

public final class RegistryDataLoader {
    private RegistryDataLoader() {
    }

    /** Host-only: a registry filled from data/<ns>/<registry path>/<path>.json, each file decoded by decode. */
    public static <T> Registry<T> load(ResourceKey<? extends Registry<T>> key, Function<JsonObject, T> decode) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        jsonFiles(key.m_135782_().m_135815_()).forEach((id, json) -> registry.register(id, decode.apply(json)));
        return registry;
    }

    /** Host-only: every data/<ns>/<folder>/<path>.json object in the classpath's folders, by ns:path. */
    public static Map<ResourceLocation, JsonObject> jsonFiles(String folder) {
        Map<ResourceLocation, JsonObject> out = new TreeMap<>();
        try {
            List<URL> roots = Collections.list(RegistryDataLoader.class.getClassLoader().getResources("data"));
            for (URL url : roots) {
                // Only folder roots on the class path are read, so data packed in jars is skipped,
                // unlike the game's resource manager.
                if (!url.getProtocol().equals("file")) continue;
                Path root = Path.of(url.toURI());
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path p : (Iterable<Path>) files::iterator) {
                        String rel = root.relativize(p).toString().replace('\\', '/');
                        int slash = rel.indexOf('/');
                        if (slash < 0 || !rel.endsWith(".json") || !rel.startsWith(folder + "/", slash + 1)) continue;
                        String path = rel.substring(slash + folder.length() + 2, rel.length() - 5);
                        try (Reader in = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
                            JsonElement json = JsonParser.parseReader(in);
                            if (json.isJsonObject()) out.put(new ResourceLocation(rel.substring(0, slash), path), json.getAsJsonObject());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
