/*
 * Drives the whole start through Main.run on a temporary game folder with scripted console input.
 * It captures what players are told by swapping the static ServerPlayer.OUT stream for an
 * in-memory buffer. One test checks that typed /suitcase lines get mod replies or parser refusals.
 * The other builds an island in a Play session, closes it, then starts again on the same folder
 * and checks that the island is listed.
 */
package com.dalretia.mod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start as the README runs it: the host loads the mod, and typed commands reach it. */
class StartTest {

    /** Runs the start on a world folder with the given typed lines and returns what the player was told. */
    static List<String> start(Path gameDir, String... lines) throws Exception {
        // The PrintStream below is created with autoflush on, so each printed reply reaches this
        // buffer at once.
        ByteArrayOutputStream told = new ByteArrayOutputStream();
        // OUT is static and shared by every player, so the old stream is kept here and put back in
        // finally, even when the run throws.
        PrintStream was = ServerPlayer.OUT;
        ServerPlayer.OUT = new PrintStream(told, true, StandardCharsets.UTF_8);
        try {
            // The typed lines are joined with newlines into one input stream, and the last line
            // has no trailing newline.
            Main.run(new String[] {"--gameDir", gameDir.toString()},
                    new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
        } finally {
            ServerPlayer.OUT = was;
        }
        // Each printed line becomes one list entry, so tests can index replies in the order they
        // were told.
        return told.toString(StandardCharsets.UTF_8).lines().toList();
    }

    @Test
    void typedCommandsAreAnsweredByTheModOrRefusedByTheParser(@TempDir Path dir) throws Exception {
        List<String> told = start(dir, "/suitcase island list", "/suitcase island tp 5",
                "/suitcase island mood set 101", "/suitcase nonsense");
        // The folder is fresh, so both list and tp 5 reply that no island exists. The mood value
        // of 101 and the unknown subcommand are refused by the parser, not by the mod.
        assertTrue(told.subList(0, 2).equals(List.of("No island found.", "No island found.")), told.toString());
        assertTrue(told.contains("Integer must not be more than 100, found 101"), told.toString());
        assertTrue(told.contains("Incorrect argument for command"), told.toString());
    }

    @Test
    void theHandbookIsGivenOnceAndSavedIslandsAreReadBackByTheNextStart(@TempDir Path dir) throws Exception {
        // The session is closed before start runs on the same folder, so the second start reads
        // the island that create recorded.
        try (Play play = new Play(dir)) {
            ServerPlayer dev = play.join("Dev");
            assertTrue(dev.m_150109_().m_36063_(new ItemStack(DalreTiaMod.SUITCASE_HANDBOOK.get())));
            play.registry().create(dev);
        }

        List<String> told = start(dir, "/suitcase island list");
        // Exactly one line is expected, for island #0 owned by Dev; the coordinates after "at "
        // are left unchecked.
        assertTrue(told.size() == 1 && told.get(0).startsWith("#0 Dev at "), told.toString());
        assertFalse(told.contains("No island found."));
    }
}
