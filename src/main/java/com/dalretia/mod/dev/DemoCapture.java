/*
 * Plays a scripted, logged run of the mod's features inside a development client, starting from
 * the title screen and ending after a long fixed timeline. The static initializer builds that
 * timeline once through at() and film(); each call adds its wait to a running cursor, so every
 * Step holds an absolute in-world tick. onTick counts in-world ticks and runs each Step whose tick
 * has come. World changes go to the integrated server through server(), while screen and input
 * steps act on the client directly, and say() writes each check as PASS or FAIL. Earlier steps
 * fill static fields such as isle, computer, chests and demoIsland that later steps read, so the
 * steps depend on running in the order they were queued.
 */
package com.dalretia.mod.dev;

import com.dalretia.mod.CardReaderMenu;
import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.SuitcaseNetworkOps;
import com.dalretia.mod.SuitcaseTabletMenu;
import com.dalretia.mod.advancement.Milestones;
import com.dalretia.mod.block.ComputerSuitcaseBlock;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.SuitcaseColor;
import com.dalretia.mod.block.SuitcaseExitDoorBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.block.entity.SuitcaseBlockEntity;
import com.dalretia.mod.client.AccessScreen;
import com.dalretia.mod.client.BiomeScreen;
import com.dalretia.mod.client.CardReaderScreen;
import com.dalretia.mod.client.CompleteScreen;
import com.dalretia.mod.client.ComputerSuitcaseScreen;
import com.dalretia.mod.client.GlitchFx;
import com.dalretia.mod.client.InstallScreen;
import com.dalretia.mod.client.LinkedBoxOutlines;
import com.dalretia.mod.client.LinkingScreen;
import com.dalretia.mod.client.ResetScreen;
import com.dalretia.mod.client.SuitcaseTabletScreen;
import com.dalretia.mod.client.TerminalSettings;
import com.dalretia.mod.client.WeatherScreen;
import com.dalretia.mod.client.fx.SuitcaseFxClient;
import com.dalretia.mod.client.storm.StormVfx;
import com.dalretia.mod.compat.CuriosTablet;
import com.dalretia.mod.compat.jei.JeiDemo;
import com.dalretia.mod.entity.ReturningSuitcase;
import com.dalretia.mod.entity.ThrownSuitcase;
import com.dalretia.mod.event.CardGuideEvents;
import com.dalretia.mod.event.IslandControlData;
import com.dalretia.mod.event.SuitcaseEvents;
import com.dalretia.mod.fx.SuitcaseFx;
import com.dalretia.mod.island.HouseVoice;
import com.dalretia.mod.island.IslandBackups;
import com.dalretia.mod.island.IslandBiomes;
import com.dalretia.mod.island.IslandClaims;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.item.CardPower;
import com.dalretia.mod.item.DimensionPortalBlockItem;
import com.dalretia.mod.item.LevelledCardItem;
import com.dalretia.mod.item.SuitcaseRecall;
import com.dalretia.mod.item.SuitcaseTabletItem;
import com.dalretia.mod.item.TabletStations;
import com.dalretia.mod.network.AccessPackets;
import com.dalretia.mod.network.CardGuidePacket;
import com.dalretia.mod.network.CraftPackets;
import com.dalretia.mod.network.LinkPackets;
import com.dalretia.mod.network.ModNetwork;
import com.dalretia.mod.network.ResetPackets;
import com.dalretia.mod.network.StationPackets;
import com.dalretia.mod.network.TerminalCursorPacket;
import com.dalretia.mod.worldgen.GeneratedIslandChunkGenerator;
import com.dalretia.mod.worldgen.SuitcaseCamp;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * A scripted walkthrough of the mod's features.
 *
 * <p>With {@code DIMENSION_SUITCASE_DEMO} set to a world name, outside production, it opens that
 * world and plays back a list of timed steps: each sets up a scene, takes numbered screenshots,
 * and logs a PASS or FAIL line for each check it makes.</p>
 *
 * <p>It does nothing without the environment variable.</p>
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class DemoCapture {

    /**
     * Every member is static, and the private constructor keeps the class from being instantiated.
     */
    private DemoCapture() {
    }

    /**
     * Read once when the class loads. A null value turns every handler off through on(); otherwise
     * it names the saved world that onTitle asks the client to open.
     */
    private static final String WORLD = System.getenv("DIMENSION_SUITCASE_DEMO");
    /**
     * Set when onTitle starts the world load. It stops a later re-init of the title screen from
     * starting a second load, and onWarning acts only while it is true.
     */
    private static boolean loading;
    /**
     * Counts the client ticks spent in the world. It starts at -1, so the first in-world tick in
     * onTick becomes 0. Once it reaches 0, onWarning stops acting.
     */
    private static int tick = -1;
    /**
     * The player's block position, taken by the setup step after the move to spawn. The suitcase,
     * the cleared square and the sheep are all placed relative to it.
     */
    private static BlockPos home;
    /**
     * The surface position on the island where the player arrived, set by the island step. The
     * door, plate, computer, boxes, stations and villager are laid out by offsets from it.
     */
    private static BlockPos isle;
    /**
     * The position of the suitcase block being filmed. It is first set two blocks off home, then
     * moved to the anchor suitcase in the auto-close step, which the card guide step also turns
     * the player towards.
     */
    private static BlockPos suitcase;
    /**
     * The position of the island's main computer, set when it is placed. networkCount and nearly
     * every step after that read it, so they rely on that step having run.
     */
    private static BlockPos computer;
    /**
     * The camp suitcase returned by SuitcaseCamp.placeNearSpawn. It stays null if no camp was
     * built, and the pick-up step then returns at once.
     */
    private static BlockPos camp;
    /**
     * The id of the island claimed in the claim step, and -1 until then. Every later registry
     * lookup by this id reaches that same island.
     */
    private static int demoIsland = -1;
    /**
     * Filled with two chests and then a barrel, in that order. Indices 0 and 1 are the chests that
     * stock() fills, and all three entries are added to the computer and to the outline view.
     */
    private static final List<BlockPos> chests = new ArrayList<>();

    /**
     * The first check in every event handler: the demo runs only when the variable is set and FML
     * reports a non-production environment.
     */
    private static boolean on() {
        return WORLD != null && !FMLEnvironment.production;
    }

    /** Open the demo world straight from the title screen. */
    @SubscribeEvent
    public static void onTitle(ScreenEvent.Init.Post event) {
        // Init.Post fires every time the title screen is laid out, window resizes included. The
        // loading flag limits the world load to the first of these.
        if (!on() || loading || !(event.getScreen() instanceof TitleScreen title)) {
            return;
        }
        // Set before the load starts, so onWarning, which needs loading to be true, can react to a
        // confirm screen that comes up during it.
        loading = true;
        Minecraft.m_91087_().f_91066_.f_92126_ = false;
        Minecraft.m_91087_().m_231466_().m_233133_(title, WORLD);
    }

    /** Click our way past the warning shown while the world loads. */
    @SubscribeEvent
    public static void onWarning(ScreenEvent.Init.Post event) {
        // Acts only while the world is loading and before the first in-world tick. After that, a
        // ConfirmScreen belongs to the script or the player and is left alone.
        if (!on() || !loading || tick >= 0 || !(event.getScreen() instanceof ConfirmScreen)) {
            return;
        }
        // Searches the screen's widgets for a button whose label is the translation key
        // gui.proceed. Buttons with literal text, and confirm screens without such a button, are
        // skipped.
        for (GuiEventListener l : event.getListenersList()) {
            if (l instanceof Button b
                    && b.m_6035_().m_214077_() instanceof TranslatableContents tc
                    && tc.m_237508_().equals("gui.proceed")) {
                // Acts on the first matching button and then returns, so at most one button is
                // pressed per screen init.
                Minecraft.m_91087_().m_6937_(b::m_5691_);
                return;
            }
        }
    }

    /** A recorded step: at client tick {@code at}, run {@code run}. */
    private record Step(int at, Consumer<Minecraft> run) {
    }

    /**
     * The whole timeline, built once by the static initializer. onTick scans all of it on every
     * tick, and steps that share a tick run in the order they were added.
     */
    private static final List<Step> STEPS = new ArrayList<>();

    /**
     * The absolute tick of the last queued step. Because it starts at 10, the first step, queued
     * with a wait of 0, runs at in-world tick 10.
     */
    private static int cursor = 10;

    /**
     * Waits are relative to the previous step. After a step at tick 20, at(10) and then at(1)
     * queue ticks 30 and 31. Every wait used here is zero or more, so queue order is also run
     * order.
     */
    private static void at(int wait, Consumer<Minecraft> run) {
        cursor += wait;
        STEPS.add(new Step(cursor, run));
    }

    /** Run something on the server, fetching the player fresh so nothing goes stale. */
    private static void server(Consumer<ServerPlayer> run) {
        // With no integrated server or no local player, the step returns without doing anything.
        // The check it belongs to then simply never logs.
        var mc = Minecraft.m_91087_();
        IntegratedServer server = mc.m_91092_();
        if (server == null || mc.f_91074_ == null) return;
        // Only the UUID crosses to the server thread. The ServerPlayer is looked up there when the
        // task runs, so a player entity that has been replaced is still found.
        UUID id = mc.f_91074_.m_20148_();
        // execute queues the task on the server thread, so its effects land after the client tick
        // that queued it. This is why checks are scheduled a few ticks after the steps they test.
        server.execute(() -> {
            ServerPlayer p = server.m_6846_().m_11259_(id);
            if (p != null) run.accept(p);
        });
    }

    /** Queue {@code count} numbered screenshots of a scene, {@code every} ticks apart. */
    private static void film(String scene, int count, int every) {
        // Each frame is its own step, so frames are shot at every, 2*every and so on past the
        // cursor. For example, film("suitcase", 3, 4) after a step at tick 61 shoots at 65, 69 and
        // 73 and leaves the cursor at 73.
        for (int i = 0; i < count; i++) {
            // The file name is fixed now, while the timeline is built, not when the shot is taken.
            // Numbers carry on across calls for the same scene, so the second suitcase film starts
            // at demo_suitcase_03.png.
            String name = String.format("demo_%s_%02d.png", scene, frameNo(scene));
            // The callback only logs the file name; the value it receives is ignored.
            at(every, mc -> Screenshot.m_92295_(mc.f_91069_, name, mc.m_91385_(),
                    c -> DalreTiaMod.LOGGER.info("[Demo] {}", name)));
        }
    }

    /**
     * Per-scene frame counters, used only while the timeline is being built.
     */
    private static final Map<String, Integer> frames = new HashMap<>();

    private static int frameNo(String scene) {
        // merge stores 1 on the first call for a scene and adds 1 on each later call. Subtracting
        // 1 then yields 0, 1, 2 and so on, separately for each scene.
        return frames.merge(scene, 1, Integer::sum) - 1;
    }

    /** Turn the player to a yaw and pitch server-side. */
    private static void look(ServerPlayer p, float yaw, float pitch) {
        // Keeps the player's current level and coordinates and replaces only the two angles.
        p.m_8999_(p.m_284548_(), p.m_20185_(), p.m_20186_(), p.m_20189_(), yaw, pitch);
    }

    /** Hide the HUD, or bring it back. */
    private static void hud(boolean shown) {
        Minecraft.m_91087_().f_91066_.f_92062_ = !shown;
    }

    /** Pick the selected hotbar slot. */
    private static void select(Minecraft mc, int slot) {
        // Sets the client-side selected slot and does nothing without a local player. Server steps
        // that need a slot in the main hand set it on the ServerPlayer themselves, as the computer
        // steps do.
        if (mc.f_91074_ != null) mc.f_91074_.m_150109_().f_35977_ = slot;
    }

    /** Lay a floor under a square and clear the air above it. */
    private static void clearArea(ServerLevel level, BlockPos centre, int r, BlockState floor) {
        // Covers a (2r+1) by (2r+1) square; r = 7 gives 15 by 15 = 225 columns. Each column gets
        // the floor one block below the centre and five cleared layers from the centre's height
        // up, each placed with flag 3.
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                level.m_7731_(centre.m_7918_(x, -1, z), floor, 3);
                // Only five layers are cleared, centre height to centre + 4; blocks higher than
                // that stay.
                for (int y = 0; y < 5; y++) {
                    level.m_7731_(centre.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
    }

    /**
     * Snapshots taken just before the throw. Index 0 is the number of suitcase blocks near the
     * player and index 1 the number of suitcase items in the inventory; the landing check compares
     * against both.
     */
    private static final int[] thrownBefore = new int[2];
    /**
     * The island id of the suitcase chosen for recall. It stays -1 when no newly standing suitcase
     * of the player's is found, and every later recall check then fails.
     */
    private static final int[] recalled = new int[1];
    /**
     * The network's lapis count taken when the remote station is set up. It is compared again
     * after the player goes back to the terminal.
     */
    private static final int[] lapisBefore = new int[1];
    @Nullable
    private static BlockPos remoteAt;
    /**
     * Whether a ReturningSuitcase was seen shortly after a recall. It is written twice, once per
     * recall, and each value is read by the check that follows it.
     */
    private static final boolean[] recalledFlying = new boolean[1];
    /**
     * Suitcase blocks that were already standing before the throw, so the recall step can tell the
     * one that just landed from older ones.
     */
    private static final Set<BlockPos> standingBefore = new HashSet<>();
    @Nullable
    private static BlockPos recalledAt;

    static {
        // Start at the world spawn, on the surface.
        at(0, mc -> server(p -> {
            // Uses the server's overworld wherever the player is. It reads the column height at
            // spawn so the player starts on top of the terrain.
            ServerLevel ow = p.f_8924_.m_129783_();
            BlockPos spawn = ow.m_220360_();
            int y = ow.m_6924_(Heightmap.Types.MOTION_BLOCKING, spawn.m_123341_(), spawn.m_123343_());
            p.m_8999_(ow, spawn.m_123341_() + 0.5, y, spawn.m_123343_() + 0.5, 0F, 35F);
        }));
        // Midday, clear weather, creative; a cleared square with the shut suitcase beside the player.
        at(10, mc -> server(p -> {
            // Everything in this setup step acts on the player's level after the previous step
            // moved them to spawn.
            ServerLevel level = p.m_284548_();
            level.m_8615_(6000L);
            level.m_8606_(12000, 0, false, false);
            p.m_143403_(GameType.CREATIVE);
            // home is taken from the player's position as it stands, so the set-up is built around
            // the spawn point.
            home = p.m_20183_();
            // Radius 7 clears the 15 by 15 square around home, with the given floor under it.
            clearArea(level, home, 7, Blocks.f_50440_.m_49966_());
            suitcase = home.m_122020_(2);
            // The block is set directly with OPEN false and FACING north, so the first frames show
            // the suitcase shut.
            level.m_7731_(suitcase, DalreTiaMod.DIMENSION_PORTAL.get()
                    .m_49966_()
                    .m_61124_(DimensionPortalBlock.FACING, Direction.NORTH)
                    .m_61124_(DimensionPortalBlock.OPEN, false), 3);
            // Writes the suitcase's coordinates into the level's PortalData, since the block was
            // set directly rather than placed by a player.
            SuitcaseEvents.PortalData.get(level)
                    .updatePosition(suitcase.m_123341_(), suitcase.m_123342_(), suitcase.m_123343_());
            p.m_8999_(level, home.m_123341_() + 0.5, home.m_123342_(), home.m_123343_() + 0.6, 0F, 50F);
            // The inventory is cleared first. Slots 0 to 4 then hold the compass, tablet, suitcase
            // item, master card and handbook, and later steps pick these by slot number, so the
            // order must not change.
            Inventory inv = p.m_150109_();
            inv.m_6211_();
            inv.m_6836_(0, new ItemStack(DalreTiaMod.SUITCASE_COMPASS.get()));
            inv.m_6836_(1, new ItemStack(DalreTiaMod.SUITCASE_TABLET.get()));
            inv.m_6836_(2, new ItemStack(DalreTiaMod.DIMENSION_PORTAL_ITEM.get()));
            inv.m_6836_(3, new ItemStack(DalreTiaMod.SUITCASE_MASTER_CARD.get()));
            inv.m_6836_(4, new ItemStack(DalreTiaMod.SUITCASE_HANDBOOK.get()));
            inv.f_35977_ = 4;
        }));
        // The HUD stays hidden for the suitcase shots and comes back for the compass scene.
        at(1, mc -> hud(false));
        // An empty step that only moves the cursor 40 ticks ahead before the first frame.
        at(40, mc -> {});
        // The suitcase shut, its lid opening, and open.
        film("suitcase", 3, 4);
        // Reads the block state on the server at run time and passes it to toggleLid along with
        // the position.
        at(1, mc -> server(p -> DimensionPortalBlock.toggleLid(
                p.m_284548_(), suitcase, p.m_284548_().m_8055_(suitcase))));
        // Six frames 2 ticks apart, then two frames 6 ticks apart. Frame numbers carry on from 03
        // to 10 because the suitcase counter keeps counting.
        film("suitcase", 6, 2);
        film("suitcase", 2, 6);
        // The enter effect is played on the client at the suitcase position. This reads the static
        // suitcase field, which the server step set earlier.
        at(1, mc -> SuitcaseFxClient.play(SuitcaseFx.ENTER, Vec3.m_82539_(suitcase), 1.0F));
        film("suitcase", 6, 2);

        // Shows the HUD again and selects slot 0, the compass, for the turning shots.
        at(4, mc -> { hud(true); select(mc, 0); });

        // The compass in hand, turning in place in sixteen steps.
        at(1, mc -> server(p -> p.m_8999_(p.m_284548_(), home.m_123341_() + 0.5, home.m_123342_(),
                home.m_123343_() - 4.5, 0F, 15F)));
        at(30, mc -> {});
        // Sixteen yaws 22.5 degrees apart, from 0 to 337.5, make one full turn. Each angle gets
        // its own look step, 3 ticks before its single frame, giving compass frames 00 to 15.
        for (int i = 0; i < 16; i++) {
            // Computed fresh on each pass, so every lambda captures its own effectively final yaw.
            float yaw = i * 22.5F;
            at(3, mc -> server(p -> look(p, yaw, 15F)));
            film("compass", 1, 3);
        }

        // Carrying a sheep in the suitcase.
        at(2, mc -> select(mc, 2));
        // Turns the player to yaw 180 and spawns one purple sheep 1.6 blocks along z from home. If
        // the entity type cannot create a sheep, the step ends early and nothing is carried.
        at(1, mc -> server(p -> {
            ServerLevel level = p.m_284548_();
            p.m_8999_(level, home.m_123341_() + 0.5, home.m_123342_(), home.m_123343_() + 0.5, 180F, 32F);
            Sheep sheep = EntityType.f_20520_.m_20615_(level);
            if (sheep == null) {
                return;
            }
            sheep.m_7678_(home.m_123341_() + 0.5, home.m_123342_(), home.m_123343_() - 1.6, 0F, 0F);
            sheep.m_21557_(true);
            sheep.m_29855_(DyeColor.PURPLE);
            level.m_7967_(sheep);
        }));
        at(20, mc -> {});
        film("carrying", 3, 4);
        // The swing is a client-side animation for the picture. The carry itself runs on the
        // server for every sheep that the level query returns around the player with a margin of
        // 5.0, so other sheep nearby would be carried too.
        at(1, mc -> {
            if (mc.f_91074_ != null) mc.f_91074_.m_6674_(InteractionHand.MAIN_HAND);
            server(p -> p.m_284548_().m_45976_(Sheep.class, p.m_20191_().m_82400_(5.0))
                    .forEach(s -> DimensionPortalBlockItem.carry(p, s)));
        });
        film("carrying", 8, 2);
        // Back to the handbook and no HUD for the island shots.
        at(4, mc -> { hud(false); select(mc, 4); });
        // Claim the suitcase's island and step inside.
        at(1, mc -> server(p -> {
            // The island level may be null. The claim still happens, but the player is then not
            // moved in.
            ServerLevel island = p.f_8924_.m_129880_(DimensionPortalBlock.ISLAND_DIM);
            // Slot 2 holds the suitcase item from the setup step, and claimIfUnclaimed ties the
            // island to that stack.
            ItemStack suitcase = p.m_150109_().m_8020_(2);
            IslandRegistry.Island where = IslandClaims.claimIfUnclaimed(p, suitcase);
            demoIsland = where.id;
            // Software is set to 5 here. The console, tablet and installer steps later lower it
            // and raise it again.
            IslandRegistry.get(p.f_8924_).setSoftware(where, 5);
            say("the suitcase chose the player who carried it", where.isOwner(p.m_20148_()));
            if (island != null) {
                SuitcaseEvents.enterIsland(p, island, where);
            }
        }));
        // Stand on the island's surface where the player arrived.
        at(100, mc -> server(p -> {
            ServerLevel level = p.m_284548_();
            int x = p.m_146903_();
            int z = p.m_146907_();
            isle = new BlockPos(x, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
            p.m_150110_().f_35935_ = false;
            p.m_6885_();
            p.m_8999_(level, x + 0.5, isle.m_123342_(), z + 0.5, 0F, 8F);
        }));
        at(20, mc -> {});
        // Fourteen frames that sweep the yaw from -70 to 60 in 10-degree steps.
        for (int i = 0; i < 14; i++) {
            float yaw = -70F + i * 10F;
            at(2, mc -> server(p -> look(p, yaw, 8F)));
            film("island", 1, 2);
        }
        // The exit door.
        at(2, mc -> server(p -> {
            ServerLevel level = p.m_284548_();
            // The door stands three blocks off isle. clearArea with r = 2 clears a 5 by 5 patch,
            // floored with whatever block lies under isle.
            BlockPos door = isle.m_122020_(3);
            clearArea(level, door, 2, level.m_8055_(isle.m_7495_()));
            BlockState s = DalreTiaMod.SUITCASE_EXIT_DOOR.get().m_49966_()
                    .m_61124_(SuitcaseExitDoorBlock.FACING, Direction.NORTH);
            // Both halves are set explicitly, the lower half at the door position and the upper
            // one above it, each with its HALF value.
            level.m_7731_(door, s.m_61124_(SuitcaseExitDoorBlock.HALF, DoubleBlockHalf.LOWER), 3);
            level.m_7731_(door.m_7494_(), s.m_61124_(SuitcaseExitDoorBlock.HALF, DoubleBlockHalf.UPPER), 3);
            p.m_8999_(level, isle.m_123341_() + 0.5, isle.m_123342_(), isle.m_123343_() + 0.5, 0F, -2F);
        }));
        at(20, mc -> {});
        // Ten frames that sweep the yaw from -14 to 13 in 3-degree steps.
        for (int i = 0; i < 10; i++) {
            float yaw = -14F + i * 3F;
            at(2, mc -> server(p -> look(p, yaw, 10F)));
            film("doorway", 1, 2);
        }
        // The door goes; the spawn plate takes its place beside the player.
        at(2, mc -> server(p -> {
            ServerLevel level = p.m_284548_();
            BlockPos door = isle.m_122020_(3);
            // Both door halves are cleared before the plate goes in one block from isle, between
            // the player and where the door stood.
            level.m_7731_(door.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
            level.m_7731_(door, Blocks.f_50016_.m_49966_(), 3);
            level.m_7731_(isle.m_122020_(1), DalreTiaMod.SUITCASE_SPAWN_PLATE.get().m_49966_(), 3);
            // A steep pitch of 62 so the plate next to the player's feet fills the frames.
            look(p, 0F, 62F);
        }));
        at(15, mc -> {});
        film("plate", 3, 4);
        // Press the plate and play its effect.
        at(1, mc -> server(p -> {
            ServerLevel level = p.m_284548_();
            BlockState plate = level.m_8055_(isle.m_122020_(1));
            // The property is set only if the plate's state defines it. Otherwise the block is
            // left as it is and only the effect plays.
            if (plate.m_61138_(BlockStateProperties.f_61448_)) {
                level.m_7731_(isle.m_122020_(1), plate.m_61124_(BlockStateProperties.f_61448_, true), 3);
            }
            // Unlike the client-only call in the suitcase scene, this sends the effect from the
            // server level at the plate's centre.
            SuitcaseFx.send(level, SuitcaseFx.PLATE, Vec3.m_82512_(isle.m_122020_(1)), 1.0F);
        }));
        film("plate", 7, 2);
        // The computer, with two chests and a barrel for its network.
        at(2, mc -> server(p -> {
            ServerLevel level = p.m_284548_();
            // Removes the plate first; the computer then takes the spot two blocks from isle.
            level.m_7731_(isle.m_122020_(1), Blocks.f_50016_.m_49966_(), 3);
            computer = isle.m_122020_(2);
            BlockState pc = DalreTiaMod.COMPUTER_SUITCASE.get().m_49966_();
            // The facing is applied only when the computer's block state defines that property.
            if (pc.m_61138_(BlockStateProperties.f_61374_)) {
                pc = pc.m_61124_(BlockStateProperties.f_61374_, Direction.NORTH);
            }
            level.m_7731_(computer, pc, 3);
            chests.clear();
            // The chests go at x -2 and +2, three blocks along z from isle, and the barrel at z 4
            // between them. This fixes chests indices 0, 1 and 2.
            for (int dx : new int[] {-2, 2}) {
                BlockPos c = isle.m_7918_(dx, 0, 3);
                level.m_7731_(c, Blocks.f_50087_.m_49966_().m_61124_(BlockStateProperties.f_61374_, Direction.NORTH), 3);
                chests.add(c);
            }
            BlockPos barrel = isle.m_7918_(0, 0, 4);
            level.m_7731_(barrel, Blocks.f_50618_.m_49966_(), 3);
            chests.add(barrel);
            look(p, 0F, 45F);
        }));
        // Slot 3 holds the master card for the computer scene.
        at(1, mc -> { hud(true); select(mc, 3); });
        at(15, mc -> {});
        film("computer", 3, 4);
        // Use the computer with the master card, and link the boxes to it.
        at(1, mc -> {
            // The swing is for the picture only. On the server, slot 3 is set on the ServerPlayer
            // before use(), so the block sees the master card in the main hand.
            if (mc.f_91074_ != null) mc.f_91074_.m_6674_(InteractionHand.MAIN_HAND);
            server(p -> {
                p.m_150109_().f_35977_ = 3;
                use(p, computer);
                // Only if the computer's block entity exists: every box in chests is added to it,
                // in list order.
                if (p.m_284548_().m_7702_(computer) instanceof ComputerSuitcaseBlockEntity be) {
                    chests.forEach(be::addBox);
                }
            });
        });
        film("computer", 6, 2);
        // A second use of the computer, this time with slot 4, the handbook, in the main hand.
        at(4, mc -> server(p -> {
            p.m_150109_().f_35977_ = 4;
            use(p, computer);
        }));
        at(10, mc -> {});
        film("computer", 4, 5);
        // Link the tablet to the computer.
        at(2, mc -> mc.m_91152_(null));
        // Slot 1 is the tablet from the setup step. It is linked to the computer when the block
        // entity exists, and the player is then stood 1.5 blocks off isle to film it.
        at(2, mc -> server(p -> {
            ItemStack tablet = p.m_150109_().m_8020_(1);
            if (p.m_284548_().m_7702_(computer) instanceof ComputerSuitcaseBlockEntity be) {
                SuitcaseTabletItem.link(tablet, be, p);
            }
            p.m_8999_(p.m_284548_(), isle.m_123341_() + 0.5, isle.m_123342_(), isle.m_123343_() - 1.5, 0F, 22F);
        }));
        at(2, mc -> {
            select(mc, 1);
            // Outline the linked boxes.
            LinkedBoxOutlines.always = true;
            // always forces the outlines on for the filmed sweep, and the next step turns it off
            // again. A fresh copy of chests is passed instead of the list itself.
            LinkedBoxOutlines.accept(computer, new ArrayList<>(chests));
        });
        at(20, mc -> {});
        // Ten frames that sweep the yaw from -18 to 18 in 4-degree steps.
        for (int i = 0; i < 10; i++) {
            float yaw = -18F + i * 4F;
            at(2, mc -> server(p -> look(p, yaw, 22F)));
            film("tablet", 1, 2);
        }
        // Stock the network, set up the tablet's stations and fuel, and check relinking.
        at(4, mc -> server(p -> {
            LinkedBoxOutlines.always = false;
            ServerLevel level = p.m_284548_();
            // Chest 0 gets eight stacks and chest 1 gets seven. stock ignores what each insert
            // returns, so any part of a stack that does not fit is not placed anywhere.
            stock(level, chests.get(0),
                    new ItemStack(Items.f_41837_, 32),
                    new ItemStack(Items.f_42416_, 64),
                    new ItemStack(Items.f_42415_, 12),
                    new ItemStack(Items.f_42594_, 64),
                    new ItemStack(Items.f_42594_, 64),
                    new ItemStack(Items.f_42451_, 40),
                    new ItemStack(Items.f_42406_, 18),
                    new ItemStack(Items.f_42000_, 64));
            stock(level, chests.get(1),
                    new ItemStack(Items.f_41904_, 64),
                    new ItemStack(Items.f_42517_, 3),
                    new ItemStack(Items.f_42616_, 41),
                    new ItemStack(Items.f_151049_, 32),
                    new ItemStack(Items.f_42417_, 20),
                    new ItemStack(Items.f_42778_, 9),
                    new ItemStack(Items.f_42413_, 16));

            ItemStack tablet = p.m_150109_().m_8020_(1);
            // Three stations in a row four blocks off isle, at z -1, 0 and 1 for the table, the
            // furnace and the anvil.
            BlockPos table = isle.m_7918_(-4, 0, -1);
            BlockPos oven = isle.m_7918_(-4, 0, 0);
            BlockPos anvil = isle.m_7918_(-4, 0, 1);
            level.m_7731_(table, Blocks.f_50091_.m_49966_(), 3);
            level.m_7731_(oven, Blocks.f_50094_.m_49966_(), 3);
            level.m_7731_(anvil, Blocks.f_50322_.m_49966_(), 3);
            // Something to smelt, and no fuel yet.
            if (level.m_7702_(oven) instanceof AbstractFurnaceBlockEntity f) {
                // The empty fuel slot is what the later refuelling check depends on: slot 47 can
                // only hold the tablet's second fuel if auto refuelling put it there.
                f.m_6836_(0, new ItemStack(Items.f_151050_, 8));
                f.m_6836_(1, ItemStack.f_41583_);
            }
            DefaultedRegistry<Block> reg = BuiltInRegistries.f_256975_;
            // The list order sets the station indices: SELECT 1 later picks the furnace, SELECT 2
            // the anvil, and the remote station appended later gets index 3.
            List<TabletStations.Station> stations = List.of(
                    new TabletStations.Station(table, TabletStations.Kind.CRAFTING, reg.m_7981_(Blocks.f_50091_)),
                    new TabletStations.Station(oven, TabletStations.Kind.FURNACE, reg.m_7981_(Blocks.f_50094_)),
                    new TabletStations.Station(anvil, TabletStations.Kind.ANVIL, reg.m_7981_(Blocks.f_50322_)));
            TabletStations.set(tablet, stations);
            // The crafting table is made the default, which the panel check after the terminal
            // opens expects. Fuel 0 and fuel 1 are the same two items that are deposited before
            // the crafting request.
            TabletStations.setDefault(tablet, stations.get(0));
            TabletStations.setMagnet(tablet, true);
            TabletStations.setAutoFuel(tablet, true);
            TabletStations.setFuel(tablet, 0, new ItemStack(Items.f_41837_));
            TabletStations.setFuel(tablet, 1, new ItemStack(Items.f_42413_));

            // A second computer: linking to it switches the tablet, linking back switches it back.
            BlockPos second = isle.m_7918_(3, 0, 1);
            // The second computer is placed, used for the switch test only, and then removed by
            // the block set just after this check.
            level.m_7731_(second, DalreTiaMod.COMPUTER_SUITCASE.get().m_49966_(), 3);
            // Runs only when both computers' block entities exist. It links to the second
            // computer, records whether the bound computer changed, and links back; the check
            // passes only if both switches took.
            if (level.m_7702_(second) instanceof ComputerSuitcaseBlockEntity be2) {
                if (level.m_7702_(computer) instanceof ComputerSuitcaseBlockEntity be1) {
                    be2.unlock();
                    SuitcaseTabletItem.link(tablet, be2, p);
                    boolean switched = second.equals(SuitcaseTabletItem.getBoundComputer(tablet));
                    SuitcaseTabletItem.link(tablet, be1, p);
                    say("linking another computer switches the tablet, and back",
                            switched && computer.equals(SuitcaseTabletItem.getBoundComputer(tablet)));
                }
            }
            level.m_7731_(second, Blocks.f_50016_.m_49966_(), 3);

            // Apples at the player's feet, for the magnet.
            ItemEntity apples = new ItemEntity(level, p.m_20185_(), p.m_20186_(), p.m_20189_(),
                    new ItemStack(Items.f_42410_, 5));
            // The five apples are dropped at the player's feet so the magnet has something to pick
            // up during the next 20 ticks.
            apples.m_32061_();
            level.m_7967_(apples);
        }));
        // Passes when the player holds none of the apples and the network holds at least five of
        // them.
        at(20, mc -> server(p -> say("the magnet puts what is picked up into the network",
                p.m_150109_().m_18947_(Items.f_42410_) == 0
                        && networkCount(p, Items.f_42410_) >= 5)));
        // Move the mouse out of the way, then open the terminal.
        at(1, mc -> GLFW.glfwSetCursorPos(mc.m_91268_().m_85439_(), 2.0, 2.0));
        // Opens the terminal on the server for the tablet in slot 1.
        at(2, mc -> server(p -> SuitcaseTabletItem.openTerminalFor(p, p.m_150109_().m_8020_(1))));
        // Terminal frames 00 to 05, 2 ticks apart, then 06 and 07, 8 ticks apart. The two tab
        // switches that follow each get one more frame.
        film("terminal", 6, 2);
        film("terminal", 2, 8);
        at(2, mc -> tab(mc, 1));
        film("terminal", 1, 8);
        at(2, mc -> tab(mc, 0));
        film("terminal", 1, 8);
        // Named check shots like this one do not go through the frame counters.
        at(2, mc -> Screenshot.m_92295_(mc.f_91069_, "check_tablet_panel.png", mc.m_91385_(), c -> {}));
        at(1, mc -> server(p -> {
            // Passes when the open menu is the tablet menu showing the CRAFTING kind, the station
            // set as default earlier.
            AbstractContainerMenu menu = p.f_36096_;
            say("the panel opens on the default station, the crafting table",
                    menu instanceof SuitcaseTabletMenu m && m.kind() == TabletStations.Kind.CRAFTING);
        }));
        // Take an item from the network onto the cursor, drop it in the grid, and shift-click the result.
        at(2, mc -> ModNetwork.sendToServer(TerminalCursorPacket.pick(computer, new ItemStack(Items.f_41837_), 1)));
        // Clicks menu slot 36, the first of the nine crafting-grid slots (36 to 44) that the JEI
        // check counts, to drop the picked item there.
        at(4, mc -> mc.f_91072_.m_171799_(mc.f_91074_.f_36096_.f_38840_, 36, 0, ClickType.PICKUP, mc.f_91074_));
        film("terminal", 2, 6);
        // Quick-moves slot 45, the slot right after the grid, which the step comment calls the
        // result.
        at(2, mc -> mc.f_91072_.m_171799_(mc.f_91074_.f_36096_.f_38840_, 45, 0, ClickType.QUICK_MOVE, mc.f_91074_));
        // One craft gives 4 planks, so more than 4 in the inventory means the grid was filled
        // again from the network after the first craft.
        at(10, mc -> server(p -> {
            int planks = p.m_150109_().m_18947_(Items.f_42647_);
            DalreTiaMod.LOGGER.info("[Demo] crafted {} planks", planks);
            say("crafting refills the grid from the network", planks > 4);
        }));
        // A crafting request for eight torches.
        int[] torchesBefore = {0};
        // torchesBefore is a one-element array because these lambdas must capture an effectively
        // final local, yet still write and later read its value.
        at(2, mc -> server(p -> {
            torchesBefore[0] = p.m_150109_().m_18947_(Items.f_42000_);
            ServerLevel island = p.m_284548_().m_7654_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
            if (island != null) {
                if (island.m_7702_(computer) instanceof ComputerSuitcaseBlockEntity be) {
                    // Tops up the network with one of the first fuel item and two of the second
                    // before the torch request.
                    SuitcaseNetworkOps.deposit(island, be, new ItemStack(Items.f_41837_, 1));
                    SuitcaseNetworkOps.deposit(island, be, new ItemStack(Items.f_42413_, 2));
                }
            }
        }));
        // Asks the server to craft 8 of minecraft:torch from this computer's network.
        at(2, mc -> ModNetwork.sendToServer(new CraftPackets.Request(computer,
                new ResourceLocation("minecraft", "torch"), 8)));
        at(6, mc -> server(p -> {
            // Counts the change since the snapshot, so torches already held are left out; exactly
            // 8 are needed to pass.
            int got = p.m_150109_().m_18947_(Items.f_42000_) - torchesBefore[0];
            DalreTiaMod.LOGGER.info("[Demo] crafting request: {} torches", got);
            say("a crafting request makes 8 torches, planks and sticks on the way", got == 8);
        }));
        at(2, mc -> Screenshot.m_92295_(mc.f_91069_, "check_craft_request.png", mc.m_91385_(), c -> {}));
        // A tablet worn in the Curios belt slot is found by the Open Tablet key.
        if (ModList.get().isLoaded("curios")) {
            // Queued only when Curios is loaded, so without it every later step runs one tick
            // earlier.
            at(1, mc -> server(p -> {
                // Works on a copy of the tablet, so slot 1 can be emptied while the copy is worn
                // and then refilled.
                ItemStack tablet = p.m_150109_().m_8020_(1).m_41777_();
                boolean worn = CuriosTablet.wear(p, tablet);
                p.m_150109_().m_6836_(1, ItemStack.f_41583_);
                ItemStack found = SuitcaseTabletItem.carried(p);
                // Passes when wearing succeeded, the stack that carried() finds is linked, and it
                // matches the copy under the comparison used here.
                boolean ok = worn
                        && SuitcaseTabletItem.isLinked(found)
                        && ItemStack.m_150942_(found, tablet);
                // Cleanup whatever the result: the belt slot is emptied and the copy goes back
                // into slot 1, where later steps still look for the tablet.
                CuriosTablet.wear(p, ItemStack.f_41583_);
                p.m_150109_().m_6836_(1, tablet);
                DalreTiaMod.LOGGER.info(
                        "[Demo] curios: belt slot {}, key finds the worn tablet {}", worn, ok);
                say("a tablet worn on the belt opens with the Open Tablet key", ok);
            }));
        }

        // With JEI loaded, these three steps add 10 ticks before every later step; without it they
        // are not queued at all.
        if (ModList.get().isLoaded("jei")) {
            // JEI's + button: one recipe the network cannot make, and one it can.
            at(2, mc -> {
                // false and true are passed for the beacon and the crafting table. Only the beacon
                // result is checked, and it must be non-null and start with refused.
                String none = JeiDemo.plus(new ResourceLocation("minecraft", "beacon"), false);
                String table = JeiDemo.plus(new ResourceLocation("minecraft", "crafting_table"), true);
                DalreTiaMod.LOGGER.info("[Demo] JEI +: beacon {}, crafting table {}", none, table);
                say("JEI + refuses a recipe the network cannot make", none != null && none.startsWith("refused"));
            });
            // Count the planks in the open menu's crafting grid, server-side.
            at(6, mc -> server(p -> {
                // Adds up the plank counts in menu slots 36 to 44 and passes at 4 or more. If the
                // open menu is not the tablet menu, the count stays 0.
                int planks = 0;
                AbstractContainerMenu menu = p.f_36096_;
                if (menu instanceof SuitcaseTabletMenu m) {
                    for (int i = 0; i < 9; i++) {
                        ItemStack s = m.m_38853_(36 + i).m_7993_();
                        if (s.m_150930_(Items.f_42647_)) planks += s.m_41613_();
                    }
                }
                say("JEI + fills the tablet's crafting grid", planks >= 4);
            }));
            at(2, mc -> Screenshot.m_92295_(mc.f_91069_, "check_jei_plus.png", mc.m_91385_(), c -> {}));
        }

        // The furnace station, refuelled from the network.
        film("terminal", 2, 8);
        // Selects station index 1, which is the furnace given the order the stations were set in.
        at(2, mc -> ModNetwork.sendToServer(StationPackets.Act.of(computer, StationPackets.Op.SELECT, 1)));
        at(30, mc -> Screenshot.m_92295_(mc.f_91069_, "check_tablet_furnace.png", mc.m_91385_(), c -> {}));
        // Slot 46 must hold the item that was put into the real furnace's input, so the panel is
        // showing that furnace's own contents.
        at(1, mc -> server(p -> {
            AbstractContainerMenu menu = p.f_36096_;
            say("the furnace in the panel is the real one, burning",
                    menu instanceof SuitcaseTabletMenu m
                            && m.kind() == TabletStations.Kind.FURNACE
                            && m.m_38853_(46).m_7993_().m_150930_(Items.f_151050_));
        }));
        // Slot 47 must hold the second configured fuel. The furnace had no fuel when it was set
        // up, so it can only have come from the network.
        at(1, mc -> server(p -> {
            AbstractContainerMenu menu = p.f_36096_;
            say("auto refueling fills the furnace from the network",
                    menu instanceof SuitcaseTabletMenu m
                            && m.m_38853_(47).m_7993_().m_150930_(Items.f_42413_));
        }));
        // Station index 2 is the anvil.
        at(2, mc -> ModNetwork.sendToServer(StationPackets.Act.of(computer, StationPackets.Op.SELECT, 2)));
        at(6, mc -> Screenshot.m_92295_(mc.f_91069_, "check_tablet_anvil.png", mc.m_91385_(), c -> {}));
        at(2, mc -> tab(mc, -2));
        at(6, mc -> Screenshot.m_92295_(mc.f_91069_, "check_tablet_fuel.png", mc.m_91385_(), c -> {}));
        at(2, mc -> tab(mc, -3));
        // A remote station: an enchanting table 16 blocks east, kept in lapis from the network.
        at(2, mc -> server(p -> {
            ServerLevel level = p.m_284548_();
            IslandRegistry registry = IslandRegistry.get(p.f_8924_);
            // Software goes back to 5 before the remote station is added.
            registry.setSoftware(registry.get(demoIsland), 5);
            // The station is placed 16 blocks east, on a new support block, and its distance is
            // logged by the remote station check further on.
            remoteAt = p.m_20183_().m_7918_(16, 0, 0);
            // A support block goes under the enchanting table, which stands level with the
            // player's feet 16 blocks along x.
            level.m_7731_(remoteAt.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
            level.m_7731_(remoteAt, Blocks.f_50201_.m_49966_(), 3);
            // Sixteen more of the item go into chest 1 before the baseline is read, so lapisBefore
            // includes them.
            stock(level, chests.get(1), new ItemStack(Items.f_42534_, 16));
            lapisBefore[0] = networkCount(p, Items.f_42534_);
            ItemStack tablet = p.m_150109_().m_8020_(1);
            // A copy of the saved station list gets the remote station appended at index 3, after
            // the table, furnace and anvil. That is the index the OPEN_REMOTE packet below uses.
            ArrayList<TabletStations.Station> list = new ArrayList<>(TabletStations.get(tablet));
            list.add(new TabletStations.Station(remoteAt, TabletStations.Kind.REMOTE,
                    BuiltInRegistries.f_256975_.m_7981_(Blocks.f_50201_)));
            TabletStations.set(tablet, list);
            TabletStations.setAutoLapis(tablet, true);
            p.m_6915_();
            // The terminal is opened again after the station list changes, so the new station is
            // in the list the next packet refers to.
            SuitcaseTabletItem.openTerminalFor(p, tablet);
        }));
        at(6, mc -> ModNetwork.sendToServer(StationPackets.Act.of(computer, StationPackets.Op.OPEN_REMOTE, 3)));
        at(40, mc -> server(p -> {
            boolean open = p.f_36096_ instanceof EnchantmentMenu;
            // Reads slot 1 of the enchanting menu when that menu is open, and uses -1 otherwise.
            // The logged distance is cast to int and falls back to -1 when remoteAt is null.
            int lapis = open ? p.f_36096_.m_38853_(1).m_7993_().m_41613_() : -1;
            DalreTiaMod.LOGGER.info(
                    "[Demo] remote station: open {} at {} blocks, lapis {}",
                    open, remoteAt == null ? -1 : (int) Math.sqrt(p.m_20183_().m_123331_(remoteAt)), lapis);
            say("a remote station's own screen stays open from afar", open);
            // Requires exactly 3 in that slot.
            say("auto refueling keeps the enchanting table in lapis", lapis == 3);
        }));
        at(2, mc -> Screenshot.m_92295_(mc.f_91069_, "check_remote.png", mc.m_91385_(), c -> {}));
        // And back to the terminal, with the lapis returned to the network.
        at(2, mc -> ModNetwork.sendToServer(new StationPackets.Back()));
        // The lapis check needs the network count to equal the snapshot exactly, so everything
        // shown in the enchanting table must have come back.
        at(12, mc -> server(p -> {
            say("its Tablet button comes back to the terminal", p.f_36096_ instanceof SuitcaseTabletMenu);
            say("the lapis goes back to the network", networkCount(p, Items.f_42534_) == lapisBefore[0]);
        }));

        // The terminal's themes.
        at(2, mc -> tab(mc, 2));
        film("terminal", 2, 8);
        // Theme changes are client-side only: retheme sets the static theme and lays out the open
        // screen again.
        at(2, mc -> retheme(mc, TerminalSettings.Theme.AMBER));
        at(2, mc -> tab(mc, 0));
        film("terminal", 2, 8);
        // The run leaves this scene on PHOSPHOR, which the later console shots then use.
        at(2, mc -> retheme(mc, TerminalSettings.Theme.PHOSPHOR));
        at(2, mc -> mc.m_91152_(null));

        // The card reader on a third computer: a master card unlocks it, a rule card unseals rules.
        at(4, mc -> server(p -> {
            ServerLevel level = p.m_284548_();
            // A third computer at x -3 and z 1 from isle, used only for the card reader tests.
            BlockPos third = isle.m_7918_(-3, 0, 1);
            level.m_7731_(third, DalreTiaMod.COMPUTER_SUITCASE.get().m_49966_(), 3);
            if (level.m_7702_(third) instanceof ComputerSuitcaseBlockEntity be) {
                // The reader is opened directly. If the open menu is not then a CardReaderMenu,
                // the step logs FAIL under the sneak + right-click line and installs nothing.
                CardReaderMenu.open(p, be);
                if (p.f_36096_ instanceof CardReaderMenu reader) {
                    // Each card goes into slot 0, and the read button is pressed through the
                    // menu's button handler with BUTTON_READ.
                    reader.m_38853_(0).m_5852_(new ItemStack(DalreTiaMod.SUITCASE_MASTER_CARD.get()));
                    reader.m_6366_(p, CardReaderMenu.BUTTON_READ);
                    say("the card reader unlocks a computer with a Master Card", be.isUnlocked());
                    IslandControlData rules = IslandControlData.at(level, third);
                    // before only changes the wording of the log line; the check passes whenever
                    // the rules end up unlocked.
                    boolean before = rules.isChronoRulesUnlocked();
                    reader.m_38853_(0).m_5852_(new ItemStack(DalreTiaMod.CHRONOKINESIS_CARD.get()));
                    reader.m_6366_(p, CardReaderMenu.BUTTON_READ);
                    say("the card reader unseals rules with a rule card" + (before ? " (already open)" : ""),
                            rules.isChronoRulesUnlocked());
                    // Leaves a master card in the slot for the read-button click and the
                    // screenshot that follow.
                    reader.m_38853_(0).m_5852_(new ItemStack(DalreTiaMod.SUITCASE_MASTER_CARD.get()));
                    return;
                }
                say("sneak + right-click opens the card reader", false);
            }
        }));
        at(12, mc -> Screenshot.m_92295_(mc.f_91069_, "check_card_reader.png", mc.m_91385_(), c -> {}));
        // Click the reader's read button.
        at(1, mc -> {
            if (mc.f_91080_ instanceof CardReaderScreen s) {
                // The click lands 100 pixels right of and 80 pixels below the screen's top-left
                // corner, with mouse button 0.
                s.m_6375_(s.getGuiLeft() + 100, s.getGuiTop() + 80, 0);
            }
        });
        at(5, mc -> Screenshot.m_92295_(mc.f_91069_, "check_card_reader_read.png", mc.m_91385_(), c -> {}));
        // Install a level 12 rule card, and give the player ten levels to upgrade it with.
        at(8, mc -> server(p -> {
            // Runs only while the reader is still open. After the read, slot 0 is emptied, so the
            // card now lives in the rules rather than in the slot.
            if (p.f_36096_ instanceof CardReaderMenu r) {
                ItemStack card = new ItemStack(DalreTiaMod.CHRONOKINESIS_CARD.get());
                // The card goes in at level 12 and the player gets 10 levels. The upgrade and eject
                // checks below then expect 17.
                LevelledCardItem.setLevel(card, 12);
                r.m_38853_(0).m_5852_(card);
                r.m_6366_(p, CardReaderMenu.BUTTON_READ);
                r.m_38853_(0).m_5852_(ItemStack.f_41583_);
                p.m_6749_(10);
            }
        }));
        at(2, mc -> {
            // Opens the upgrade view for rule 1 on the client before the button id is sent.
            if (mc.f_91080_ instanceof CardReaderScreen s) s.openUpgrade(1);
        });
        // Sends the button id that CardReaderMenu.upgradeButton builds from 1 and 5 for the open
        // menu's container.
        at(2, mc -> mc.f_91072_.m_105208_(mc.f_91074_.f_36096_.f_38840_, CardReaderMenu.upgradeButton(1, 5)));
        at(24, mc -> Screenshot.m_92295_(mc.f_91069_, "check_card_upgrade.png", mc.m_91385_(), c -> {}));
        at(1, mc -> server(p -> {
            // Reads the rules at the reader's block while the reader is open, and at the player's
            // position otherwise.
            IslandControlData rules = IslandControlData.at(p.m_284548_(),
                    p.f_36096_ instanceof CardReaderMenu r ? r.pos() : p.m_20183_());
            // Rule 1 must be unsealed and hold a non-empty installed card.
            say("a rule card set in the reader is installed, not spent",
                    rules.isUnsealed(1) && !rules.installed(1).m_41619_());
            say("the Upgrade screen pours experience into the installed card", rules.rawPower(1) == 17);
        }));
        // Eject the card.
        at(2, mc -> mc.f_91072_.m_105208_(mc.f_91074_.f_36096_.f_38840_, CardReaderMenu.BUTTON_EJECT + CardPower.TIME));
        at(4, mc -> server(p -> {
            IslandControlData rules = IslandControlData.at(p.m_284548_(),
                    p.f_36096_ instanceof CardReaderMenu r ? r.pos() : p.m_20183_());
            // The ejected card comes back into reader slot 0, and its level there must be 17.
            boolean back = p.f_36096_ instanceof CardReaderMenu r1
                    && LevelledCardItem.level(r1.m_38853_(0).m_7993_()) == 17;
            say("ejected, the card comes back at its level and its rules are sealed", back && !rules.isUnsealed(1));
        }));
        at(2, mc -> mc.m_91152_(null));

        // Right-clicking with the tablet: a crafting table, plain ground, a villager.
        at(4, mc -> server(p -> {
            ServerLevel level = p.m_284548_();
            // A crafting table one block along x and two back along z from isle, for the first
            // right-click.
            level.m_7731_(isle.m_7918_(1, 0, -2), Blocks.f_50091_.m_49966_(), 3);
            Villager villager = EntityType.f_20492_.m_20615_(level);
            if (villager != null) {
                // The villager stands a little off isle, so the later client-side search within
                // the 6.0 margin finds it.
                villager.m_7678_(isle.m_123341_() - 1.5, isle.m_123342_(), isle.m_123343_() - 2.0, 0F, 0F);
                villager.m_21557_(true);
                level.m_7967_(villager);
            }
        }));
        at(10, mc -> {
            select(mc, 1);
            // The hit targets the top face at the table's centre, so useAt right-clicks that block
            // with slot 1, the tablet, selected.
            useAt(mc, new BlockHitResult(Vec3.m_82512_(isle.m_7918_(1, 0, -2)), Direction.UP,
                    isle.m_7918_(1, 0, -2), false));
        });
        at(8, mc -> {
            say("the tablet opens on a crafting table", mc.f_91080_ instanceof SuitcaseTabletScreen);
            mc.m_91152_(null);
        });
        // The plain-ground hit is the block one below isle, three blocks back along z.
        at(6, mc -> useAt(mc, new BlockHitResult(Vec3.m_82512_(isle.m_7918_(0, -1, -3)), Direction.UP,
                isle.m_7918_(0, -1, -3), false)));
        at(8, mc -> {
            say("the tablet opens on plain ground", mc.f_91080_ instanceof SuitcaseTabletScreen);
            mc.m_91152_(null);
        });
        // Searches the client level for a villager around the player. If none is found nothing is
        // clicked, and the next check logs FAIL.
        at(6, mc -> mc.f_91073_.m_45976_(Villager.class, mc.f_91074_.m_20191_().m_82400_(6.0)).stream().findFirst()
                .ifPresent(v -> useAt(mc, new EntityHitResult(v))));
        at(8, mc -> {
            say("the tablet opens on a villager", mc.f_91080_ instanceof SuitcaseTabletScreen);
            mc.m_91152_(null);
        });

        // The ACCESS screen, with three allies on the island.
        at(4, mc -> server(p -> {
            IslandRegistry registry = IslandRegistry.get(p.f_8924_);
            IslandRegistry.Island where = registry.get(demoIsland);
            if (where == null) return;
            // Three allies with random ids, so each run adds new ones. The snapshot sent to the
            // player afterwards carries them to the ACCESS screen.
            registry.addAlly(where, UUID.randomUUID(), "Alex");
            registry.addAlly(where, UUID.randomUUID(), "Zuri");
            registry.addAlly(where, UUID.randomUUID(), "Marisol");
            ModNetwork.sendToPlayer(p, AccessPackets.Snapshot.of(p, where, true));
        }));
        at(14, mc -> say("the ACCESS screen opens", mc.f_91080_ instanceof AccessScreen));
        at(1, mc -> Screenshot.m_92295_(mc.f_91069_, "check_access.png", mc.m_91385_(), c -> {}));
        // Down arrow, then the 6 key.
        at(2, mc -> { if (mc.f_91080_ != null) mc.f_91080_.m_7933_(GLFW.GLFW_KEY_DOWN, 0, 0); });
        at(2, mc -> { if (mc.f_91080_ != null) mc.f_91080_.m_7933_(GLFW.GLFW_KEY_6, 0, 0); });
        at(10, mc -> Screenshot.m_92295_(mc.f_91069_, "check_access_2.png", mc.m_91385_(), c -> {}));
        at(2, mc -> server(p -> {
            IslandRegistry.Island where = IslandRegistry.get(p.f_8924_).get(demoIsland);
            // Finds the ally named Zuri, or null when the island or that ally is missing.
            IslandRegistry.Member zuri = where == null ? null : where.allies.values().stream()
                    .filter(m -> m.name.equals("Zuri")).findFirst().orElse(null);
            // Passes when Zuri now holds the NETWORK permission.
            say("an owner's permission switch reaches the island",
                    zuri != null && zuri.has(IslandRegistry.Perm.NETWORK));
        }));
        at(2, mc -> mc.m_91152_(null));

        // Out to the anchor, and an open suitcase that shuts itself.
        at(4, mc -> server(p -> SuitcaseEvents.exitIslandToAnchor(p)));
        // Sets auto-close to 6 for the island. It then places a shut suitcase two blocks ahead of
        // the player, facing back towards them, binds it to the island, makes it the anchor and
        // opens its lid.
        at(40, mc -> server(p -> {
            IslandRegistry registry = IslandRegistry.get(p.f_8924_);
            IslandRegistry.Island where = registry.get(demoIsland);
            if (where == null) return;
            registry.setAutoClose(where, 6);
            ServerLevel level = p.m_284548_();
            BlockPos feet = p.m_20183_();
            BlockPos at = feet.m_5484_(p.m_6350_(), 2);
            clearArea(level, at, 1, level.m_8055_(feet.m_7495_()));
            level.m_7731_(at, DalreTiaMod.DIMENSION_PORTAL.get()
                    .m_49966_()
                    .m_61124_(DimensionPortalBlock.FACING, p.m_6350_().m_122424_())
                    .m_61124_(DimensionPortalBlock.OPEN, false), 3);
            SuitcaseBlockEntity be = DimensionPortalBlock.entity(level, at);
            if (be != null) be.setIslandId(where.id);
            registry.setAnchor(where, level.m_46472_(), at);
            // suitcase now points at this block, which the shut check and the card guide step both
            // use.
            suitcase = at;
            p.m_7618_(EntityAnchorArgument.Anchor.EYES, Vec3.m_82512_(at));
            DimensionPortalBlock.toggleLid(level, at, level.m_8055_(at));
        }));
        at(1, mc -> hud(false));
        // Counting from the opening step: shots at 31, 93, 111 and 127 ticks, then the check at
        // 147, which passes only if OPEN is false by then.
        at(30, mc -> Screenshot.m_92295_(mc.f_91069_, "check_open.png", mc.m_91385_(), c -> {}));
        at(62, mc -> Screenshot.m_92295_(mc.f_91069_, "check_closing_1.png", mc.m_91385_(), c -> {}));
        at(18, mc -> Screenshot.m_92295_(mc.f_91069_, "check_closing_2.png", mc.m_91385_(), c -> {}));
        at(16, mc -> Screenshot.m_92295_(mc.f_91069_, "check_closing_3.png", mc.m_91385_(), c -> {}));
        at(20, mc -> server(p -> say("an open suitcase shuts itself after its time",
                !p.m_284548_().m_8055_(suitcase).m_61143_(DimensionPortalBlock.OPEN))));

        // A camp near spawn, whose suitcase belongs to nobody until it is picked up.
        at(4, mc -> server(p -> {
            ServerLevel ow = p.f_8924_.m_129783_();
            // placeNearSpawn may return null. That logs FAIL and leaves camp null for the steps
            // after.
            camp = SuitcaseCamp.placeNearSpawn(ow);
            if (camp == null) {
                say("a camp is built near spawn", false);
                return;
            }
            SuitcaseBlockEntity be = DimensionPortalBlock.entity(ow, camp);
            // Passes when the block is a suitcase whose block entity has no island.
            say("a camp is built near spawn, its suitcase nobody's",
                    be != null && be.island() == null
                            && ow.m_8055_(camp).m_60713_(DalreTiaMod.DIMENSION_PORTAL.get()));
            // The player is stood 4.5 blocks off on both x and z and 2 blocks above the camp, then
            // turned to face its centre.
            Vec3 eye = Vec3.m_82512_(camp).m_82520_(4.5, 2.6, 4.5);
            p.m_8999_(ow, eye.f_82479_, camp.m_123342_() + 2, eye.f_82481_, 0F, 0F);
            p.m_7618_(EntityAnchorArgument.Anchor.EYES, Vec3.m_82512_(camp));
        }));
        at(40, mc -> Screenshot.m_92295_(mc.f_91069_, "check_camp.png", mc.m_91385_(), c -> {}));
        at(4, mc -> server(p -> {
            if (camp == null) return;
            int before = IslandRegistry.get(p.f_8924_).all().size();
            DimensionPortalBlock.pickUp(p.m_284548_(), camp, p);
            Collection<IslandRegistry.Island> islands = IslandRegistry.get(p.f_8924_).all();
            // Passes when the pick-up added exactly one island and the player owns an island other
            // than the demo one.
            boolean chose = islands.size() == before + 1
                    && islands.stream().anyMatch(i -> i.id != demoIsland && i.isOwner(p.m_20148_()));
            say("the camp's suitcase chooses whoever takes it up, with an island of its own", chose);
        }));
        at(3, mc -> Screenshot.m_92295_(mc.f_91069_, "check_claim.png", mc.m_91385_(), c -> {}));
        // Runs locate through the server's command dispatcher with a command source derived from
        // the player, for the shot's chat output.
        at(10, mc -> server(p -> p.f_8924_.m_129892_().m_230957_(
                p.m_20203_().m_81325_(4),
                "locate structure dimension_suitcase:suitcase_camp")));
        at(4, mc -> { mc.m_91152_(null); hud(true); });

        // The link screen.
        at(2, mc -> LinkingScreen.open(new LinkPackets.Start(
                new BlockPos(12, 70, -4), 3, "Dev", 7, 50,
                new BlockPos(100, 64, 20))));
        // Shots 40 and 103 ticks after the screen opens. The check at 133 passes once the client's
        // screen is anything other than the link screen.
        at(40, mc -> Screenshot.m_92295_(mc.f_91069_, "check_linking.png", mc.m_91385_(), c -> {}));
        at(63, mc -> Screenshot.m_92295_(mc.f_91069_, "check_linking_done.png", mc.m_91385_(), c -> {}));
        at(30, mc -> say("the link screen closes itself when it is done", !(mc.f_91080_ instanceof LinkingScreen)));

        // The reset terminal, with its code typed in two halves.
        at(2, mc -> ResetScreen.open(new ResetPackets.Prompt(3, "Dev", "K7QAXM")));
        // The prompt carries K7QAXM, and the lower-case k7q and then axm are typed as characters
        // in two batches, with a shot in between.
        at(14, mc -> { if (mc.f_91080_ != null) for (char c : "k7q".toCharArray()) mc.f_91080_.m_5534_(c, 0); });
        at(4, mc -> Screenshot.m_92295_(mc.f_91069_, "check_reset.png", mc.m_91385_(), c -> {}));
        at(2, mc -> { if (mc.f_91080_ != null) for (char c : "axm".toCharArray()) mc.f_91080_.m_5534_(c, 0); });
        at(4, mc -> Screenshot.m_92295_(mc.f_91069_, "check_reset_ready.png", mc.m_91385_(), c -> {}));
        // Passes while the reset screen is still the open screen after the full code has been
        // typed.
        at(2, mc -> say("the reset terminal takes the code", mc.f_91080_ instanceof ResetScreen));
        at(2, mc -> mc.m_91152_(null));

        // The card guide: off the island, a held card points to the island's suitcase.
        at(4, mc -> server(p -> {
            ItemStack card = new ItemStack(DalreTiaMod.ORGANISM_CARD.get());
            // A level 34 card is put in the main hand. target(p) is then called directly, and kind
            // 1 is required.
            LevelledCardItem.setLevel(card, 34);
            p.m_21008_(InteractionHand.MAIN_HAND, card);
            CardGuidePacket guide = CardGuideEvents.target(p);
            say("off the island a held card points to the island's suitcase", guide.kind() == 1);
            // The turn only happens when a suitcase position was recorded.
            if (suitcase != null) {
                p.m_7618_(EntityAnchorArgument.Anchor.EYES, Vec3.m_82512_(suitcase));
            }
        }));
        at(50, mc -> Screenshot.m_92295_(mc.f_91069_, "check_guide.png", mc.m_91385_(), c -> {}));

        // The console, at V4 with an update under way.
        at(4, mc -> server(p -> {
            IslandRegistry registry = IslandRegistry.get(p.f_8924_);
            IslandRegistry.Island where = registry.get(demoIsland);
            ServerLevel island = p.f_8924_.m_129880_(DimensionPortalBlock.ISLAND_DIM);
            if (where == null || island == null || computer == null) {
                say("the demo island has its computer", false);
                return;
            }
            // Software 4 with an update started, so the console opens on an update in progress.
            registry.setSoftware(where, 4);
            registry.startUpdate(where);
            // Credits all but 49600 of what the update still needs. The later step that finishes
            // paying for the update credits the rest before installing.
            registry.creditUpdate(where, where.updateLeft - 49600);
            p.m_8999_(island, computer.m_123341_() + 0.5, computer.m_123342_(), computer.m_123343_() + 2.5, 180F, 20F);
            p.m_7618_(EntityAnchorArgument.Anchor.EYES, Vec3.m_82512_(computer));
        }));
        at(30, mc -> server(p -> {
            if (p.m_284548_().m_7702_(computer) instanceof ComputerSuitcaseBlockEntity be) {
                // The computer's position is written to the open-screen buffer that goes to the
                // client.
                NetworkHooks.openScreen(p, be, buf -> buf.m_130064_(computer));
            }
        }));
        at(90, mc -> Screenshot.m_92295_(mc.f_91069_, "check_console_software.png", mc.m_91385_(), c -> {}));
        // Type "version" and press Enter.
        at(2, mc -> { if (mc.f_91080_ != null) {
            // Typed into whatever screen is open, one character at a time, followed by Enter.
            // Nothing is typed when no screen is open.
            for (char c : "version".toCharArray()) mc.f_91080_.m_5534_(c, 0);
            mc.f_91080_.m_7933_(GLFW.GLFW_KEY_ENTER, 0, 0);
        } });
        at(8, mc -> Screenshot.m_92295_(mc.f_91069_, "check_console_version.png", mc.m_91385_(), c -> {}));

        // Finish paying for the update, then install it.
        at(2, mc -> server(p -> {
            IslandRegistry registry = IslandRegistry.get(p.f_8924_);
            IslandRegistry.Island where = registry.get(demoIsland);
            // Credits all that is still owed, so the update is fully paid before install is typed.
            registry.creditUpdate(where, where.updateLeft);
        }));
        at(4, mc -> { if (mc.f_91080_ != null) {
            for (char c : "install".toCharArray()) mc.f_91080_.m_5534_(c, 0);
            mc.f_91080_.m_7933_(GLFW.GLFW_KEY_ENTER, 0, 0);
        } });
        // demoInstall runs only if the install screen is what is showing.
        at(4, mc -> { if (mc.f_91080_ instanceof InstallScreen s) s.demoInstall(); });
        // Software must read 5 six ticks later.
        at(6, mc -> server(p -> say("install brings the software to V5",
                IslandRegistry.get(p.f_8924_).get(demoIsland).software == 5)));
        // Acts only when the completion screen is showing.
        at(30, mc -> { if (mc.f_91080_ instanceof CompleteScreen c) c.m_7379_(); });
        at(2, mc -> mc.m_91152_(null));

        // The hologram, twice.
        at(14, mc -> Screenshot.m_92295_(mc.f_91069_, "check_hologram_1.png", mc.m_91385_(), c -> {}));
        at(30, mc -> Screenshot.m_92295_(mc.f_91069_, "check_hologram_2.png", mc.m_91385_(), c -> {}));

        // A V3 computer: a tablet bound to it opens.
        at(40, mc -> server(p -> {
            IslandRegistry registry = IslandRegistry.get(p.f_8924_);
            registry.setSoftware(registry.get(demoIsland), 3);
            ItemStack tablet = new ItemStack(DalreTiaMod.SUITCASE_TABLET.get());
            // Binds this fresh tablet by writing a long built from the computer's position under
            // BoundComputer, without calling link().
            tablet.m_41784_().m_128356_("BoundComputer", computer.m_121878_());
            p.m_21008_(InteractionHand.MAIN_HAND, tablet);
            // The boolean that openTerminalFor returns is used directly as the check.
            say("a V3 tablet opens", SuitcaseTabletItem.openTerminalFor(p, tablet));
        }));
        at(30, mc -> Screenshot.m_92295_(mc.f_91069_, "check_tablet_case.png", mc.m_91385_(), c -> {}));
        at(2, mc -> mc.m_91152_(null));
        at(4, mc -> server(p -> {
            if (p.m_284548_().m_7702_(computer) instanceof ComputerSuitcaseBlockEntity be) {
                // Opens the card reader on the main computer while its software is at 3, for the
                // shot that follows.
                CardReaderMenu.open(p, be);
            }
        }));
        at(24, mc -> Screenshot.m_92295_(mc.f_91069_, "check_reader_case.png", mc.m_91385_(), c -> {}));
        at(2, mc -> mc.m_91152_(null));

        // A V1 computer keeps the tablet in hand shut.
        at(2, mc -> server(p -> {
            IslandRegistry registry = IslandRegistry.get(p.f_8924_);
            registry.setSoftware(registry.get(demoIsland), 1);
            // This is the V3 tablet put in the hand by the V3 computer step above. Software goes
            // back to 5 in the same step.
            ItemStack tablet = p.m_21205_();
            // Passes when openTerminalFor refuses, meaning it returns false.
            say("a V1 computer keeps the tablet shut", !SuitcaseTabletItem.openTerminalFor(p, tablet));
            registry.setSoftware(registry.get(demoIsland), 5);
        }));

        // The house's face: a happy island with power, and the computer powered.
        at(4, mc -> server(p -> {
            IslandRegistry registry = IslandRegistry.get(p.f_8924_);
            IslandRegistry.Island where = registry.get(demoIsland);
            ServerLevel island = p.f_8924_.m_129880_(DimensionPortalBlock.ISLAND_DIM);
            if (where != null && island != null && computer != null) {
                // Mood 92 and 1240 power are given to the island. The computer block's boolean
                // property is then set true wherever its state has one.
                registry.setMood(where, 92);
                registry.addPower(where, 1240F);
                BlockState st = island.m_8055_(computer);
                if (st.m_61138_(BlockStateProperties.f_61446_)) {
                    island.m_7731_(computer, st.m_61124_(BlockStateProperties.f_61446_, true), 3);
                }
                p.m_8999_(island, computer.m_123341_() + 0.5, computer.m_123342_(), computer.m_123343_() + 2.2, 180F, 25F);
                p.m_7618_(EntityAnchorArgument.Anchor.EYES, Vec3.m_82512_(computer));
            }
        }));
        at(40, mc -> server(p -> {
            ServerLevel island = p.f_8924_.m_129880_(DimensionPortalBlock.ISLAND_DIM);
            // Forty ticks later, the computer block's MOOD value must be 4.
            say("the computer wears the delighted face",
                    island != null && computer != null
                            && island.m_8055_(computer).m_61143_(ComputerSuitcaseBlock.MOOD) == 4);
        }));
        at(10, mc -> Screenshot.m_92295_(mc.f_91069_, "check_house_face.png", mc.m_91385_(), c -> {}));
        // The line is spoken from the computer's position with the LOVE style for the talking
        // shot.
        at(2, mc -> server(p -> HouseVoice.say(p.m_284548_(), computer,
                "Best. Home. Ever! Thank you for living here.", HouseVoice.LOVE)));
        at(30, mc -> Screenshot.m_92295_(mc.f_91069_, "check_face_talk.png", mc.m_91385_(), c -> {}));
        // The face from the other side.
        at(2, mc -> server(p -> {
            ServerLevel island = p.f_8924_.m_129880_(DimensionPortalBlock.ISLAND_DIM);
            // From the opposite side, 1.2 blocks back along z at yaw 0, so the next shot shows the
            // computer's other face.
            p.m_8999_(island, computer.m_123341_() + 0.5, computer.m_123342_(), computer.m_123343_() - 1.2, 0F, 25F);
            p.m_7618_(EntityAnchorArgument.Anchor.EYES, Vec3.m_82512_(computer));
        }));
        at(20, mc -> Screenshot.m_92295_(mc.f_91069_, "check_house_face_b.png", mc.m_91385_(), c -> {}));

        // The console again: the mood and power commands.
        at(2, mc -> server(p -> {
            if (p.m_284548_().m_7702_(computer) instanceof ComputerSuitcaseBlockEntity be) {
                NetworkHooks.openScreen(p, be, buf -> buf.m_130064_(computer));
            }
        }));
        at(90, mc -> Screenshot.m_92295_(mc.f_91069_, "check_console_house.png", mc.m_91385_(), c -> {}));
        // Two commands are typed in one step, mood and then power, each followed by Enter.
        at(2, mc -> { if (mc.f_91080_ != null) {
            for (char c : "mood".toCharArray()) mc.f_91080_.m_5534_(c, 0);
            mc.f_91080_.m_7933_(GLFW.GLFW_KEY_ENTER, 0, 0);
            for (char c : "power".toCharArray()) mc.f_91080_.m_5534_(c, 0);
            mc.f_91080_.m_7933_(GLFW.GLFW_KEY_ENTER, 0, 0);
        } });
        at(8, mc -> Screenshot.m_92295_(mc.f_91069_, "check_console_mood.png", mc.m_91385_(), c -> {}));
        // The Biome screen, with its card installed first.
        at(2, mc -> server(p -> {
            ServerLevel isl = p.f_8924_.m_129880_(DimensionPortalBlock.ISLAND_DIM);
            IslandControlData d = IslandControlData.at(isl, computer);
            // A BIOME card at MAX is installed first, so the biome command has its card.
            d.install(CardPower.BIOME, IslandControlData.newCard(CardPower.BIOME, CardPower.MAX));
        }));
        at(6, mc -> { if (mc.f_91080_ != null) {
            for (char c : "biome".toCharArray()) mc.f_91080_.m_5534_(c, 0);
            mc.f_91080_.m_7933_(GLFW.GLFW_KEY_ENTER, 0, 0);
        } });
        at(16, mc -> say("'biome' opens the Biome screen", mc.f_91080_ instanceof BiomeScreen));
        // Six biomes, each shown for 32 ticks. Badlands is selected last, so cherry grove is
        // selected again before confirming.
        for (String b : new String[] {"cherry_grove", "desert", "snowy_taiga", "mangrove_swamp", "deep_dark", "badlands"}) {
            at(2, mc -> {
                if (mc.f_91080_ instanceof BiomeScreen s) s.demoSelect(new ResourceLocation("minecraft", b));
            });
            at(30, mc -> Screenshot.m_92295_(mc.f_91069_, "check_biome_" + b + ".png", mc.m_91385_(), c -> {}));
        }
        // Confirm the cherry grove.
        at(2, mc -> {
            if (mc.f_91080_ instanceof BiomeScreen s) s.demoSelect(new ResourceLocation("minecraft", "cherry_grove"));
        });
        at(14, mc -> { if (mc.f_91080_ instanceof BiomeScreen s) s.demoConfirm(); });
        at(16, mc -> Screenshot.m_92295_(mc.f_91069_, "check_biome_writing.png", mc.m_91385_(), c -> {}));
        at(30, mc -> Screenshot.m_92295_(mc.f_91069_, "check_biome_live.png", mc.m_91385_(), c -> {}));
        // Compares the stored biome string with minecraft:cherry_grove on the server.
        at(2, mc -> server(p -> say("CONFIRM gives the island the biome",
                "minecraft:cherry_grove".equals(IslandControlData.at(
                        p.f_8924_.m_129880_(DimensionPortalBlock.ISLAND_DIM), computer).getBiome()))));
        // Back to the island's own biome.
        at(2, mc -> { if (mc.f_91080_ instanceof BiomeScreen s) s.demoSelect(IslandBiomes.OWN); });
        // Confirms IslandBiomes.OWN; the check after the screen closes expects an empty biome
        // string.
        at(12, mc -> { if (mc.f_91080_ instanceof BiomeScreen s) s.demoConfirm(); });
        // Closes the Biome screen. The checks after it expect the console underneath.
        at(50, mc -> { if (mc.f_91080_ != null) mc.f_91080_.m_7379_(); });
        at(4, mc -> server(p -> say("back to the console, the island its own again",
                IslandControlData.at(p.f_8924_.m_129880_(DimensionPortalBlock.ISLAND_DIM), computer)
                        .getBiome().isEmpty())));
        // Runs right after the server check, on the client, against whatever screen is left open.
        at(1, mc -> say("the console is there under it", mc.f_91080_ instanceof ComputerSuitcaseScreen));

        // The Weather screen, with its card installed first.
        at(2, mc -> server(p -> {
            IslandControlData d = IslandControlData.at(p.f_8924_.m_129880_(DimensionPortalBlock.ISLAND_DIM), computer);
            // Installs a WEATHER card at MAX before the weather command is typed.
            d.install(CardPower.WEATHER, IslandControlData.newCard(CardPower.WEATHER, CardPower.MAX));
        }));
        at(6, mc -> { if (mc.f_91080_ != null) {
            for (char c : "weather".toCharArray()) mc.f_91080_.m_5534_(c, 0);
            mc.f_91080_.m_7933_(GLFW.GLFW_KEY_ENTER, 0, 0);
        } });
        at(16, mc -> say("'weather' opens the Weather screen", mc.f_91080_ instanceof WeatherScreen));
        // Codes 3, 4 and 5 are selected in turn, 32 ticks each. Code 5 is left selected, which is
        // what the check after CONFIRM expects.
        for (int code : new int[] {3, 4, 5}) {
            at(2, mc -> { if (mc.f_91080_ instanceof WeatherScreen s) s.demoSelect(code); });
            at(30, mc -> Screenshot.m_92295_(mc.f_91069_, "check_weather_" + code + ".png", mc.m_91385_(), c -> {}));
        }
        at(4, mc -> { if (mc.f_91080_ instanceof WeatherScreen s) s.demoConfirm(); });
        // Reads the weather target at the island's current game time 44 ticks after confirming; it
        // must be 5.
        at(44, mc -> server(p -> say("CONFIRM gives the island the Storm",
                IslandControlData.at(p.f_8924_.m_129880_(DimensionPortalBlock.ISLAND_DIM), computer)
                        .weatherTarget(p.m_284548_().m_46467_()) == 5)));

        // Out in the storm, then snow, then weather code 1.
        at(2, mc -> { if (mc.f_91074_ != null) mc.f_91074_.m_6915_(); });
        at(2, mc -> server(p -> {
            ServerLevel isl = p.f_8924_.m_129880_(DimensionPortalBlock.ISLAND_DIM);
            // Stood 6.5 blocks off the computer on both x and z, one block up, looking up at the
            // sky.
            p.m_8999_(isl, computer.m_123341_() + 6.5, computer.m_123342_() + 1, computer.m_123343_() + 6.5, 135F, -25F);
        }));
        // The shot and the intensity check wait 260 ticks after the player is moved, and the check
        // needs an intensity above 0.9.
        at(260, mc -> Screenshot.m_92295_(mc.f_91069_, "check_storm_world.png", mc.m_91385_(), c -> {}));
        at(1, mc -> say("the Storm has risen over the island (its rain, fog and colour)", StormVfx.intensity() > 0.9F));
        at(2, mc -> server(p -> {
            IslandControlData d = IslandControlData.at(p.f_8924_.m_129880_(DimensionPortalBlock.ISLAND_DIM), computer);
            // Code 4 until 1200 ticks past the current game time, and then code 1 the same way two
            // steps on.
            d.setWeather(4, p.m_284548_().m_46467_() + 1200L);
        }));
        at(60, mc -> Screenshot.m_92295_(mc.f_91069_, "check_snow_world.png", mc.m_91385_(), c -> {}));
        at(2, mc -> server(p -> {
            IslandControlData d = IslandControlData.at(p.f_8924_.m_129880_(DimensionPortalBlock.ISLAND_DIM), computer);
            d.setWeather(1, p.m_284548_().m_46467_() + 1200L);
        }));

        // The island's edge, seen from 8 blocks inside it.
        at(40, mc -> server(p -> {
            IslandRegistry reg = IslandRegistry.get(p.f_8924_);
            IslandRegistry.Island home = reg.get(demoIsland);
            ServerLevel isl = p.f_8924_.m_129880_(DimensionPortalBlock.ISLAND_DIM);
            BlockPos c = IslandRegistry.plotCenter(home.plot);
            double r = IslandRegistry.radius(home);
            // Eight blocks inside the edge along +x from the plot centre. For example, a centre x
            // of 0 and a radius of 64 give floor(56.0) = 56.
            int x = (int) Math.floor(c.m_123341_() + r - 8.0);
            int z = c.m_123343_();
            int y = isl.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z) + 1;
            // y is raised to at least 110, and the player faces yaw -90 towards the edge.
            p.m_8999_(isl, x + 0.5, Math.max(y, 110), z + 0.5, -90F, 5F);
        }));
        at(60, mc -> Screenshot.m_92295_(mc.f_91069_, "check_edge.png", mc.m_91385_(), c -> {}));
        // Walk straight into the edge from 3 blocks inside it.
        at(2, mc -> server(p -> {
            IslandRegistry.Island home = IslandRegistry.get(p.f_8924_).get(demoIsland);
            BlockPos c = IslandRegistry.plotCenter(home.plot);
            double r = IslandRegistry.radius(home);
            // Three blocks inside along +x, at the current height, half a block off the centre's
            // z.
            p.m_8999_(p.m_284548_(), c.m_123341_() + r - 3.0, p.m_20186_(), c.m_123343_() + 0.5, -90F, 8F);
        }));
        // Holds down the key mapping that the step comment calls walking. It is released 36 + 4
        // ticks later, in the step that checks the glitch effect.
        at(10, mc -> KeyMapping.m_90837_(mc.f_91066_.f_92085_.getKey(), true));
        at(36, mc -> Screenshot.m_92295_(mc.f_91069_, "check_edge_touch.png", mc.m_91385_(), c -> {}));
        at(4, mc -> {
            KeyMapping.m_90837_(mc.f_91066_.f_92085_.getKey(), false);
            say("walking into the edge never glitches you back", !GlitchFx.active());
        });
        at(2, mc -> server(p -> {
            IslandRegistry.Island home = IslandRegistry.get(p.f_8924_).get(demoIsland);
            BlockPos c = IslandRegistry.plotCenter(home.plot);
            double r = IslandRegistry.radius(home);
            // Passes when the player ends between the edge and 1.5 blocks inside it. The logged
            // gap is rounded to one decimal, so r - d = 0.437 shows as 0.4.
            double d = Math.hypot(p.m_20185_() - c.m_123341_(), p.m_20189_() - c.m_123343_());
            say("walking into the edge stops you at it (" + Math.round((r - d) * 10.0) / 10.0 + " short)",
                    d <= r && d > r - 1.5);
        }));

        // Fly along the edge at an angle to it, from 1.5 blocks inside.
        at(2, mc -> server(p -> {
            IslandRegistry.Island home = IslandRegistry.get(p.f_8924_).get(demoIsland);
            BlockPos c = IslandRegistry.plotCenter(home.plot);
            double r = IslandRegistry.radius(home);
            double phi = 0.6;
            double ox = Math.cos(phi);
            double oz = Math.sin(phi);
            // With phi 0.6, ox is about 0.825 and oz about 0.565, and atan2(-0.825, 0.565) is
            // about -55.6 degrees. Adding 40 gives roughly -15.6, a heading at an angle to the
            // line from the centre.
            float yaw = (float) Math.toDegrees(Math.atan2(-ox, oz)) + 40F;
            p.m_150110_().f_35936_ = true;
            p.m_150110_().f_35935_ = true;
            p.m_6885_();
            // Starts 1.5 blocks inside the edge at 0.6 radians around the centre, at height 130,
            // with the two ability flags set beforehand.
            p.m_8999_(p.m_284548_(), c.m_123341_() + ox * (r - 1.5), 130.0, c.m_123343_() + oz * (r - 1.5), yaw, 0F);
        }));
        at(10, mc -> KeyMapping.m_90837_(mc.f_91066_.f_92085_.getKey(), true));
        at(40, mc -> {
            KeyMapping.m_90837_(mc.f_91066_.f_92085_.getKey(), false);
            say("sliding along the edge never glitches you back", !GlitchFx.active());
        });
        at(2, mc -> server(p -> {
            IslandRegistry.Island home = IslandRegistry.get(p.f_8924_).get(demoIsland);
            BlockPos c = IslandRegistry.plotCenter(home.plot);
            double r = IslandRegistry.radius(home);
            double d = Math.hypot(p.m_20185_() - c.m_123341_(), p.m_20189_() - c.m_123343_());
            // The sliding check allows up to 2.5 blocks inside the edge, more than the 1.5 allowed
            // for walking straight in.
            say("sliding along the edge keeps you inside it (" + Math.round((r - d) * 10.0) / 10.0 + " short)",
                    d <= r && d > r - 2.5);
        }));

        // Put the player 8 blocks outside the edge; they are pulled back with a glitch.
        at(2, mc -> server(p -> {
            IslandRegistry.Island home = IslandRegistry.get(p.f_8924_).get(demoIsland);
            BlockPos c = IslandRegistry.plotCenter(home.plot);
            double r = IslandRegistry.radius(home);
            // The player is moved 8 blocks past the edge along +x, and keepOnIsland is called
            // right after the move.
            p.m_6021_(c.m_123341_() + r + 8.0, p.m_20186_(), c.m_123343_() + 0.5);
            SuitcaseEvents.keepOnIsland(p);
        }));
        at(8, mc -> Screenshot.m_92295_(mc.f_91069_, "check_glitch.png", mc.m_91385_(), c -> {}));
        // The glitch effect must still be active 18 ticks after the pull-back.
        at(10, mc -> say("the picture glitches as you are pulled back", GlitchFx.active()));
        at(30, mc -> server(p -> {
            IslandRegistry.Island home = IslandRegistry.get(p.f_8924_).get(demoIsland);
            // Compares distanceFromCenter for the player's block position against the same radius.
            say("pulled back inside the island",
                    IslandRegistry.distanceFromCenter(p.m_20183_()) <= IslandRegistry.radius(home));
        }));

        // The installer, opened from the card reader at V4.
        at(2, mc -> server(p -> {
            IslandRegistry reg = IslandRegistry.get(p.f_8924_);
            // Software drops to 4 so the installer has an update to offer, and the player is stood
            // facing the computer from the side opposite the console shots.
            reg.setSoftware(reg.get(demoIsland), 4);
            p.m_8999_(p.f_8924_.m_129880_(DimensionPortalBlock.ISLAND_DIM), computer.m_123341_() + 0.5,
                    computer.m_123342_(), computer.m_123343_() - 1.2, 0F, 25F);
            if (p.m_284548_().m_7702_(computer) instanceof ComputerSuitcaseBlockEntity be) {
                CardReaderMenu.open(p, be);
            }
        }));
        // demoOpenInstaller runs only if the card reader screen is showing.
        at(10, mc -> { if (mc.f_91080_ instanceof CardReaderScreen s) s.demoOpenInstaller(); });
        at(30, mc -> Screenshot.m_92295_(mc.f_91069_, "check_installer.png", mc.m_91385_(), c -> {}));
        at(2, mc -> say("READ on an update card opens the installer", mc.f_91080_ instanceof InstallScreen));
        at(2, mc -> { if (mc.f_91074_ != null) mc.f_91074_.m_6915_(); });
        // An install under way, seen by opening the computer.
        at(4, mc -> server(p -> {
            IslandRegistry reg = IslandRegistry.get(p.f_8924_);
            // Starts an install to 5 for this player; the open-screen call that follows then lands
            // on the installing view.
            reg.startInstall(reg.get(demoIsland), 5, p.m_20148_(), false);
            if (p.m_284548_().m_7702_(computer) instanceof ComputerSuitcaseBlockEntity be) {
                NetworkHooks.openScreen(p, be, buf -> buf.m_130064_(computer));
            }
        }));
        at(70, mc -> Screenshot.m_92295_(mc.f_91069_, "check_installing.png", mc.m_91385_(), c -> {}));
        at(2, mc -> say("opening the computer mid-install shows how far it is", mc.f_91080_ instanceof InstallScreen));
        // Skip to the last ticks of the install.
        at(2, mc -> server(p -> IslandRegistry.get(p.f_8924_).get(demoIsland).installLeft = 20));
        at(90, mc -> Screenshot.m_92295_(mc.f_91069_, "check_install_complete.png", mc.m_91385_(), c -> {}));
        at(2, mc -> say("a finished install shows what the version opens", mc.f_91080_ instanceof CompleteScreen));
        at(2, mc -> server(p -> say("the install put V5 in",
                IslandRegistry.get(p.f_8924_).get(demoIsland).software == 5)));
        at(2, mc -> { if (mc.f_91074_ != null) mc.f_91074_.m_6915_(); });

        // /suitcase pocket gives a new suitcase for the island.
        at(4, mc -> server(p -> {
            int before = p.m_150109_().m_18947_(DalreTiaMod.DIMENSION_PORTAL_ITEM.get());
            // Names the island as island- followed by its id, for example island-3. Exactly one
            // more suitcase item in the inventory is needed to pass.
            p.f_8924_.m_129892_().m_230957_(p.m_20203_().m_81325_(4), "suitcase pocket island-" + demoIsland);
            say("/suitcase pocket makes the island a new suitcase",
                    p.m_150109_().m_18947_(DalreTiaMod.DIMENSION_PORTAL_ITEM.get()) == before + 1);
        }));

        // The operators' island commands: weather, biome and edge.
        at(2, mc -> server(p -> {
            CommandSourceStack src = p.m_20203_().m_81325_(4).m_81324_();
            Commands cmds = p.f_8924_.m_129892_();
            ServerLevel isl = p.f_8924_.m_129880_(DimensionPortalBlock.ISLAND_DIM);
            // d is fetched once by island id and read after each command, so the commands must
            // change this same data object for the check to pass.
            IslandControlData d = IslandControlData.get(isl, demoIsland);
            cmds.m_230957_(src, "suitcase island weather hold snow " + demoIsland);
            boolean snow = d.weatherTarget(isl.m_46467_()) == 4;
            cmds.m_230957_(src, "suitcase island weather free " + demoIsland);
            cmds.m_230957_(src, "suitcase island biome minecraft:desert " + demoIsland);
            boolean desert = "minecraft:desert".equals(d.getBiome());
            cmds.m_230957_(src, "suitcase island biome reset " + demoIsland);
            // The int that the edge command returns must be 1. The weather and biome results are
            // read from d instead.
            int edge = cmds.m_230957_(src, "suitcase island edge " + demoIsland);
            say("the operators' weather, biome and edge commands work",
                    snow && desert && d.getBiome().isEmpty() && edge == 1);
        }));
        at(2, mc -> mc.m_91152_(null));
        // Back to the overworld spawn.
        at(4, mc -> server(p -> {
            BlockPos spawn = p.f_8924_.m_129783_().m_220360_();
            // Back to the overworld spawn, at the MOTION_BLOCKING_NO_LEAVES height of the spawn
            // column.
            p.m_8999_(p.f_8924_.m_129783_(),
                    spawn.m_123341_() + 0.5,
                    p.f_8924_.m_129783_().m_6924_(
                            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawn.m_123341_(), spawn.m_123343_()),
                    spawn.m_123343_() + 0.5, 0F, 10F);
        }));
        // An empty 60-tick wait after the move back before the throw scenes start.
        at(60, mc -> {});

        // Wind up a throw: hold use while sneaking with the suitcase in hand.
        at(2, mc -> server(p -> p.m_21008_(InteractionHand.MAIN_HAND,
                new ItemStack(DalreTiaMod.DIMENSION_PORTAL_ITEM.get()))));
        // Holds down a key mapping and sets a flag on the local player's input, which the step
        // comment describes as holding use while sneaking. It then starts using the item in the
        // main hand.
        at(4, mc -> {
            KeyMapping.m_90837_(mc.f_91066_.f_92095_.getKey(), true);
            mc.f_91074_.f_108618_.f_108573_ = true;
            mc.f_91072_.m_233721_(mc.f_91074_, InteractionHand.MAIN_HAND);
        });
        at(26, mc -> Screenshot.m_92295_(mc.f_91069_, "check_windup.png", mc.m_91385_(), c -> {}));
        at(1, mc -> {
            // Reads a boolean from the local player for the check, then releases the key that was
            // held.
            say("winding up keeps the suitcase low in the corner", mc.f_91074_.m_6117_());
            KeyMapping.m_90837_(mc.f_91066_.f_92095_.getKey(), false);
        });

        // Throw: note the suitcases standing nearby and the ones in the inventory first.
        at(4, mc -> server(p -> {
            // suitcasesNear counts suitcase blocks in a 49 by 17 by 49 box around the player,
            // 40817 positions. The set below records which of those positions hold one.
            thrownBefore[0] = suitcasesNear(p);
            standingBefore.clear();
            for (BlockPos b : BlockPos.m_121940_(p.m_20183_().m_7918_(-24, -8, -24), p.m_20183_().m_7918_(24, 8, 24))) {
                if (p.m_284548_().m_8055_(b).m_60713_(DalreTiaMod.DIMENSION_PORTAL.get())) {
                    standingBefore.add(b.m_7949_());
                }
            }
            thrownBefore[1] = p.m_150109_().m_18947_(DalreTiaMod.DIMENSION_PORTAL_ITEM.get());
            // The hand is emptied and the thrown entity gets a new suitcase item rather than the
            // held stack.
            p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            ThrownSuitcase thrown = new ThrownSuitcase(p.m_284548_(), p);
            thrown.m_37446_(new ItemStack(DalreTiaMod.DIMENSION_PORTAL_ITEM.get()));
            // Launched with -25 and 1.0 plus the player's yaw; the second throw further on uses
            // -35 and 1.2.
            thrown.m_37251_(p, -25F, p.m_146908_(), 0F, 1.0F, 0F);
            p.m_284548_().m_7967_(thrown);
        }));
        at(5, mc -> Screenshot.m_92295_(mc.f_91069_, "check_throw.png", mc.m_91385_(), c -> {}));
        at(60, mc -> server(p -> {
            ServerLevel level = p.m_284548_();
            boolean flying = !level.m_45976_(ThrownSuitcase.class, p.m_20191_().m_82400_(64.0)).isEmpty();
            boolean standing = suitcasesNear(p) > thrownBefore[0];
            boolean back = p.m_150109_().m_18947_(DalreTiaMod.DIMENSION_PORTAL_ITEM.get()) > thrownBefore[1];
            DalreTiaMod.LOGGER.info("[Demo] thrown suitcase: flying {}, standing {}, back in hand {}",
                    flying, standing, back);
            // Passes only when no ThrownSuitcase is found within the 64 margin and either count
            // went up. For example, 3 blocks before and 4 after passes even if the inventory is
            // unchanged.
            say("a thrown suitcase lands as a block, or comes back to hand", !flying && (standing || back));
        }));
        at(4, mc -> Screenshot.m_92295_(mc.f_91069_, "check_thrown_landed.png", mc.m_91385_(), c -> {}));

        // Recall: find a newly standing suitcase of the player's, take its item away, and call it back.
        at(2, mc -> server(p -> {
            ServerLevel level = p.m_284548_();
            // Reset first, so a run that finds no candidate leaves -1 and the recall checks fail.
            recalled[0] = -1;
            for (BlockPos b : BlockPos.m_121940_(p.m_20183_().m_7918_(-24, -8, -24), p.m_20183_().m_7918_(24, 8, 24))) {
                if (standingBefore.contains(b)) {
                    continue;
                }
                // Skips blocks that have no suitcase block entity or whose island id is negative.
                if (!(level.m_7702_(b) instanceof SuitcaseBlockEntity be) || be.islandId() < 0) {
                    continue;
                }
                IslandRegistry registry = IslandRegistry.get(p.f_8924_);
                IslandRegistry.Island where = registry.get(be.islandId());
                if (where == null || !where.isOwner(p.m_20148_())) {
                    continue;
                }
                recalledAt = b.m_7949_();
                // Removes every suitcase item of that island from the inventory list, so the one
                // later found in the inventory can only be the recalled one.
                for (int i = 0; i < p.m_150109_().f_35974_.size(); i++) {
                    if (SuitcaseRecall.suitcaseIsland(p.m_150109_().f_35974_.get(i)) == where.id) {
                        p.m_150109_().f_35974_.set(i, ItemStack.f_41583_);
                    }
                }
                recalled[0] = where.id;
                // Software 2 is set just before the recall, with the hand emptied to receive the
                // suitcase.
                registry.setSoftware(where, 2);
                p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
                SuitcaseRecall.recall(p, where);
                // Stops at the first match, so at most one suitcase is recalled.
                break;
            }
        }));
        // Five ticks after the recall, records whether a ReturningSuitcase exists within the 48
        // margin.
        at(5, mc -> server(p -> recalledFlying[0] = !p.m_284548_()
                .m_45976_(ReturningSuitcase.class, p.m_20191_().m_82400_(48.0)).isEmpty()));
        at(2, mc -> Screenshot.m_92295_(mc.f_91069_, "check_recall.png", mc.m_91385_(), c -> {}));
        at(50, mc -> server(p -> {
            boolean inHand = false;
            for (ItemStack s : p.m_150109_().f_35974_) {
                // inHand becomes true if any stack belongs to the recalled island; while recalled
                // is -1 it stays false.
                inHand |= recalled[0] >= 0 && SuitcaseRecall.suitcaseIsland(s) == recalled[0];
            }
            boolean gone = recalledAt != null
                    && !p.m_284548_().m_8055_(recalledAt).m_60713_(DalreTiaMod.DIMENSION_PORTAL.get());
            DalreTiaMod.LOGGER.info("[Demo] recall: island {}, flying {}, block gone {}, in hand {}",
                    recalled[0], recalledFlying[0], gone, inHand);
            // All four conditions are needed: an island was chosen, a returning suitcase was seen,
            // the block is gone and the item is back.
            say("a called-back suitcase flies home to its owner's hands",
                    recalled[0] >= 0 && recalledFlying[0] && gone && inHand);
        }));

        // Throw the recalled suitcase again and call it back while it is in the air.
        at(2, mc -> server(p -> {
            // Takes out the first stack of the recalled island and throws that same stack, so the
            // recall below acts on a suitcase in flight.
            for (int i = 0; i < p.m_150109_().f_35974_.size(); i++) {
                ItemStack s = p.m_150109_().f_35974_.get(i);
                if (recalled[0] >= 0 && SuitcaseRecall.suitcaseIsland(s) == recalled[0]) {
                    p.m_150109_().f_35974_.set(i, ItemStack.f_41583_);
                    ThrownSuitcase thrown = new ThrownSuitcase(p.m_284548_(), p);
                    thrown.m_37446_(s);
                    thrown.m_37251_(p, -35F, p.m_146908_(), 0F, 1.2F, 0F);
                    p.m_284548_().m_7967_(thrown);
                    break;
                }
            }
        }));
        at(5, mc -> server(p -> {
            IslandRegistry registry = IslandRegistry.get(p.f_8924_);
            // Five ticks after the throw, recall is called again on the same island, if one was
            // found.
            if (recalled[0] >= 0) {
                SuitcaseRecall.recall(p, registry.get(recalled[0]));
            }
        }));
        at(3, mc -> server(p -> recalledFlying[0] = !p.m_284548_()
                .m_45976_(ReturningSuitcase.class, p.m_20191_().m_82400_(48.0)).isEmpty()));
        at(40, mc -> server(p -> {
            boolean inHand = false;
            for (ItemStack s : p.m_150109_().f_35974_) {
                inHand |= recalled[0] >= 0 && SuitcaseRecall.suitcaseIsland(s) == recalled[0];
            }
            // Scans the same 49 by 17 by 49 box for a suitcase block entity bound to the recalled
            // island.
            boolean down = false;
            for (BlockPos b : BlockPos.m_121940_(p.m_20183_().m_7918_(-24, -8, -24), p.m_20183_().m_7918_(24, 8, 24))) {
                if (p.m_284548_().m_7702_(b) instanceof SuitcaseBlockEntity be && be.islandId() == recalled[0]) {
                    down = true;
                }
            }
            DalreTiaMod.LOGGER.info("[Demo] mid-air recall: turned {}, in hand {}, landed {}",
                    recalledFlying[0], inHand, down);
            // Passes only when the suitcase turned back, reached the inventory and did not land as
            // a block.
            say("called back in mid-air, it turns round to its owner", recalledFlying[0] && inHand && !down);
        }));
        at(1, mc -> server(p -> say("the islands were backed up as the updated mod started",
                IslandBackups.list(p.f_8924_).stream().anyMatch(n -> n.contains("_update-")))));
        at(2, mc -> server(p -> {
            // Seven advancement names must all be earned by this point; the missing ones are
            // logged before the check.
            List<String> want = List.of("root", "enter_island", Milestones.UNLOCK_COMPUTER, Milestones.UNSEAL_RULE,
                    Milestones.LINK_TABLET, Milestones.THROW_SUITCASE, Milestones.RECALL_CATCH);
            List<String> lacking = want.stream().filter(n -> !Milestones.has(p, n)).toList();
            DalreTiaMod.LOGGER.info("[Demo] advancements lacking: {}", lacking);
            say("the advancements are earned along the way", lacking.isEmpty());
        }));
        // Three dyed suitcases in a row, and a black one in hand.
        at(2, mc -> server(p -> {
            ServerLevel level = p.m_284548_();
            BlockPos feet = p.m_20183_();
            SuitcaseColor[] colors = {SuitcaseColor.RED, SuitcaseColor.LIME, SuitcaseColor.LIGHT_BLUE};
            // Three suitcases at x -1, 0 and +1, three blocks along z from the player's feet,
            // coloured red, lime and light blue in that order.
            for (int i = 0; i < 3; i++) {
                level.m_7731_(feet.m_7918_(i - 1, 0, 3), DalreTiaMod.DIMENSION_PORTAL.get().m_49966_()
                        .m_61124_(DimensionPortalBlock.OPEN, false)
                        .m_61124_(DimensionPortalBlock.FACING, Direction.NORTH)
                        .m_61124_(DimensionPortalBlock.COLOR, colors[i]), 3);
            }
            p.m_7618_(EntityAnchorArgument.Anchor.EYES, Vec3.m_82512_(feet.m_7918_(0, 0, 3)));
            // A black suitcase item goes into the main hand for the shot.
            p.m_21008_(InteractionHand.MAIN_HAND,
                    SuitcaseColor.set(new ItemStack(DalreTiaMod.DIMENSION_PORTAL_ITEM.get()),
                            SuitcaseColor.BLACK));
        }));
        at(15, mc -> Screenshot.m_92295_(mc.f_91069_, "check_dyed.png", mc.m_91385_(), c -> {}));

        // The newest tropical island, seen from the air, with low gravity installed.
        at(2, mc -> server(p -> {
            IslandRegistry registry = IslandRegistry.get(p.f_8924_);
            IslandRegistry.Island newest = null;
            // Picks the style 1 island with the highest id. If there is none, or the island level
            // is missing, the step logs FAIL.
            for (IslandRegistry.Island i : registry.all()) {
                if (i.style == 1 && (newest == null || i.id > newest.id)) {
                    newest = i;
                }
            }
            ServerLevel isl = p.f_8924_.m_129880_(DimensionPortalBlock.ISLAND_DIM);
            if (newest != null && isl != null) {
                BlockPos c = newest.center();
                p.m_150110_().f_35936_ = true;
                p.m_150110_().f_35935_ = true;
                p.m_6885_();
                // Placed 62.5 blocks off the island centre on both x and z at height 126, facing
                // back towards the centre.
                p.m_8999_(isl, c.m_123341_() + 62.5, 126.0, c.m_123343_() + 62.5, 135F, 18F);
                IslandControlData rules = IslandControlData.at(isl, c);
                // A GRAVITY card at MAX is installed on that island's rules before low gravity is
                // switched on.
                rules.install(CardPower.GRAVITY, IslandControlData.newCard(CardPower.GRAVITY, CardPower.MAX));
                rules.setLowGravity(true);
                return;
            }
            say("a new island is tropical", false);
        }));
        at(10, mc -> server(p -> {
            p.m_150110_().f_35936_ = true;
            p.m_150110_().f_35935_ = true;
            p.m_6885_();
            // Ten ticks later the same offset is applied again, from the centre of the plot that
            // holds the player's current column.
            BlockPos c = IslandRegistry.plotCenter(IslandRegistry.plotAt(p.m_146903_(), p.m_146907_()));
            p.m_8999_(p.m_284548_(), c.m_123341_() + 62.5, 126.0, c.m_123343_() + 62.5, 135F, 18F);
        }));
        at(80, mc -> Screenshot.m_92295_(mc.f_91069_, "check_tropic.png", mc.m_91385_(), c -> {}));
        at(1, mc -> server(p -> {
            // Reads the style at the player's column; the block at Y 105 in that column must be
            // the one the message calls the sea.
            boolean tropic = GeneratedIslandChunkGenerator.styleAt(p.m_146903_(), p.m_146907_()) == 1;
            say("a new island is tropical, the sea at Y 105",
                    tropic && p.m_284548_().m_8055_(p.m_20183_().m_175288_(105)).m_60713_(Blocks.f_49990_));
            // Requires both of the effects checked here to be on the player.
            say("low gravity: high jumps and soft falls",
                    p.m_21023_(MobEffects.f_19603_) && p.m_21023_(MobEffects.f_19591_));
        }));
        // The last queued step, 20 ticks after the final checks.
        at(20, mc -> mc.m_91395_());
    }

    /**
     * Counts suitcase blocks in the 49 by 17 by 49 box around the player, the same box that the
     * throw and recall steps scan.
     */
    private static int suitcasesNear(ServerPlayer p) {
        int n = 0;
        for (BlockPos b : BlockPos.m_121940_(p.m_20183_().m_7918_(-24, -8, -24), p.m_20183_().m_7918_(24, 8, 24))) {
            if (p.m_284548_().m_8055_(b).m_60713_(DalreTiaMod.DIMENSION_PORTAL.get())) n++;
        }
        return n;
    }

    /** Run a block's own use logic server-side, as a right-click would. */
    private static void use(ServerPlayer p, BlockPos pos) {
        // Calls the state's own use handler with a hit on the top face at the block's centre and
        // the main hand; the result it returns is ignored.
        BlockState state = p.m_284548_().m_8055_(pos);
        state.m_60664_(p.m_284548_(), p, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    /** Right-click as the player would: set the crosshair target, then startUseItem. */
    private static void useAt(Minecraft mc, HitResult hit) {
        // The crosshair target is replaced first, so startUseItem acts on the given hit instead of
        // whatever the camera points at.
        mc.f_91077_ = hit;
        try {
            // The method is looked up by its name. If the lookup or the call fails, the error is
            // logged, no right-click happens, and the following check logs FAIL.
            Method m = Minecraft.class.getDeclaredMethod("startUseItem");
            m.setAccessible(true);
            m.invoke(mc);
        } catch (ReflectiveOperationException e) {
            DalreTiaMod.LOGGER.error("[Demo] could not right-click", e);
        }
    }

    /** Switch the open terminal's tab, as the player would click it. */
    private static void tab(Minecraft mc, int i) {
        // Does nothing unless the tablet screen is the one showing.
        if (mc.f_91080_ instanceof SuitcaseTabletScreen s) s.clickTab(i);
    }

    /** Switch the terminal theme and lay the open screen out again. */
    private static void retheme(Minecraft mc, TerminalSettings.Theme theme) {
        TerminalSettings.theme = theme;
        if (mc.f_91080_ != null) {
            // Lays the open screen out again with the two window dimensions, so its widgets are
            // rebuilt in the new theme.
            mc.f_91080_.m_6575_(mc, mc.m_91268_().m_85445_(), mc.m_91268_().m_85446_());
        }
    }

    /** Log a check as PASS or FAIL. */
    private static void say(String what, boolean ok) {
        // Every check ends here as one log line, with the description and PASS or FAIL.
        DalreTiaMod.LOGGER.info("[Demo] {}: {}", what, ok ? "PASS" : "FAIL");
    }

    private static void stock(ServerLevel level, BlockPos box, ItemStack... stacks) {
        // Does nothing when there is no item handler at the box.
        IItemHandler handler = SuitcaseNetworkOps.handlerAt(level, box);
        if (handler == null) return;
        // What insertItem returns is ignored, so any part of a stack that does not fit is not
        // placed anywhere.
        for (ItemStack s : stacks) ItemHandlerHelper.insertItem(handler, s, false);
    }

    /** How many of an item the island's network holds right now. */
    private static int networkCount(ServerPlayer p, Item item) {
        ServerLevel island = p.f_8924_.m_129880_(DimensionPortalBlock.ISLAND_DIM);
        // Returns 0 when the island level is missing or there is no computer block entity at
        // computer.
        if (island == null || !(island.m_7702_(computer) instanceof ComputerSuitcaseBlockEntity be)) return 0;
        int n = 0;
        // Adds up matching stacks across every handler that collectHandlers returns; a handler
        // listed twice would be counted twice.
        for (IItemHandler h : SuitcaseNetworkOps.collectHandlers(island, be)) {
            for (int i = 0; i < h.getSlots(); i++) {
                if (h.getStackInSlot(i).m_150930_(item)) n += h.getStackInSlot(i).m_41613_();
            }
        }
        return n;
    }

    /** Run the steps due on this client tick. */
    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so tick grows by one per client tick.
        if (!on() || event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // No step runs and no tick is counted until both the local player and the level exist, so
        // time spent loading is not counted.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        // A pause screen would cover every shot.
        if (mc.f_91080_ instanceof PauseScreen) {
            // Done before any step of this tick runs, so the first step already sees no pause
            // screen.
            mc.m_91152_(null);
        }
        // Incremented before matching, so the first in-world tick is 0 and a step at tick 10 runs
        // on the eleventh counted tick.
        tick++;
        // Every step is checked on every tick. A step runs once, because tick only grows past its
        // at.
        for (Step s : STEPS) {
            if (s.at() != tick) continue;
            try {
                s.run().accept(mc);
            } catch (RuntimeException e) {
                DalreTiaMod.LOGGER.error("[Demo] step at {} failed", tick, e);
            }
        }
    }
}
