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
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Loads the mods, opens the world folder with an integrated server, logs the local player in as an operator,
 * joins the client to it and ticks both 20 times a second. Each line read is a chat command by that player; "stop" or the end of input
 * saves and exits. Options: --gameDir DIR (run), --world NAME (world), --username NAME (Dev).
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

        IntegratedServer server = new IntegratedServer(gameDir.resolve("saves").resolve(option(args, "--world", "world")));
        server.startServer();
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = server.login(new GameProfile(id, name));
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.joinWorld(server, player);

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
        for (boolean running = true; running; ) {
            for (String line; running && (line = lines.poll()) != null; ) {
                if (line == END || line.strip().equals("stop")) running = false;
                else if (!line.isBlank()) server.m_129892_().m_230957_(player.m_20203_(), line.strip());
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

    private static String option(String[] args, String key, String fallback) {
        for (int i = 0; i + 1 < args.length; i++) if (args[i].equals(key)) return args[i + 1];
        return fallback;
    }
}
