/*
 * Plays through the mod's hooks into JEI, Jade and Curios. A tablet linked to the computer fills
 * its crafting grid by a JEI recipe transfer, drawing on a chest the computer knows and on the
 * player's inventory, and is refused while an ingredient is missing. Jade's lines are read for a
 * claimed suitcase and for a computer before and after unlocking, and a tablet worn in a Curios
 * slot opens its screen by key. Each test runs in its own Game, and each check follows a few ticks
 * so server data can reach the client.
 */
package com.dalretia.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.client.ModKeys;
import com.dalretia.mod.client.SuitcaseTabletScreen;
import com.dalretia.mod.compat.CuriosTablet;
import com.dalretia.mod.item.SuitcaseTabletItem;
import com.dalretia.mod.item.TabletStations;
import com.mojang.blaze3d.platform.InputConstants;
import java.nio.file.Path;
import java.util.List;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.forge.JustEnoughItems;
import mezz.jei.library.runtime.JeiRuntime;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import snownee.jade.Jade;

/** The mod's JEI, Jade and Curios plugins, called by those mods' stand-ins while Dev plays. */
class CompatTest {

    @Test
    void jeisPlusFillsTheTabletsCraftingGridAndIsRefusedWhatTheNetworkLacks(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir)) {
            ComputerSuitcaseBlockEntity computer = game.computer(2);
            // The chest and the crafting table sit two blocks on either side of the computer along
            // z.
            BlockPos chest = computer.m_58899_().m_7918_(0, 0, 2), table = computer.m_58899_().m_7918_(0, 0, -2);
            game.island().m_46597_(chest, Blocks.f_50087_.m_49966_());
            ((Container) game.island().m_7702_(chest)).m_6836_(0, new ItemStack(Items.f_42416_, 4));
            // Registering the chest puts its four items, exactly the four 'I' of the grid checked
            // below, within the network's reach.
            computer.addBox(chest);
            game.island().m_46597_(table, Blocks.f_50091_.m_49966_());
            ItemStack tablet = new ItemStack(DalreTiaMod.SUITCASE_TABLET.get());
            game.dev.m_21008_(InteractionHand.MAIN_HAND, tablet);
            SuitcaseTabletItem.link(tablet, computer, game.dev);
            // Marks the table as the tablet's crafting station, so its screen carries a crafting
            // grid.
            TabletStations.toggle(game.dev, tablet, table, TabletStations.Kind.CRAFTING);
            // Uses the held tablet through the client's game mode; five ticks later its screen
            // must be open.
            game.mc.f_91072_.m_233721_(game.mc.f_91074_, InteractionHand.MAIN_HAND);
            assertInstanceOf(SuitcaseTabletScreen.class, game.tick(5).screen());

            JeiRuntime jei = JustEnoughItems.runtime();
            assertEquals(18, jei.info.size(), "an info page for each item");
            CraftingRecipe compass = (CraftingRecipe) game.server.m_129894_()
                    .m_44043_(new ResourceLocation("dimension_suitcase", "suitcase_compass")).orElseThrow();
            // The first transfer is refused with a user-facing error whose only missing item is
            // the grid's 'E', which no chest or inventory holds yet.
            JeiRuntime.TransferError refused = (JeiRuntime.TransferError) jei.pressTransfer(RecipeTypes.CRAFTING, compass, false);
            assertEquals(IRecipeTransferError.Type.USER_FACING, refused.getType());
            assertEquals(List.of(Items.f_42616_), refused.missing().stream().map(v -> v.getDisplayedItemStack().orElseThrow().m_41720_()).toList());

            // With one 'E' added to the inventory the same transfer returns null, which JEI reads
            // as no error.
            game.dev.m_150109_().m_36054_(new ItemStack(Items.f_42616_));
            game.tick(2);
            assertNull(jei.pressTransfer(RecipeTypes.CRAFTING, compass, false));
            game.tick(3);
            SuitcaseTabletMenu menu = (SuitcaseTabletMenu) game.dev.f_36096_;
            List<String> grid = List.of(" I ", "IEI", " I ");
            // Menu slots 36 to 44 are the grid in row order: i / 3 picks the row of the pattern
            // and i % 3 the column, so i = 4 checks the centre 'E'.
            for (int i = 0; i < 9; i++) {
                char want = grid.get(i / 3).charAt(i % 3);
                ItemStack in = menu.m_38853_(36 + i).m_7993_();
                assertTrue(want == ' ' ? in.m_41619_() : in.m_150930_(want == 'I' ? Items.f_42416_ : Items.f_42616_), "grid slot " + i);
            }
            // The 'E' was taken from the player's inventory, leaving none there.
            assertEquals(0, game.dev.m_150109_().m_18947_(Items.f_42616_));
        }
    }

    /** The lines Jade shows for the block Dev looks at, once the server's data has come back. */
    private static List<String> jade(Game game, BlockPos at) {
        Play.lookAt(game.dev, Vec3.m_82512_(at));
        game.tick(3);
        // Only the text of each line is compared, not its style.
        return Jade.lines().stream().map(Component::getString).toList();
    }

    @Test
    void jadeReadsAClaimedSuitcaseAndALockedThenUnlockedComputer(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir)) {
            // Places a claimed suitcase in the overworld; Jade must show its island number and its
            // owner.
            BlockPos suitcase = SuitcaseActionsTest.place(game.dev, game.play.overworld(), new BlockPos(0, 100, 0),
                    SuitcaseActionsTest.suitcase());
            assertEquals(List.of("Island #0", "Owner: Dev"), jade(game, suitcase));

            BlockPos at = IslandActionsTest.standOnIsland(game.play, game.dev, 0, 0);
            // A computer block set straight into the world starts locked, and Jade shows only that
            // until unlock() is called.
            game.island().m_46597_(at, DalreTiaMod.COMPUTER_SUITCASE.get().m_49966_());
            assertEquals(List.of("Locked"), jade(game, at));
            ((ComputerSuitcaseBlockEntity) game.island().m_7702_(at)).unlock();
            // A fresh computer reads Happy, the level that HouseMood's starting score of 60 falls
            // in.
            assertEquals(List.of("Software V1", "Boxes: 0 / 50", "Power: 0 / 200", "Mood: Happy"), jade(game, at));
        }
    }

    @Test
    void aTabletWornOnTheBeltOpensTheTerminalByTheOpenTabletKey(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir)) {
            ItemStack tablet = new ItemStack(DalreTiaMod.SUITCASE_TABLET.get());
            SuitcaseTabletItem.link(tablet, game.computer(2), game.dev);
            // wear returns whether the tablet went into a belt slot; it is never put in a hand or
            // the inventory here, so the screen opening shows the key finds it on the belt.
            assertTrue(CuriosTablet.wear(game.dev, tablet));
            // Bound to code 84 before the press, as in the client test.
            ModKeys.OPEN_TABLET.m_90848_(new InputConstants.Key(InputConstants.Type.KEYSYM, 84));
            game.mc.pressKey(84);
            assertInstanceOf(SuitcaseTabletScreen.class, game.tick(3).screen());
        }
    }
}
