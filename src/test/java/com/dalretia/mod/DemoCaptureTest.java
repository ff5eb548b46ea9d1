package com.dalretia.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * DemoCapture started as the README says, with DIMENSION_SUITCASE_DEMO set, on a world the mod last saw at an older
 * version (one of its checks is the backup an updated mod makes): its 3931 ticks at the start's pace.
 */
class DemoCaptureTest {

    @Test
    @Timeout(420)
    void demoCaptureRunsEveryStepToItsEndAndEveryCheckPasses(@TempDir Path dir) throws Exception {
        Main.run(new String[] {"--gameDir", dir.toString(), "--world", "demo"}, InputStream.nullInputStream());
        Files.writeString(dir.resolve("saves/demo/dimension_suitcase_backups/last_version.txt"), "0.9.0");
        String log = DevCheckTest.start(dir, "DIMENSION_SUITCASE_DEMO", "demo");
        List<String> checks = log.lines().filter(l -> l.matches(".*\\[Demo] .*: (PASS|FAIL)")).toList();
        assertEquals(62, checks.size(), log);
        assertTrue(checks.stream().allMatch(l -> l.endsWith(": PASS")), log);
        assertFalse(log.contains("[Demo] step at") || log.contains("[Demo] could not right-click"), log);
    }
}
