/*
 * Checks how an island's rules and its protection answer actions on a live Play server: spawning,
 * PvP, keep-inventory through death and rejoin, frozen time and tick speed, the exit door that
 * cannot be broken, sleeping, Nether portals and what visitors may do. Each test sets up an island
 * owned by Dev and toggles rules through IslandControlData or grants rights through the registry.
 * It then acts through a player's game-mode handler and checks block states, health, dimension, or
 * the messages that Play captures as told lines.
 */
package com.dalretia.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretia.mod.event.IslandControlData;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.util.FixedPosTeleporter;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The island's rules and its protection, met by what players and mobs do there. */
class RulesActionsTest {

    /**
     * The phases share one island and run in order; a rule toggled in one phase is still in force
     * in the next unless it is toggled back.
     */
    @Test
    void theIslandRulesAnswerSpawningDamageDeathTimeTickSpeedAndTheLastDoor(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerPlayer dev = play.join("Dev");
            ServerPlayer guest = play.join("Guest");
            IslandRegistry.Island island = play.registry().create(dev);
            ServerLevel level = play.island();
            IslandControlData rules = IslandControlData.get(level, island.id);
            IslandActionsTest.standOnIsland(play, dev, 0, 0);
            IslandActionsTest.standOnIsland(play, guest, 2, 0);

            var sheep = EntityType.f_20520_.m_20615_(level);
            // A fresh island has no organism card, so a NATURAL spawn is refused, while a
            // SPAWN_EGG spawn goes through.
            assertFalse(level.spawnMob(sheep, MobSpawnType.NATURAL), "no natural spawning without an organism card");
            assertTrue(level.spawnMob(EntityType.f_20520_.m_20615_(level), MobSpawnType.SPAWN_EGG), "eggs always work");

            // One hit from the guest takes Dev from 20 to 19. Once PvP is toggled off, a second
            // hit must leave him at 19.
            guest.f_8941_.attack(dev);
            assertEquals(19.0F, dev.m_21223_(), "PvP is on");
            rules.togglePvp();
            guest.f_8941_.attack(dev);
            assertEquals(19.0F, dev.m_21223_(), "and then off");

            // PvP is restored and keep-inventory is turned on. The 100 damage kills Dev, and the
            // respawned player must still hold the three items in slot 0.
            rules.togglePvp();
            rules.toggleKeepInventory();
            Play.hold(dev, new ItemStack(Items.f_42415_, 3));
            dev.m_6469_(dev.m_269291_().m_269075_(guest), 100.0F);
            ServerPlayer respawned = play.server.m_6846_().m_11236_(dev, false);
            assertEquals(3, respawned.m_150109_().f_35974_.get(0).m_41613_(), "items kept through death");
            IslandActionsTest.standOnIsland(play, respawned, 0, 0);
            // The second death is followed by a logout before respawning and then a fresh join.
            // The rejoined player must still have the three items, so the kept inventory survives
            // leaving from the death screen.
            respawned.m_6469_(respawned.m_269291_().m_269075_(guest), 100.0F);
            play.server.logout(respawned); // quits on the death screen, comes back and respawns
            respawned = play.server.m_6846_().m_11236_(play.join("Dev"), false);
            assertEquals(3, respawned.m_150109_().f_35974_.get(0).m_41613_(), "and through a quit before respawning");

            // One tick lets the toggle take hold before the time is read. The time must then be
            // unchanged ten ticks later, and the level's tick-speed game rule must equal what the
            // rules compute.
            rules.toggleDoDaylightCycle();
            play.ticks(1);
            long held = level.m_46468_();
            play.ticks(10);
            assertEquals(held, level.m_46468_(), "the island's clock stands still");
            assertEquals(rules.effectiveTickSpeed(), level.m_46469_().m_46170_(GameRules.f_46143_).m_46288_());

            // The exit door is placed through its item where the respawned player stands. Breaking
            // it must fail and must leave the block in place.
            BlockPos door = IslandActionsTest.standOnIsland(play, respawned, 6, 0);
            Play.hold(respawned, new ItemStack(DalreTiaMod.SUITCASE_EXIT_DOOR_ITEM.get()));
            respawned.f_8941_.rightClick();
            assertFalse(respawned.f_8941_.destroyBlock(door), "the only way out stays");
            assertTrue(level.m_8055_(door).m_60713_(DalreTiaMod.SUITCASE_EXIT_DOOR.get()));

            // The guest leaves for the overworld first, so the respawned player is the only one on
            // the island. After 101 ticks of sleep the overworld time must land on the next
            // multiple of 24000. For example, from 30000, where 30000 mod 24000 is 6000, it must
            // advance 18000 to reach 48000.
            guest.changeDimension(play.overworld(), new FixedPosTeleporter(0.5, 100, 0.5));
            BlockPos bed = door.m_7918_(0, -1, 4);
            level.m_46597_(bed, new BedBlock(BlockBehaviour.Properties.m_284310_()).m_49966_());
            respawned.m_6021_(6.5, 151, 2.5);
            Play.lookAt(respawned, Vec3.m_82512_(bed));
            respawned.f_8941_.rightClick();
            long overworld = play.overworld().m_46468_();
            play.ticks(101);
            assertEquals(24000L, play.overworld().m_46468_() - overworld + overworld % 24000L,
                    "a night slept through on the island brings the overworld to its next dawn");
        }
    }

    @Test
    void aNetherPortalLitOnTheIslandLeadsBackToTheIsland(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerPlayer dev = play.join("Dev");
            IslandRegistry.Island island = play.registry().create(dev);
            ServerLevel level = play.island();
            IslandActionsTest.standOnIsland(play, dev, 0, 0);
            // The frame is the border of x -12..-9 by y 150..154 at z 0. It leaves a two-wide,
            // three-high opening, whose top block (-10, 153, 0) must hold the portal after the
            // held item is used on the frame's bottom edge.
            for (int x = -12; x <= -9; x++) for (int y = 150; y <= 154; y++)
                if (x == -12 || x == -9 || y == 150 || y == 154) level.m_46597_(new BlockPos(x, y, 0), Blocks.f_50080_.m_49966_());
            dev.m_6021_(-10.5, 151, 2.5);
            Play.lookAt(dev, new Vec3(-10.5, 150.9, 0.5));
            Play.hold(dev, new ItemStack(Items.f_42409_));
            dev.f_8941_.rightClick();
            assertTrue(level.m_8055_(new BlockPos(-10, 153, 0)).m_60713_(Blocks.f_50142_), "a Nether portal lights on the island");

            // While Dev stands in the portal, he must still be on the island after 80 ticks and in
            // the Nether after the 81st.
            dev.m_6021_(-10.5, 151, 0.5);
            play.ticks(80);
            assertSame(level, dev.m_9236_(), "not before four seconds in the portal");
            play.ticks(1);
            assertSame(play.server.m_129880_(Level.f_46429_), dev.m_9236_());
            // Dev steps three blocks off the arrival portal for 20 ticks and then back in. After
            // another 81 ticks he must be on the island again, at a spot the registry maps to the
            // same island.
            BlockPos portal = dev.m_20183_();
            dev.m_6021_(portal.m_123341_() + 0.5, portal.m_123342_(), portal.m_123343_() + 3.5);
            play.ticks(20);
            dev.m_6021_(portal.m_123341_() + 0.5, portal.m_123342_(), portal.m_123343_() + 0.5);
            play.ticks(81);
            assertSame(level, dev.m_9236_(), "the Nether's portal leads back to the island, not the overworld");
            assertEquals(island, play.registry().at(dev.m_20183_()));
        }
    }

    @Test
    void visitorsActOnlyAsTheOwnerAllowsAndAreToldWhereNoIslandIs(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerPlayer dev = play.join("Dev");
            ServerPlayer visitor = play.join("Visitor");
            IslandRegistry.Island island = play.registry().create(dev);
            ServerLevel level = play.island();
            BlockPos chest = new BlockPos(3, 151, 0);
            level.m_46597_(chest, Blocks.f_50087_.m_49966_());

            // The visitor starts with no grant, so breaking the floor, placing the spawn plate and
            // opening the chest are all refused. The plate stack must still hold one, and the
            // refusals must reach the captured output as action-bar lines naming the owner.
            BlockPos above = IslandActionsTest.standOnIsland(play, visitor, 0, 0);
            assertFalse(visitor.f_8941_.leftClickBlock(above.m_7495_(), Direction.UP), "no building");
            ItemStack plate = Play.hold(visitor, new ItemStack(DalreTiaMod.SUITCASE_SPAWN_PLATE_ITEM.get()));
            visitor.f_8941_.rightClick();
            assertTrue(level.m_8055_(above).m_60795_() && plate.m_41613_() == 1, "no placing");
            Play.lookAt(visitor, Vec3.m_82512_(chest));
            Play.hold(visitor, ItemStack.f_41583_);
            visitor.f_8941_.rightClick();
            assertTrue(play.told().contains("[action bar] You may not build here. Ask Dev."), play.told().toString());
            assertTrue(play.told().contains("[action bar] You may not open that here. Ask Dev."), play.told().toString());

            // Adding the visitor as an ally with only the BUILD bit is enough for the same break
            // to succeed.
            play.registry().addAlly(island, visitor.m_20148_(), "Visitor");
            play.registry().setPerms(island, visitor.m_20148_(), IslandRegistry.Perm.BUILD.bit());
            assertTrue(visitor.f_8941_.leftClickBlock(above.m_7495_(), Direction.UP), "an ally who may build breaks it");

            // Arriving in the island level one SPACING east of the origin must send the visitor
            // the message that no island claims the spot.
            visitor.changeDimension(play.overworld(), new FixedPosTeleporter(0.5, 100, 0.5));
            visitor.changeDimension(level, new FixedPosTeleporter(IslandRegistry.SPACING + 0.5, 150, 0.5));
            assertTrue(play.told().contains("No island claims this spot."), play.told().toString());
        }
    }
}
