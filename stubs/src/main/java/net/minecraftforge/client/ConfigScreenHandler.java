// Stand-in for Forge 1.20.1: net.minecraftforge.client.ConfigScreenHandler.
package net.minecraftforge.client;

import java.util.Optional;
import java.util.function.BiFunction;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.fml.ModLoadingContext;

public class ConfigScreenHandler {
    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction) {
    }

    /** Host-only: the config screen the mod registered, as the Mods list's Config button opens it. */
    public static Optional<BiFunction<Minecraft, Screen, Screen>> getScreenFactory() {
        return ModLoadingContext.get().getExtensionPoint(ConfigScreenFactory.class).map(ConfigScreenFactory::screenFunction);
    }
}
