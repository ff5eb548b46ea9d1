package com.dalretia.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's own GameTests, run by the host's runner on a server started as the README's start does. */
class GameTestsTest {

    @Test
    void everyGameTestOfTheModPasses(@TempDir Path dir) throws Exception {
        FMLPaths.loadAbsolutePaths(dir);
        ModLoader.load(Dist.CLIENT);
        IntegratedServer server = new IntegratedServer(dir.resolve("saves").resolve("world"));
        server.startServer();
        server.login(new GameProfile(UUID.randomUUID(), "Dev"));
        List<GameTestRunner.Result> results = GameTestRunner.runAll(server);
        server.stopServer();
        List<String> failed = results.stream().filter(r -> r.failure() != null)
                .map(r -> r.name() + ": " + r.failure()).toList();
        assertEquals(41, results.size());
        assertTrue(failed.isEmpty(), failed.size() + " failed:\n" + String.join("\n", failed));
    }
}
