/*
 * Drives a live server through Play and checks how world events on an island move its rules, its
 * computer's box list and the island's mood value: monster blasts, fire, decorating, falls,
 * trampling, animal growth, buckets and boats. Each test opens its own Play on a JUnit temporary
 * directory and closes it through try-with-resources, so no state carries from one test to the
 * next. Setup leans on helpers of the other test classes (standOnIsland and the computer helper)
 * and on IslandControlData cards installed into numbered slots, whose level the tests vary to
 * switch a behaviour on or off.
 */
package com.dalretia.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.event.IslandControlData;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.util.FixedPosTeleporter;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The island's rules and protection met by what the world does: mobs, explosions, fire, falls, buckets, boats. */
class IslandEventsTest {

    /**
     * Builds a Creeper from its entity type in the given level at height 151, the height these
     * tests use for things standing on the island, and adds it to the level so that server ticks
     * move it; the caller picks x and z.
     */
    static Creeper creeper(ServerLevel level, double x, double z) {
        Creeper creeper = EntityType.f_20558_.m_20615_(level);
        creeper.m_6034_(x, 151, z);
        level.m_7967_(creeper);
        return creeper;
    }

    /**
     * One island, one chest registered as a network box, and Dev standing about five blocks south
     * of it. The phases run in order and each inherits the rules the one before left: first a
     * level-50 card in slot 3, then a level-10 card with mob griefing toggled off, then griefing
     * toggled back on.
     */
    @Test
    void monstersLeaveMembersBeAndTheirBlastsAndFiresHarmTheHouseAndTheNetworkAsTheRulesSay(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerPlayer dev = play.join("Dev");
            ComputerSuitcaseBlockEntity computer = NetworkActionsTest.computer(play, dev, 5);
            IslandRegistry.Island island = play.registry().get(0);
            ServerLevel level = play.island();
            IslandControlData rules = IslandControlData.get(level, island.id);
            BlockPos chest = new BlockPos(3, 151, 0);
            level.m_46597_(chest, Blocks.f_50087_.m_49966_());
            computer.addBox(chest);
            dev.m_6021_(3.5, 151, 5.4);

            // With a level-50 card in slot 3, the test expects the creeper to have no target after
            // 40 ticks, and expects both the creeper and the chest to still be there.
            rules.install(3, IslandControlData.newCard(3, 50));
            Creeper calm = creeper(level, 3.5, 2.5);
            play.ticks(40);
            assertNull(calm.m_5448_(), "the island's monsters leave its members be");
            assertTrue(calm.m_6084_() && level.m_8055_(chest).m_60713_(Blocks.f_50087_));

            // Replacing slot 3 with a level-10 card lifts that calm, and griefing toggled off
            // means the blast must leave blocks whole. The mood stays at 60, so a blast that
            // breaks nothing costs the house nothing.
            rules.install(3, IslandControlData.newCard(3, 10));
            rules.toggleMobGriefing();
            play.ticks(40);
            assertSame(dev, calm.m_5448_());
            assertTrue(calm.m_213877_(), "it went off");
            assertTrue(level.m_8055_(chest).m_60713_(Blocks.f_50087_), "but griefing is off: no block breaks");
            assertEquals(60, island.mood);

            // Griefing is toggled back on before a second creeper is spawned at the same spot.
            // This time the chest must be gone, it must have left the computer's box list, and the
            // mood must fall below 60.
            rules.toggleMobGriefing();
            dev.m_5634_(20);
            creeper(level, 3.5, 2.5);
            play.ticks(40);
            assertTrue(level.m_8055_(chest).m_60795_(), "griefing on: the blast breaks blocks");
            assertFalse(computer.getNetworkBoxes().contains(chest), "the box blown up leaves the network");
            assertTrue(island.mood < 60, "the house felt the blast: " + island.mood);

            // The mood is read just before the fire step, so that step can be checked as exactly
            // one point lower, for example 55 before and 54 after.
            int mood = island.mood;
            // floor is the block under the spot where standOnIsland puts Dev, at (6, 6). The held
            // item is used there, and the block above floor is expected to be in the state the
            // "lit" assertion names.
            BlockPos floor = IslandActionsTest.standOnIsland(play, dev, 6, 6).m_7495_();
            Play.hold(dev, new ItemStack(Items.f_42409_));
            dev.f_8941_.rightClick();
            assertTrue(level.m_8055_(floor.m_7494_()).m_60713_(Blocks.f_50083_), "lit");
            assertEquals(mood - 1, island.mood, "fire on the island harms the house");
        }
    }

    /** Dev places a grass block on a stone floor of the island, then the stack on the grass; what stands there. */
    static BlockState placeOnGrass(Play play, ServerPlayer dev, int x, ItemStack stack) {
        // standOnIsland returns the spot Dev stands in, and the first right-click puts the grass
        // there, so this position is the grass block itself.
        BlockPos grass = IslandActionsTest.standOnIsland(play, dev, x, 0);
        Play.hold(dev, new ItemStack(Items.f_42276_));
        dev.f_8941_.rightClick();
        // Aims 0.4 above the grass block's centre, just under its top face, so that the second
        // click lands on top of the grass and the stack ends up one block higher, where the return
        // value reads.
        Play.lookAt(dev, Vec3.m_82512_(grass).m_82520_(0, 0.4, 0));
        Play.hold(dev, stack);
        dev.f_8941_.rightClick();
        return play.island().m_8055_(grass.m_7494_());
    }

    /**
     * A fresh island's mood is 60, and each accepted decoration adds one: lantern 61, flower 62,
     * berry bush 63. The 100 ticks between the lantern and the flower cover the cool-down the
     * assertion names. The bush follows the flower with no ticks in between and still counts, so
     * the test expects planting not to wait on that cool-down.
     */
    @Test
    void decoratingAndPlantingOnTheIslandPleaseTheHouse(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerPlayer dev = play.join("Dev");
            IslandRegistry.Island island = play.registry().create(dev);
            assertTrue(placeOnGrass(play, dev, 0, new ItemStack(Items.f_42778_)).m_60713_(Blocks.f_50681_));
            assertEquals(61, island.mood, "a lantern pleases the house");
            play.ticks(100);
            assertTrue(placeOnGrass(play, dev, 2, new ItemStack(Blocks.f_50111_)).m_60713_(Blocks.f_50111_));
            assertEquals(62, island.mood, "a flower after the cool-down does");
            assertTrue(placeOnGrass(play, dev, 4, new ItemStack(Blocks.f_50685_)).m_60713_(Blocks.f_50685_));
            assertEquals(63, island.mood, "and planting a berry bush");
        }
    }

    @Test
    void fallsTramplingAndGrowingFollowTheIslandRules(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerPlayer dev = play.join("Dev");
            ServerPlayer visitor = play.join("Visitor");
            IslandRegistry.Island island = play.registry().create(dev);
            play.registry().setSoftware(island, 5);
            ServerLevel level = play.island();
            IslandControlData rules = IslandControlData.get(level, island.id);

            // Software version 5 and a level-30 card in slot 5 let fall damage be toggled off. Dev
            // is lifted ten blocks above the spot standOnIsland returned and moved down twenty, so
            // he lands back at that spot's height.
            BlockPos above = IslandActionsTest.standOnIsland(play, dev, 0, 0);
            rules.install(5, IslandControlData.newCard(5, 30));
            rules.toggleFallDamage();
            dev.m_6021_(0.5, above.m_123342_() + 10, 0.5);
            dev.move(new Vec3(0, -20, 0));
            assertEquals(above.m_123342_(), dev.m_20186_(), "landed");
            assertEquals(20.0F, dev.m_21223_(), "no fall damage on this island");
            rules.toggleFallDamage();
            dev.m_6021_(0.5, above.m_123342_() + 10, 0.5);
            dev.move(new Vec3(0, -20, 0));
            // With the rule toggled back on, a ten-block fall costs ten minus the three free
            // blocks, which is 7 damage, so health goes from 20 to 13.
            assertEquals(13.0F, dev.m_21223_(), "ten blocks: seven hearts' halves");

            // The farmland sits at y 150, and both players start at y 153 and move down five, so
            // each lands on it. The teleported visitor must leave it as it is, while Dev's landing
            // must turn it into the block the last assertion names.
            BlockPos farmland = new BlockPos(4, 150, 4);
            level.m_46597_(farmland, Blocks.f_50093_.m_49966_());
            visitor.changeDimension(level, new FixedPosTeleporter(4.5, 153, 4.5));
            visitor.move(new Vec3(0, -5, 0));
            assertTrue(level.m_8055_(farmland).m_60713_(Blocks.f_50093_), "a visitor does not trample the owner's fields");
            dev.m_6021_(4.5, 153, 4.5);
            dev.move(new Vec3(0, -5, 0));
            assertTrue(level.m_8055_(farmland).m_60713_(Blocks.f_50493_), "the owner does");

            // A level-50 card in slot 2 speeds animal growth. The lamb starts at age -24000 and
            // after 20 ticks is expected at -23960, which is forty steps in twenty ticks, double
            // the one step per tick.
            rules.install(2, IslandControlData.newCard(2, 50));
            Sheep lamb = EntityType.f_20520_.m_20615_(level);
            lamb.m_6034_(2.5, 151, 2.5);
            lamb.m_146762_(-24000);
            level.m_7967_(lamb);
            play.ticks(20);
            assertEquals(-23960, lamb.m_146764_(), "young animals grow twice as fast");
        }
    }

    @Test
    void aVisitorMayNeitherPourIntoNorRideOnTheIslandWithoutLeave(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerPlayer dev = play.join("Dev");
            ServerPlayer visitor = play.join("Visitor");
            IslandRegistry.Island island = play.registry().create(dev);
            // The visitor is an ally with only the INTERACT bit, so both refusals in this test
            // come from missing permissions: pouring across the border and mounting an entity.
            play.registry().addAlly(island, visitor.m_20148_(), "Visitor");
            play.registry().setPerms(island, visitor.m_20148_(), IslandRegistry.Perm.INTERACT.bit());
            ServerLevel level = play.island();

            // edge lies two blocks inside half of SPACING, and the visitor stands 2.5 blocks
            // further out in x, past that border, so the bucket is aimed from outside onto the
            // island. The test expects the neighbouring block to stay empty and the very same
            // bucket stack to remain in hand.
            BlockPos edge = new BlockPos(IslandRegistry.SPACING / 2 - 2, 151, 0);
            level.m_46597_(edge, Blocks.f_50069_.m_49966_());
            visitor.changeDimension(level, new FixedPosTeleporter(edge.m_123341_() + 2.5, 151, 0.5));
            Play.lookAt(visitor, Vec3.m_82512_(edge));
            ItemStack bucket = Play.hold(visitor, new ItemStack(Items.f_42447_));
            visitor.f_8941_.rightClick();
            assertTrue(level.m_8055_(edge.m_122030_(1)).m_60795_() && visitor.m_21205_() == bucket,
                    "poured from outside, onto the island: refused");

            // The boat sits at (2.5, 151, 2.5). The visitor, now standing on the island, is
            // refused the ride, while Dev, the owner, is brought in at a fixed position and mounts
            // the same boat.
            Boat boat = EntityType.f_20552_.m_20615_(level);
            boat.m_6034_(2.5, 151, 2.5);
            level.m_7967_(boat);
            IslandActionsTest.standOnIsland(play, visitor, 2, 0);
            visitor.f_8941_.rightClick(boat);
            assertNull(visitor.m_20202_(), "no riding without leave for entities");
            dev.changeDimension(level, new FixedPosTeleporter(2.5, 151, 0.5));
            dev.f_8941_.rightClick(boat);
            assertSame(boat, dev.m_20202_(), "the owner rides");
        }
    }
}
