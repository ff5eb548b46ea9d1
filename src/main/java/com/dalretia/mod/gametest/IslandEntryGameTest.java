package com.dalretia.mod.gametest;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.SuitcaseExitDoorBlock;
import com.dalretia.mod.block.entity.SuitcaseBlockEntity;
import com.dalretia.mod.event.IslandRuleEvents;
import com.dalretia.mod.event.SuitcaseEvents;
import com.dalretia.mod.island.IslandAccess;
import com.dalretia.mod.island.IslandClaims;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.item.DimensionPortalBlockItem;
import com.dalretia.mod.worldgen.GeneratedIslandChunkGenerator;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.TallFlowerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * In-game tests for the island dimension and the suitcase, run against a real server with the
 * island dimension loaded: a player that lands in the wrong place shows up as a failure.
 */
@GameTestHolder("dimension_suitcase")
@PrefixGameTestTemplate(false)
public final class IslandEntryGameTest {

    /**
     * Every test runs in this empty 3 by 3 by 3 template and fails if it has not finished within
     * TIMEOUT_TICKS.
     */
    private static final String TEMPLATE = "empty3x3x3";
    private static final String TEMPLATE_NAMESPACE = "dimension_suitcase_gametest";
    private static final int TIMEOUT_TICKS = 600;

    private IslandEntryGameTest() {}

    /** The point every unbound traveller lands near. */
    private static final double FIXED_X = 0.5, FIXED_Z = 0.5;
    /** Lowest surface height used for landing when no house stands at the fixed point. */
    private static final int MIN_ARRIVAL_Y = 74;

    /** Chunk rings around the origin sampled for trees and flowers. */
    private static final int[] SAMPLE_RINGS = { 4, 8, 12, 16, 20, 24 };
    /**
     * Eight angles per ring gives one sample every 45 degrees.
     */
    private static final int   SAMPLE_ANGLES = 8;
    /** Vertical band scanned for trunks and flowers in the wooded-land sample. */
    private static final int   PLANT_TOP_Y = 90, PLANT_FLOOR_Y = 58;

    /** A doorway far away from the island's own pair of doors. */
    private static final int FAR_DOOR_X = 240, FAR_DOOR_Z = 0;

    /** The plot {@link #aDoorBreaksWhileAnotherStands} puts its two doorways in. */
    private static final int QUIET_PLOT = 500;

    /**
     * Shared by every test in this class. Tests that never call clearTravellers leave their fake
     * players here until the next test that does.
     */
    private static final List<ServerPlayer> TRAVELLERS = new ArrayList<>();

    /** Discards the fake players left over from earlier tests. */
    private static void clearTravellers(ServerLevel island) {
        for (ServerPlayer traveller : TRAVELLERS) {
            // Only travellers still in the world are discarded. Ones already removed, such as a
            // carried entity, are skipped.
            if (!traveller.m_213877_()) {
                traveller.m_142687_(Entity.RemovalReason.DISCARDED);
            }
        }
        TRAVELLERS.clear();
    }

    /** The island dimension, or a failed test saying it is absent. */
    private static ServerLevel island(GameTestHelper helper) {
        MinecraftServer server = helper.m_177100_().m_7654_();
        // A missing server and an unloaded dimension both fail the test. Callers must return at
        // once on null.
        ServerLevel island = server == null ? null : server.m_129880_(DimensionPortalBlock.ISLAND_DIM);
        if (island == null) {
            helper.m_177284_("island dimension " + DimensionPortalBlock.ISLAND_DIM.m_135782_()
                    + " is not loaded in this test server");
        }
        return island;
    }

    /** The shared island with id 0, created without an owner if it does not exist yet. */
    private static IslandRegistry.Island firstIsland(GameTestHelper helper) {
        IslandRegistry registry = IslandRegistry.get(helper.m_177100_().m_7654_());
        IslandRegistry.Island island = registry.get(0);
        // Id 0 is created without an owner on first use. Later calls in any test return that same
        // island.
        return island != null ? island : registry.create(null);
    }

    private static ServerPlayer traveller(GameTestHelper helper) {
        // A fresh random UUID per call gives each traveller its own identity, so two travellers
        // never share a position or plate.
        ServerPlayer player = FakePlayerFactory.get(helper.m_177100_(),
                new GameProfile(UUID.randomUUID(), "gametest"));
        TRAVELLERS.add(player);
        return player;
    }

    /** Where {@code SuitcaseEvents} sends them: into the island dimension, not merely somewhere. */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = TEMPLATE_NAMESPACE, m_177042_ = TIMEOUT_TICKS)
    public static void enterIslandCrossesDimension(GameTestHelper helper) {
        ServerLevel island = island(helper);
        if (island == null) return;
        // Leftovers from an earlier test are cleared before new travellers are made, so they
        // cannot affect where these ones land.
        clearTravellers(island);
        ServerPlayer player = traveller(helper);
        Vec3 from = player.m_20182_();

        SuitcaseEvents.enterIsland(player, island, firstIsland(helper));

        if (!player.m_9236_().m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) {
            helper.m_177284_("enterIsland left the traveller in "
                    + player.m_9236_().m_46472_().m_135782_()
                    + " at " + player.m_20182_() + " (started at " + from + ") — it must cross into "
                    + DimensionPortalBlock.ISLAND_DIM.m_135782_()
                    + ". A missing dimension change looks exactly like this.");
            return;
        }
        helper.m_177412_();
    }

    /**
     * Two travellers without a spawn plate both land on the island's one fixed point, near the
     * origin.
     */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = TEMPLATE_NAMESPACE, m_177042_ = TIMEOUT_TICKS)
    public static void unboundPlayersShareOneFixedPoint(GameTestHelper helper) {
        ServerLevel island = island(helper);
        if (island == null) return;
        clearTravellers(island);

        ServerPlayer a = traveller(helper);
        ServerPlayer b = traveller(helper);
        SuitcaseEvents.enterIsland(a, island, firstIsland(helper));
        SuitcaseEvents.enterIsland(b, island, firstIsland(helper));

        for (ServerPlayer p : new ServerPlayer[] { a, b }) {
            if (!p.m_9236_().m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) {
                helper.m_177284_("traveller never reached the island: still in "
                        + p.m_9236_().m_46472_().m_135782_());
                return;
            }
            Vec3 at = p.m_20182_();
            // The traveller's computed spawn is the reference point that the actual arrival is
            // checked against.
            Vec3 expect = SuitcaseEvents.islandSpawnFor(p, island, firstIsland(helper));
            // Each arrival must be within one block of the computed spawn on x and z. The computed
            // spawn itself must lie within 7 blocks of FIXED_X and FIXED_Z.
            if (Math.abs(at.f_82479_ - expect.f_82479_) > 1 || Math.abs(at.f_82481_ - expect.f_82481_) > 1
                    || Math.abs(expect.f_82479_ - FIXED_X) > 7 || Math.abs(expect.f_82481_ - FIXED_Z) > 7) {
                helper.m_177284_("expected the fixed point " + expect + " (near 0,74,0) but landed at " + at);
                return;
            }
        }
        Vec3 pa = a.m_20182_(), pb = b.m_20182_();
        // Both travellers must stand at the same spot to within 1e-3 on all three axes, since
        // neither has a plate that would set them apart.
        if (Math.abs(pa.f_82479_ - pb.f_82479_) > 1e-3 || Math.abs(pa.f_82480_ - pb.f_82480_) > 1e-3
                || Math.abs(pa.f_82481_ - pb.f_82481_) > 1e-3) {
            helper.m_177284_("neither player owns a spawn plate, so both must share the one fixed point, but they landed apart: "
                    + pa + " vs " + pb);
            return;
        }
        helper.m_177412_();
    }

    /**
     * A doorway may be broken while a second one stands nearby, but the island's last doorway may
     * not be broken.
     */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = TEMPLATE_NAMESPACE, m_177042_ = TIMEOUT_TICKS)
    public static void aDoorBreaksWhileAnotherStands(GameTestHelper helper) {
        ServerLevel island = island(helper);
        if (island == null) return;
        clearTravellers(island);
        ServerPlayer player = traveller(helper);
        BlockPos home = IslandRegistry.plotCenter(QUIET_PLOT);
        // The two doorways stand 4 blocks apart at x + 8 and x + 12 from plot QUIET_PLOT's centre.
        // This keeps them clear of the island's own doors near the origin.
        BlockPos door = placeDoor(island, home.m_123341_() + 8, home.m_123343_());
        BlockPos other = placeDoor(island, home.m_123341_() + 12, home.m_123343_());
        try {
            // While both doorways stand, breaking one must be allowed.
            if (IslandRuleEvents.refuseToBreak(island, door, player)) {
                helper.m_177284_("refused to break a doorway while a second one stood 4 blocks away "
                        + "— two doors up and neither can be removed");
                return;
            }
            // Both halves of the second door are cleared, leaving the first as the only doorway in
            // this plot.
            island.m_7731_(other, Blocks.f_50016_.m_49966_(), 3);
            island.m_7731_(other.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
            if (!IslandRuleEvents.refuseToBreak(island, door, player)) {
                helper.m_177284_("let the island's last doorway be broken — the island would be "
                        + "sealed with no way back out");
                return;
            }
        } finally {
            // The finally block runs on the early returns too, so the door never outlives the
            // test.
            island.m_7731_(door, Blocks.f_50016_.m_49966_(), 3);
            island.m_7731_(door.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
        }
        helper.m_177412_();
    }

    /** A two-block exit door standing one block above the plaza height at the given column. */
    private static BlockPos placeDoor(ServerLevel island, int x, int z) {
        // The lower half sits one block above the plaza height at that column, and the upper half
        // directly above it.
        BlockPos lower = new BlockPos(x, GeneratedIslandChunkGenerator.plazaY(x, z) + 1, z);
        island.m_7731_(lower, DalreTiaMod.SUITCASE_EXIT_DOOR.get().m_49966_()
                .m_61124_(SuitcaseExitDoorBlock.HALF, DoubleBlockHalf.LOWER), 3);
        island.m_7731_(lower.m_7494_(), DalreTiaMod.SUITCASE_EXIT_DOOR.get().m_49966_()
                .m_61124_(SuitcaseExitDoorBlock.HALF, DoubleBlockHalf.UPPER), 3);
        return lower;
    }

    /**
     * A far doorway may be broken while the pair near the origin stands: those doors count no
     * matter how far away they are.
     */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = TEMPLATE_NAMESPACE, m_177042_ = TIMEOUT_TICKS)
    public static void houseDoorsCountFromAcrossTheIsland(GameTestHelper helper) {
        ServerLevel island = island(helper);
        if (island == null) return;
        clearTravellers(island);
        ServerPlayer player = traveller(helper);
        // Two doors near the origin and one at x 240 far from them. Only the far one is tested for
        // breaking.
        BlockPos home = placeDoor(island, 6, 0);
        BlockPos sibling = placeDoor(island, 10, 0);
        BlockPos far = placeDoor(island, FAR_DOOR_X, FAR_DOOR_Z);
        try {
            // Chunk coordinates are block coordinates shifted right by 4: the far door at x 240
            // lies in chunk 15 (blocks 240 to 255), and the pair at x 6 and x 10 lie in chunk 0.
            island.m_6325_(15, 0); // load the chunks the doors stand in
            island.m_6325_(0, 0);
            if (IslandRuleEvents.refuseToBreak(island, far, player)) {
                helper.m_177284_("refused to break the doorway at " + far
                        + " while the island's own pair stood at " + home + " and " + sibling
                        + " — doors the island came with have to count from anywhere");
                return;
            }
        } finally {
            // Both halves of all three doors are cleared whether the test passed, failed or
            // returned early.
            for (BlockPos p : new BlockPos[] { home, sibling, far }) {
                island.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
                island.m_7731_(p.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
            }
        }
        helper.m_177412_();
    }

    /**
     * Sampled chunks of the island hold enough trees, and flowers do not outnumber them by far.
     * The tropical style is checked by its trunk columns instead.
     */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = TEMPLATE_NAMESPACE, m_177042_ = TIMEOUT_TICKS)
    public static void theLandIsWoodedNotFloral(GameTestHelper helper) {
        ServerLevel island = island(helper);
        if (island == null) return;
        clearTravellers(island);
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();

        // The tropical island is meant to be wooded too: count its trunk columns over the land band.
        if (GeneratedIslandChunkGenerator.styleAt(0, 0) == 1) {
            int trunks = 0;
            for (int x = -64; x < 64; x++) {
                for (int z = -64; z < 64; z++) {
                    for (int y = 140; y >= 104; y--) {
                        BlockState s = island.m_8055_(m.m_122178_(x, y, z));
                        if (s.m_60713_(Blocks.f_50002_) || s.m_60713_(Blocks.f_220832_)) { trunks++; break; }
                    }
                }
            }
            DalreTiaMod.LOGGER.info("[DalreTia] tropical island: {} trunk columns", trunks);
            if (trunks < 3) {
                helper.m_177284_("only " + trunks + " trunks on the tropical island - it is meant to be wooded");
            } else helper.m_177412_();
            return;
        }
        int trees = 0, floral = 0, sampledChunks = 0;

        for (int radius : SAMPLE_RINGS) {
            for (int a = 0; a < SAMPLE_ANGLES; a++) {
                // Eight steps of a quarter of pi walk the ring in 45-degree turns. For example,
                // radius 4 at a = 1 gives 4 × cos 45° ≈ 2.83, which rounds to chunk (3, 3).
                double angle = Math.PI / 4 * a;
                int cx = (int) Math.round(radius * Math.cos(angle));
                int cz = (int) Math.round(radius * Math.sin(angle));
                // Counted once per sample point, whether or not the chunk holds land.
                sampledChunks++;

                // Each column counts at most once: its topmost oak log or flower within the band.
                for (int x = cx << 4; x < (cx << 4) + 16; x++) {
                    for (int z = cz << 4; z < (cz << 4) + 16; z++) {
                        for (int y = PLANT_TOP_Y; y >= PLANT_FLOOR_Y; y--) {
                            BlockState s = island.m_8055_(m.m_122178_(x, y, z));
                            if (s.m_60713_(Blocks.f_49999_)) { trees++; break; }
                            // A tall flower is counted only at its lower half. Scanning downward
                            // meets the upper half first, passes over it and counts the same
                            // column once at the half below.
                            if (s.m_60734_() instanceof FlowerBlock
                                    || (s.m_60734_() instanceof TallFlowerBlock
                                        && s.m_61138_(DoublePlantBlock.f_52858_)
                                        && s.m_61143_(DoublePlantBlock.f_52858_) == DoubleBlockHalf.LOWER)) {
                                floral++; break;
                            }
                        }
                    }
                }
            }
        }

        DalreTiaMod.LOGGER.info(
                "[DalreTia] island sample over {} chunks: {} trees, {} flowers",
                sampledChunks, trees, floral);

        // With six rings of eight angles, sampledChunks is 48, so at least 12 oak log columns are needed.
        // The floor of 1 applies only when fewer than four chunks are sampled.
        int treeFloor = Math.max(1, sampledChunks / 4);
        if (trees < treeFloor) {
            helper.m_177284_("only " + trees + " trees across " + sampledChunks + " chunks of the island's "
                    + "land — the island is meant to be wooded, not a bare meadow");
        } else if (floral > trees * 3 + 12) {
            helper.m_177284_("flowers outgrew the woods: " + floral + " flower blocks against only "
                    + trees + " trees across " + sampledChunks + " chunks — flowers are meant to be "
                    + "the rare sight on a wooded island");
        } else {
            helper.m_177412_();
        }
    }

    /**
     * The fixed point lands on the surface, or on the floor of the house standing there, and
     * neither the feet nor the head block of the arrival is solid.
     */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = TEMPLATE_NAMESPACE, m_177042_ = TIMEOUT_TICKS)
    public static void fixedPointStandsOnTheRealSurface(GameTestHelper helper) {
        ServerLevel island = island(helper);
        if (island == null) return;
        clearTravellers(island);
        // Inside a house the arrival is the house's own floor block, otherwise the surface.
        int surface = island.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (int) Math.floor(FIXED_X), (int) Math.floor(FIXED_Z));
        BlockPos inside = SuitcaseEvents.insideHouse(island,
                BlockPos.m_274561_(FIXED_X, 0, FIXED_Z));
        // Inside a house the expected height is the floor block's own Y. Otherwise it is one above
        // the surface, never lower than MIN_ARRIVAL_Y: a surface of 70 gives 75, and a surface of
        // 80 gives 81.
        double expectedY = inside != null ? inside.m_123342_() : Math.max(surface, MIN_ARRIVAL_Y) + 1.0;
        Vec3 at = SuitcaseEvents.islandSpawnFor(traveller(helper), island, firstIsland(helper));

        if (Math.abs(at.f_82480_ - expectedY) > 1e-3) {
            helper.m_177284_("arrival Y " + at.f_82480_ + " is not the landing height " + expectedY
                    + (inside != null ? " inside the house" : " on the surface")
                    + " (surface heightmap reads " + surface + ")");
            return;
        }
        // An arrival at or above the heightmap top means it landed on the roof rather than the
        // floor, even though the heights otherwise matched.
        if (inside != null && at.f_82480_ >= surface) {
            helper.m_177284_("the arrival is up on the house's roof (Y " + at.f_82480_ + ", roof line " + surface + ")");
            return;
        }
        BlockPos feet = BlockPos.m_274561_(at.f_82479_, at.f_82480_, at.f_82481_);
        BlockPos head = feet.m_7494_();
        BlockState feetState = island.m_8055_(feet);
        BlockState headState = island.m_8055_(head);
        if (feetState.m_60828_(island, feet) || headState.m_60828_(island, head)) {
            helper.m_177284_("the fixed point is buried: feet are " + feetState + " at " + feet
                    + " and head are " + headState + " — a player teleporting there is stuck");
            return;
        }
        helper.m_177412_();
    }

    /** Every item registered under this mod is the result of some crafting recipe. */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = TEMPLATE_NAMESPACE, m_177042_ = TIMEOUT_TICKS)
    public static void everyItemCanBeCrafted(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        RegistryAccess access = level.m_9598_();

        Set<Item> craftable = new HashSet<>();
        for (CraftingRecipe recipe : level.m_7465_().m_44013_(RecipeType.f_44107_)) {
            // Only crafting recipes are gathered, and only by their result item. An item made
            // solely by another recipe type counts as missing.
            craftable.add(recipe.m_8043_(access).m_41720_());
        }

        List<String> missing = new ArrayList<>();
        for (Map.Entry<ResourceKey<Item>, Item> e : ForgeRegistries.ITEMS.getEntries()) {
            // Only items in the dimension_suitcase namespace are checked.
            if (!e.getKey().m_135782_().m_135827_().equals("dimension_suitcase")) continue;
            if (!craftable.contains(e.getValue())) {
                missing.add(e.getKey().m_135782_().m_135815_());
            }
        }
        if (!missing.isEmpty()) {
            helper.m_177284_("no crafting recipe makes: " + String.join(", ", missing));
            return;
        }
        helper.m_177412_();
    }

    /**
     * The suitcase carries an ordinary animal, but not another player's pet, an armour stand or a
     * boss.
     */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = TEMPLATE_NAMESPACE, m_177042_ = TIMEOUT_TICKS)
    public static void suitcaseCarriesOnlyWhatItShould(GameTestHelper helper) {
        // The island itself is unused here, but the test still requires the dimension to be
        // loaded.
        if (island(helper) == null) return;
        ServerPlayer carrier = traveller(helper);
        ItemStack suitcase = new ItemStack(DalreTiaMod.DIMENSION_PORTAL_ITEM.get());
        // The carrier gets an island of its own, and the held suitcase is bound to it before any
        // carry.
        IslandRegistry.Island own = IslandRegistry.get(helper.m_177100_().m_7654_()).create(carrier);
        SuitcaseBlockEntity.setIsland(suitcase, own.id);
        carrier.m_21008_(InteractionHand.MAIN_HAND, suitcase);

        // This position is relative to the test structure. All four entities spawn on the same
        // block.
        BlockPos at = new BlockPos(1, 2, 1);
        Sheep sheep = helper.m_177329_(EntityType.f_20520_, at);
        Wolf dog = helper.m_177329_(EntityType.f_20499_, at);
        // The dog is tamed by a second fake player, so it is another player's pet rather than the
        // carrier's.
        dog.m_21828_(FakePlayerFactory.get(helper.m_177100_(), new GameProfile(UUID.randomUUID(), "owner")));
        ArmorStand stand = helper.m_177176_(EntityType.f_20529_, at);
        WitherBoss boss = helper.m_177329_(EntityType.f_20496_, at);

        DimensionPortalBlockItem.carry(carrier, sheep);
        DimensionPortalBlockItem.carry(carrier, dog);
        DimensionPortalBlockItem.carry(carrier, stand);
        DimensionPortalBlockItem.carry(carrier, boss);

        List<String> wrong = new ArrayList<>();
        // A carried entity is removed from the world. The sheep must be gone, and the other three
        // must remain.
        if (!sheep.m_213877_()) wrong.add("the sheep was not carried");
        if (dog.m_213877_()) wrong.add("another player's dog was carried off");
        if (stand.m_213877_()) wrong.add("an armour stand was carried");
        if (boss.m_213877_()) wrong.add("a boss was carried");
        // Whatever was left behind is discarded so it does not stay in the test area. The sheep
        // needs no cleanup.
        dog.m_146870_();
        stand.m_146870_();
        boss.m_146870_();
        if (!wrong.isEmpty()) {
            helper.m_177284_(String.join("; ", wrong));
            return;
        }
        helper.m_177412_();
    }

    /** Plot centres map back to their own plot, also from near the plot's edge, and never repeat. */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = TEMPLATE_NAMESPACE, m_177042_ = TIMEOUT_TICKS)
    public static void islandPlotsRoundTrip(GameTestHelper helper) {
        Set<Long> centres = new HashSet<>();
        // This checks the first 600 plot indices.
        for (int index = 0; index < 600; index++) {
            BlockPos c = IslandRegistry.plotCenter(index);
            int back = IslandRegistry.plotAt(c.m_123341_(), c.m_123343_());
            // A point 1900 blocks off the centre (+x, −z) must still map to the same plot.
            int nearEdge = IslandRegistry.plotAt(c.m_123341_() + 1900, c.m_123343_() - 1900);
            if (back != index || nearEdge != index) {
                helper.m_177284_("plot " + index + " came back as " + back + " (its edge as " + nearEdge + ")");
                return;
            }
            // The packed long form of the position makes a repeat centre show up as a failed add.
            if (!centres.add(c.m_121878_())) {
                helper.m_177284_("plot " + index + " lands on another plot's centre " + c);
                return;
            }
        }
        helper.m_177412_();
    }

    /**
     * The owner holds every permission, a visitor none, an ally only what it was given, and a
     * transfer makes the ally the owner and the old owner a full ally.
     */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = TEMPLATE_NAMESPACE, m_177042_ = TIMEOUT_TICKS)
    public static void ownersAlliesAndVisitors(GameTestHelper helper) {
        IslandRegistry registry = IslandRegistry.get(helper.m_177100_().m_7654_());
        ServerPlayer owner = traveller(helper);
        ServerPlayer guest = traveller(helper);
        IslandRegistry.Island island = registry.create(owner);

        List<String> wrong = new ArrayList<>();
        for (IslandRegistry.Perm perm : IslandRegistry.Perm.values()) {
            if (!IslandAccess.can(owner, island, perm)) wrong.add("the owner may not " + perm);
            if (IslandAccess.can(guest, island, perm)) wrong.add("a visitor may " + perm);
        }

        registry.addAlly(island, guest.m_20148_(), "guest");
        // A newly added ally starts with BUILD but without SUITCASE.
        if (!IslandAccess.can(guest, island, IslandRegistry.Perm.BUILD)) wrong.add("a new ally may not build");
        if (IslandAccess.can(guest, island, IslandRegistry.Perm.SUITCASE)) wrong.add("a new ally may use the suitcase");

        // setPerms replaces the whole set: only the RULES bit remains afterwards.
        registry.setPerms(island, guest.m_20148_(), IslandRegistry.Perm.RULES.bit());
        if (IslandAccess.can(guest, island, IslandRegistry.Perm.BUILD)) wrong.add("an ally kept BUILD after it was taken away");

        registry.transfer(island, guest.m_20148_(), "guest");
        if (!island.isOwner(guest.m_20148_())) wrong.add("the transfer did not make the ally the owner");
        IslandRegistry.Member old = island.allies.get(owner.m_20148_());
        // After a transfer, the former owner's permissions must equal ALL exactly, not just
        // include some.
        if (old == null || old.perms != IslandRegistry.ALL) wrong.add("the old owner is not a full ally");
        if (island.allies.containsKey(guest.m_20148_())) wrong.add("the new owner is still listed as an ally");

        if (!wrong.isEmpty()) {
            helper.m_177284_(String.join("; ", wrong));
            return;
        }
        helper.m_177412_();
    }

    /**
     * An unclaimed suitcase is claimed by the first player to take it up and keeps that owner
     * when a second player takes it.
     */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = TEMPLATE_NAMESPACE, m_177042_ = TIMEOUT_TICKS)
    public static void suitcaseChoosesItsOwner(GameTestHelper helper) {
        ServerPlayer first = traveller(helper);
        ServerPlayer second = traveller(helper);
        ItemStack suitcase = new ItemStack(DalreTiaMod.DIMENSION_PORTAL_ITEM.get());

        IslandRegistry.Island island = IslandClaims.claimIfUnclaimed(first, suitcase);
        IslandRegistry.Island again = IslandClaims.claimIfUnclaimed(second, suitcase);
        if (!island.isOwner(first.m_20148_())) {
            helper.m_177284_("the suitcase did not choose the first to take it up");
            return;
        }
        // The second claim must return the very same island object and leave the stack's island id
        // unchanged.
        if (again != island || SuitcaseBlockEntity.islandOf(suitcase) != island.id) {
            helper.m_177284_("a suitcase that had chosen chose again");
            return;
        }
        helper.m_177412_();
    }

    /** With auto-close set on its island, an opened suitcase closes its lid again by itself. */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = TEMPLATE_NAMESPACE, m_177042_ = TIMEOUT_TICKS)
    public static void openSuitcaseShutsItself(GameTestHelper helper) {
        IslandRegistry registry = IslandRegistry.get(helper.m_177100_().m_7654_());
        IslandRegistry.Island island = registry.create(traveller(helper));
        registry.setAutoClose(island, 1);

        BlockPos rel = new BlockPos(1, 2, 1);
        helper.m_177252_(rel, DalreTiaMod.DIMENSION_PORTAL.get().m_49966_()
                .m_61124_(DimensionPortalBlock.OPEN, false));
        if (helper.m_177347_(rel) instanceof SuitcaseBlockEntity suitcase) {
            suitcase.setIslandId(island.id);
            // Open the lid the way the block itself does, then check that it has shut again later.
            BlockPos abs = helper.m_177449_(rel);
            DimensionPortalBlock.toggleLid(helper.m_177100_(), abs, helper.m_177100_().m_8055_(abs));
            // The lid must read open right after the toggle. Otherwise a toggle that did nothing
            // would pass the later check as already closed.
            helper.m_177255_(rel, DimensionPortalBlock.OPEN, true);

            // Thirty ticks later the lid must read closed again.
            helper.m_177306_(30L, () -> {
                helper.m_177255_(rel, DimensionPortalBlock.OPEN, false);
                helper.m_177412_();
            });
        } else {
            helper.m_177284_("the suitcase has no block entity");
        }
    }

    /** A suitcase camp generates within eight placement cells of the overworld origin. */
    @GameTest(m_177046_ = TEMPLATE, templateNamespace = TEMPLATE_NAMESPACE, m_177042_ = 1200)
    public static void campsAreScatteredAcrossTheOverworld(GameTestHelper helper) {
        ServerLevel overworld = helper.m_177100_().m_7654_().m_129783_();
        TagKey<Structure> tag =
                TagKey.m_203882_(Registries.f_256944_,
                        new ResourceLocation("dimension_suitcase", "suitcase_camps"));
        // The search for a camp reaches eight placement cells out from the overworld origin.
        BlockPos found = overworld.m_215011_(tag, BlockPos.f_121853_, 8, false);
        if (found == null) {
            helper.m_177284_("no suitcase camp within eight placement cells of the origin");
            return;
        }
        DalreTiaMod.LOGGER.info("[GameTest] nearest suitcase camp at {}", found.m_123344_());
        helper.m_177412_();
    }
}
