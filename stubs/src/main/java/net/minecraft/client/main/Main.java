// Stand-in for Minecraft 1.20.1: net.minecraft.client.main.Main, the game started in single player.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Loads the mods and shows the title screen; unless a mod opened a world from it, opens the world folder with an
 * integrated server, logs the local player in as an operator and joins the client to it. Then ticks both 20 times
 * a second. Each line read is a chat command by that player (or a friend's; see type); "stop", the game stopped
 * (Minecraft.m_91395_) or the end of input (only when the start opened the world itself) saves and exits.
 * Options: --gameDir DIR (run), --world NAME (world), --username NAME (Dev).
 */
public class Main {
    private static final String END = new String("end of input");

    public static void main(String[] args) throws Exception {
        run(args, System.in);
    }

    public static void run(String[] args, InputStream in) throws Exception {
        Path gameDir = Path.of(option(args, "--gameDir", "run"));
        String name = option(args, "--username", "Dev");
        FMLPaths.loadAbsolutePaths(gameDir);
        ModLoader.load(Dist.CLIENT);

        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91069_ = gameDir.toFile();
        minecraft.username = name;
        minecraft.m_91152_(new TitleScreen());
        boolean scripted = minecraft.m_91092_() != null;
        if (!scripted) minecraft.openWorld(option(args, "--world", "world"));
        IntegratedServer server = minecraft.m_91092_();
        ServerPlayer player = minecraft.connection().player;

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
                // an unreadable input ends the game like the end of input
            }
            lines.add(END);
        }, "stdin");
        reader.setDaemon(true);
        reader.start();

        long next = System.nanoTime();
        for (boolean running = true; running && minecraft.running(); ) {
            for (String line; running && (line = lines.poll()) != null; ) {
                if (line == END) running = scripted;
                else if (line.strip().equals("stop")) running = false;
                else if (!line.isBlank()) type(server, player, line);
            }
            minecraft.tick();
            server.tickServer();
            minecraft.render();
            next += TimeUnit.MILLISECONDS.toNanos(50);
            long wait = next - System.nanoTime();
            if (wait > 0) TimeUnit.NANOSECONDS.sleep(wait);
        }
        minecraft.leaveWorld();
        server.logout(player);
        server.stopServer();
    }

    /**
     * One typed line. "join NAME" logs NAME in as a LAN friend would (no operator rights; told lines marked
     * "[to NAME] "); "NAME: /command" is typed by that player; anything else is typed by the local player.
     * A line ending in a tab lists what the game suggests for its last word instead of running it.
     */
    public static void type(MinecraftServer server, ServerPlayer local, String line) {
        boolean suggest = line.endsWith("\t");
        line = suggest ? line.substring(0, line.length() - 1).stripLeading() : line.strip();
        if (line.startsWith("join ")) {
            String name = line.substring(5).strip();
            server.login(new GameProfile(offlineId(name), name), 0).tag = "[to " + name + "] ";
            return;
        }
        ServerPlayer by = local;
        int colon = line.indexOf(": ");
        if (colon > 0 && !line.startsWith("/")) {
            String name = line.substring(0, colon);
            by = server.m_6846_().m_11314_().stream().filter(p -> p.m_36316_().getName().equals(name)).findFirst().orElse(null);
            line = line.substring(colon + 2).stripLeading();
            if (by == null) {
                local.m_213846_(Component.m_237113_("No player named " + name + " is online."));
                return;
            }
        }
        String command = line.startsWith("/") ? line.substring(1) : line;
        if (suggest) {
            by.m_213846_(Component.m_237113_(String.join(" ", server.m_129892_().m_82094_().suggest(command, by.m_20203_()))));
        } else {
            server.m_129892_().m_230957_(by.m_20203_(), line);
        }
    }

    private static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private static String option(String[] args, String key, String fallback) {
        for (int i = 0; i + 1 < args.length; i++) if (args[i].equals(key)) return args[i + 1];
        return fallback;
    }
}
