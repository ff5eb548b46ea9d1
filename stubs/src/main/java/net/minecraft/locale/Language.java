// Stand-in for Minecraft 1.20.1: net.minecraft.locale.Language.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.minecraft.network.chat.contents.TranslatableContents;

public class Language {
    /** Host-only: reads every assets/<namespace>/lang/en_us.json on the classpath into TranslatableContents.LANG. */
    public static void loadAll() throws IOException {
        Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            if (url.getProtocol().equals("jar")) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        JarEntry entry = e.nextElement();
                        if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) read(jar.getInputStream(entry));
                    }
                }
            } else if (url.getProtocol().equals("file")) {
                try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(Path.of(url.toURI()))) {
                    for (Path ns : namespaces) {
                        Path file = ns.resolve("lang/en_us.json");
                        if (Files.isRegularFile(file)) read(Files.newInputStream(file));
                    }
                } catch (java.net.URISyntaxException e) {
                    throw new IOException(e);
                }
            }
        }
    }

    private static void read(InputStream in) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                TranslatableContents.LANG.put(e.getKey(), e.getValue().getAsString());
            }
        }
    }
}
