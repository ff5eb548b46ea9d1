/*
 * Game tests that drive the mod's card, tablet, reset and software code directly in a live test
 * level, using fake players made per test. Each test builds fresh IslandControlData or a new
 * registry island, calls the mod's static entry points in the order a player would, and compares
 * the results through the private check helper. Tests that need the island dimension fetch it and
 * the IslandRegistry from the server and stop early if the dimension is missing. The card tests
 * need no blocks, while the tablet tests place a computer block first and bail out if it carries
 * no ComputerSuitcaseBlockEntity.
 */
package com.dalretia.mod.gametest;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.SuitcaseConfig;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.event.IslandControlData;
import com.dalretia.mod.event.IslandRuleEvents;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.island.Software;
import com.dalretia.mod.island.SoftwareEvents;
import com.dalretia.mod.item.CardPower;
import com.dalretia.mod.item.LevelledCardItem;
import com.dalretia.mod.item.SuitcaseTabletItem;
import com.dalretia.mod.item.TabletLinking;
import com.dalretia.mod.item.TabletReset;
import com.dalretia.mod.item.TabletStations;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * The cards and the tablet against a real level: card levels and the
 * power table, the tablet's five seconds, and a reset that needs the
 * code and the Reset Card.
 */
@GameTestHolder("dimension_suitcase")
@PrefixGameTestTemplate(false)
public final class CardAndTabletGameTest {

    /**
     * All seven tests name this template and NS in their annotations, so changing either value
     * here changes them all.
     */
    private static final String TEMPLATE = "empty3x3x3";
    private static final String NS = "dimension_suitcase_gametest";

    private CardAndTabletGameTest() {}

    /**
     * Each call builds a new GameProfile with a random UUID, so every player made here is distinct
     * from the others even with the same name; the reset test depends on owner and stranger being
     * different players.
     */
    private static ServerPlayer player(GameTestHelper helper, String name) {
        return FakePlayerFactory.get(helper.m_177100_(),
                new GameProfile(UUID.randomUUID(), name));
    }

    /**
     * Hands what to helper.m_177284_ only when ok is false; nothing in check returns early, so
     * whether a test goes on after a failed check rests on m_177284_, and each message carries the
     * numbers needed to see why it failed.
     */
    private static void check(
            GameTestHelper helper, boolean ok, String what) {
        if (!ok) {
            helper.m_177284_(what);
        }
    }

    /** Card levels follow the power table, and the control data answers to them. */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS)
    public static void cardPowerFollowsTheTable(GameTestHelper helper) {
        // boxes scales from capPerCard: half the cap at level 0, rounded, the full cap at 30 and
        // double at 50; with a cap of 5 that is round(2.5f) = 3, then 5 and 10.
        int per = SuitcaseConfig.capPerCard();
        check(helper, CardPower.boxes(0) == Math.round(per * 0.5f)
                        && CardPower.boxes(30) == per
                        && CardPower.boxes(50) == per * 2,
                "Master Card boxes: " + CardPower.boxes(0) + "/"
                        + CardPower.boxes(30) + "/" + CardPower.boxes(50));
        // The tick speed ceiling is not taken from config: it is fixed at 10, 50 and 200 for
        // levels 0, 30 and 50.
        check(helper, CardPower.maxTickSpeed(0) == 10
                        && CardPower.maxTickSpeed(30) == 50
                        && CardPower.maxTickSpeed(50) == 200,
                "tick speed: " + CardPower.maxTickSpeed(0) + "/"
                        + CardPower.maxTickSpeed(30) + "/"
                        + CardPower.maxTickSpeed(50));

        IslandControlData d = new IslandControlData();
        // Group 0 of fresh data is sealed, shown by power -1; readCard's result then tells what
        // happened: 1 for unsealed, 0 for no change, 2 for raised.
        check(helper, d.power(0) == -1, "a sealed group has no level");
        check(helper, d.readCard(0, 12) == 1 && d.power(0) == 12,
                "a level 12 card unseals at 12");
        // A lower card after a higher one, 10 after 12, returns 0 and leaves the level at 12, so
        // readCard keeps the higher level.
        check(helper, d.readCard(0, 10) == 0 && d.power(0) == 12,
                "a lower card changes nothing");
        check(helper, d.readCard(0, 40) == 2 && d.power(0) == 40,
                "a higher card raises it");
        // unlockChronoRules opens group 1 with no card read, and that group reports power 30.
        d.unlockChronoRules();
        check(helper, d.power(1) == 30,
                "a group unsealed before levels works at 30");

        // A level 0 Chronokinesis Card holds tick speed.
        IslandControlData t = new IslandControlData();
        // Group 1 read at level 0 caps the effective speed at maxTickSpeed(0): setRandomTickSpeed
        // stores 100, but effectiveTickSpeed gives 10.
        t.readCard(1, 0);
        t.setRandomTickSpeed(100);
        check(helper, t.effectiveTickSpeed() == 10,
                "a level 0 Chronokinesis Card holds tick speed at 10, got "
                        + t.effectiveTickSpeed());

        // A chosen weather lasts its time; only a level 50 card can
        // lock it.
        IslandControlData w = new IslandControlData();
        // weatherTarget takes a time and gives 0 when no weather is chosen; after setWeather(2,
        // 100L) it gives 2 at time 50 and 0 again at time 150.
        check(helper, w.weatherTarget(0L) == 0, "fresh: the sky does as it will");
        w.setWeather(2, 100L);
        check(helper, w.weatherTarget(50L) == 2 && w.weatherTarget(150L) == 0,
                "a chosen weather lasts its time");
        w.readCard(0, 40);
        // The lock is set while group 0 is at 40 and is ignored then; raising the same data to 50
        // makes the stored lock 3 take effect with no second setWeatherLock call.
        w.setWeatherLock(3);
        check(helper, w.weatherTarget(150L) == 0,
                "a lock needs a level 50 card");
        w.readCard(0, 50);
        check(helper, w.weatherTarget(150L) == 3,
                "a level 50 card holds the lock");

        // Each test that gets through its checks ends with this call.
        helper.m_177412_();
    }

    /** Natural spawning answers to the cards and their switches. */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS)
    public static void spawningAnswersToTheCards(GameTestHelper helper) {
        // With no card read, both CREATURE and MONSTER are refused.
        IslandControlData d = new IslandControlData();
        check(helper, !IslandRuleEvents.naturalSpawnAllowed(
                        d, MobCategory.CREATURE)
                && !IslandRuleEvents.naturalSpawnAllowed(
                        d, MobCategory.MONSTER),
                "sealed: nothing spawns by itself");

        // The Organism Card lets animals spawn, but not monsters.
        d.readCard(2, 0);
        check(helper, IslandRuleEvents.naturalSpawnAllowed(
                        d, MobCategory.CREATURE),
                "the Organism Card lets animals in");
        check(helper, !IslandRuleEvents.naturalSpawnAllowed(
                        d, MobCategory.MONSTER),
                "but not monsters");

        // Turning animals off on their own needs a level 30 card.
        d.toggleAnimalSpawning();
        // toggleAnimalSpawning at level 0 leaves creatures allowed, because the switch has no
        // effect below level 30.
        check(helper, IslandRuleEvents.naturalSpawnAllowed(
                        d, MobCategory.CREATURE),
                "animals apart only from level 30");
        // The toggle made earlier now applies: after group 2 reads a level 30 card, CREATURE is
        // refused while WATER_CREATURE stays allowed, so the switch was kept while it had no
        // effect.
        d.readCard(2, 30);
        check(helper, !IslandRuleEvents.naturalSpawnAllowed(
                        d, MobCategory.CREATURE)
                && IslandRuleEvents.naturalSpawnAllowed(
                        d, MobCategory.WATER_CREATURE),
                "level 30: animals off, fish on");

        // Monsters answer to their own switch and the big one.
        d.readCard(3, 0);
        // Group 3 opened at level 0 still leaves monsters off until toggleMonsterSpawning turns
        // them on.
        d.toggleMonsterSpawning();
        check(helper, IslandRuleEvents.naturalSpawnAllowed(
                        d, MobCategory.MONSTER),
                "monsters on");
        // toggleDoMobSpawning overrides the per-category switches: MONSTER and WATER_CREATURE,
        // both allowed just before, are refused after it.
        d.toggleDoMobSpawning();
        check(helper, !IslandRuleEvents.naturalSpawnAllowed(
                        d, MobCategory.MONSTER)
                && !IslandRuleEvents.naturalSpawnAllowed(
                        d, MobCategory.WATER_CREATURE),
                "spawning off stops everything");
        helper.m_177412_();
    }

    /**
     * Using a card pours the player's experience levels into it one
     * level at a time.
     */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS)
    public static void experiencePoursIntoACard(GameTestHelper helper) {
        // Starting state: the card at 29 and the player given 3 through m_6749_, so one pour
        // should show as card 30 and f_36078_ at 2.
        ServerPlayer p = player(helper, "pourer");
        ItemStack card = new ItemStack(
                DalreTiaMod.WEATHER_CHANGING_CARD.get());
        LevelledCardItem.setLevel(card, 29);
        // m_5812_ is false at 29 and, in the check after the pour, true at 30, so the card's shine
        // begins at level 30.
        check(helper, !card.m_41720_().m_5812_(card),
                "below 30 it does not shine");
        p.m_21008_(InteractionHand.MAIN_HAND, card);
        p.m_6749_(3);

        // A single m_5929_ call is expected to move exactly one level from player to card, which
        // the check after it traces.
        card.m_41720_().m_5929_(helper.m_177100_(), p, card,
                card.m_41779_() - 8);
        check(helper, LevelledCardItem.level(card) == 30
                        && p.f_36078_ == 2,
                "one level poured: card " + LevelledCardItem.level(card)
                        + ", player " + p.f_36078_);
        check(helper, card.m_41720_().m_5812_(card),
                "at 30 it shines");

        // And it stops at 50 however much is set.
        LevelledCardItem.setLevel(card, 80);
        // setLevel clamps its input: asking for 80 stores 50.
        check(helper, LevelledCardItem.level(card) == 50,
                "a card stops at 50");
        helper.m_177412_();
    }

    /** Linking a tablet needs five seconds. */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS)
    public static void aTabletLinksAfterFiveSeconds(GameTestHelper helper) {
        // The same pos is used for the computer block, the player's placement and the final
        // bound-computer check.
        BlockPos pos = helper.m_177449_(new BlockPos(1, 1, 1));
        helper.m_177100_().m_7731_(pos,
                DalreTiaMod.COMPUTER_SUITCASE.get()
                        .m_49966_(), 3);
        // If the block at pos carries no ComputerSuitcaseBlockEntity, the test fails and returns,
        // since every later step needs be.
        if (!(helper.m_177100_().m_7702_(pos)
                instanceof ComputerSuitcaseBlockEntity be)) {
            helper.m_177284_("no computer");
            return;
        }
        be.unlock();
        ServerPlayer p = player(helper, "linker");
        p.m_6027_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 2.5);
        ItemStack tablet = new ItemStack(
                DalreTiaMod.SUITCASE_TABLET.get());
        p.m_21008_(InteractionHand.MAIN_HAND, tablet);

        // Holding at it is not enough; five seconds are.
        TabletLinking.begin(p, InteractionHand.MAIN_HAND, tablet, be);
        // begin records a pending link, but complete straight after it does not bind the tablet,
        // because the five seconds have not passed.
        check(helper, TabletLinking.pending(p), "the link begins");
        TabletLinking.complete(p);
        check(helper, !SuitcaseTabletItem.isLinked(tablet),
                "not before five seconds");

        TabletLinking.begin(p, InteractionHand.MAIN_HAND, tablet, be);
        // backdate between begin and complete makes this second attempt link, so getBoundComputer
        // then equals pos.
        TabletLinking.backdate(p);
        TabletLinking.complete(p);
        check(helper, pos.equals(
                        SuitcaseTabletItem.getBoundComputer(tablet)),
                "linked after five seconds");

        // And what is linked can be taken back.
        SuitcaseTabletItem.unlink(tablet, p, pos);
        // unlink takes the tablet, the player and the position; afterwards isLinked is false.
        check(helper, !SuitcaseTabletItem.isLinked(tablet), "unlinked");
        helper.m_177412_();
    }

    /** A reset needs the owner, the right code and a Reset Card. */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS, m_177042_ = 400)
    public static void theResetCodeMustMatch(GameTestHelper helper) {
        ServerLevel island = helper.m_177100_().m_7654_()
                .m_129880_(DimensionPortalBlock.ISLAND_DIM);
        // island is used here only for the null test; the reset acts on the registry island.
        if (island == null) {
            helper.m_177284_("no island dimension");
            return;
        }
        ServerPlayer owner = player(helper, "resetter");
        IslandRegistry registry = IslandRegistry.get(
                helper.m_177100_().m_7654_());
        if (registry.get(0) == null) {
            registry.create(null); // make sure island 0 exists first
        }
        IslandRegistry.Island where = registry.create(owner);
        // plot is copied before any reset, so where.plot still equal to plot means nothing was
        // reset, and a different value means the island was reset.
        int plot = where.plot;

        ItemStack tablet = new ItemStack(
                DalreTiaMod.SUITCASE_TABLET.get());
        // The tablet is bound by writing where.center()'s m_121878_ value under BoundComputer
        // directly, with no computer block placed, so that tag is the only tie between tablet and
        // island.
        tablet.m_41784_().m_128356_("BoundComputer",
                where.center().m_121878_());

        // Without the Reset Card neither a wrong nor the right code
        // resets anything.
        TabletReset.prompt(owner, tablet);
        // prompt gives the owner a six-character code; a wrong answer clears it, so codeOf returns
        // null and the next try needs a new prompt.
        check(helper, TabletReset.codeOf(owner) != null
                && TabletReset.codeOf(owner).length() == 6, "a code is given");
        TabletReset.answer(owner, "WRONG1");
        check(helper, where.plot == plot
                && TabletReset.codeOf(owner) == null, "a wrong code resets nothing");

        TabletReset.prompt(owner, tablet);
        TabletReset.answer(owner, TabletReset.codeOf(owner));
        // The right code with no Reset Card in the inventory still leaves the plot unchanged.
        check(helper, where.plot == plot, "no Reset Card, no reset");

        // A stranger is given no code.
        ServerPlayer stranger = player(helper, "stranger");
        TabletReset.prompt(stranger, tablet);
        // prompt for a player who does not own the island yields no code at all.
        check(helper, TabletReset.codeOf(stranger) == null,
                "only the owner is given a code");

        // Code and card, both true: the island goes.
        owner.m_150109_().m_36054_(
                new ItemStack(DalreTiaMod.SUITCASE_RESET_CARD.get()));
        TabletReset.prompt(owner, tablet);
        // With the card added, the owner's code sent in lower case changes the plot, so matching
        // ignores case; m_36063_ then finds no Reset Card left.
        TabletReset.answer(owner, TabletReset.codeOf(owner).toLowerCase());
        check(helper, where.plot != plot,
                "the right code (any case) resets the island");
        check(helper, !owner.m_150109_().m_36063_(
                        new ItemStack(
                                DalreTiaMod.SUITCASE_RESET_CARD
                                        .get())),
                "the card is spent");
        helper.m_177412_();
    }

    /**
     * Software versions gate box ceilings, stations and card power, and
     * an update is earned by activity on the island.
     */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS, m_177042_ = 200)
    public static void softwareOpensInTurn(GameTestHelper helper) {
        // Box ceilings are 50 at V1 and 700 at V4; fluids open at V3 and the magnet at V4;
        // stations open one per version: crafting by V2, furnace at V3, anvil at V4, remote at V5.
        check(helper, Software.boxCeiling(1) == 50
                && Software.boxCeiling(4) == 700, "box ceilings");
        check(helper, !Software.fluids(2) && Software.fluids(3)
                && !Software.magnet(3) && Software.magnet(4),
                "fluids V3, magnet V4");
        check(helper, TabletStations.Kind.CRAFTING.allowed(2)
                && !TabletStations.Kind.FURNACE.allowed(2)
                && TabletStations.Kind.FURNACE.allowed(3)
                && !TabletStations.Kind.ANVIL.allowed(3)
                && TabletStations.Kind.ANVIL.allowed(4)
                && !TabletStations.Kind.REMOTE.allowed(4)
                && TabletStations.Kind.REMOTE.allowed(5),
                "stations by version");

        ServerLevel island = helper.m_177100_().m_7654_()
                .m_129880_(DimensionPortalBlock.ISLAND_DIM);
        if (island == null) {
            helper.m_177284_("no island dimension");
            return;
        }
        IslandRegistry registry = IslandRegistry.get(
                helper.m_177100_().m_7654_());
        if (registry.get(0) == null) {
            registry.create(null);
        }
        ServerPlayer owner = player(helper, "updater");
        IslandRegistry.Island where = registry.create(owner);
        // registry.create gives a new island software 1, the start of every update chain tested
        // below.
        check(helper, where.software == 1, "a new island starts at V1");

        // The update to V2 takes an hour; each new kind of activity
        // takes time off it.
        check(helper, registry.startUpdate(where) && where.updateTo == 2
                && where.updateLeft == 72000, "the update to V2 takes an hour");
        SoftwareEvents.credit(owner, SoftwareEvents.Activity.ORE);
        check(helper, where.updateLeft == 71400,
                "an ore takes 30s off, left " + where.updateLeft);
        SoftwareEvents.credit(owner, SoftwareEvents.Activity.ORE);
        check(helper, where.updateLeft == 71400,
                "the same kind again at once counts nothing");
        SoftwareEvents.credit(owner, SoftwareEvents.Activity.FISH);
        check(helper, where.updateLeft == 70800,
                "another kind does");

        // install refuses while update time is left; creditUpdate with the whole remainder lets it
        // succeed, setting software to 2 and updateTo to 0.
        check(helper, !registry.install(where),
                "not installed before it is done");
        registry.creditUpdate(where, where.updateLeft);
        check(helper, registry.install(where) && where.software == 2
                && where.updateTo == 0, "installed: V2");

        // A card's level now answers to V2.
        IslandControlData d = IslandControlData.get(island, where.id);
        d.readCard(0, 50);
        // A level 50 card reads as 30 at V2 and cannot lock weather, so the installed version caps
        // card power; d is fetched again after each setSoftware before power is read.
        check(helper, d.power(0) == 30 && !d.canLockWeather(),
                "V2: a level 50 card works at 30");

        registry.setSoftware(where, 4);
        d = IslandControlData.get(island, where.id);
        check(helper, d.power(0) == 40 && d.canLockWeather(),
                "V4: at 40, and the lock");

        registry.setSoftware(where, 5);
        d = IslandControlData.get(island, where.id);
        // V5 gives the full 50, and startUpdate then returns false because there is no version
        // past it.
        check(helper, d.power(0) == 50
                && !registry.startUpdate(where), "V5: all of it, and no update past it");
        helper.m_177412_();
    }

    /** A V1 computer refuses the tablet; at V2 it takes it. */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS, m_177042_ = 200)
    public static void aV1ComputerTakesNoTablet(GameTestHelper helper) {
        ServerLevel island = helper.m_177100_().m_7654_()
                .m_129880_(DimensionPortalBlock.ISLAND_DIM);
        if (island == null) {
            helper.m_177284_("no island dimension");
            return;
        }
        IslandRegistry registry = IslandRegistry.get(
                helper.m_177100_().m_7654_());
        if (registry.get(0) == null) {
            registry.create(null);
        }
        ServerPlayer owner = player(helper, "v1owner");
        IslandRegistry.Island where = registry.create(owner);

        // The computer goes at a position built by m_175288_(150) from the island's center, so it
        // lies on the owner's island rather than in the test structure.
        BlockPos pos = where.center().m_175288_(150);
        island.m_7731_(pos,
                DalreTiaMod.COMPUTER_SUITCASE.get()
                        .m_49966_(), 3);
        if (!(island.m_7702_(pos)
                instanceof ComputerSuitcaseBlockEntity be)) {
            helper.m_177284_("no computer");
            return;
        }
        be.unlock();

        ItemStack tablet = new ItemStack(
                DalreTiaMod.SUITCASE_TABLET.get());
        owner.m_21008_(InteractionHand.MAIN_HAND, tablet);

        TabletLinking.begin(owner, InteractionHand.MAIN_HAND, tablet, be);
        // At V1 begin leaves nothing pending; after setSoftware(where, 2) the same call on the
        // same computer leaves a pending link.
        boolean refused = !TabletLinking.pending(owner);

        // At V2 the same computer takes it.
        registry.setSoftware(where, 2);
        TabletLinking.begin(owner, InteractionHand.MAIN_HAND, tablet, be);
        boolean taken = TabletLinking.pending(owner);
        // Results are held in refused and taken and checked only after cancel and after the block
        // at pos is set to the default state of Blocks.f_50016_, so those steps run before any
        // check reports.
        TabletLinking.cancel(owner);
        island.m_7731_(pos, Blocks.f_50016_
                .m_49966_(), 3);
        check(helper, refused, "a V1 computer refuses the tablet");
        check(helper, taken, "a V2 computer takes it");
        helper.m_177412_();
    }
}
