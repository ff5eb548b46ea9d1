// Stand-in for JEI: mezz.jei.forge.JustEnoughItems, the mod as the host loads it.
package mezz.jei.forge;

import java.util.ArrayList;
import java.util.List;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.library.runtime.JeiRuntime;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Host-only: JEI loaded beside the mods. On the client it makes each @JeiPlugin class; when the client joins a
 * world the plugins register into a new runtime and are handed it (onRuntimeAvailable); leaving takes it away.
 */
public final class JustEnoughItems {
    public static final String MODID = "jei";
    private static final List<IModPlugin> PLUGINS = new ArrayList<>();
    private static JeiRuntime runtime;

    private JustEnoughItems() {}

    /** Host-only: the loader adds JEI to ModList once the mods are found. */
    public static void load() throws ReflectiveOperationException {
        ModList.get().add(MODID, "15.2.0.27");
        if (FMLEnvironment.dist != Dist.CLIENT) return;
        for (Class<?> c : ModLoader.modClasses()) {
            if (c.isAnnotationPresent(JeiPlugin.class)) PLUGINS.add((IModPlugin) c.getDeclaredConstructor().newInstance());
        }
        MinecraftForge.EVENT_BUS.register(JustEnoughItems.class);
    }

    /** Host-only: the runtime while the client is in a world, else null. */
    public static JeiRuntime runtime() {
        return runtime;
    }

    @SubscribeEvent
    public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        runtime = new JeiRuntime(PLUGINS);
        for (IModPlugin plugin : PLUGINS) plugin.onRuntimeAvailable(runtime);
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        if (runtime == null) return;
        runtime = null;
        for (IModPlugin plugin : PLUGINS) plugin.onRuntimeUnavailable();
    }
}
