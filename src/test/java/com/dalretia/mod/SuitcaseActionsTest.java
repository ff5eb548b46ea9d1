/*
 * Exercises the suitcase item and block end to end on a live Play session. Some tests use the Game
 * wrapper, which feeds keyboard and mouse input and advances ticks. The helpers place a suitcase
 * with a right click on a floor, or throw it by holding use with shift down. Island state is read
 * back through the session's registry, mostly island 0, which the first suitcase claims or which
 * create makes. Tests cover placing, throwing and bouncing, packing mobs, claiming and going
 * stale, opening and picking up, mailing home after a break, and recall through a Recall packet.
 */
package com.dalretia.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.SuitcaseBlockEntity;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.network.StationPackets;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The suitcase as a player handles it: placed, thrown, carried about, opened, entered and called back. */
class SuitcaseActionsTest {

    /**
     * An unbound suitcase; the tests show that its first use or carrying claims a new island for
     * the player.
     */
    static ItemStack suitcase() {
        return new ItemStack(DalreTiaMod.DIMENSION_PORTAL_ITEM.get());
    }

    /** Places a new suitcase by a right click on a stone floor at pos, and returns where it stands. */
    static BlockPos place(ServerPlayer p, ServerLevel level, BlockPos floor, ItemStack suitcase) {
        // The stand position is worked out before the click, so callers can check it even when
        // placement is refused.
        BlockPos at = Play.standAt(p, level, floor);
        Play.hold(p, suitcase);
        p.f_8941_.rightClick();
        return at;
    }

    @Test
    void placingClaimsAnUnboundSuitcaseAndIsRefusedWhileItsAnchorStands(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerPlayer dev = play.join("Dev");
            // Right click with sneak on, five ticks, then release: a hold far shorter than the
            // twenty-five ticks the throw tests use, so it places rather than throws.
            BlockPos at = Play.standAt(dev, play.overworld(), new BlockPos(0, 100, 0));
            Play.hold(dev, suitcase());
            dev.m_20260_(true);
            dev.f_8941_.rightClick();
            play.ticks(5);
            dev.m_21253_();
            dev.m_20260_(false);
            assertTrue(play.overworld().m_8055_(at).m_60713_(DalreTiaMod.DIMENSION_PORTAL.get()), "a sneak tap places it where one looks");
            assertTrue(dev.m_21205_().m_41619_(), "the item is spent");
            // The registry starts empty in each temporary folder, so the island this suitcase
            // claimed has id 0.
            IslandRegistry.Island island = play.registry().get(0);
            assertTrue(island.isOwner(dev.m_20148_()));
            assertEquals(at, island.anchorPos);

            // a second suitcase of the same island stays in the hand while the first one stands
            ItemStack second = SuitcaseBlockEntity.fresh(island);
            BlockPos refused = place(dev, play.overworld(), new BlockPos(10, 100, 0), second);
            // A refused placement leaves the spot empty, keeps the stack count at one and leaves
            // the anchor where it was.
            assertTrue(play.overworld().m_8055_(refused).m_60795_());
            assertEquals(1, second.m_41613_());
            assertEquals(at, island.anchorPos);
        }
    }

    /** Shift held, the use button held for the ticks and let go, as the player does on the keyboard and mouse. */
    static void throwWithKeys(Game game, int ticks) {
        // Key 340 goes down a tick before the mouse button so the hold starts with it already
        // down; the final sixty ticks give the case time to fly and then land or come back.
        game.mc.keyDown(340);
        game.tick(1).mc.mouseDown(1);
        game.tick(ticks).mc.mouseUp(1);
        game.mc.keyUp(340);
        game.tick(60);
    }

    @Test
    void aSneakHoldOfTwentyTicksThrowsItToLandAsABlockOrComeBack(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir)) {
            ServerPlayer dev = game.dev;
            ServerLevel level = game.play.overworld();
            // Lays a floor five blocks wide from z -30 to 30 one below the player, so a throw has
            // somewhere to land in either direction.
            for (int x = -2; x <= 2; x++) for (int z = -30; z <= 30; z++) level.m_46597_(new BlockPos(x, 99, z), Blocks.f_50069_.m_49966_());
            // Yaw 180 faces negative z, which is why the landing z is expected to be below -2.
            dev.m_8999_(level, 0.5, 100, 0.5, 180, 20);
            Play.hold(dev, suitcase());
            throwWithKeys(game, 25);
            assertTrue(dev.m_21205_().m_41619_(), "thrown out of the hand");
            IslandRegistry.Island island = game.play.registry().get(0);
            assertNotNull(island.anchorPos, "it landed and stands");
            assertTrue(level.m_8055_(island.anchorPos).m_60713_(DalreTiaMod.DIMENSION_PORTAL.get()));
            assertTrue(island.anchorPos.m_123343_() < -2, "out in front: " + island.anchorPos);

            // one of the same island cannot stand while the first does: it comes back
            dev.m_8999_(level, 0.5, 100, 0.5, 0, 20);
            Play.hold(dev, SuitcaseBlockEntity.fresh(island));
            throwWithKeys(game, 25);
            // The returned stack is expected back in slot 0 of the list read here, identified by
            // its island id.
            assertEquals(island.id, SuitcaseBlockEntity.islandOf(dev.m_150109_().f_35974_.get(0)));
            // told() keeps the channel prefix, so the returned-case notice is matched as an action
            // bar line.
            assertTrue(game.play.told().contains("[action bar] [Suitcase] It could not stand there: it came back to you."), game.play.told().toString());
        }
    }

    @Test
    void aThrownSuitcaseGlancesOffAMobInItsPath(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerPlayer dev = play.join("Dev");
            ServerLevel level = play.overworld();
            // A strip one block wide from z -30 to 2 keeps any landing spot on the line of flight.
            for (int z = -30; z <= 2; z++) level.m_46597_(new BlockPos(0, 99, z), Blocks.f_50069_.m_49966_());
            Sheep sheep = EntityType.f_20520_.m_20615_(level);
            // The sheep stands at z -5.5, five blocks ahead on the path of a throw toward negative
            // z.
            sheep.m_6034_(0.5, 100, -5.5);
            level.m_7967_(sheep);
            dev.m_8999_(level, 0.5, 100, 0.5, 180, 0);
            dev.m_20260_(true);
            Play.hold(dev, suitcase());
            // Sneak right click, twenty-five ticks, then release: the same hold as throwWithKeys,
            // applied straight to the server player.
            dev.f_8941_.rightClick();
            play.ticks(25);
            dev.m_21253_();
            play.ticks(60);
            // The packing test reads 20 from an unhurt sheep, so 18 means two points were taken.
            assertEquals(18.0F, sheep.m_21223_(), "a glancing blow");
            BlockPos landed = play.registry().get(0).anchorPos;
            // Landing with z above -5 shows the case came back off the sheep instead of passing
            // it.
            assertTrue(landed.m_123343_() > -5, "bounced back off the sheep: " + landed);
        }
    }

    @Test
    void leftClickingASheepCarriesItAndAPlayerIsInvitedToAccept(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerPlayer dev = play.join("Dev");
            ServerPlayer guest = play.join("Guest");
            Sheep sheep = EntityType.f_20520_.m_20615_(play.overworld());
            sheep.m_6034_(3, 100, 0);
            play.overworld().m_7967_(sheep);
            Play.hold(dev, suitcase());
            // A left click with an unbound suitcase in hand moves the sheep to the island level
            // instead of hitting it.
            dev.f_8941_.attack(sheep);
            // The first entity the island level yields is taken as the packed sheep, since nothing
            // else has been sent there.
            Sheep onIsland = (Sheep) play.island().m_8583_().iterator().next();
            assertTrue(sheep.m_213877_(), "the sheep left for the island");
            assertEquals(20.0F, onIsland.m_21223_(), "and was not hit");

            var wither = EntityType.f_20496_.m_20615_(play.overworld());
            wither.m_6034_(3, 100, 3);
            play.overworld().m_7967_(wither);
            // The same left click on the wither must leave it in the overworld.
            dev.f_8941_.attack(wither);
            assertSame(play.overworld(), wither.m_9236_(), "a boss is far too big to pack");

            // Attacking another player only leaves an invite; the guest stays put until accepting.
            dev.f_8941_.attack(guest);
            assertSame(play.overworld(), guest.m_9236_(), "a player is only invited");
            // The guest's accept is run through the server as command text, without the slash.
            play.server.m_129892_().m_230957_(guest.m_20203_(), "suitcase accept");
            assertSame(play.island(), guest.m_9236_(), "and goes over when accepting");
        }
    }

    @Test
    void aCarriedSuitcaseIsClaimedNamedAndCrumblesWhenStale(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerPlayer dev = play.join("Dev");
            ItemStack carried = suitcase();
            // The stack goes into slot 5, and the ten ticks let the carried suitcase claim an
            // island without being used.
            dev.m_150109_().f_35974_.set(5, carried);
            play.ticks(10);
            IslandRegistry.Island island = play.registry().get(SuitcaseBlockEntity.islandOf(carried));
            assertNotNull(island, "claimed while carried");
            // The claim also writes the owner's name into the stack's tag under IslandOwner.
            assertEquals("Dev", carried.m_41783_().m_128461_("IslandOwner"));

            // After reissue this stack no longer matches its island, and the next ten ticks clear
            // it out of slot 5.
            play.registry().reissue(island);
            play.ticks(10);
            assertTrue(dev.m_150109_().f_35974_.get(5).m_41619_(), "a stale suitcase crumbles");
        }
    }

    @Test
    void theLidOpensToEnterTheIslandAndASneakClickPicksTheShutCaseUp(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir)) {
            Play play = game.play;
            ServerPlayer dev = game.dev;
            ServerLevel level = play.overworld();
            BlockPos at = place(dev, level, new BlockPos(0, 100, 0), suitcase());
            ServerPlayer visitor = play.join("Visitor");
            // The visitor stands two and a half blocks east facing the case, and lookAt aims just
            // below its centre.
            visitor.m_8999_(level, at.m_123341_() + 2.5, at.m_123342_(), at.m_123343_() + 0.5, 90, 0);
            Play.lookAt(visitor, Vec3.m_82512_(at).m_82520_(0, -0.3, 0));
            // A right click from a non-owner must leave OPEN false.
            visitor.f_8941_.rightClick();
            assertFalse(level.m_8055_(at).m_61143_(DimensionPortalBlock.OPEN), "a visitor cannot open it");
            Play.lookAt(dev, Vec3.m_82512_(at).m_82520_(0, -0.3, 0));
            // Per its comment, click(0, 0, 1) is the use button; the two ticks after it let the
            // input reach the server.
            game.tick(1).mc.click(0, 0, 1); // the use button
            game.tick(2);
            assertTrue(level.m_8055_(at).m_61143_(DimensionPortalBlock.OPEN), "the lid opens");

            // A second use on the open case carries the player through.
            game.mc.click(0, 0, 1);
            game.tick(2);
            assertSame(play.island(), dev.m_9236_(), "through the open case onto the island");
            IslandRegistry.Island island = play.registry().get(0);
            assertEquals(at, island.anchorPos);
            // at maps the player's position in the island level back to island 0.
            assertEquals(island, play.registry().at(dev.m_20183_()));

            // Dev is put back in the overworld two and a half blocks south, facing the case at yaw
            // 180.
            dev.m_8999_(level, at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 2.5, 180, 0);
            Play.lookAt(dev, Vec3.m_82512_(at).m_82520_(0, -0.3, 0));
            // The wait is autoCloseSeconds times 20 ticks, so it is exactly the configured
            // auto-close time.
            game.tick(SuitcaseConfig.autoCloseSeconds() * 20);
            assertFalse(level.m_8055_(at).m_61143_(DimensionPortalBlock.OPEN), "the lid shuts itself");
            // Use with key 340 held picks up a shut case, where the earlier plain use opened it.
            game.mc.keyDown(340);
            game.tick(1).mc.click(0, 0, 1);
            game.tick(2).mc.keyUp(340);
            assertTrue(level.m_8055_(at).m_60795_(), "and picks the shut case up");
            assertTrue(dev.m_150109_().m_216874_(s -> SuitcaseBlockEntity.islandOf(s) == island.id));
            // Once nothing stands, the island's anchor is cleared to null.
            assertEquals(null, island.anchorPos);
        }
    }

    @Test
    void aVisitorBreakingTheCaseSendsItHomeByMailAndTheRecallKeyCallsItBack(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerPlayer dev = play.join("Dev");
            ServerLevel level = play.overworld();
            BlockPos at = place(dev, level, new BlockPos(0, 100, 0), suitcase());
            IslandRegistry.Island island = play.registry().get(0);
            // Dev logs out, so the case is broken while its owner is away.
            play.server.logout(dev);

            ServerPlayer visitor = play.join("Visitor");
            visitor.f_8941_.destroyBlock(at);
            assertTrue(level.m_8055_(at).m_60795_());
            // The breaker gets no stack for this island.
            assertFalse(visitor.m_150109_().m_216874_(s -> SuitcaseBlockEntity.islandOf(s) == island.id), "the visitor gets nothing");

            // Rejoining as Dev yields a new player object; the mailed suitcase is expected in its
            // slot 0.
            ServerPlayer back = play.join("Dev");
            ItemStack mailed = back.m_150109_().f_35974_.get(0);
            assertEquals(island.id, SuitcaseBlockEntity.islandOf(mailed), "mail at login");

            // placed again, then called back from ten blocks away with the recall key
            at = place(back, level, new BlockPos(0, 100, 0), mailed);
            // The island is set to software 2 before the recall, as the chest test also does.
            play.registry().setSoftware(island, 2);
            // Dev moves ten blocks east of the case before recalling it.
            back.m_8999_(level, 10.5, 101, 0.5, 0, 0);
            // The Recall packet is handled directly, with a context built for the player, so no
            // network is involved.
            new StationPackets.Recall().handle(() -> new NetworkEvent.Context(back));
            assertTrue(level.m_8055_(at).m_60795_(), "it leaves where it stood");
            // Forty ticks give the case time to fly back into slot 0.
            play.ticks(40);
            assertEquals(island.id, SuitcaseBlockEntity.islandOf(back.m_150109_().f_35974_.get(0)), "and flies into the hand");

        }
    }

    @Test
    void aSuitcasePutInAChestIsRememberedThereAndCalledBackOutOfIt(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir)) {
            ServerPlayer keeper = game.dev;
            // create makes the island with no item, so the suitcase below is bound to it through
            // fresh.
            IslandRegistry.Island island = game.play.registry().create(keeper);
            game.play.registry().setSoftware(island, 2);
            ServerLevel level = game.play.overworld();
            // standAt gives the spot where the held block item is placed; the test later reads
            // that spot as a Container.
            BlockPos chest = Play.standAt(keeper, level, new BlockPos(0, 100, 0));
            Play.hold(keeper, new ItemStack(Items.f_42009_));
            keeper.f_8941_.rightClick();
            Play.hold(keeper, SuitcaseBlockEntity.fresh(island));
            // This right click with the suitcase in hand opens the chest's screen, which the slot
            // click below relies on.
            keeper.f_8941_.rightClick();
            game.tick(3).mc.keyDown(340);
            // With key 340 down, the click on slot 54 moves the stack into the chest.
            game.clickSlots(54).mc.keyUp(340); // shift-click on the first hotbar slot in the chest's screen
            game.mc.pressKey(256);
            game.tick(2);
            // The case is expected in slot 0 of the chest.
            assertEquals(island.id, SuitcaseBlockEntity.islandOf(((Container) level.m_7702_(chest)).m_8020_(0)));

            // Thirty blocks away, so the recall has to bring it from the chest over a distance.
            keeper.m_8999_(level, 30.5, 101, 0.5, 0, 0);
            new StationPackets.Recall().handle(() -> new NetworkEvent.Context(keeper));
            assertTrue(((Container) level.m_7702_(chest)).m_7983_(), "it leaves the chest it was put in");
            // Sixty ticks for the flight from the chest back to slot 0.
            game.tick(60);
            assertEquals(island.id, SuitcaseBlockEntity.islandOf(keeper.m_150109_().f_35974_.get(0)), "and comes to hand");
        }
    }
}
