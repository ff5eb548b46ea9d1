/*
 * A Play server is started with one player joined, every registered GameTest is run through
 * GameTestRunner, and then the count and the failures are checked.
 */
package com.dalretia.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import net.minecraft.gametest.framework.GameTestRunner;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's own GameTests, run by the host's runner on a server started as the README's start does. */
class GameTestsTest {

    @Test
    void everyGameTestOfTheModPasses(@TempDir Path dir) throws Exception {
        List<GameTestRunner.Result> results;
        try (Play play = new Play(dir)) {
            play.join("Dev");
            // Results are gathered inside the try, so the server is closed before anything is
            // asserted.
            results = GameTestRunner.runAll(play.server);
        }
        // Each failure becomes a name: reason line, so the assert message lists them all.
        List<String> failed = results.stream().filter(r -> r.failure() != null)
                .map(r -> r.name() + ": " + r.failure()).toList();
        // 41 pins the number of tests, so a test that is added or lost shows up here.
        assertEquals(41, results.size());
        assertTrue(failed.isEmpty(), failed.size() + " failed:\n" + String.join("\n", failed));
    }
}
