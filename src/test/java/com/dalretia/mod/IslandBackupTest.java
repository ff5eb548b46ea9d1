package com.dalretia.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretia.mod.island.IslandBackups;
import com.dalretia.mod.island.IslandRegistry;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 12: an island's blocks are saved with the world, and a backup of it is put back at the next start. */
class IslandBackupTest {

    @Test
    void blocksSurviveARestartAndAScheduledRestorePutsTheBackupBack(@TempDir Path dir) throws Exception {
        BlockState chest = Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.EAST);
        IslandRegistry.Island island;
        BlockPos at;
        String backup;
        try (Play play = new Play(dir)) {
            island = play.registry().create(null);
            at = IslandRegistry.plotCenter(island.plot).m_7918_(3, 120, 3);
            play.island().m_46597_(at, chest);
            ((ChestBlockEntity) play.island().m_7702_(at)).m_6836_(4, new ItemStack(Items.f_42410_));
        }
        try (Play play = new Play(dir)) {
            ServerLevel level = play.island();
            assertEquals(chest, level.m_8055_(at));
            assertTrue(((ChestBlockEntity) level.m_7702_(at)).m_8020_(4).m_150930_(Items.f_42410_));
            backup = IslandBackups.backupIsland(play.server, play.registry().get(island.id), "test").getFileName().toString();
            level.m_46597_(at, Blocks.f_50069_.m_49966_());
            assertTrue(IslandBackups.scheduleRestore(play.server, backup));
        }
        try (Play play = new Play(dir)) {
            ServerLevel level = play.island();
            assertEquals(chest, level.m_8055_(at));
            assertTrue(((ChestBlockEntity) level.m_7702_(at)).m_8020_(4).m_150930_(Items.f_42410_));
            assertTrue(IslandBackups.scheduleRestore(play.server, backup));
        }
        // Each restore first takes a whole safety copy; the first of them, taken with stone at the
        // chest's place, is the oldest of the three kept when it is restored.
        try (Play play = new Play(dir)) {
            assertTrue(IslandBackups.scheduleRestore(play.server, backup));
        }
        try (Play play = new Play(dir)) {
            List<String> newestFirst = IslandBackups.list(play.server); // the island's own backup is the oldest
            assertTrue(IslandBackups.scheduleRestore(play.server, newestFirst.get(newestFirst.size() - 2)));
        }
        try (Play play = new Play(dir)) {
            assertEquals(Blocks.f_50069_.m_49966_(), play.island().m_8055_(at), "the oldest kept backup is put back");
        }
    }

    /** Resetting the first island of a map world puts its map back and leaves the other islands' blocks alone. */
    @Test
    void resettingAMapWorldsFirstIslandKeepsTheOtherIslands(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/dimension_suitcase-common.toml"), "[generated_island]\nuseGeneratedIsland = false\n");
        BlockPos at;
        try (Play play = new Play(dir)) {
            play.registry().create(null);
            at = IslandRegistry.plotCenter(play.registry().create(null).plot).m_7918_(3, 120, 3);
            play.island().m_46597_(at, Blocks.f_50091_.m_49966_());
        }
        try (Play play = new Play(dir)) {
            Main.type(play.server, play.join("Dev"), "/suitcase island reset 0");
            assertTrue(play.told().stream().anyMatch(l -> l.contains("Island #0 has been reset.")));
            assertEquals(Blocks.f_50091_.m_49966_(), play.island().m_8055_(at));
        }
    }
}
