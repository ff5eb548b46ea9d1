// Stand-in for Minecraft 1.20.1: net.minecraft.client.resources.language.I18n.
package net.minecraft.client.resources.language;

import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public class I18n {
    private static final Map<String, String> language = new HashMap<>();

    public static String m_118938_(String key, Object... args) {
        String pattern = language.getOrDefault(key, key);
        try {
            return String.format(pattern, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + pattern;
        }
    }
}
