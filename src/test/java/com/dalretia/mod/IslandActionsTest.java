/*
 * The tests drive a Play server through the players' own right clicks instead of calling the mod
 * directly. The helpers place and open a suitcase in the overworld, walk a player back through it,
 * or teleport a player onto a stone floor in the island dimension. The tests then check where
 * players end up, which blocks were placed, and the state of the registry and the computer block.
 * Each click acts on whatever the last Play.lookAt aimed at, so the aim is always set just before
 * the click it is meant for.
 */
package com.dalretia.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretia.mod.block.ComputerSuitcaseBlock;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.SuitcaseSpawnPlateBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.util.FixedPosTeleporter;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The island as players live on it: getting on and off, its doors and plates, its computer and its limits. */
class IslandActionsTest {

    /** Dev's suitcase placed in the overworld and opened, so a right click on it enters the island. */
    static BlockPos openSuitcase(Play play, ServerPlayer dev) {
        BlockPos at = SuitcaseActionsTest.place(dev, play.overworld(), new BlockPos(0, 100, 0), SuitcaseActionsTest.suitcase());
        // The aim is set 0.3 below the suitcase's centre before the click that opens it. Callers
        // click once more to enter.
        Play.lookAt(dev, Vec3.m_82512_(at).m_82520_(0, -0.3, 0));
        dev.f_8941_.rightClick();
        return at;
    }

    /** Back in front of the open suitcase, and through it. */
    static void enter(ServerPlayer dev, ServerLevel overworld, BlockPos suitcase) {
        // The player lands centred on x and 2.5 blocks off on z from the suitcase, then aims at it
        // again before clicking.
        dev.changeDimension(overworld, new FixedPosTeleporter(suitcase.m_123341_() + 0.5, suitcase.m_123342_(), suitcase.m_123343_() + 2.5));
        Play.lookAt(dev, Vec3.m_82512_(suitcase).m_82520_(0, -0.3, 0));
        dev.f_8941_.rightClick();
    }

    /** Sends the player to stand on a stone block at (x, 150, z) of the island dimension. */
    static BlockPos standOnIsland(Play play, ServerPlayer p, int x, int z) {
        BlockPos floor = new BlockPos(x, 150, z);
        // The player arrives one block up and 2.5 off on z from the floor block; standAt then
        // places them and returns the position that the tests use for what is placed next.
        p.changeDimension(play.island(), new FixedPosTeleporter(x + 0.5, 151, z + 2.5));
        return Play.standAt(p, play.island(), floor);
    }

    @Test
    void theSuitcaseLeadsOntoTheIslandAndTheVoidAndTheEdgeSendPlayersBack(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerPlayer dev = play.join("Dev");
            BlockPos at = openSuitcase(play, dev);
            // This second click enters the island through the suitcase that was just opened.
            dev.f_8941_.rightClick();
            // In a fresh world the first island created has id 0.
            IslandRegistry.Island island = play.registry().get(0);
            assertSame(play.island(), dev.m_9236_());
            assertSame(island, play.registry().at(dev.m_20183_()), "arrived on its own island");

            double radius = IslandRegistry.radius(island);
            // One block past the radius, the player is expected to be kept inside after a single
            // tick.
            dev.m_6021_(radius + 1, 120, 0.5);
            play.ticks(1);
            assertTrue(Math.abs(dev.m_20185_()) <= radius, "kept inside the edge: " + dev.m_20185_());
            // Thirty blocks out, the player is expected to be pulled back onto the same island and
            // not onto a neighbouring one.
            dev.m_6021_(radius + 30, 120, 0.5);
            play.ticks(1);
            assertSame(island, play.registry().at(dev.m_20183_()), "pulled back from far out");
            assertTrue(Math.abs(dev.m_20185_()) <= radius);

            // One block below the void exit height is enough to send the player to the overworld
            // on the next tick.
            dev.m_6021_(0.5, SuitcaseConfig.voidExitY() - 1, 0.5);
            play.ticks(1);
            assertSame(play.overworld(), dev.m_9236_(), "falling out of the island leaves it");
            assertEquals(at.m_7494_(), dev.m_20183_(), "at the suitcase it came in by");
        }
    }

    @Test
    void anExitDoorLeadsOutAndABoundSpawnPlateIsWhereOneArrives(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerPlayer dev = play.join("Dev");
            BlockPos suitcase = openSuitcase(play, dev);
            dev.f_8941_.rightClick();

            // Holding the plate, the first click places it, and a second click aimed 0.45 below
            // its centre binds it, which sets ACTIVE.
            BlockPos plate = standOnIsland(play, dev, 5, 5);
            Play.hold(dev, new ItemStack(DalreTiaMod.SUITCASE_SPAWN_PLATE_ITEM.get()));
            dev.f_8941_.rightClick();
            Play.lookAt(dev, Vec3.m_82512_(plate).m_82520_(0, -0.45, 0));
            dev.f_8941_.rightClick();
            assertTrue(play.island().m_8055_(plate).m_61143_(SuitcaseSpawnPlateBlock.ACTIVE), "bound to the plate");

            BlockPos door = standOnIsland(play, dev, -5, 5);
            Play.hold(dev, new ItemStack(DalreTiaMod.SUITCASE_EXIT_DOOR_ITEM.get()));
            dev.f_8941_.rightClick();
            // The check is made on the block next to the placed one, so the door must fill two
            // blocks.
            assertTrue(play.island().m_8055_(door.m_7494_()).m_60713_(DalreTiaMod.SUITCASE_EXIT_DOOR.get()), "a door two blocks tall");
            Play.lookAt(dev, Vec3.m_82512_(door));
            dev.f_8941_.rightClick();
            assertSame(play.overworld(), dev.m_9236_(), "the door leads out");
            assertEquals(suitcase.m_7494_(), dev.m_20183_(), "to the suitcase");

            // Once a plate is bound, re-entering puts the player one block above its centre
            // instead of at the default arrival point.
            enter(dev, play.overworld(), suitcase);
            assertEquals(Vec3.m_82539_(plate).m_82520_(0, 1, 0), dev.m_20182_(), "arriving on the plate");
        }
    }

    @Test
    void theComputerGoesOnlyOnTheIslandOncePerIslandAndSoDoDoorsAndPlates(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerPlayer dev = play.join("Dev");
            // Each of the three items is tried on the overworld floor, where placement must be
            // refused.
            for (var item : new net.minecraft.world.item.Item[] {DalreTiaMod.COMPUTER_SUITCASE_ITEM.get(),
                    DalreTiaMod.SUITCASE_EXIT_DOOR_ITEM.get(), DalreTiaMod.SUITCASE_SPAWN_PLATE_ITEM.get()}) {
                BlockPos at = Play.standAt(dev, play.overworld(), new BlockPos(0, 100, 0));
                Play.hold(dev, new ItemStack(item));
                dev.f_8941_.rightClick();
                assertTrue(play.overworld().m_8055_(at).m_60795_(), item + " stays off the overworld");
            }
            // One message to Dev is expected for each refused placement, three in all.
            assertEquals(3, play.told().size(), play.told().toString());

            IslandRegistry.Island island = play.registry().create(dev);
            BlockPos first = standOnIsland(play, dev, 0, 0);
            Play.hold(dev, new ItemStack(DalreTiaMod.COMPUTER_SUITCASE_ITEM.get()));
            dev.f_8941_.rightClick();
            // The registry records the first computer's position on the island.
            assertEquals(first, island.computer);
            BlockPos second = standOnIsland(play, dev, 8, 0);
            ItemStack another = Play.hold(dev, new ItemStack(DalreTiaMod.COMPUTER_SUITCASE_ITEM.get()));
            dev.f_8941_.rightClick();
            assertTrue(play.island().m_8055_(second).m_60795_(), "one computer per island");
            // The refused second computer leaves the held stack at a count of 1, so nothing was
            // used up.
            assertEquals(1, another.m_41613_());
        }
    }

    @Test
    void theComputerIsUnlockedWithTheMasterCardSeatsTheResetCardAndShowsTheMood(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerPlayer dev = play.join("Dev");
            IslandRegistry.Island island = play.registry().create(dev);
            BlockPos pos = standOnIsland(play, dev, 0, 0);
            Play.hold(dev, new ItemStack(DalreTiaMod.COMPUTER_SUITCASE_ITEM.get()));
            dev.f_8941_.rightClick();
            ComputerSuitcaseBlockEntity computer = (ComputerSuitcaseBlockEntity) play.island().m_7702_(pos);
            Play.lookAt(dev, Vec3.m_82512_(pos));

            // Clicking the locked computer with an empty hand must not unlock it; only the master
            // card does.
            dev.f_8941_.rightClick();
            assertFalse(computer.isUnlocked(), "locked, it only says so");
            Play.hold(dev, new ItemStack(DalreTiaMod.SUITCASE_MASTER_CARD.get()));
            dev.f_8941_.rightClick();
            assertTrue(computer.isUnlocked());

            // The guest is made an ally with every permission, yet is still refused when seating a
            // reset card.
            ServerPlayer guest = play.join("Guest");
            play.registry().addAlly(island, guest.m_20148_(), "Guest");
            play.registry().setPerms(island, guest.m_20148_(), IslandRegistry.ALL);
            standOnIsland(play, guest, 0, 0);
            Play.lookAt(guest, Vec3.m_82512_(pos));
            ItemStack card = Play.hold(guest, new ItemStack(DalreTiaMod.SUITCASE_RESET_CARD.get()));
            guest.f_8941_.rightClick();
            assertFalse(computer.hasResetCard(), "only the owner seats a reset card");
            // The guest's stack is handed to Dev; seating it must both fill the slot and empty
            // that same stack.
            Play.hold(dev, card);
            dev.f_8941_.rightClick();
            assertTrue(computer.hasResetCard() && card.m_41619_());

            // After 20 ticks the block state is expected to show mood 5 as MOOD 0, and sleep 1 as
            // ASLEEP.
            play.registry().setMood(island, 5);
            play.registry().setSleep(island, 1);
            play.ticks(20);
            assertEquals(0, play.island().m_8055_(pos).m_61143_(ComputerSuitcaseBlock.MOOD));
            assertTrue(play.island().m_8055_(pos).m_61143_(ComputerSuitcaseBlock.ASLEEP));
        }
    }
}
