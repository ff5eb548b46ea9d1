package com.dalretia.mod.dev;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.SuitcaseTabletMenu;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.SuitcaseBlockEntity;
import com.dalretia.mod.client.HandbookScreen;
import com.dalretia.mod.client.SuitcaseConfigScreen;
import com.dalretia.mod.client.SuitcaseTabletScreen;
import com.dalretia.mod.client.fx.SuitcaseFxClient;
import com.dalretia.mod.event.SuitcaseEvents;
import com.dalretia.mod.fx.SuitcaseFx;
import com.dalretia.mod.island.IslandClaims;
import com.dalretia.mod.island.IslandRegistry;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Development-only scripted check.
 *
 * <p>Active only when the {@code DIMENSION_SUITCASE_DEV} environment variable names a world and the
 * game is not running in production ({@link FMLEnvironment#production} is false). It then opens that
 * world from the title screen, runs a fixed schedule of client ticks that build a test area with a
 * suitcase, saves {@code dev_*.png} screenshots and logs {@code [DevCheck] <assertion>: PASS|FAIL}
 * for checks made on the logical server.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT)
public final class DevCheck {
    private DevCheck() {
    }

    /** Enabled only via the env var AND a non-production (dev) build; inert for everyone else. */
    private static final String WORLD = System.getenv("DIMENSION_SUITCASE_DEV");
    private static boolean on() {
        return WORLD != null && !FMLEnvironment.production;
    }
    private static boolean loading;

    @SubscribeEvent
    public static void onTitle(ScreenEvent.Init.Post event) {
        if (!on() || loading || !(event.getScreen() instanceof TitleScreen title)) return;
        // This is set before the world is opened and never cleared, so a later title-screen init
        // (returning to the menu, resizing) does not start a second load in the same session.
        loading = true;
        Minecraft.m_91087_().m_231466_().m_233133_(title, WORLD);
    }

    // ------------------------------------------------------------------ steps

    private record Step(int at, Consumer<Minecraft> run) {
    }

    private static int t = -1;
    /**
     * This is written by the tick-20 server step and read by later client and server steps. Any
     * step that runs before it is set would see null.
     */
    private static BlockPos at;

    /**
     * Server work is queued onto the integrated server's thread rather than run on the client tick
     * thread. It may not have finished when the next client step runs, which is why the step times
     * are spaced apart.
     */
    private static void server(Consumer<ServerPlayer> run) {
        Minecraft mc = Minecraft.m_91087_();
        IntegratedServer server = mc.m_91092_();
        // Without an integrated server or a local player the step is dropped silently, with no log
        // line.
        if (server == null || mc.f_91074_ == null) return;
        // The client player object cannot be used on the server, so the server player is looked up
        // again by UUID. If that player is gone by the time the task runs, nothing happens.
        UUID id = mc.f_91074_.m_20148_();
        server.execute(() -> {
            ServerPlayer p = server.m_6846_().m_11259_(id);
            if (p != null) run.accept(p);
        });
    }

    private static void shot(Minecraft mc, String name) {
        Screenshot.m_92295_(mc.f_91069_, "dev_" + name + ".png", mc.m_91385_(),
                c -> DalreTiaMod.LOGGER.info("[DevCheck] {}", c.getString()));
    }

    private static final List<Step> STEPS = List.of(
            new Step(10, mc -> server(p -> {
                ServerLevel overworld = p.f_8924_.m_129783_();
                // The player is only moved when outside the overworld. The height comes from the
                // heightmap at the spawn column, so they land on the surface.
                if (p.m_9236_() != overworld) {
                    BlockPos spawn = overworld.m_220360_();
                    p.m_8999_(overworld, spawn.m_123341_() + 0.5,
                            overworld.m_6924_(
                                    Heightmap.Types.MOTION_BLOCKING,
                                    spawn.m_123341_(), spawn.m_123343_()),
                            spawn.m_123343_() + 0.5, 0f, 0f);
                }
            })),
            // Clear a flat area, place a shut suitcase three blocks south, claim an island for it
            // and hand the player the mod's items.
            new Step(20, mc -> server(p -> {
                p.m_284548_().m_8615_(6000L);
                p.m_143403_(GameType.CREATIVE);
                BlockPos feet = p.m_20183_();
                // The suitcase sits at z = 3, which is inside the cleared area (x -3..3, z -1..6,
                // giving 56 columns). Each column gets a floor one block below the feet and four
                // blocks of space cleared above it.
                at = feet.m_5484_(Direction.SOUTH, 3);
                for (int x = -3; x <= 3; x++) {
                    for (int z = -1; z <= 6; z++) {
                        p.m_284548_().m_7731_(feet.m_7918_(x, -1, z), Blocks.f_50440_.m_49966_(), 3);
                        for (int y = 0; y < 4; y++) {
                            p.m_284548_().m_7731_(feet.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 3);
                        }
                    }
                }
                // The suitcase faces north, back toward the player, and starts with its lid shut.
                p.m_284548_().m_7731_(at, DalreTiaMod.DIMENSION_PORTAL.get().m_49966_()
                        .m_61124_(DimensionPortalBlock.FACING, Direction.NORTH).m_61124_(DimensionPortalBlock.OPEN, false), 3);
                ItemStack card = new ItemStack(DalreTiaMod.DIMENSION_PORTAL_ITEM.get());
                IslandRegistry.Island where = IslandClaims.claimIfUnclaimed(p, card);
                // Give the claimed island software tier 5 and link the placed suitcase to it.
                IslandRegistry.get(p.f_8924_).setSoftware(where, 5);
                SuitcaseBlockEntity be = DimensionPortalBlock.entity(p.m_284548_(), at);
                if (be != null) be.setIslandId(where.id);
                p.m_8999_(p.m_284548_(), feet.m_123341_() + 0.5, feet.m_123342_(), feet.m_123343_() + 0.5, 0f, 35f);
                // Hand the player a tablet, a handbook and a suitcase item.
                p.m_150109_().m_6836_(1, new ItemStack(DalreTiaMod.SUITCASE_TABLET.get()));
                p.m_150109_().m_6836_(2, new ItemStack(DalreTiaMod.SUITCASE_HANDBOOK.get()));
                p.m_150109_().m_6836_(3, new ItemStack(DalreTiaMod.DIMENSION_PORTAL_ITEM.get()));
                p.m_150109_().f_35977_ = 0;
            })),
            // See — the SHUT suitcase, plainly a closed case.
            new Step(50, mc -> shot(mc, "01_shut")),
            // Open it through the server lid toggle and let the model animate.
            new Step(55, mc -> server(p -> DimensionPortalBlock.toggleLid(p.m_284548_(), at, p.m_284548_().m_8055_(at)))),
            new Step(60, mc -> shot(mc, "02_lid_opening")),
            new Step(85, mc -> shot(mc, "03_open")),
            // Play the client effects directly.
            new Step(90, mc -> SuitcaseFxClient.play(SuitcaseFx.ENTER, Vec3.m_82539_(at), 1.0f)),
            new Step(96, mc -> shot(mc, "04_enter_fx")),
            new Step(150, mc -> SuitcaseFxClient.play(SuitcaseFx.LINK, Vec3.m_82512_(at.m_122030_(2)), 1.0f)),
            new Step(155, mc -> shot(mc, "06_link_fx")),
            // Close the lid again through the same toggle.
            new Step(170, mc -> server(p -> DimensionPortalBlock.toggleLid(p.m_284548_(), at, p.m_284548_().m_8055_(at)))),
            new Step(174, mc -> shot(mc, "07_lid_closing")),
            // The handbook.
            new Step(190, mc -> mc.m_91152_(new HandbookScreen())),
            new Step(205, mc -> shot(mc, "08_handbook")),
            // Page down through the handbook.
            new Step(210, mc -> mc.f_91080_.m_7933_(264, 0, 0)),
            new Step(222, mc -> shot(mc, "09_handbook_island")),
            new Step(226, mc -> { for (int i = 0; i < 3; i++) mc.f_91080_.m_7933_(264, 0, 0); }),
            new Step(238, mc -> shot(mc, "10_handbook_tablet")),
            // The tablet: fill it with sample contents and open its screen.
            new Step(242, mc -> {
                mc.m_91152_(null);
                Inventory inv = mc.f_91074_.m_150109_();
                // The ten items and ten counts are matched by position, for example 320 for the
                // first item and 41 for the last. The contents are supplied before the screen is
                // built.
                SuitcaseTabletScreen.acceptContents(List.of(
                        new ItemStack(Items.f_41837_),
                        new ItemStack(Items.f_42416_),
                        new ItemStack(Items.f_42415_),
                        new ItemStack(Items.f_42594_),
                        new ItemStack(Items.f_42451_),
                        new ItemStack(Items.f_42406_),
                        new ItemStack(Items.f_42000_),
                        new ItemStack(Items.f_41904_),
                        new ItemStack(Items.f_42517_),
                        new ItemStack(Items.f_42616_)),
                        List.of(320, 1247, 12, 4096, 230, 18, 64, 777, 3, 41), 7, 50);
                mc.m_91152_(new SuitcaseTabletScreen(
                        new SuitcaseTabletMenu(0, inv,
                                BlockPos.f_121853_),
                        inv, Component.m_237113_("Suitcase Tablet")));
            }),
            new Step(244, mc -> shot(mc, "11_tablet_power_on")),
            new Step(262, mc -> shot(mc, "12_tablet_items")),
            // Click the tablet's tabs in turn.
            new Step(264, mc -> click(mc, 0.50)),
            new Step(272, mc -> shot(mc, "13_tablet_system")),
            new Step(274, mc -> click(mc, 0.81)),
            new Step(282, mc -> shot(mc, "14_tablet_log")),
            new Step(290, mc -> mc.m_91152_(null)),
            // Use an open suitcase and check that the player ends up in the island dimension.
            new Step(300, mc -> server(p -> {
                ServerLevel level = p.m_284548_();
                // The block state is forced open first, whatever the earlier toggles left behind,
                // so the use call sees an open suitcase.
                BlockState opened = level.m_8055_(at)
                        .m_61124_(DimensionPortalBlock.OPEN, true);
                level.m_7731_(at, opened, 3);
                opened.m_60664_(level, p, InteractionHand.MAIN_HAND,
                        new BlockHitResult(Vec3.m_82512_(at),
                                Direction.UP, at, false));
                // The check runs in the same server task directly after the use call.
                say("enter the open suitcase", p.m_9236_().m_46472_().equals(DimensionPortalBlock.ISLAND_DIM));
            })),
            // Exit the island and check that the player stands beside the suitcase.
            new Step(360, mc -> server(p -> {
                SuitcaseEvents.exitIslandToAnchor(p);
                // This passes only outside the island dimension and within 3 blocks of the
                // suitcase block's centre.
                say("exit beside the suitcase", !p.m_9236_().m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)
                        && p.m_20182_().m_82554_(Vec3.m_82512_(at)) < 3.0);
            })),
            // Using a shut suitcase opens its lid.
            new Step(450, mc -> server(p -> {
                ServerLevel level = p.m_284548_();
                BlockState shut = level.m_8055_(at)
                        .m_61124_(DimensionPortalBlock.OPEN, false);
                level.m_7731_(at, shut, 3);
                p.m_150109_().f_35977_ = 8;
                shut.m_60664_(level, p, InteractionHand.MAIN_HAND,
                        new BlockHitResult(Vec3.m_82512_(at),
                                Direction.UP, at, false));
                // The check re-reads the level, because the local state value does not change when
                // the block does.
                say("a shut suitcase opens", level.m_8055_(at).m_61143_(DimensionPortalBlock.OPEN));
            })),
            // Reopen the handbook, walk back up to the start, then page down again.
            new Step(470, mc -> mc.m_91152_(new HandbookScreen())),
            new Step(474, mc -> { for (int i = 0; i < 20; i++) key(mc, 265); }),
            new Step(490, mc -> shot(mc, "20_hb_start")),
            new Step(492, mc -> { for (int i = 0; i < 4; i++) key(mc, 264); }),
            // Click into the right-hand page to zoom in.
            new Step(504, mc -> shot(mc, "21_hb_doorway")),
            new Step(506, mc -> { var s = mc.f_91080_;
                int sw = s.f_96543_, sh = s.f_96544_;
                // Example: with a screen 854 wide, spreadX = (854 - 300) / 2 = 277 and the right
                // page starts at left = 427, so the click lands at x = 478. With a height of 480
                // the click lands at y = 147 + 66 = 213.
                int physW = 300, spreadX = (sw - physW) / 2, left = spreadX + 150; // pagesY=36, pageW=150
                s.m_6375_(left + 11 + 40, (sh - 186) / 2 + 36 + 30, 0); }),
            new Step(520, mc -> shot(mc, "22_hb_zoom")),
            // Zoom back out, then page on to the recipes.
            new Step(522, mc -> mc.f_91080_.m_6375_(5.0, 5.0, 0)),
            new Step(524, mc -> { for (int i = 0; i < 8; i++) key(mc, 264); key(mc, 262); }), // fwd to recipes, → spread
            new Step(538, mc -> shot(mc, "23_hb_recipes")),
            // Page on, then open the config screen.
            new Step(540, mc -> { for (int i = 0; i < 2; i++) key(mc, 264); }),
            new Step(552, mc -> shot(mc, "24_hb_config")),
            new Step(554, mc -> mc.m_91152_(new SuitcaseConfigScreen(null))),
            new Step(562, mc -> shot(mc, "25_config")),
            // Scroll the config screen, then shoot again.
            new Step(564, mc -> mc.f_91080_.m_6050_(mc.f_91080_.f_96543_ / 2.0, mc.f_91080_.f_96544_ / 2.0, -6.0)),
            new Step(570, mc -> shot(mc, "26_config_scrolled")),
            // Done: quit the game.
            new Step(580, mc -> mc.m_91395_()));

    /** Sends a key press (GLFW key code) to the open screen, if any. */
    private static void key(Minecraft mc, int key) {
        // With no screen open the key press is dropped.
        if (mc.f_91080_ != null) mc.f_91080_.m_7933_(key, 0, 0);
    }

    private static void say(String what, boolean ok) {
        DalreTiaMod.LOGGER.info("[DevCheck] {}: {}", what, ok ? "PASS" : "FAIL");
    }

    /** Click the tablet's tab strip at a horizontal fraction of its width. */
    private static void click(Minecraft mc, double frac) {
        if (mc.f_91080_ instanceof SuitcaseTabletScreen s) {
            // The 194×232 panel is centred on the screen. The strip starts 8 px in and spans 178
            // px. Example: with a width of 854, left = 330, so 0.50 clicks at x = 330 + 8 + 89 =
            // 427 and 0.81 clicks at about x = 482.
            int left = (s.f_96543_ - 194) / 2, top = (s.f_96544_ - 232) / 2;
            s.m_6375_(left + 8 + frac * 178, top + 21, 0);
        }
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        // The client tick event fires in two phases. Only END is counted, so t rises by one per
        // tick.
        if (!on() || event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        // Counting starts at -1 and only advances once a player and level exist, so the first
        // counted tick is 0 and every step time counts from the moment the world is in. Since t
        // only grows, each step runs at most once.
        t++;
        for (Step s : STEPS) {
            if (s.at() == t) {
                // A step that throws is logged and skipped, and later steps still run at their own
                // ticks, so one failure does not stop the rest of the screenshots and checks.
                try {
                    s.run().accept(mc);
                } catch (RuntimeException e) {
                    DalreTiaMod.LOGGER.error("[DevCheck] step at {} failed", t, e);
                }
            }
        }
    }
}
