// Stand-in for Forge 1.20.1: net.minecraftforge.fml.loading.FMLEnvironment.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** The physical side; the host may set it before loading the mod. */
    public static Dist dist = Dist.DEDICATED_SERVER;
    public static boolean production = false;
}
