package com.dalretia.mod.gametest;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.SuitcaseConfig;
import com.dalretia.mod.SuitcaseNetworkOps;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.SuitcaseColor;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.block.entity.SuitcaseBlockEntity;
import com.dalretia.mod.entity.ThrownSuitcase;
import com.dalretia.mod.event.IslandControlData;
import com.dalretia.mod.event.SuitcaseEvents;
import com.dalretia.mod.island.HouseEvents;
import com.dalretia.mod.island.IslandBackups;
import com.dalretia.mod.island.IslandBiomes;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.item.CardPower;
import com.dalretia.mod.item.LevelledCardItem;
import com.dalretia.mod.item.LinkedBlockEvents;
import com.dalretia.mod.item.SuitcaseDyeRecipe;
import com.dalretia.mod.item.SuitcaseRecall;
import com.dalretia.mod.item.TabletReset;
import com.dalretia.mod.item.TabletStations;
import com.dalretia.mod.worldgen.GeneratedIslandChunkGenerator;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * The tablet's stations, the recall and rescue of suitcases, the cards,
 * the island generation, the backups and the dyes, checked in a real
 * server.
 */
@GameTestHolder("dimension_suitcase")
@PrefixGameTestTemplate(false)
public final class StationsGameTest {

    /**
     * Every test runs in the same empty 3x3x3 structure from the test namespace; the class name is
     * not prefixed to it.
     */
    private static final String TEMPLATE = "empty3x3x3";
    private static final String NS = "dimension_suitcase_gametest";

    private StationsGameTest() {}

    private static ServerPlayer player(ServerLevel level, String name) {
        // A random UUID per call keeps each fake player apart from others with the same name, so
        // no per-player state is shared between calls.
        return FakePlayerFactory.get(level, new GameProfile(UUID.randomUUID(), name));
    }

    /**
     * A message is passed on only when the condition is false, so each message states what was
     * expected.
     */
    private static void check(GameTestHelper helper, boolean ok, String what) {
        if (!ok) helper.m_177284_(what);
    }

    private static IslandRegistry.Island island(GameTestHelper helper, ServerPlayer owner) {
        IslandRegistry reg = IslandRegistry.get(helper.m_177100_().m_7654_());
        // Entry 0 is filled with an ownerless island before the owner's island is created, so the
        // island handed back never sits in that first entry, however many times this runs.
        if (reg.get(0) == null) reg.create(null);
        return reg.create(owner);
    }

    // ---- the stations ---------------------------------------------------

    /** What the tablet knows as a station, and what it does not. */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS)
    public static void stationKindsAreKnown(GameTestHelper helper) {
        check(helper, TabletStations.kindOf(Blocks.f_50091_.m_49966_(), null)
                == TabletStations.Kind.CRAFTING, "a crafting table");
        check(helper, TabletStations.kindOf(Blocks.f_50625_.m_49966_(), null)
                == TabletStations.Kind.SMITHING, "a smithing table (a crafting table in code)");
        check(helper, TabletStations.kindOf(Blocks.f_50622_.m_49966_(), null) == null,
                "a fletching table is no station");
        check(helper, TabletStations.kindOf(Blocks.f_50323_.m_49966_(), null)
                == TabletStations.Kind.ANVIL, "a chipped anvil");
        check(helper, TabletStations.kindOf(Blocks.f_50679_.m_49966_(), null)
                == TabletStations.Kind.STONECUTTER, "a stonecutter");

        BlockPos oven = helper.m_177449_(new BlockPos(1, 1, 1));
        // Flag 3 both updates neighbours and sends the change to clients. The smoker is placed for
        // real because its kind is read with a block entity present; the other blocks are checked
        // with null.
        helper.m_177100_().m_7731_(oven, Blocks.f_50619_.m_49966_(), 3);
        check(helper, TabletStations.kindOf(helper.m_177100_().m_8055_(oven),
                helper.m_177100_().m_7702_(oven)) == TabletStations.Kind.FURNACE,
                "a smoker smelts");

        check(helper, TabletStations.kindOf(Blocks.f_50087_.m_49966_(), null) == null,
                "a chest is a box, not a station");
        // The brewing stand is a station only from V3 and opens on its own screen.
        check(helper, TabletStations.kindOf(Blocks.f_50255_.m_49966_(), null)
                == TabletStations.Kind.BREWING && TabletStations.Kind.BREWING.ownScreen()
                && TabletStations.Kind.BREWING.version == 3,
                "a brewing stand: a station at V3, on its own screen");

        helper.m_177412_();
    }

    // ---- an island's chunks are never wiped --------------------------------

    /** An existing world's island chunks are kept, whether it is a map or generated. */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS)
    public static void theIslandsChunksAreNeverWiped(GameTestHelper helper) {
        boolean before = SuitcaseEvents.legacyMapIsland();
        try {
            // an old world without the house flag: its island chunks are not to be wiped
            Path old = Files.createTempDirectory("ds_old_world");
            Path oldRegion = old.resolve("dimensions/dimension_suitcase/island_dim/region");
            Files.createDirectories(oldRegion);
            Path chunk = oldRegion.resolve("r.0.0.mca");
            // The region file's bytes are arbitrary; only whether the file survives is checked.
            Files.write(chunk, new byte[]{1, 2, 3});

            // The same world is installed twice to show a second start keeps both the chunks and
            // the map flag.
            SuitcaseEvents.installIsland(old, false);
            check(helper, Files.exists(chunk), "an old world's island chunks are kept");
            check(helper, SuitcaseEvents.legacyMapIsland(), "and its first island is known for a map");
            SuitcaseEvents.installIsland(old, false);
            check(helper, Files.exists(chunk) && SuitcaseEvents.legacyMapIsland(),
                "the next start too");

            // one whose house was built from the code stays whole too
            Path built = Files.createTempDirectory("ds_built_world");
            Path builtDim = built.resolve("dimensions/dimension_suitcase/island_dim");
            Files.createDirectories(builtDim.resolve("region"));
            Files.createDirectories(builtDim.resolve("data"));
            Path builtChunk = builtDim.resolve("region/r.0.0.mca");
            Files.write(builtChunk, new byte[]{4, 5, 6});
            // Only the flag file's presence marks the world as code-built; its single byte is not
            // read here.
            Files.write(builtDim.resolve("data/dimension_suitcase_house_flag_v2.dat"), new byte[]{0});
            SuitcaseEvents.installIsland(built, false);
            check(helper, Files.exists(builtChunk), "a code-built island's chunks are kept: its house and builds with them");
            check(helper, !SuitcaseEvents.legacyMapIsland(), "and it is known for generated");

            // a new world is generated
            Path fresh = Files.createTempDirectory("ds_new_world");
            SuitcaseEvents.installIsland(fresh, false);
            check(helper, !SuitcaseEvents.legacyMapIsland(), "a new world is generated");
        } catch (IOException e) {
            helper.m_177284_("temporary worlds: " + e);
        } finally {
            // The flag is put back in finally, so the running server keeps its own setting even
            // when writing the temporary worlds throws or a check stops the method early.
            SuitcaseEvents.restoreLegacyMap(before);
        }
        helper.m_177412_();
    }

    /** The tablet's fuel choices and its auto-refuel switches. */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS)
    public static void autoRefuelingKeepsItsChoices(GameTestHelper helper) {
        ItemStack tablet = new ItemStack(DalreTiaMod.SUITCASE_TABLET.get());
        // coal and charcoal, until the choice is made
        List<ItemStack> order = TabletStations.fuelOrder(tablet);
        // Before any choice the tablet offers two fuels in a fixed order, as the message names.
        check(helper, order.size() == 2 && order.get(0).m_150930_(Items.f_42413_)
                && order.get(1).m_150930_(Items.f_42414_), "none chosen: coal, then charcoal");

        // what does not burn is not taken into a fuel slot
        TabletStations.setFuel(tablet, 2, new ItemStack(Items.f_42329_));
        check(helper, TabletStations.fuels(tablet).get(2).m_41619_(),
                "what does not burn is not taken");

        // chosen in the slots, in their order
        TabletStations.setFuel(tablet, 1, new ItemStack(Items.f_41837_, 5));
        // Slots 1 and 4 are set with 2 and 3 empty; the order skips empty slots and keeps slot
        // order.
        TabletStations.setFuel(tablet, 4, new ItemStack(Items.f_42585_));
        order = TabletStations.fuelOrder(tablet);
        check(helper, order.size() == 2 && order.get(0).m_150930_(Items.f_41837_)
                && order.get(1).m_150930_(Items.f_42585_), "the chosen, in their order");
        // Clearing slot 1 moves the fuel in slot 4 to the front.
        TabletStations.setFuel(tablet, 1, ItemStack.f_41583_);            // one fuel put away...
        check(helper, TabletStations.fuelOrder(tablet).get(0).m_150930_(Items.f_42585_),
                "a choice cleared");

        // off duty, until switched on
        check(helper, !TabletStations.autoFuel(tablet) && !TabletStations.autoLapis(tablet),
                "off until switched on");
        TabletStations.setAutoFuel(tablet, true);
        TabletStations.setAutoLapis(tablet, true);
        check(helper, TabletStations.autoFuel(tablet) && TabletStations.autoLapis(tablet),
                "switched on");
        helper.m_177412_();
    }

    /** A crafting table links at V2, a furnace waits for V3. */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS, m_177042_ = 200)
    public static void stationsLinkOnTheirIsland(GameTestHelper helper) {
        ServerLevel islandLevel = helper.m_177100_().m_7654_()
                .m_129880_(DimensionPortalBlock.ISLAND_DIM);
        if (islandLevel == null) { helper.m_177284_("no island dimension"); return; }

        IslandRegistry registry = IslandRegistry.get(helper.m_177100_().m_7654_());
        ServerPlayer owner = player(islandLevel, "crafter");
        IslandRegistry.Island where = island(helper, owner);
        // Software V2 links crafting stations but not furnaces.
        registry.setSoftware(where, 2);

        BlockPos comp = where.center().m_175288_(200);
        BlockPos table = comp.m_122030_(2);
        BlockPos oven = comp.m_122025_(2);
        islandLevel.m_7731_(comp, DalreTiaMod.COMPUTER_SUITCASE.get().m_49966_(), 3);
        islandLevel.m_7731_(table, Blocks.f_50091_.m_49966_(), 3);
        islandLevel.m_7731_(oven, Blocks.f_50094_.m_49966_(), 3);

        ItemStack tablet = new ItemStack(DalreTiaMod.SUITCASE_TABLET.get());
        // The tablet finds its computer, and through it the island, from this packed block
        // position stored as a long.
        tablet.m_41784_().m_128356_("BoundComputer", comp.m_121878_());

        // at V2 the crafting table links
        TabletStations.toggle(owner, tablet, table, TabletStations.Kind.CRAFTING);
        check(helper, TabletStations.get(tablet).size() == 1, "the crafting table links at V2");

        // the furnace waits for V3
        TabletStations.toggle(owner, tablet, oven, TabletStations.Kind.FURNACE);
        // At V2 the furnace toggle leaves the list unchanged, still one entry.
        check(helper, TabletStations.get(tablet).size() == 1, "a furnace waits for V3");

        registry.setSoftware(where, 3);
        TabletStations.toggle(owner, tablet, oven, TabletStations.Kind.FURNACE);
        // Stations keep the order they were linked in, so the furnace is entry 1 after the table.
        check(helper, TabletStations.get(tablet).size() == 2
                && TabletStations.stillThere(islandLevel, TabletStations.get(tablet).get(1)),
                "at V3 it links");

        // tapped again, the table lets go
        TabletStations.toggle(owner, tablet, table, TabletStations.Kind.CRAFTING);
        check(helper, TabletStations.get(tablet).size() == 1
                && TabletStations.get(tablet).get(0).kind() == TabletStations.Kind.FURNACE,
                "tapped again, the table lets go");

        // a brewing stand is a station at V3, a chest links only as a box (never as a station)
        BlockPos brew = comp.m_122013_(2);
        BlockPos box = comp.m_122020_(2);
        islandLevel.m_7731_(brew, Blocks.f_50255_.m_49966_(), 3);
        islandLevel.m_7731_(box, Blocks.f_50087_.m_49966_(), 3);
        TabletStations.toggle(owner, tablet, brew, TabletStations.Kind.BREWING);
        check(helper, TabletStations.get(tablet).stream()
                .anyMatch(s -> s.pos().equals(brew)), "a brewing stand links at V3");

        // a box: listed on the computer, unlisted at once when its chest breaks
        if (islandLevel.m_7702_(comp) instanceof ComputerSuitcaseBlockEntity cbe) {
            cbe.addBox(box);
            check(helper, cbe.getNetworkBoxes().contains(box), "the chest is a linked box");
            LinkedBlockEvents.broken(islandLevel, box,
                    islandLevel.m_8055_(box), null);
            check(helper, !cbe.getNetworkBoxes().contains(box),
                    "the chest broken: unlinked at once");

            // gone some other way: the network lets it go when it is read
            cbe.addBox(box);
            // The chest is removed without the break hook, so only the next network read can
            // notice it is gone.
            islandLevel.m_7471_(box, false);
            SuitcaseNetworkOps.collectHandlers(islandLevel, cbe);
            check(helper, !cbe.getNetworkBoxes().contains(box),
                    "a box gone some other way: unlinked when the network is read");

            // a box on another island is never read, and let go of
            BlockPos far = IslandRegistry.plotCenter(where.plot + 7).m_175288_(200);
            islandLevel.m_7731_(far, Blocks.f_50087_.m_49966_(), 3);
            cbe.addBox(far);
            SuitcaseNetworkOps.collectHandlers(islandLevel, cbe);
            check(helper, !cbe.getNetworkBoxes().contains(far),
                    "a box on another island is never read, and let go of");
            islandLevel.m_7471_(far, false);

            // a station broken while away: the tablet lets go of it when next read
            islandLevel.m_7731_(brew, Blocks.f_50016_.m_49966_(), 3);
            check(helper, TabletStations.prune(islandLevel, tablet) == 1
                    && TabletStations.get(tablet).stream()
                        .noneMatch(s -> s.pos().equals(brew)),
                    "a tablet away when its station broke lets go of it when it next opens");

            // a tablet bound to a computer on an unregistered island links its stations there
            BlockPos old = IslandRegistry.plotCenter(4000).m_175288_(200);
            check(helper, IslandRegistry.at(islandLevel, old) == null,
                    "the old island is unregistered");
            islandLevel.m_7731_(old, DalreTiaMod.COMPUTER_SUITCASE.get().m_49966_(), 3);
            islandLevel.m_7731_(old.m_122030_(2), Blocks.f_50091_.m_49966_(), 3);
            ItemStack oldTablet = new ItemStack(DalreTiaMod.SUITCASE_TABLET.get());
            oldTablet.m_41784_().m_128356_("BoundComputer", old.m_121878_());
            TabletStations.toggle(owner, oldTablet, old.m_122030_(2),
                    TabletStations.Kind.CRAFTING);
            check(helper, TabletStations.get(oldTablet).size() == 1,
                    "a station on an unregistered island links");
            // but not one on another island
            TabletStations.toggle(owner, oldTablet, table, TabletStations.Kind.CRAFTING);
            check(helper, TabletStations.get(oldTablet).size() == 1,
                    "a station on another island does not");

            // The placed blocks are cleared so later tests on the island dimension start without
            // them.
            for (BlockPos p : new BlockPos[]{comp, table, oven, old, old.m_122030_(2)})
                islandLevel.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
        } else {
            helper.m_177284_("no computer");
        }
        helper.m_177412_();
    }

    // ---- the recall back home --------------------------------------------------

    /** V2: a suitcase put away leaves the chest and comes to its caller's hands. */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS)
    public static void aSuitcasePutAwayIsCalledBack(GameTestHelper helper) {
        IslandRegistry registry = IslandRegistry.get(helper.m_177100_().m_7654_());
        ServerPlayer owner = player(helper.m_177100_(), "keeper");
        IslandRegistry.Island where = island(helper, owner);

        BlockPos chestAt = helper.m_177449_(new BlockPos(1, 1, 1));
        helper.m_177100_().m_7731_(chestAt, Blocks.f_50087_.m_49966_(), 3);
        ItemStack suitcase = new ItemStack(
                DalreTiaMod.DIMENSION_PORTAL_ITEM.get());
        SuitcaseBlockEntity.setIsland(suitcase, where.id);
        if (!(helper.m_177100_().m_7702_(chestAt) instanceof ChestBlockEntity chest)) {
            helper.m_177284_("no chest");
            return;
        }
        chest.m_6836_(4, suitcase);
        // Recall searches only the stash recorded here, so the chest must be registered after the
        // suitcase is put in slot 4.
        registry.setStash(where, helper.m_177100_().m_46472_(), chestAt);

        // below V2: the chest still holds it
        registry.setSoftware(where, 1);
        // At V1 recall does nothing; the stack stays in slot 4.
        SuitcaseRecall.recall(owner, where);
        check(helper, !chest.m_8020_(4).m_41619_(), "at V1 it stays put");

        registry.setSoftware(where, 2);
        SuitcaseRecall.recall(owner, where);
        check(helper, chest.m_8020_(4).m_41619_(), "at V2 it leaves the chest");

        // and it is in its caller's hands
        boolean has = false;
        // Any stack in the main inventory bound to this island counts as returned.
        for (ItemStack s : owner.m_150109_().f_35974_)
            has |= (SuitcaseBlockEntity.islandOf(s)
                    == where.id);
        check(helper, has, "and comes to its caller's hands");
        helper.m_177412_();
    }

    /** A lost suitcase waits for its owner, and is handed over when they log in. */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS)
    public static void aLostSuitcaseGoesHome(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        ServerPlayer owner = player(level, "homebody");
        ServerPlayer stranger = player(level, "passerby");
        IslandRegistry.Island where = island(helper, owner);
        SuitcaseRecall.Mail mail = SuitcaseRecall.Mail.get(level.m_7654_());
        // The owner's mail may not start empty, so each later count is measured from this
        // baseline.
        int had = mail.count(owner.m_20148_());

        // a stranger breaks the owner's suitcase on the ground: it does
        // not drop for him, and waits for its owner instead
        BlockPos at = helper.m_177449_(new BlockPos(1, 1, 1));
        level.m_7731_(at, DalreTiaMod.DIMENSION_PORTAL.get().m_49966_(), 3);
        if (!(level.m_7702_(at) instanceof SuitcaseBlockEntity be)) {
            helper.m_177284_("no suitcase");
            return;
        }
        be.setIslandId(where.id);
        // The break event is posted straight on the bus; the mod's handler must cancel it and
        // still clear the block, so nothing drops for the stranger.
        BlockEvent.BreakEvent breaking =
            new BlockEvent.BreakEvent(level, at,
                    level.m_8055_(at), stranger);
        MinecraftForge.EVENT_BUS.post(breaking);
        check(helper, breaking.isCanceled() && level.m_8055_(at).m_60795_(),
                "broken by a stranger: it does not drop for them");
        check(helper, mail.count(owner.m_20148_()) == had + 1,
                "it waits for its owner, who is away");

        // burned on the ground: it is lost to the server, and goes home too
        ItemStack dropped = new ItemStack(DalreTiaMod.DIMENSION_PORTAL_ITEM.get());
        SuitcaseBlockEntity.setIsland(dropped, where.id);
        ItemEntity entity =
            new ItemEntity(level, at.m_123341_() + 0.5,
                    at.m_123342_(), at.m_123343_() + 0.5, dropped);
        // No fire is lit; the item is handed the entity directly, and the mail count shows a
        // second suitcase sent home.
        dropped.m_41720_()
            .m_142023_(entity);
        check(helper, mail.count(owner.m_20148_()) == had + 2,
                "burned on the ground: it goes home too");

        // and when its owner logs in, it is handed over
        int before = owner.m_150109_().m_18947_(DalreTiaMod.DIMENSION_PORTAL_ITEM.get());
        // The login handler is called directly; it must empty the owner's mail into their
        // inventory.
        SuitcaseRecall.onLogin(new PlayerEvent
            .PlayerLoggedInEvent(owner));
        check(helper, mail.count(owner.m_20148_()) == 0,
                "nothing left waiting once its owner is back");
        check(helper, owner.m_150109_().m_18947_(DalreTiaMod.DIMENSION_PORTAL_ITEM.get())
                == before + had + 2, "handed over when its owner is back");
        helper.m_177412_();
    }

    /** A suitcase lost for good is made again on a second call, and the old one is void. */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS)
    public static void aLostSuitcaseIsMadeAgain(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        MinecraftServer server = level.m_7654_();
        ServerPlayer owner = player(level, "loser");
        IslandRegistry.Island where = island(helper, owner);
        IslandRegistry.get(server).setSoftware(where, 2);

        // taken up, the suitcase bears its owner's name
        BlockPos at = helper.m_177449_(new BlockPos(1, 1, 1));
        level.m_7731_(at, DalreTiaMod.DIMENSION_PORTAL.get().m_49966_(), 3);
        if (!(level.m_7702_(at) instanceof SuitcaseBlockEntity be)) {
            helper.m_177284_("no suitcase");
            return;
        }
        be.setIslandId(where.id);
        // Taking the suitcase up copies the island owner's name into the stack's IslandOwner tag.
        ItemStack old = SuitcaseBlockEntity.asItem(be);
        check(helper, !where.ownerName.isEmpty()
                        && where.ownerName.equals(old.m_41784_()
                                .m_128461_("IslandOwner")),
                "taken up, it still bears its owner's name");
        // The block is removed so that recall can find the suitcase nowhere.
        level.m_7471_(at, false);     // and then lost, wherever it was forgotten

        // called: nothing can be found, a new one is offered but not yet made
        SuitcaseRecall.recall(owner, where);
        boolean any = false;
        for (ItemStack s : owner.m_150109_().f_35974_)
            any |= (SuitcaseBlockEntity.islandOf(s)
                    == where.id);
        check(helper, !any && where.gen == 0, "called: nowhere to be found, a new one offered, none made yet");

        // called again: it is made again and handed over
        SuitcaseRecall.recall(owner, where);
        ItemStack fresh = ItemStack.f_41583_;
        for (ItemStack s : owner.m_150109_().f_35974_)
            if (SuitcaseBlockEntity.islandOf(s)
                    == where.id) fresh = s;
        check(helper, !fresh.m_41619_() && where.gen == 1
                        && SuitcaseBlockEntity.genOf(fresh) == 1,
                "called again: a new one in hand");

        // the old one is void now
        check(helper, SuitcaseBlockEntity.stale(old, server)
                && !SuitcaseBlockEntity.stale(fresh, server),
                "the old one is void, the new one good");
        // A stale suitcase maps to island -1, so recall and the loss guard both pass it over.
        check(helper, SuitcaseRecall.suitcaseIsland(old) == -1
                && SuitcaseRecall.suitcaseIsland(fresh) == where.id,
                "recall and the anti-loss no longer see the old one");
        helper.m_177412_();
    }

    /** At V5: the Energy and Expansion cards, the biome choices, and the Gravity Card. */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS)
    public static void theNewCardsDoTheirWork(GameTestHelper helper) {
        MinecraftServer server = helper.m_177100_().m_7654_();
        IslandRegistry registry = IslandRegistry.get(server);
        ServerPlayer owner = player(helper.m_177100_(), "tinkerer");
        IslandRegistry.Island where = island(helper, owner);
        registry.setSoftware(where, 5);

        // Energy: a bigger bank, and it charges
        float bank = IslandRegistry.powerCap(where);
        // Slot 4 takes the Energy Card; even level 0 must raise the cap.
        registry.setCard(where, CardPower.ENERGY, 0);
        check(helper, IslandRegistry.powerCap(where) > bank, "an Energy Card makes the bank bigger");
        registry.setCard(where, CardPower.ENERGY, CardPower.MAX);
        // At level 50 the bank is twice the base cap; floats are compared within 0.01 rather than
        // exactly.
        check(helper, Math.abs(IslandRegistry.powerCap(where) - bank * 2f) < 0.01f,
                "at 50 the bank is twice the size");
        check(helper, HouseEvents.rate(where) > 0,
                "it charges");

        // Expansion: an edge farther out at every level, and never past
        // the plot
        double edge = IslandRegistry.radius(where);
        // Slot 6 takes the Expansion Card; 2048 blocks is the furthest the edge may reach.
        registry.setCard(where, CardPower.EXPANSION, 0);
        double lv0 = IslandRegistry.radius(where);
        registry.setCard(where, CardPower.EXPANSION, CardPower.MAX);
        check(helper, lv0 > edge && IslandRegistry.radius(where) > lv0
                && IslandRegistry.radius(where) <= 2048.0,
                "an Expansion Card pushes the edge out, further at 50, never past the plot");

        // below V5 the software holds the card at its ceiling...
        registry.setSoftware(where, 2);
        // The card is still at 50, but below V5 it acts as if at 30, so the radius equals
        // radiusAt(30) rather than the level-50 radius.
        check(helper, IslandRegistry.radius(where) == IslandRegistry.radiusAt(CardPower.FULL),
                "the software holds the card at its ceiling");
        // ...and taking the card out gives the edge back
        registry.setCard(where, CardPower.EXPANSION, -1);
        check(helper, IslandRegistry.radius(where) == edge, "taken out, the edge comes back");

        // the biomes to choose from, by tier: plains gentle, a desert
        // wilder, a grove among the rest
        List<ResourceLocation> choices = IslandBiomes.choices(helper.m_177100_().m_9598_());
        ResourceLocation plains = new ResourceLocation("minecraft", "plains");
        ResourceLocation desert = new ResourceLocation("minecraft", "desert");
        ResourceLocation grove = new ResourceLocation("minecraft", "grove");
        check(helper, choices.contains(plains) && choices.contains(desert)
                && choices.contains(grove), "the biomes to choose from: " + choices.size());
        // Tiers 0, 1 and 2 are the biomes open at card levels 0, 30 and 50.
        check(helper, IslandBiomes.tier(plains) == 0 && IslandBiomes.tier(desert) == 1
                && IslandBiomes.tier(grove) == 2, "gentle at 0, wilder at 30, the rest at 50");

        // Gravity: without the card, falls always hurt
        IslandControlData rules =
                IslandControlData.at(helper.m_177100_(),
                        helper.m_177449_(BlockPos.f_121853_));
        // This turns the island's own fall damage setting off, yet the next check still expects
        // falls to hurt, because without a Gravity Card the setting has no effect.
        if (rules.isFallDamage()) rules.toggleFallDamage();   // the island's setting: no fall damage
        check(helper, rules.isFallDamage(), "without a Gravity Card at 30, falls always hurt");

        // Slot 5 takes the Gravity Card, installed at level 40; with it the island's
        // no-fall-damage setting applies.
        rules.install(CardPower.GRAVITY, IslandControlData.newCard(CardPower.GRAVITY, 40));
        check(helper, !rules.isFallDamage(), "with the card at 40, fall damage is off as the island set it");
        rules.setLowGravity(true);
        check(helper, rules.isUnsealed(CardPower.GRAVITY)
                && rules.isLowGravity() && rules.rawPower(CardPower.GRAVITY) == 40,
                "a Gravity Card installed, low gravity on");

        // take it out: it comes back at its level, low gravity goes off with
        // it, and the slot is sealed and falls hurt again
        ItemStack out = rules.eject(CardPower.GRAVITY);
        check(helper, out.m_150930_(DalreTiaMod.GRAVITY_CARD.get())
                && LevelledCardItem.level(out) == 40
                && !rules.isLowGravity()
                && !rules.isUnsealed(CardPower.GRAVITY)
                && rules.isFallDamage(),
                "taken out at its level, low gravity off, falls hurt again, sealed");

        // dear: two levels of yours for each of its levels
        check(helper, CardPower.costPerLevel(CardPower.GRAVITY) == 2,
                "the Gravity Card is dear: two of yours for each of its levels");
        helper.m_177412_();
    }

    // ---- they are born in the new style ----------------------------------------

    /** A new island is tropical, with its plaza at Y 107. */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS, m_177042_ = 400)
    public static void newIslandsAreTropical(GameTestHelper helper) {
        ServerLevel islandLevel = helper.m_177100_().m_7654_()
                .m_129880_(DimensionPortalBlock.ISLAND_DIM);
        if (islandLevel == null) { helper.m_177284_("no island dimension"); return; }

        IslandRegistry.Island where = island(helper, player(islandLevel, "castaway"));
        BlockPos c = where.center();

        check(helper, GeneratedIslandChunkGenerator
                .styleAt(c.m_123341_(), c.m_123343_()) == 1,
                "a new island is tropical");
        check(helper, GeneratedIslandChunkGenerator
                .plazaY(c.m_123341_(), c.m_123343_()) == 107,
                "its plaza at Y 107");

        // and the plaza's ground stands where it was built
        islandLevel.m_6325_(c.m_123341_() >> 4, c.m_123343_() >> 4);
        // OCEAN_FLOOR gives the height one above the highest solid block, hence the minus one to
        // reach the plaza's top block.
        int top = islandLevel.m_6924_(Heightmap.Types.OCEAN_FLOOR,
                c.m_123341_(), c.m_123343_()) - 1;
        check(helper, top == 107, "the plaza's ground stands at 107, found " + top);

        // out at sea: water up to Y 105, air above it
        BlockPos sea = c.m_7918_(130, 0, 0);
        islandLevel.m_6325_(sea.m_123341_() >> 4, sea.m_123343_() >> 4);
        check(helper, islandLevel.m_8055_(sea.m_175288_(105)).m_60713_(Blocks.f_49990_)
                && islandLevel.m_8055_(sea.m_175288_(106)).m_60795_(),
                "out at sea: water up to 105");

        // an island from before, set to the mainland style, keeps its mainland
        IslandRegistry.Island old = IslandRegistry.get(helper.m_177100_().m_7654_()).create(null);
        old.style = 0;
        // The generator is told the plot's style directly; setting the field alone does not reach
        // it, and style 0 puts the plaza at 70.
        GeneratedIslandChunkGenerator.setPlotStyle(
                old.plot, old.style);
        BlockPos oc = old.center();
        check(helper, GeneratedIslandChunkGenerator
                .plazaY(oc.m_123341_(), oc.m_123343_()) == 70,
                "an island from before keeps its mainland");
        helper.m_177412_();
    }

    // ---- backed up -------------------------------------------------------------------

    /** Island backups are made, only the newest few kept, and a restore can be put off and called off. */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS)
    public static void islandsAreBackedUp(GameTestHelper helper) {
        MinecraftServer server = helper.m_177100_().m_7654_();
        IslandRegistry.Island where = island(helper, player(helper.m_177100_(), "keeper"));

        // A backup counts as made only when its folder holds info.properties.
        Path first = IslandBackups.backupIsland(server, where, "test");
        check(helper, first != null && Files.exists(first.resolve("info.properties")),
                "an island backup is made");

        // Five island backups in all, so pruning must leave between one and the configured number
        // kept.
        for (int i = 0; i < 4; i++) IslandBackups.backupIsland(server, where, "test" + i);
        long kept = IslandBackups.list(server).stream()
                .filter(n -> "island".equals(IslandBackups.info(server, n).getProperty("kind")))
                .count();
        check(helper, kept >= 1 && kept <= SuitcaseConfig
                .backupsKept(), "only the newest few are kept, " + kept);

        // A name that climbs out of the backup folder must be refused, not scheduled.
        check(helper, !IslandBackups.scheduleRestore(server, "../" + first.getFileName()),
                "a name outside the backups is refused");
        // The first listed name is taken as the newest backup.
        String newest = IslandBackups.list(server).get(0);
        // The && means the restore is called off only if scheduling succeeded, so no restore stays
        // pending for the next start.
        check(helper, IslandBackups.scheduleRestore(server, newest)
                && IslandBackups.cancelRestore(server), "a restore is put off to the next start, and can be called off");
        helper.m_177412_();
    }

    // ---- in any colour ----------------------------------------------------------------

    /** A suitcase takes a dye with a template, and keeps its island. */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS)
    public static void aSuitcaseTakesADye(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        SuitcaseDyeRecipe recipe =
                new SuitcaseDyeRecipe(
                        new ResourceLocation("t", "dye"));
        // Each craft uses a three-slot grid: template first, then the two given stacks; an empty
        // stack means no recipe matched.
        BiFunction<ItemStack, ItemStack, ItemStack> craft = (a, d) -> {
            SimpleContainer g = new SimpleContainer(
                    new ItemStack(Items.f_265914_), a, d);
            return recipe.m_5818_(g, level) ? recipe.m_5874_(g, level.m_9598_())
                    : ItemStack.f_41583_;
        };

        // without a template, there is no recipe
        SimpleContainer noTemplate = new SimpleContainer(
                ItemStack.f_41583_,
                new ItemStack(DalreTiaMod.DIMENSION_PORTAL_ITEM.get()),
                new ItemStack(Items.f_42497_));
        // With the template slot empty the recipe must not match at all.
        if (recipe.m_5818_(noTemplate, level)) {
            helper.m_177284_("a suitcase is not dyed without a template");
            return;
        }

        SuitcaseColor RED =
                SuitcaseColor.RED;
        // a suitcase of one's own, dyed: red, and it is still the same
        ItemStack suitcase = new ItemStack(DalreTiaMod.DIMENSION_PORTAL_ITEM.get());
        // Island 7 is arbitrary; dyeing must carry it over unchanged.
        SuitcaseBlockEntity.setIsland(suitcase, 7);
        ItemStack red = craft.apply(suitcase, new ItemStack(Items.f_42497_));
        check(helper, SuitcaseColor.of(red) == RED
                && SuitcaseBlockEntity.islandOf(red) == 7,
                "red dye: a red suitcase of the same island");

        // dyeing it the colour it already is: no recipe
        check(helper, craft.apply(red, new ItemStack(Items.f_42497_))
                .m_41619_(), "already red: no recipe");
        // two dyes, no suitcase: no recipe either
        check(helper, craft.apply(new ItemStack(Items.f_42497_),
                new ItemStack(Items.f_42494_)).m_41619_(),
                "two dyes and no suitcase: no recipe");

        // purple dye: back to violet, with no colour stored, the island kept
        ItemStack back = craft.apply(red, new ItemStack(Items.f_42493_));
        check(helper, SuitcaseColor.of(back)
                    == SuitcaseColor.VIOLET
                && !back.m_41784_().m_128441_("SuitcaseColor")
                && SuitcaseBlockEntity.islandOf(back) == 7,
                "purple: violet again, the island kept");

        // a red suitcase block, taken up, stays red
        BlockPos at = helper.m_177449_(new BlockPos(1, 1, 1));
        // The block carries its colour in the COLOR state, and taking it up must keep it red.
        level.m_7731_(at, DalreTiaMod.DIMENSION_PORTAL.get().m_49966_()
                .m_61124_(DimensionPortalBlock.COLOR, RED), 3);
        if (!(level.m_7702_(at) instanceof SuitcaseBlockEntity be)) {
            helper.m_177284_("no suitcase");
            return;
        }
        check(helper, SuitcaseColor.of(SuitcaseBlockEntity.asItem(be))
                        == RED, "taken up, it is still red");
        helper.m_177412_();
    }

    // ---- a suitcase is never lost --------------------------------------------------------

    /** Killed on the ground or in flight, its owner has it again. */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS)
    public static void aSuitcaseIsNeverLost(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        ServerPlayer owner = player(level, "keeper");
        IslandRegistry.Island where = island(helper, owner);
        IslandRegistry.get(level.m_7654_()).setSoftware(where, 2);
        SuitcaseRecall.Mail mail = SuitcaseRecall.Mail.get(level.m_7654_());
        int had = mail.count(owner.m_20148_());

        // The position is made absolute once and shared by all three suitcases.
        Vec3Holder at = new Vec3Holder(helper.m_177227_(new Vec3(0.5 + 1, 2, 0.5 + 1)));
        // killed on the ground
        ItemEntity ground = new ItemEntity(
                level, at.v.f_82479_, at.v.f_82480_, at.v.f_82481_, suitcaseOf(where));
        level.m_7967_(ground);
        // Killing the entity on the ground must queue it in the mail for its owner.
        ground.m_6074_();
        check(helper, mail.count(owner.m_20148_()) == had + 1,
                "killed on the ground, it goes home");

        // killed in mid-flight
        ThrownSuitcase flying =
            new ThrownSuitcase(level, owner);
        flying.m_37446_(suitcaseOf(where));
        flying.m_146884_(at.v);
        level.m_7967_(flying);
        // A thrown suitcase killed mid-flight must also be queued.
        flying.m_6074_();
        check(helper, mail.count(owner.m_20148_()) == had + 2,
                "lost in mid-flight, it goes home");

        // and called back in the air: it turns round to its caller, and
        // a call is no loss
        ThrownSuitcase thrown =
            new ThrownSuitcase(level, owner);
        thrown.m_37446_(suitcaseOf(where));
        thrown.m_146884_(at.v);
        level.m_7967_(thrown);
        // Recall while the suitcase is in the air removes the entity and puts the stack in hand,
        // without adding to the mail.
        SuitcaseRecall.recall(owner, where);
        boolean inHand = false;
        for (ItemStack s : owner.m_150109_().f_35974_)
            inHand |= (SuitcaseBlockEntity.islandOf(s) == where.id);
        check(helper, thrown.m_213877_() && inHand,
                "called back in the air, it turns round to its caller");
        check(helper, mail.count(owner.m_20148_()) == had + 2,
                "and that is no loss");
        // The mail queued here is taken back, so it is not left waiting for this owner.
        mail.take(owner.m_20148_());
        helper.m_177412_();
    }

    private record Vec3Holder(Vec3 v) {}

    private static ItemStack suitcaseOf(IslandRegistry.Island where) {
        ItemStack s = new ItemStack(DalreTiaMod.DIMENSION_PORTAL_ITEM.get());
        SuitcaseBlockEntity.setIsland(s, where.id);
        return s;
    }

    // ---- the reset card ------------------------------------------------------------------

    /**
     * A reset needs a Reset Card in the computer and the right code;
     * a wrong code resets nothing, and the right one spends the card.
     */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS, m_177042_ = 400)
    public static void theResetCardWaitsInTheComputer(GameTestHelper helper) {
        ServerLevel islandLevel = helper.m_177100_().m_7654_()
                .m_129880_(DimensionPortalBlock.ISLAND_DIM);
        if (islandLevel == null) { helper.m_177284_("no island dimension"); return; }

        ServerPlayer owner = player(islandLevel, "starter");
        IslandRegistry.Island where = island(helper, owner);
        int plot = where.plot;
        BlockPos comp = where.center().m_175288_(200);
        islandLevel.m_7731_(comp, DalreTiaMod.COMPUTER_SUITCASE.get().m_49966_(), 3);
        if (!(islandLevel.m_7702_(comp) instanceof ComputerSuitcaseBlockEntity be)) {
            helper.m_177284_("no computer");
            return;
        }

        // without a card in the computer, there is nothing to reset
        TabletReset.promptAtComputer(owner, where, comp);
        TabletReset.answer(owner, TabletReset.codeOf(owner));
        check(helper, where.plot == plot, "no card in the computer, no reset");

        // with one, only the right code resets
        be.setResetCard(true);
        TabletReset.promptAtComputer(owner, where, comp);
        // A wrong answer must keep both the plot and the card.
        TabletReset.answer(owner, "WRONG1");
        check(helper, where.plot == plot && be.hasResetCard(),
            "a wrong code: nothing reset, the card stays in");

        TabletReset.promptAtComputer(owner, where, comp);
        String code = TabletReset.codeOf(owner);
        check(helper, code != null, "a code is given");
        // The right code moves the island to a new plot and uses up the card.
        TabletReset.answer(owner, code);
        check(helper, where.plot != plot && !be.hasResetCard(),
            "the right code resets the island and spends the card in it");
        helper.m_177412_();
    }
}
