/*
 * Tests the island house's rules as Forge game tests, driving each subsystem directly and checking
 * its numbers: mood and its anger cap, arrival welcomes, the power bank and tablets, plot
 * software, harvest detection, and the gravity, biome and weather cards. Each test makes its own
 * owner and island through the player and island helpers and routes every assertion through check.
 * Island state is shared: it lives in the server's IslandRegistry and in each island's
 * IslandControlData. Tests that need the island dimension stop early when the server has no level
 * for DimensionPortalBlock.ISLAND_DIM.
 */
package com.dalretia.mod.gametest;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.event.IslandControlData;
import com.dalretia.mod.island.GravityRules;
import com.dalretia.mod.island.HouseEvents;
import com.dalretia.mod.island.HouseMoments;
import com.dalretia.mod.island.HouseMood;
import com.dalretia.mod.island.IslandBiomes;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.island.Software;
import com.dalretia.mod.island.SoftwareEvents;
import com.dalretia.mod.item.CardPower;
import com.dalretia.mod.item.SuitcasePower;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Game tests for the island house: its mood, its welcomes, the power bank, the software
 * of a plot, harvests, and the gravity, biome and weather cards.
 */
@GameTestHolder("dimension_suitcase")
@PrefixGameTestTemplate(false)
public final class HouseGameTest {

    /**
     * Structure every test loads; with PrefixGameTestTemplate(false) the class name is not
     * prefixed, so the template is looked up as this name under NS.
     */
    private static final String TEMPLATE = "empty3x3x3";
    private static final String NS = "dimension_suitcase_gametest";

    /**
     * Holds only static tests and helpers, so it is never instantiated.
     */
    private HouseGameTest() {}

    /**
     * Each call uses a new random UUID, so the profile differs from every earlier one even when
     * two tests pass the same name.
     */
    private static ServerPlayer player(GameTestHelper helper, String name) {
        return FakePlayerFactory.get(helper.m_177100_(), new GameProfile(UUID.randomUUID(), name));
    }

    /**
     * Passes the message to helper.m_177284_ only when ok is false; a true condition does nothing.
     */
    private static void check(GameTestHelper helper, boolean ok, String what) {
        if (!ok) helper.m_177284_(what);
    }

    /**
     * Plot 0 is filled at most once: later calls find it taken and skip straight to creating an
     * island for the owner.
     */
    private static IslandRegistry.Island island(GameTestHelper helper, ServerPlayer owner) {
        IslandRegistry registry = IslandRegistry.get(helper.m_177100_().m_7654_());
        if (registry.get(0) == null) registry.create(null); // an ownerless island takes plot 0 first
        return registry.create(owner);
    }

    /**
     * The mood thresholds are tested on both sides of each edge: 9 gives 0 and 10 gives 1, 59
     * gives 2 and 60 gives 3, and 85 gives 4.
     */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS)
    public static void theHouseIsEasyToPleaseAndSlowToAnger(GameTestHelper helper) {
        // five moods.
        check(helper, HouseMood.level(9) == 0 && HouseMood.level(10) == 1 && HouseMood.level(59) == 2
                && HouseMood.level(60) == 3 && HouseMood.level(85) == 4, "the five moods");

        MinecraftServer server = helper.m_177100_().m_7654_();
        IslandRegistry.Island where = island(helper, player(helper, "host"));
        // 60 is the lowest score of mood 3, so a fresh house sits at the bottom of that band.
        check(helper, where.mood == 60, "a new house starts at 60");

        // please returns whether the pleasure counted, so one PLANT moves 60 to 61.
        check(helper, HouseEvents.please(server, where, HouseEvents.Pleasure.PLANT) && where.mood == 61,
                "planting pleases it");
        // A second PLANT right after the first is refused and leaves the mood at 61.
        check(helper, !HouseEvents.please(server, where, HouseEvents.Pleasure.PLANT) && where.mood == 61,
                "not twice at once");

        // The refused PLANT does not block a different pleasure: SLEEP still adds 3, taking 61 to
        // 64.
        HouseEvents.please(server, where, HouseEvents.Pleasure.SLEEP);
        check(helper, where.mood == 64, "a night's sleep: +3, now " + where.mood);

        // four explosions, but anger is capped at 20 a minute.
        int took = HouseEvents.harm(server, where, HouseEvents.Harm.EXPLOSION)
                + HouseEvents.harm(server, where, HouseEvents.Harm.EXPLOSION)
                + HouseEvents.harm(server, where, HouseEvents.Harm.EXPLOSION)
                + HouseEvents.harm(server, where, HouseEvents.Harm.EXPLOSION);
        // harm returns the anger actually applied, so the four results add up to the capped total;
        // 64 - 20 leaves 44.
        check(helper, took == 20 && where.mood == 44,
                "no more than 20 anger a minute: took " + took + ", now " + where.mood);

        // the moods set the power rate.
        check(helper, HouseMood.powerRate(1) == 0.5f && HouseMood.powerRate(4) == 1.5f, "the power rates");
        // Called last, after every check above.
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS)
    public static void theHouseWelcomesItsPeopleHome(GameTestHelper helper) {
        MinecraftServer server = helper.m_177100_().m_7654_();
        ServerPlayer owner = player(helper, "traveller");
        IslandRegistry.Island where = island(helper, owner);
        // The large offset puts now well ahead of the server value, so the first arrival is not
        // judged against any earlier visit.
        int now = server.m_129921_() + 1_000_000;

        check(helper, HouseMoments.arrived(server, owner, where, now), "first time home: welcomed");
        // A new house is at 60, mood 3, and its welcome is expected to apply this effect to the
        // owner.
        check(helper, owner.m_21023_(MobEffects.f_19605_), "a happy house's welcome heals a little");
        // seen records the visit at now; later arrived calls measure their gap from that time.
        HouseMoments.seen(owner, where, now);
        // 20 ticks is one second at 20 ticks a second, too soon for another welcome.
        check(helper, !HouseMoments.arrived(server, owner, where, now + 20), "back after a second: no fuss");
        // seen was not called after the refused arrival, so this gap is 12_000 ticks from now, 600
        // seconds or ten minutes.
        check(helper, HouseMoments.arrived(server, owner, where, now + 12_000), "back after ten minutes: welcomed again");

        // a guest arriving.
        ServerPlayer guest = player(helper, "passer");
        // The guest's record is kept apart from the owner's, so the owner's visit at the same time
        // does not stop the guest being noticed.
        check(helper, HouseMoments.arrived(server, guest, where, now), "a visitor is noticed");
        HouseMoments.seen(guest, where, now);
        check(helper, !HouseMoments.arrived(server, guest, where, now + 20), "the same visitor, not twice at once");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS)
    public static void thePowerBankFillsTheDevices(GameTestHelper helper) {
        IslandRegistry registry = IslandRegistry.get(helper.m_177100_().m_7654_());
        ServerPlayer owner = player(helper, "keeper");
        IslandRegistry.Island where = island(helper, owner);

        // V1 holds no more than 200.
        registry.addPower(where, 500);
        // Adding 500 to an empty V1 bank is cut to the cap of 200.
        check(helper, where.power == Software.powerCap(1) && where.power == 200, "V1 holds 200, holds " + where.power);
        // Raising the software to V5 lifts the cap to 2000, so 200 + 5000 is cut to 2000.
        registry.setSoftware(where, 5);
        registry.addPower(where, 5000);
        check(helper, where.power == 2000, "V5 holds 2000");

        // tablets spend power when opened.
        ItemStack tablet = new ItemStack(DalreTiaMod.SUITCASE_TABLET.get());
        // A new tablet with no power set reads as full, 100.
        check(helper, SuitcasePower.get(tablet) == 100, "a tablet from before is full");
        // use returns true and subtracts when the tablet holds enough: 100 - 5 = 95.
        check(helper, SuitcasePower.use(tablet, 5) && SuitcasePower.get(tablet) == 95,
                "opening spends 5");
        SuitcasePower.set(tablet, 0);
        // With 0 stored, spending 1 is refused.
        check(helper, !SuitcasePower.use(tablet, 1), "an empty tablet spends nothing");

        // charging draws up to two units per tablet from the bank.
        ItemStack oneShort = new ItemStack(DalreTiaMod.SUITCASE_TABLET.get());
        SuitcasePower.set(oneShort, 99);
        owner.m_150109_().m_6836_(0, tablet);
        owner.m_150109_().m_6836_(1, oneShort);
        // The tablets are put in the owner's first two slots so charge finds them there. The empty
        // one draws its full 2 and, still below 100, keeps charging. The one at 99 draws just 1 to
        // reach 100 and stops. The bank pays 2 + 1 = 3, leaving 1997.
        HouseEvents.charge(registry, where, owner);
        check(helper, SuitcasePower.get(tablet) == 2 && SuitcasePower.charging(tablet),
                "the tablet draws 2 and shines");
        check(helper, SuitcasePower.get(oneShort) == 100 && !SuitcasePower.charging(oneShort),
                "a tablet one short fills and stops shining");
        check(helper, where.power == 2000 - 3, "the bank gave 3, has " + where.power);

        // an empty bank: nothing drawn, nothing shining.
        registry.takePower(where, 5000);
        SuitcasePower.set(tablet, 0);
        HouseEvents.charge(registry, where, owner);
        // With nothing in the bank the empty tablet gains nothing and is not marked as charging.
        check(helper, SuitcasePower.get(tablet) == 0 && !SuitcasePower.charging(tablet),
                "an empty bank charges nothing");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS)
    public static void anUnclaimedIslandRunsV3(GameTestHelper helper) {
        // Without the island level the test fails at once and returns, so nothing below touches a
        // null level.
        ServerLevel islandLevel = helper.m_177100_().m_7654_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
        if (islandLevel == null) {
            helper.m_177284_("no island dimension");
            return;
        }
        // an unclaimed plot runs V3.
        BlockPos far = IslandRegistry.plotCenter(4000);
        check(helper, IslandRegistry.at(islandLevel, far) == null, "plot 4000 is nobody's");
        check(helper, Software.at(islandLevel, far) == 3,
                "an unclaimed plot runs V3, runs " + Software.at(islandLevel, far));
        // The overload taking the server is expected to give the same V3 for this position.
        check(helper, Software.at(helper.m_177100_().m_7654_(), far) == 3, "the same through the server");
        // outside the island dimension nothing is locked down.
        check(helper, Software.at(helper.m_177100_(), helper.m_177449_(BlockPos.f_121853_)) == 5,
                "outside the island dimension a computer runs everything");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS)
    public static void ripeHarvestsCount(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        // The position is only context for isHarvest: the state passed in is judged, not the block
        // placed there.
        BlockPos at = helper.m_177449_(new BlockPos(1, 1, 1));

        // Age 7 is the wheat crop's last stage; the default state is age 0 and fails.
        check(helper, SoftwareEvents.isHarvest(level, at,
                Blocks.f_50092_.m_49966_().m_61124_(CropBlock.f_52244_, 7)), "ripe wheat");
        check(helper, !SoftwareEvents.isHarvest(level, at, Blocks.f_50092_.m_49966_()), "not green wheat");
        // Nether wart ripens at age 3.
        check(helper, SoftwareEvents.isHarvest(level, at,
                Blocks.f_50200_.m_49966_().m_61124_(NetherWartBlock.f_54967_, 3)), "ripe nether wart");
        // The melon counts on its default state, with no age needed.
        check(helper, SoftwareEvents.isHarvest(level, at, Blocks.f_50186_.m_49966_()), "a melon");
        // The bush's default state is rejected.
        check(helper, !SoftwareEvents.isHarvest(level, at, Blocks.f_50685_.m_49966_()),
                "not a bare berry bush");

        // bamboo counts only above its first block.
        helper.m_177245_(new BlockPos(1, 1, 1), Blocks.f_50493_);
        helper.m_177245_(new BlockPos(1, 2, 1), Blocks.f_50571_);
        BlockState bamboo = Blocks.f_50571_.m_49966_();
        // Rejected because the block below is not bamboo.
        check(helper, !SoftwareEvents.isHarvest(level, helper.m_177449_(new BlockPos(1, 2, 1)), bamboo),
                "not the bamboo's first block");
        // Nothing is placed at y 3; the passed bamboo state is accepted because bamboo stands
        // below that position.
        check(helper, SoftwareEvents.isHarvest(level, helper.m_177449_(new BlockPos(1, 3, 1)), bamboo),
                "bamboo above bamboo");
        helper.m_177412_();
    }

    /**
     * A Gravity Card at level 50 gives a server player flight on their own island, and only there.
     */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS)
    public static void aGravityCardAtFiftyGivesFlight(GameTestHelper helper) {
        ServerLevel islandLevel = helper.m_177100_().m_7654_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
        if (islandLevel == null) {
            helper.m_177284_("no island dimension");
            return;
        }
        IslandRegistry registry = IslandRegistry.get(helper.m_177100_().m_7654_());
        // Made in the island level, unlike player, because the gravity rule judges where the
        // player stands in that dimension.
        ServerPlayer flyer = FakePlayerFactory.get(islandLevel, new GameProfile(UUID.randomUUID(), "flyer"));
        IslandRegistry.Island where = island(helper, flyer);
        BlockPos center = IslandRegistry.plotCenter(where.plot);
        // The +0.5 puts the player in the middle of the plot's centre block, at height 130.
        flyer.m_6034_(center.m_123341_() + 0.5, 130, center.m_123343_() + 0.5);
        // Survival mode keeps the game mode from granting flight, so any flight comes from the
        // card.
        flyer.m_143403_(GameType.SURVIVAL);
        registry.setSoftware(where, 5);

        IslandControlData control = IslandControlData.get(islandLevel, where.id);
        int gravitySlot = CardPower.GRAVITY;
        // Installs a level-50 card in the gravity slot.
        control.install(gravitySlot, IslandControlData.newCard(gravitySlot, 50));

        // One tick applies the rule, granting flight at V5.
        tick(flyer);
        check(helper, flyer.m_150110_().f_35936_, "a Gravity Card at 50 (V5) lets its owner fly on the island");

        // at V4 the card only works to 40: no flight.
        registry.setSoftware(where, 4);
        tick(flyer);
        check(helper, !flyer.m_150110_().f_35936_, "at V4 the card works to 40: no flight");
        registry.setSoftware(where, 5);

        // no flight off the island.
        tick(flyer);
        // 0x1000 is 4096 blocks along x.
        flyer.m_6034_(center.m_123341_() + 0.5 + 0x1000, 130, center.m_123343_() + 0.5); // well outside the plot
        tick(flyer);
        check(helper, !flyer.m_150110_().f_35936_, "flight is taken back off the island");
        flyer.m_6034_(center.m_123341_() + 0.5, 130, center.m_123343_() + 0.5);
        // Back at the centre with flight restored, so the final check tests the eject alone.
        tick(flyer);

        control.eject(gravitySlot);
        tick(flyer);
        // Ejecting the card also clears the low-gravity state.
        check(helper, !flyer.m_150110_().f_35936_ && !control.isLowGravity(), "and when the card comes out");
        helper.m_177412_();
    }

    /**
     * Builds an END-phase player tick and hands it straight to GravityRules, so a test can apply
     * the rule at once without waiting for server ticks.
     */
    private static void tick(ServerPlayer player) {
        GravityRules.onPlayerTick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }

    /**
     * A Biome Card lets the owner choose the island's biome, as far as the card's level reaches.
     */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS)
    public static void aBiomeCardChoosesTheBiome(GameTestHelper helper) {
        ServerLevel islandLevel = helper.m_177100_().m_7654_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
        if (islandLevel == null) {
            helper.m_177284_("no island dimension");
            return;
        }
        // Created in the island level, like the gravity test's player.
        ServerPlayer owner = FakePlayerFactory.get(islandLevel, new GameProfile(UUID.randomUUID(), "gardener"));
        IslandRegistry.Island where = island(helper, owner);
        BlockPos center = IslandRegistry.plotCenter(where.plot);
        IslandControlData control = IslandControlData.get(islandLevel, where.id);
        int biomeSlot = CardPower.BIOME;

        // Positions in this list are the choice numbers choose takes; -1 is kept for a reset.
        List<ResourceLocation> all = IslandBiomes.choices(islandLevel.m_9598_());
        int plains = all.indexOf(new ResourceLocation("minecraft", "plains"));
        int desert = all.indexOf(new ResourceLocation("minecraft", "desert"));
        // indexOf gives -1 for a missing biome, which choose would read as a reset, so both must
        // be found first.
        check(helper, plains >= 0 && desert >= 0, "plains and desert are listed");

        // without the card the biome can't be chosen.
        check(helper, !IslandBiomes.choose(owner, islandLevel, center, control, plains),
                "sealed without the card");

        // a level 0 card chooses plains.
        control.install(biomeSlot, IslandControlData.newCard(biomeSlot, 0));
        // The choice is stored as the biome's id string.
        check(helper, IslandBiomes.choose(owner, islandLevel, center, control, plains)
                && control.getBiome().equals("minecraft:plains"), "level 0 chooses plains");
        // the desert needs level 30.
        check(helper, !IslandBiomes.choose(owner, islandLevel, center, control, desert)
                && control.getBiome().equals("minecraft:plains"), "the desert needs level 30");

        // taking the card out clears the choice.
        control.eject(biomeSlot);
        // An empty biome string means no choice is set.
        check(helper, control.getBiome().isEmpty(), "taking the card out gives the island its own biome");

        // a better card reaches further; -1 resets the biome.
        control.install(biomeSlot, IslandControlData.newCard(biomeSlot, 30));
        check(helper, IslandBiomes.choose(owner, islandLevel, center, control, desert)
                && control.getBiome().equals("minecraft:desert"), "level 30 chooses the desert");
        // -1 clears the stored biome back to empty.
        check(helper, IslandBiomes.choose(owner, islandLevel, center, control, -1)
                && control.getBiome().isEmpty(), "biome reset");
        helper.m_177412_();
    }

    /**
     * Weather card: setting snow, locking the Storm over it, and the cycle taking the sky back.
     */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = NS)
    public static void theSkyTakesSnowAndTheStorm(GameTestHelper helper) {
        ServerLevel islandLevel = helper.m_177100_().m_7654_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
        if (islandLevel == null) {
            helper.m_177284_("no island dimension");
            return;
        }
        IslandRegistry registry = IslandRegistry.get(helper.m_177100_().m_7654_());
        ServerPlayer owner = player(helper, "forecaster");
        IslandRegistry.Island where = island(helper, owner);
        registry.setSoftware(where, 5);
        IslandControlData control = IslandControlData.get(islandLevel, where.id);
        int weatherSlot = CardPower.WEATHER;
        // Installs a level-50 weather card on a V5 island.
        control.install(weatherSlot, IslandControlData.newCard(weatherSlot, 50));

        // snow is set until now + 100, then the cycle takes over.
        long now = islandLevel.m_46467_();
        // Weather 4 holds until now + 100, after which the normal cycle decides.
        control.setWeather(4, now + 100);
        check(helper, control.weatherTarget(now) == 4, "snow is set, the target is " + control.weatherTarget(now));
        // Locking needs both the level-50 card and V5.
        check(helper, control.canLockWeather(), "a card at 50 on V5 can lock");
        // a lock overrides the set weather.
        control.setWeatherLock(5);
        // A non-zero lock wins over the set weather.
        check(helper, control.weatherTarget(now) == 5, "the Storm locked over the snow");
        control.setWeatherLock(0);
        // Lock 0 means unlocked, so the target falls back to the set 4.
        check(helper, control.weatherTarget(now) == 4, "unlocked: the snow again");
        // now + 200 is past the until mark of now + 100, so the set weather has ended and the
        // cycle gives 0.
        check(helper, control.weatherTarget(now + 200) == 0, "half a day on, the cycle has the sky again");
        helper.m_177412_();
    }
}
