// Stand-in for Minecraft 1.20.1: net.minecraft.client.resources.language.I18n.
package net.minecraft.client.resources.language;

import java.util.IllegalFormatException;

import net.minecraft.network.chat.contents.TranslatableContents;

public class I18n {
    public static String m_118938_(String key, Object... args) {
        String pattern = TranslatableContents.LANG.getOrDefault(key, key);
        try {
            return String.format(pattern, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + pattern;
        }
    }
}
