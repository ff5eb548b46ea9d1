// Stand-in for Forge 1.20.1: net.minecraftforge.fml.loading.FMLPaths.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private static Path gameDir = Path.of("");
    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /** The host sets the run folder before loading the mod. */
    public static void loadAbsolutePaths(Path root) {
        gameDir = root;
    }

    public Path get() {
        return gameDir.resolve(relative).toAbsolutePath();
    }
}
