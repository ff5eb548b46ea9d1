/*
 * Runs every /suitcase command group through Main.type, as if typed on the console. Plain lines
 * come from Dev, and lines prefixed with "Name:" come from that joined player. Each test gets a
 * fresh Play on its own temporary folder, with Dev joined and island 0 created for Dev, and stop
 * closes it afterwards. type returns only the lines told during its own call. A line ending in a
 * tab asks for completions, and the reply is the list of suggestions.
 */
package com.dalretia.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.SuitcaseBlockEntity;
import com.dalretia.mod.event.IslandControlData;
import com.dalretia.mod.event.SuitcaseEvents;
import com.dalretia.mod.event.SuitcaseInvites;
import com.dalretia.mod.island.IslandBackups;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.item.SuitcasePower;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.main.Main;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Every /suitcase command group typed on the start's console, by the local player Dev or by Alex who joins. */
class SuitcaseCommandsTest {
    /**
     * JUnit fills this with a new folder for each test before start runs.
     */
    @TempDir Path dir;
    private Play play;
    private IntegratedServer server;
    private ServerPlayer dev;
    private IslandRegistry.Island island;

    @BeforeEach
    void start() throws Exception {
        play = new Play(dir);
        server = play.server;
        dev = play.join("Dev");
        // The registry is empty in a new folder, so Dev's island gets id 0, the id the expected
        // messages name.
        island = play.registry().create(dev);
    }

    @AfterEach
    void stop() {
        // backupsAreListedAndRestoredAtTheNextStart replaces play with a new session, so this
        // closes whichever session is current.
        play.close();
    }

    /** Types the lines on the console and returns what the players were told meanwhile. */
    private List<String> type(String... lines) {
        // The told count is taken before typing, so the slice holds the replies to every given
        // line and nothing earlier.
        int seen = play.told().size();
        for (String line : lines) Main.type(server, dev, line);
        return play.told().subList(seen, play.told().size());
    }

    private ServerPlayer join(String name) {
        // Joining is itself a console line; the new player is then looked up by profile name, and
        // a missing one throws.
        type("join " + name);
        return server.m_6846_().m_11314_().stream().filter(p -> p.m_36316_().getName().equals(name)).findFirst().orElseThrow();
    }

    private static ItemStack held(ServerPlayer p, Item item) {
        // Falls back to the empty stack constant rather than null, so callers can test for
        // emptiness directly.
        return p.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item)).findFirst().orElse(ItemStack.f_41583_);
    }

    @Test
    void acceptFollowsAVisitInvite() {
        ServerPlayer alex = join("Alex");
        // With no invite, accept only replies to Alex.
        assertEquals(List.of("[to Alex] [Suitcase] You have no invite waiting."), type("Alex: /suitcase accept"));
        // The invite is made by calling SuitcaseInvites directly, then accepted by command.
        SuitcaseInvites.invite(dev, alex, island.id);
        type("Alex: /suitcase accept");
        assertEquals(DimensionPortalBlock.ISLAND_DIM, alex.m_9236_().m_46472_());
        assertEquals(island, play.registry().at(alex.m_20183_()));
    }

    @Test
    void alliesAreInvitedAcceptedListedAndLeave() {
        ServerPlayer alex = join("Alex");
        // The decline clears the invite, so the accept after it adds nothing.
        type("/suitcase ally invite Alex", "Alex: /suitcase ally decline", "Alex: /suitcase ally accept");
        assertFalse(island.allies.containsKey(alex.m_20148_()));
        type("/suitcase ally invite Alex", "Alex: /suitcase ally accept");
        assertTrue(island.allies.containsKey(alex.m_20148_()));
        assertEquals(List.of("Island #0, owner Dev. Allies: Alex"), type("/suitcase ally list"));
        // A tab after "A" completes to the ally's name.
        assertEquals(List.of("Alex"), type("/suitcase ally remove A\t"));
        SuitcaseEvents.enterIsland(alex, play.island(), island);
        // With Alex on island 0, the owner-only invite is refused, and the reply names Dev.
        assertEquals(List.of("[to Alex] Only the island's owner, Dev, can do that."), type("Alex: /suitcase ally invite Dev"));
        type("Alex: /suitcase ally leave");
        assertTrue(island.allies.isEmpty());
        // Removal succeeds with the lowercase name, so the ally match ignores case.
        type("/suitcase ally invite Alex", "Alex: /suitcase ally accept", "/suitcase ally remove alex");
        assertTrue(island.allies.isEmpty());
        assertEquals(List.of("No ally by that name."), type("/suitcase ally remove Alex"));
    }

    @Test
    void theOwnerTransfersAndAnOperatorSetsTheOwner() {
        ServerPlayer alex = join("Alex");
        assertEquals(List.of("Island #0 belongs to Dev."), type("/suitcase owner"));
        // The transfer tells the new owner directly.
        assertTrue(type("/suitcase owner transfer Alex").contains("[to Alex] You now own island #0."));
        assertEquals(alex.m_20148_(), island.owner);
        // For Alex, owner set is refused with the parser's message.
        assertEquals("[to Alex] Incorrect argument for command", type("Alex: /suitcase owner set Alex").get(0));
        // After the transfer Dev owns no island, so transfer finds none.
        assertEquals(List.of("No island found."), type("/suitcase owner transfer Dev"));
        // After tp 0, owner set Dev gives island 0 back to Dev.
        type("/suitcase island tp 0", "/suitcase owner set Dev");
        assertEquals(dev.m_20148_(), island.owner);
    }

    @Test
    void pocketAndGiveSuitcaseIssueAFreshSuitcase() {
        ServerPlayer alex = join("Alex");
        type("/suitcase pocket island-0");
        ItemStack mine = held(dev, DalreTiaMod.DIMENSION_PORTAL_ITEM.get());
        assertEquals(0, SuitcaseBlockEntity.islandOf(mine));
        // The issued stack carries the island's current gen.
        assertEquals(island.gen, SuitcaseBlockEntity.genOf(mine));
        type("/suitcase island givesuitcase 0 Alex");
        assertEquals(island.gen, SuitcaseBlockEntity.genOf(held(alex, DalreTiaMod.DIMENSION_PORTAL_ITEM.get())));
        // Issuing to Alex leaves Alex's stack on the current gen and makes Dev's earlier stack
        // stale.
        assertTrue(SuitcaseBlockEntity.stale(mine, server));
        // A name not of the form island-<number> gets the format hint, and a well-formed name with
        // no island behind it gets a different reply.
        assertEquals(List.of("Name the island as island-<number>, e.g. island-3."), type("/suitcase pocket island-x"));
        assertEquals(List.of("There is no island #4."), type("/suitcase pocket island-4"));
        assertEquals(List.of("No island #4."), type("/suitcase island givesuitcase 4 Alex"));
        // Completion offers the name of the only island.
        assertEquals(List.of("island-0"), type("/suitcase pocket \t"));
    }

    @Test
    void giveDoorIsForOperatorsOnly() {
        ServerPlayer alex = join("Alex");
        type("/suitcase givedoor");
        assertFalse(held(dev, DalreTiaMod.SUITCASE_EXIT_DOOR_ITEM.get()).m_41619_());
        // The command is refused for Alex with the parser's message, and Alex gets no door.
        assertEquals("[to Alex] Incorrect argument for command", type("Alex: /suitcase givedoor").get(0));
        assertTrue(held(alex, DalreTiaMod.SUITCASE_EXIT_DOOR_ITEM.get()).m_41619_());
    }

    @Test
    void tpTakesToTheIslandAndHomeBack() {
        // There is no island 3, and Dev stays in the starting dimension.
        assertEquals(List.of("No island found."), type("/suitcase island tp 3"));
        assertEquals(Level.f_46428_, dev.m_9236_().m_46472_());
        // Without an id, tp goes to Dev's own island.
        type("/suitcase island tp");
        assertEquals(island, play.registry().at(dev.m_20183_()));
        assertEquals(DimensionPortalBlock.ISLAND_DIM, dev.m_9236_().m_46472_());
        type("/suitcase island home");
        assertEquals(Level.f_46428_, dev.m_9236_().m_46472_());
    }

    @Test
    void resetMovesTheIslandToAFreshPlotAfterABackup() {
        // Reset runs while Dev is on the island, and afterwards Dev is back in the starting
        // dimension.
        type("/suitcase island tp");
        assertEquals(List.of("No island found."), type("/suitcase island reset 3"));
        assertEquals(0, island.plot);
        assertTrue(type("/suitcase island reset").contains("Island #0 has been reset."));
        assertNotEquals(0, island.plot);
        assertEquals(Level.f_46428_, dev.m_9236_().m_46472_());
        // This is the only backup so far, and its name ends with the island id and the reason.
        assertTrue(IslandBackups.list(server).get(0).endsWith("_island0_before-reset"));
    }

    @Test
    void infoListAndEdgeDescribeTheIslands() {
        ServerPlayer alex = join("Alex");
        // Alex's island is island 1, and its centre's x and z make up the expected listing.
        BlockPos c = play.registry().create(alex).center();
        String at = c.m_123341_() + " " + c.m_123343_();
        assertEquals(List.of("#0 Dev at 0 0 (0 allies)", "#1 Alex at " + at + " (0 allies)"), type("/suitcase island list"));
        assertEquals(List.of("[Suitcase] Island #1 · owner Alex · allies 0 · centre " + at
                + " · exit doors 0 · spawn plates 0 · auto-close 30s"), type("/suitcase island info 1"));
        // The edge is the island radius rounded to whole blocks.
        assertEquals(List.of("Island #0 centre 0 0, edge " + Math.round(IslandRegistry.radius(island))
                + " blocks out (no Expansion Card)"), type("/suitcase island edge"));
        assertEquals(List.of("No island found."), type("/suitcase island info 2"));
    }

    @Test
    void moodIsReadAndSet() {
        // Setting the mood replies with its word and value out of 100; 10 reads as upset.
        assertEquals(List.of("Island #0 the house feels upset (10/100): nothing."), type("/suitcase island mood set 10"));
        assertEquals(10, island.mood);
        // The extra number is taken as an island id, and there is no island 5, so the mood stays
        // at 10.
        assertEquals(List.of("No island found."), type("/suitcase island mood set 90 5"));
        assertEquals(10, island.mood);
    }

    @Test
    void powerIsReadAndSetUnderItsCap() {
        type("/suitcase island power set 150");
        assertEquals(150, island.power);
        // 2000 for island 0 passes the parser's limit but is held to powerCap.
        type("/suitcase island power set 2000 0");
        assertEquals(IslandRegistry.powerCap(island), island.power);
        // 2001 is over the parser's maximum of 2000.
        assertEquals("Integer must not be more than 2000, found 2001", type("/suitcase island power set 2001").get(0));
    }

    @Test
    void theHouseSleepsAndWakes() {
        type("/suitcase island sleep on");
        assertEquals(1, island.sleep);
        assertEquals(List.of("Island #0 the house is awake."), type("/suitcase island sleep off"));
        assertEquals(0, island.sleep);
        // There is no island 1 here, so sleep stays at 0.
        assertEquals(List.of("No island found."), type("/suitcase island sleep on 1"));
        assertEquals(0, island.sleep);
    }

    @Test
    void softwareIsSetUpdatedAndInstalled() {
        IslandRegistry registry = play.registry();
        // The update and the install are started on the registry, and only the finish commands go
        // through the console.
        registry.startUpdate(island);
        type("/suitcase island software finish");
        assertTrue(island.updateReady());
        registry.startInstall(island, 4, dev.m_20148_(), false);
        type("/suitcase island install finish");
        assertEquals(4, island.software);
        // After the install finishes, nothing is left to cancel.
        assertEquals(List.of("Island #0 is installing nothing."), type("/suitcase island install cancel"));
        type("/suitcase island software set 2");
        assertEquals(2, island.software);
        assertEquals(List.of("Island #0 has no update under way."), type("/suitcase island software finish"));
    }

    @Test
    void deviceChargesOrDrainsTheTabletInHand() {
        // At this point neither hand holds a tablet.
        assertEquals(List.of("Hold a Suitcase Tablet."), type("/suitcase island device drain"));
        ItemStack tablet = new ItemStack(DalreTiaMod.SUITCASE_TABLET.get());
        // A tablet in the off hand is enough for the device commands.
        dev.m_21008_(InteractionHand.OFF_HAND, tablet);
        type("/suitcase island device drain");
        assertEquals(0, SuitcasePower.get(tablet));
        type("/suitcase island device charge");
        assertEquals(100, SuitcasePower.get(tablet));
    }

    @Test
    void theWelcomeHouseIsRebuilt() {
        assertEquals(List.of("No island found."), type("/suitcase island house rebuild 6"));
        // System.err is swapped so the house log line can be checked, and it is put back in
        // finally even when the assertion fails.
        PrintStream was = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            assertEquals(List.of("Island #0 has its welcome house again, at its centre."), type("/suitcase island house rebuild"));
        } finally {
            System.setErr(was);
        }
        assertTrue(island.housePlaced);
        assertTrue(log.toString(StandardCharsets.UTF_8).contains("Welcome house stamped at"), log.toString(StandardCharsets.UTF_8));
    }

    @Test
    void theBiomeIsChosenAndReset() {
        // A card from newCard(7, 50) is installed in this island's control data before any biome
        // command runs.
        IslandControlData rules = IslandControlData.get(play.island(), island.id);
        rules.install(7, IslandControlData.newCard(7, 50));
        BlockPos c = island.center();
        // The chunk at the centre is loaded first, so the check below reads the same chunk object
        // after the change.
        LevelChunk loaded = play.island().m_46745_(c);
        assertEquals(List.of("There is no biome minecraft:nope."), type("/suitcase island biome minecraft:nope"));
        type("/suitcase island biome minecraft:desert");
        assertEquals("minecraft:desert", rules.getBiome());
        // The block x and z are shifted right by 2 to address the chunk's biome cells.
        assertTrue(loaded.m_203495_(c.m_123341_() >> 2, 26, c.m_123343_() >> 2)
                .m_203565_(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("minecraft", "desert"))));
        type("/suitcase island biome reset");
        assertEquals("", rules.getBiome());
    }

    @Test
    void weatherIsSetHeldAndFreed() {
        IslandControlData rules = IslandControlData.get(play.island(), island.id);
        // Completion after "s" offers both weather names that begin with s.
        assertEquals(List.of("snow storm"), type("/suitcase island weather set s\t"));
        type("/suitcase island weather set rain");
        // rain reads back as 2 at the current game time.
        assertEquals(2, rules.getWeatherSet(play.island().m_46467_()));
        type("/suitcase island weather hold storm");
        // storm reads 5 even at a time far in the future, so a hold does not run out.
        assertEquals(5, rules.getWeatherSet(Long.MAX_VALUE - 1));
        assertEquals(List.of("The weather is one of clear, rain, thunder, snow, storm."), type("/suitcase island weather set hail"));
        type("/suitcase island weather free");
        // free returns the reading to 0.
        assertEquals(0, rules.getWeatherSet(play.island().m_46467_()));
    }

    @Test
    void backupsAreListedAndRestoredAtTheNextStart() throws Exception {
        assertEquals(List.of("No backups yet."), type("/suitcase island backups"));
        type("/suitcase island backup 0");
        String name = IslandBackups.list(server).get(0);
        // A listing line gives the name, the island, the reason and the mod version.
        assertEquals(List.of(name + " island #0 (by-command, mod 1.0.0)"), type("/suitcase island backups"));
        assertEquals(List.of(name), type("/suitcase island restore \t"));
        assertEquals(List.of("No backup called nope. /suitcase island backups lists them."), type("/suitcase island restore nope"));
        // The restore does not move the plot back while this session runs.
        type("/suitcase island reset", "/suitcase island restore " + name);
        assertNotEquals(0, island.plot);
        // Starting a new Play on the same folder applies the restore, bringing the plot back to 0;
        // stop then closes this new session.
        play.close();
        play = new Play(dir);
        assertEquals(0, play.registry().get(0).plot);
    }

    @Test
    void setOwnerGivesAnIslandByIdToAPlayer() {
        ServerPlayer alex = join("Alex");
        assertEquals(List.of("No island #3."), type("/suitcase island setowner 3 Alex"));
        assertTrue(type("/suitcase island setowner 0 Alex").contains("[to Alex] You now own island #0."));
        assertEquals(alex.m_20148_(), island.owner);
        assertEquals("Alex", island.ownerName);
        // An unknown player name is refused by the argument parser.
        assertEquals(List.of("No player was found"), type("/suitcase island setowner 0 Zed"));
    }
}
