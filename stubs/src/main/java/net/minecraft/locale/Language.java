// Stand-in for Minecraft 1.20.1: net.minecraft.locale.Language.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;

import net.minecraft.network.chat.contents.TranslatableContents;

/**
 * Minecraft's Language is abstract, with a current instance that resolves keys; this one has
 * neither and only fills TranslatableContents.LANG.
 */
public class Language {
    /** Host-only: reads every assets/<namespace>/lang/en_us.json in the classpath's folders into TranslatableContents.LANG. */
    public static void loadAll() throws Exception {
        for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
            try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(Path.of(url.toURI()))) {
                for (Path ns : namespaces) {
                    Path file = ns.resolve("lang/en_us.json");
                    if (!Files.isRegularFile(file)) continue;
                    try (Reader reader = Files.newBufferedReader(file)) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                            TranslatableContents.LANG.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            }
        }
    }
}
