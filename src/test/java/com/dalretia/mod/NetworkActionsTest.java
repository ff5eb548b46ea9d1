/*
 * Checks the mod's items as a player uses them on a live Play server: the energy card filled from
 * experience, the tablet that registers boxes and sends pickups into the network, and the compass
 * that tracks a suitcase. The computer helper builds the shared setup, which IslandEventsTest also
 * uses: an owned island with a placed, unlocked computer at a chosen software version, and a
 * tablet linked to it in Dev's hand. Each test then reads the computer's box list or the items'
 * static readers.
 */
package com.dalretia.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.item.LevelledCardItem;
import com.dalretia.mod.item.SuitcaseCompassItem;
import com.dalretia.mod.item.SuitcaseTabletItem;
import com.dalretia.mod.item.TabletStations;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The cards, the tablet's network and the compass, in a player's hands. */
class NetworkActionsTest {

    /** Dev's island with software at the version given and an unlocked computer; Dev holds a tablet linked to it. */
    static ComputerSuitcaseBlockEntity computer(Play play, ServerPlayer dev, int software) {
        // Order matters. The island must exist before standOnIsland places Dev on it. The computer
        // item is used where Dev stands, so its block entity is read back at that same pos. The
        // software version is set only once the computer is unlocked. hold leaves the linked
        // tablet in Dev's hand, where later tests pick it up.
        IslandRegistry.Island island = play.registry().create(dev);
        BlockPos pos = IslandActionsTest.standOnIsland(play, dev, 0, 0);
        Play.hold(dev, new ItemStack(DalreTiaMod.COMPUTER_SUITCASE_ITEM.get()));
        dev.f_8941_.rightClick();
        ComputerSuitcaseBlockEntity computer = (ComputerSuitcaseBlockEntity) play.island().m_7702_(pos);
        computer.unlock();
        play.registry().setSoftware(island, software);
        SuitcaseTabletItem.link(Play.hold(dev, new ItemStack(DalreTiaMod.SUITCASE_TABLET.get())), computer, dev);
        return computer;
    }

    @Test
    void holdingUseWhileSneakingPoursOneLevelEveryEightTicks(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerPlayer dev = play.join("Dev");
            // Dev is placed high in the overworld, looking straight down, and the first click is
            // made without sneaking, so it must not start using the card.
            dev.m_8999_(play.overworld(), 0.5, 100, 0.5, 0, -90);
            ItemStack card = Play.hold(dev, new ItemStack(DalreTiaMod.ENERGY_CARD.get()));
            dev.f_8941_.rightClick();
            assertFalse(dev.m_6117_(), "not sneaking: nothing is poured");

            // With sneaking on and the value set to 3, holding use for 40 ticks allows up to five
            // pours at one per eight ticks. Only three levels exist, so the card must end at level
            // 3 and the value at 0, and a later click finds nothing left to pour.
            dev.m_20260_(true);
            dev.f_36078_ = 3;
            dev.f_8941_.rightClick();
            play.ticks(40);
            dev.m_21253_();
            assertEquals(3, LevelledCardItem.level(card), "three levels, all the experience there was");
            assertEquals(0, dev.f_36078_);
            dev.f_8941_.rightClick();
            assertFalse(dev.m_6117_(), "no experience, no pouring");
        }
    }

    @Test
    void theTabletRegistersABoxOnItsIslandOnly(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerPlayer dev = play.join("Dev");
            ComputerSuitcaseBlockEntity computer = computer(play, dev, 2);
            ServerLevel level = play.island();
            ItemStack tablet = dev.m_21205_();
            // standAt builds the floor and returns the spot above it. The held item is used on
            // that spot, so chest names the block that click makes.
            BlockPos chest = Play.standAt(dev, level, new BlockPos(3, 150, 0));
            Play.hold(dev, new ItemStack(Items.f_42009_));
            dev.f_8941_.rightClick();
            Play.hold(dev, tablet);
            Play.lookAt(dev, Vec3.m_82512_(chest));
            dev.m_20260_(true); // a plain click opens the chest
            dev.f_8941_.rightClick();
            assertTrue(computer.getNetworkBoxes().contains(chest));

            // far lies one full SPACING east of the origin, on another island's plot, so the same
            // sneaking click with the tablet must be refused there.
            BlockPos far = new BlockPos(IslandRegistry.SPACING, 151, 0);
            level.m_46597_(far, Blocks.f_50087_.m_49966_());
            dev.m_6021_(IslandRegistry.SPACING + 0.5, 151, 2.5);
            Play.lookAt(dev, Vec3.m_82512_(far));
            dev.f_8941_.rightClick();
            assertFalse(computer.getNetworkBoxes().contains(far), "a box on another island is refused");
        }
    }

    @Test
    void theMagnetPutsPickedUpItemsIntoTheNetworkUnlessOneSneaks(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerPlayer dev = play.join("Dev");
            ComputerSuitcaseBlockEntity computer = computer(play, dev, 4);
            ServerLevel level = play.island();
            BlockPos chest = new BlockPos(3, 151, 0);
            level.m_46597_(chest, Blocks.f_50087_.m_49966_());
            computer.addBox(chest);
            // The magnet flag is set on the linked tablet Dev holds. A drop of five at Dev's own
            // position must be gone within one tick and must sit in slot 0 of the only registered
            // box.
            TabletStations.setMagnet(dev.m_21205_(), true);

            ItemEntity drop = new ItemEntity(level, dev.m_20185_(), dev.m_20186_(), dev.m_20189_(), new ItemStack(Items.f_42415_, 5));
            level.m_7967_(drop);
            play.ticks(1);
            assertTrue(drop.m_213877_());
            assertEquals(5, ((Container) level.m_7702_(chest)).m_8020_(0).m_41613_(), "into the network's box");

            // While Dev sneaks, a drop of two must go to his inventory instead. The check looks
            // for a stack of exactly two, so the earlier five cannot satisfy it.
            dev.m_20260_(true);
            ItemEntity kept = new ItemEntity(level, dev.m_20185_(), dev.m_20186_(), dev.m_20189_(), new ItemStack(Items.f_42415_, 2));
            level.m_7967_(kept);
            play.ticks(1);
            assertTrue(dev.m_150109_().m_216874_(s -> s.m_150930_(Items.f_42415_) && s.m_41613_() == 2), "sneaking: into the hand");
        }
    }

    /**
     * Three states are checked in order. First, with no suitcase anywhere, the compass has no
     * target. Next, with a suitcase placed by the carrier, targetX is the placed block's x plus
     * 0.5, its centre. Last, once the carrier's inventory also takes a suitcase, the compass
     * points at the carrier's own x even though the placed one still stands.
     */
    @Test
    void theCompassPointsAtACarrierBeforeAPlacedSuitcaseAndSpinsWithNeither(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerPlayer dev = play.join("Dev");
            ServerPlayer carrier = play.join("Carrier");
            ServerLevel level = play.overworld();
            ItemStack compass = Play.hold(dev, new ItemStack(DalreTiaMod.SUITCASE_COMPASS.get()));
            play.ticks(10);
            assertFalse(SuitcaseCompassItem.hasTarget(compass, level), "nothing to point at: it spins");

            carrier.m_8999_(level, 40.5, 100, 0.5, 0, 0);
            BlockPos placed = SuitcaseActionsTest.place(carrier, level, new BlockPos(-30, 100, 0), SuitcaseActionsTest.suitcase());
            play.ticks(10);
            assertEquals(placed.m_123341_() + 0.5, SuitcaseCompassItem.targetX(compass), "at the placed suitcase");

            carrier.m_150109_().m_36054_(SuitcaseActionsTest.suitcase());
            play.ticks(10);
            assertTrue(SuitcaseCompassItem.pointsAtPlayer(compass));
            assertEquals(carrier.m_20185_(), SuitcaseCompassItem.targetX(compass), "at the carrier");
        }
    }
}
