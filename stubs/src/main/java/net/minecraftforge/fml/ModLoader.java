// Stand-in for Forge 1.20.1: net.minecraftforge.fml.ModLoader, the loader as the host runs it.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;
import mezz.jei.forge.JustEnoughItems;
import net.minecraft.locale.Language;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.DeferredRegister;
import snownee.jade.Jade;
import top.theillusivec4.curios.Curios;

/**
 * Finds every mod (a root holding META-INF/mods.toml) and its @Mod and @Mod.EventBusSubscriber classes,
 * constructs it, fills the registers, loads its configs and fires the setup events. Once per process.
 */
public final class ModLoader {
    private static final List<Object> MODS = new ArrayList<>();
    private static final List<Class<?>> CLASSES = new ArrayList<>();

    private ModLoader() {}

    public static synchronized void load(Dist dist) throws Exception {
        if (!MODS.isEmpty()) return;
        FMLEnvironment.dist = dist;
        Language.loadAll();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                List<Config> mods = new TomlParser().parse(in).get("mods");
                for (Config mod : mods) ModList.get().add(mod.get("modId"), mod.get("version"));
            }
            List<Class<?>> classes = scan(url);
            CLASSES.addAll(classes);
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub == null || !Arrays.asList(sub.value()).contains(dist)) continue;
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
            for (Class<?> c : classes) {
                if (c.isAnnotationPresent(Mod.class)) MODS.add(c.getDeclaredConstructor().newInstance());
            }
        }
        // the stand-in's own JEI, Jade and Curios, loaded beside the mods as those mods are
        JustEnoughItems.load();
        Jade.load(modBus);
        Curios.load();
        DeferredRegister.createAll();
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            // Every config file takes the first @Mod's id, whichever mod registered it, where
            // Forge names each file after its own mod, as in modid-common.toml.
            String modId = MODS.get(0).getClass().getAnnotation(Mod.class).value();
            Path file = FMLPaths.CONFIGDIR.get().resolve(modId + "-" + config.getType().name().toLowerCase() + ".toml");
            Files.createDirectories(file.getParent());
            CommentedFileConfig data = CommentedFileConfig.builder(file).sync().build();
            data.load();
            config.getSpec().setConfig(data);
            data.save();
        }
        modBus.post(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            for (Event e : new Event[] {new RegisterKeyMappingsEvent(), new RegisterParticleProvidersEvent(),
                    new RegisterDimensionSpecialEffectsEvent(), new RegisterClientReloadListenersEvent(),
                    new EntityRenderersEvent.RegisterRenderers(), new FMLClientSetupEvent()}) {
                modBus.post(e);
            }
        }
    }

    /** Host-only: every class of the loaded mods, as the scan found them. */
    public static List<Class<?>> modClasses() {
        return List.copyOf(CLASSES);
    }

    /** The classes under a mods.toml's root folder, loaded without running their static code. */
    private static List<Class<?>> scan(URL modsToml) throws Exception {
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        List<Class<?>> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String name = root.relativize(p).toString().replace('/', '.');
                if (!name.endsWith(".class") || name.endsWith("-info.class")) continue;
                out.add(Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader()));
            }
        }
        return out;
    }
}
