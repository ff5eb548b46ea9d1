package com.dalretia.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * DevCheck started as the README says, with DIMENSION_SUITCASE_DEV set: the mod reads the variable into a static
 * field, so the start runs in a JVM of its own on this classpath, with no input.
 */
class DevCheckTest {

    @Test
    @Timeout(180)
    void devCheckOpensItsWorldFromTheTitleScreenRunsToItsEndAndEveryCheckPasses(@TempDir Path dir) throws Exception {
        ProcessBuilder start = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main",
                "--gameDir", dir.toString()).redirectErrorStream(true);
        start.environment().put("DIMENSION_SUITCASE_DEV", "devworld");
        Process game = start.start();
        try {
            game.getOutputStream().close();
            String log = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(0, game.waitFor(), log);
            List<String> checks = log.lines().filter(l -> l.matches(".*\\[DevCheck] .*: (PASS|FAIL)")).toList();
            assertEquals(3, checks.size(), log);
            assertTrue(checks.stream().allMatch(l -> l.endsWith(": PASS")), log);
            assertFalse(log.contains("[DevCheck] step at"), log);
            assertTrue(log.contains("[DevCheck] Saved screenshot as dev_26_config_scrolled.png"), log);
            assertTrue(dir.resolve("saves/devworld/level.dat").toFile().isFile());
            File[] shots = dir.resolve("screenshots").toFile().listFiles();
            assertEquals(20, shots.length);
            BufferedImage shot = ImageIO.read(shots[0]);
            assertEquals(854 * 480, shot.getWidth() * shot.getHeight());
        } finally {
            game.destroy();
        }
    }
}
