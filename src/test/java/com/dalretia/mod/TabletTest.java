/*
 * Drives the suitcase tablet the way a player would, through a Game harness whose calls tick the
 * game, press keys and click screen points, then checks the results on the server side: bound
 * computer, inventory counts, menus, chest and tank contents, and island ownership. Each test
 * opens its own Game in a JUnit temporary folder and closes it through try-with-resources. The
 * tablet helper builds the shared setup: a fresh computer whose network holds a chest of diamonds,
 * and a linked tablet in Dev's hand. find, openTheStation and openAccess turn what the screens
 * show into click points. Tank gives the fluid grid a block to read from and pour into.
 */
package com.dalretia.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.client.AccessScreen;
import com.dalretia.mod.client.LinkingScreen;
import com.dalretia.mod.client.SuitcaseTabletScreen;
import com.dalretia.mod.island.IslandAlliance;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.item.SuitcaseTabletItem;
import com.dalretia.mod.item.TabletStations;
import java.nio.file.Path;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The tablet's screens driven as a player drives them; results read on the server. */
class TabletTest {

    @Test
    void theTabletLinksWhenTheLinkingScreenRunsItsCourseAndNotWhenLeftEarly(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir)) {
            ComputerSuitcaseBlockEntity computer = game.computer(2);
            ItemStack tablet = new ItemStack(DalreTiaMod.SUITCASE_TABLET.get());
            // The tablet must already be in the main hand when the computer is used, since that
            // use is what must open the linking screen checked below.
            game.dev.m_21008_(InteractionHand.MAIN_HAND, tablet);
            game.use(computer.m_58899_());
            assertInstanceOf(LinkingScreen.class, game.tick(20).screen());
            // Here the screen is left early, so three ticks later the stack in hand must still
            // have no bound computer.
            game.mc.pressKey(256);
            game.tick(3);
            assertNull(SuitcaseTabletItem.getBoundComputer(tablet));
            game.use(computer.m_58899_());
            // The second use gets 120 ticks to run its course, so it must close the screen by
            // itself and bind this very stack to the computer.
            game.play(120);
            assertNull(game.screen());
            assertEquals(computer.m_58899_(), SuitcaseTabletItem.getBoundComputer(tablet));
        }
    }

    /** A tablet linked to a fresh computer (with the given software), in Dev's hand, and a chest of 10 diamonds on its network. */
    private static ItemStack tablet(Game game, int software) {
        // Each call makes a fresh computer, so the returned tablet is bound to that one.
        ComputerSuitcaseBlockEntity computer = game.computer(software);
        // The chest sits two blocks along z from the computer; the lapis and fluid tests find it
        // again by the same offset.
        BlockPos chest = computer.m_58899_().m_7918_(0, 0, 2);
        game.island().m_46597_(chest, Blocks.f_50087_.m_49966_());
        ((Container) game.island().m_7702_(chest)).m_6836_(0, new ItemStack(Items.f_42415_, 10));
        // addBox puts the chest on the computer's network, and find depends on its diamonds
        // showing on the tablet.
        computer.addBox(chest);
        ItemStack tablet = new ItemStack(DalreTiaMod.SUITCASE_TABLET.get());
        // The stack goes into the hand before it is linked, and that same stack is returned so
        // tests can read the binding from it.
        game.dev.m_21008_(InteractionHand.MAIN_HAND, tablet);
        SuitcaseTabletItem.link(tablet, computer, game.dev);
        return tablet;
    }

    /** Where on the open tablet screen the network shows the item, found as the eye finds it. */
    private static int[] find(SuitcaseTabletScreen screen, Item item) {
        // Scans every point row by row and returns the first hit, which is the topmost, then
        // leftmost point of the item's cell; null or other items are skipped.
        for (int y = 0; y < screen.f_96544_; y++) {
            for (int x = 0; x < screen.f_96543_; x++) {
                ItemStack shown = screen.hoveredNetworkStack(x, y);
                if (shown != null && shown.m_150930_(item)) return new int[] {x, y};
            }
        }
        // Failing here names the item, instead of letting a later click land on nothing.
        throw new AssertionError("the tablet does not show " + item);
    }

    @Test
    void aShiftClickOnAnItemTheTabletShowsWithdrawsTheStackFromTheNetwork(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir)) {
            tablet(game, 2);
            // Using the held tablet must open its screen within five ticks.
            game.mc.f_91072_.m_233721_(game.mc.f_91074_, InteractionHand.MAIN_HAND);
            SuitcaseTabletScreen screen = assertInstanceOf(SuitcaseTabletScreen.class, game.tick(5).screen());
            int[] at = find(screen, Items.f_42415_);
            // Shift is held only around this one click, and with it all 10 diamonds must move into
            // Dev's inventory.
            game.mc.keyDown(340);
            game.mc.click(at[0], at[1], 0);
            game.mc.keyUp(340);
            game.tick(3);
            assertEquals(10, game.dev.m_150109_().m_18947_(Items.f_42415_));
        }
    }

    @Test
    void aStationWithItsOwnScreenOpensFromThePanelKeptInLapisAndItsBackButtonReturnsToTheTablet(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir)) {
            ItemStack tablet = tablet(game, 5);
            BlockPos computer = SuitcaseTabletItem.getBoundComputer(tablet);
            ((Container) game.island().m_7702_(computer.m_7918_(0, 0, 2))).m_6836_(1, new ItemStack(Items.f_42534_, 5));
            BlockPos table = game.place(computer.m_7918_(2, 100, 0), new ItemStack(Blocks.f_50201_));
            game.mc.keyDown(340); // a sneak-click links it: shift held
            game.use(table);
            game.mc.keyUp(340);
            // The chat line must report the table as the first of TabletStations.MAX stations.
            assertTrue(game.play.told().contains("[Tablet] Linked the Enchanting Table as a station (opens its own screen) (1/"
                    + TabletStations.MAX + ")"), game.play.told().toString());
            // Auto-lapis is switched on before the screen opens, so the station's lapis slot can
            // fill when it opens.
            TabletStations.setAutoLapis(tablet, true);
            game.mc.f_91072_.m_233721_(game.mc.f_91074_, InteractionHand.MAIN_HAND);
            SuitcaseTabletScreen screen = assertInstanceOf(SuitcaseTabletScreen.class, game.tick(5).screen());
            openTheStation(game, screen);
            AbstractContainerScreen<?> station = assertInstanceOf(AbstractContainerScreen.class, game.tick(12).screen());
            assertInstanceOf(EnchantmentMenu.class, station.m_6262_());
            // The chest held 5 lapis, and the station's slot 1 must now hold 3 of them, taken from
            // the network.
            assertEquals(3, station.m_6262_().m_38853_(1).m_7993_().m_41613_(), "lapis from the network");
            // The back button is found by its exact label text, not by its position.
            Button back = (Button) station.m_6702_().stream()
                    .filter(w -> w instanceof Button b && b.m_6035_().getString().equals("\u25c2 Tablet")).findFirst().orElseThrow();
            // The click lands two pixels inside the button's top-left corner, wherever the layout
            // puts it.
            game.mc.click(back.m_252754_() + 2, back.m_252907_() + 2, 0);
            screen = assertInstanceOf(SuitcaseTabletScreen.class, game.tick(3).screen());
            // Both the client screen and the server menu must be the tablet's again.
            assertInstanceOf(SuitcaseTabletMenu.class, game.dev.f_36096_);
            openTheStation(game, screen);
            // The station is reopened, and its server menu checked, before the table is broken.
            assertInstanceOf(EnchantmentMenu.class, game.tick(12).dev.f_36096_);
            game.island().m_7471_(table, false); // broken while its screen is open
            // The chest is fetched before the ticks, and its count is read after them.
            Container chest = (Container) game.island().m_7702_(computer.m_7918_(0, 0, 2));
            // After 45 ticks the 3 lapis from the station's slot must be back, so the chest counts
            // 5 again.
            game.tick(45);
            assertEquals(5, chest.m_18947_(Items.f_42534_), "its lapis goes back to the network");
        }
    }

    /** The STATIONS button, then the panel's first station. */
    private static void openTheStation(Game game, SuitcaseTabletScreen screen) {
        // Offsets are taken from the tablet's gui origin, so they keep their place whatever the
        // window size; the negative y offsets reach above the gui.
        game.mc.click(screen.getGuiLeft() + 105, screen.getGuiTop() + 8, 0);
        game.mc.click(screen.getGuiLeft() + 172, screen.getGuiTop() - 50, 0);
        // Three ticks pass before the last click, so the screen can update after the first two
        // clicks before it is clicked again.
        game.tick(3).mc.click(screen.getGuiLeft() + 78, screen.getGuiTop() - 20, 0);
    }

    /** Another mod's tank as the network meets it: one fluid, up to 4000 mB, held by the block for its block entity. */
    private static final class Tank extends Block implements EntityBlock, IFluidHandler {
        /**
         * A single field shared by every block entity this block makes, and read directly by the
         * fluid test; while it is empty, fill takes any fluid.
         */
        FluidStack held = FluidStack.EMPTY;

        Tank() {
            super(BlockBehaviour.Properties.m_284310_());
        }

        /**
         * Each placed Tank gets an anonymous block entity that offers the block itself as its
         * fluid handler.
         */
        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            return new BlockEntity(null, pos, state) {
                @Override
                @SuppressWarnings("unchecked")
                public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
                    // Answers the fluid capability for every side, including a null one, and empty
                    // for every other capability.
                    return cap == ForgeCapabilities.FLUID_HANDLER ? LazyOptional.of(() -> (T) Tank.this) : LazyOptional.empty();
                }
            };
        }

        /**
         * A single tank of 4000 mB that accepts any fluid; the tank index is ignored.
         */
        public int getTanks() { return 1; }
        public FluidStack getFluidInTank(int tank) { return held; }
        public int getTankCapacity(int tank) { return 4000; }
        public boolean isFluidValid(int tank, FluidStack stack) { return true; }

        public int fill(FluidStack in, FluidAction action) {
            // Takes as much as fits, and only while empty or holding the same fluid: with 500
            // water held, a fill of 1000 water takes min(1000, 3500) = 1000, and any other fluid
            // takes 0.
            int took = held.isEmpty() || held.isFluidEqual(in) ? Math.min(in.getAmount(), 4000 - held.getAmount()) : 0;
            // SIMULATE only reports the amount and leaves held unchanged.
            if (took > 0 && action == FluidAction.EXECUTE) held = new FluidStack(in.getFluid(), held.getAmount() + took);
            return took;
        }

        public FluidStack drain(FluidStack want, FluidAction action) {
            // Drains only the fluid asked for; a different fluid gives EMPTY.
            return held.isFluidEqual(want) ? drain(want.getAmount(), action) : FluidStack.EMPTY;
        }

        public FluidStack drain(int most, FluidAction action) {
            // Gives at most what is held: asking 1000 of 1500 gives 1000 and leaves 500.
            FluidStack out = new FluidStack(held.getFluid(), Math.min(most, held.getAmount()));
            if (action == FluidAction.EXECUTE) held = new FluidStack(held.getFluid(), held.getAmount() - out.getAmount());
            // A zero amount comes back as FluidStack.EMPTY, while held may stay a zero-amount
            // stack, which counts as empty for the next fill.
            return out.isEmpty() ? FluidStack.EMPTY : out;
        }
    }

    @Test
    void anEmptyBucketOnTheFluidGridFillsFromTheNetworkAndTheWaterBucketPoursBack(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir)) {
            // The tank sits two blocks along negative z, opposite the helper's chest.
            BlockPos computer = SuitcaseTabletItem.getBoundComputer(tablet(game, 3)), at = computer.m_7918_(0, 0, -2);
            Tank tank = new Tank();
            game.island().m_46597_(at, tank.m_49966_());
            // 1500 mB of water goes straight into the tank, before it joins the network.
            tank.fill(new FluidStack(Fluids.f_76193_, 1500), IFluidHandler.FluidAction.EXECUTE);
            ((ComputerSuitcaseBlockEntity) game.island().m_7702_(computer)).addBox(at);
            game.dev.m_150109_().m_6836_(1, new ItemStack(Items.f_42446_));
            game.mc.f_91072_.m_233721_(game.mc.f_91074_, InteractionHand.MAIN_HAND);
            SuitcaseTabletScreen screen = assertInstanceOf(SuitcaseTabletScreen.class, game.tick(5).screen());
            // The point is found while the item view shows the chest; after clickTab(1) the same
            // point is clicked, so the test expects the water to sit where the diamonds did.
            int[] cell = find(screen, Items.f_42415_);
            // The bucket's slot is found by its contents, then clicked eight pixels into the
            // 16-pixel slot, at its centre, to pick the bucket up.
            Slot bucket = screen.m_6262_().f_38839_.stream().filter(s -> s.m_7993_().m_150930_(Items.f_42446_)).findFirst().orElseThrow();
            game.mc.click(screen.getGuiLeft() + bucket.f_40220_ + 8, screen.getGuiTop() + bucket.f_40221_ + 8, 0);
            screen.clickTab(1);
            game.tick(3).mc.click(cell[0], cell[1], 0);
            game.tick(3);
            assertTrue(game.dev.f_36096_.m_142621_().m_150930_(Items.f_42447_), "the clicked water fills the bucket");
            // 1500 mB less the 1000 the bucket took leaves 500.
            assertEquals(500, tank.held.getAmount());
            // A second click on the same point with the water bucket pours it back: 500 + 1000 =
            // 1500, within the 4000 capacity.
            game.mc.click(cell[0], cell[1], 0);
            game.tick(3);
            assertTrue(game.dev.f_36096_.m_142621_().m_150930_(Items.f_42446_), "the water bucket reads as full and pours in");
            assertEquals(1500, tank.held.getAmount());
        }
    }

    /** Opens the tablet in Dev's hand and clicks its ACCESS button, which sits above the search line. */
    private static AccessScreen openAccess(Game game) {
        game.mc.f_91072_.m_233721_(game.mc.f_91074_, InteractionHand.MAIN_HAND);
        SuitcaseTabletScreen tablet = assertInstanceOf(SuitcaseTabletScreen.class, game.tick(5).screen());
        // The search box is the first EditBox among the screen's widgets; the ACCESS button is
        // clicked 26 pixels above its top and 160 pixels from the gui's left edge.
        EditBox search = (EditBox) tablet.m_6702_().stream().filter(w -> w instanceof EditBox).findFirst().orElseThrow();
        game.mc.click(tablet.getGuiLeft() + 160, search.m_252907_() - 26, 0);
        return assertInstanceOf(AccessScreen.class, game.tick(3).screen());
    }

    @Test
    void theAccessScreenInvitesAnOnlinePlayerAndTransfersOnlyOnASecondPress(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir)) {
            // The island is looked up from the bound computer's position, so its owner can be
            // checked after the screen clicks.
            IslandRegistry.Island island = IslandRegistry.at(game.island(), SuitcaseTabletItem.getBoundComputer(tablet(game, 2)));
            ServerPlayer alex = game.play.join("Alex");
            AccessScreen access = openAccess(game);
            // The 256 by 180 panel is centred: on a 427 by 240 screen, x0 = (427 - 256) / 2 = 85
            // and y0 = (240 - 180) / 2 = 30, by integer division.
            int x0 = (access.f_96543_ - 256) / 2, y0 = (access.f_96544_ - 180) / 2;
            game.mc.click(x0 + 90, y0 + 127, 0);
            game.tick(3);
            // The invite click must have left Alex an invitation that he can accept.
            assertTrue(IslandAlliance.accept(alex));
            game.mc.pressKey(256);
            // The reopened screen is not kept, so x0 and y0 from the first one are reused, which
            // holds only while the window size stays the same.
            openAccess(game);
            game.mc.click(x0 + 200, y0 + 147, 0);
            game.tick(3);
            // A first press on the transfer point leaves Dev as owner.
            assertTrue(island.isOwner(game.dev.m_20148_()));
            game.mc.click(x0 + 200, y0 + 147, 0);
            game.tick(3);
            // Only the second press hands ownership to Alex.
            assertTrue(island.isOwner(alex.m_20148_()));
        }
    }
}
