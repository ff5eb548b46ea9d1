/*
 * Each test builds a fresh single-player Game in a temporary folder, gives Dev a new island whose
 * computer is unlocked and runs a chosen software number, and then acts only through client input:
 * use presses, typed lines, key presses and clicks at screen coordinates. The results are read
 * back from server-side state: IslandControlData, the island registry and the computer's block
 * entity. Game's helpers tick after each input, and the tests add further ticks before they check
 * anything.
 */
package com.dalretia.mod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.client.CardReaderScreen;
import com.dalretia.mod.client.ComputerSuitcaseScreen;
import com.dalretia.mod.client.ResetScreen;
import com.dalretia.mod.event.IslandControlData;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.item.TabletReset;
import java.nio.file.Path;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The computer's screens driven as a player drives them; results read on the server. */
class ConsoleTest {

    /**
     * Software 1 with no card seated opens ComputerSuitcaseScreen, and typed commands go straight
     * to the rules; the full word keepinventory is expected to change nothing, while keepinv
     * switches the rule on.
     */
    @Test
    void aTypedRuleCommandSwitchesTheRuleAndAnUnknownCommandNothing(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir)) {
            ComputerSuitcaseBlockEntity computer = game.computer(1);
            game.use(computer.m_58899_());
            // Ten ticks give the screen time to open on the client before it is checked.
            game.tick(10);
            assertInstanceOf(ComputerSuitcaseScreen.class, game.screen());
            // The rules object is fetched once and read after each command, so both asserts depend
            // on it showing later changes.
            IslandControlData rules = IslandControlData.at(game.island(), computer.m_58899_());
            game.enter("keepinventory on");
            // This false is checked first, so the true that follows can only come from keepinv and
            // not from a default.
            assertFalse(rules.isKeepInventory());
            game.enter("keepinv on");
            assertTrue(rules.isKeepInventory());
        }
    }

    /**
     * With the reset card in hand, the first use seats it and the second opens the console; typing
     * reset and then reset confirm is expected to reach ResetScreen.
     */
    @Test
    void theIslandIsResetByTypingTheCodeItShowsAndNotByAWrongOne(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir)) {
            ComputerSuitcaseBlockEntity computer = game.computer(1);
            IslandRegistry.Island island = IslandRegistry.at(game.island(), computer.m_58899_());
            // The plot number is kept so that a different plot afterwards shows the reset really
            // ran.
            int plot = island.plot;
            game.dev.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(DalreTiaMod.SUITCASE_RESET_CARD.get()));
            game.use(computer.m_58899_()); // the card goes in
            game.use(computer.m_58899_()); // the console opens
            game.tick(10).enter("reset").enter("reset confirm");
            assertInstanceOf(ResetScreen.class, game.screen());
            game.enter("BBBBBB"); // no code has a B
            assertInstanceOf(ResetScreen.class, game.screen());
            // Six presses, one for each character of BBBBBB, before the right code is typed.
            for (int i = 0; i < 6; i++) game.mc.pressKey(259);
            // The right code comes from TabletReset.codeOf for Dev, and entering it is expected to
            // move the island to another plot.
            game.enter(TabletReset.codeOf(game.dev));
            assertNotEquals(plot, island.plot);
            // A successful reset is expected to leave no card seated in the computer.
            assertFalse(computer.hasResetCard());
        }
    }

    /**
     * Software 2 with shift held on the use press opens CardReaderScreen rather than the console.
     */
    @Test
    void aRuleCardShiftClickedIntoTheReaderIsReadIntoTheComputer(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir)) {
            ComputerSuitcaseBlockEntity computer = game.computer(2);
            // Slot 8 of the player's items is the one the click below reaches as the ninth column
            // of the reader's hotbar row.
            game.dev.m_150109_().f_35974_.set(8, new ItemStack(DalreTiaMod.GRAVITY_CARD.get()));
            game.mc.keyDown(340); // shift held and the use button
            game.use(computer.m_58899_());
            game.mc.keyUp(340);
            CardReaderScreen reader = assertInstanceOf(CardReaderScreen.class, game.tick(2).screen());
            game.mc.keyDown(340); // shift-click the card in the last hotbar slot, then press READ
            // x is INV_X plus eight 18-pixel slots plus 4 to land inside the slot; y is 18 above
            // the menu's bottom edge. Shift is held so the card moves into the reader.
            game.mc.click(reader.getGuiLeft() + CardReaderMenu.INV_X + 8 * 18 + 4, reader.getGuiTop() + CardReaderMenu.H - 18, 0);
            game.mc.keyUp(340);
            // The click at (80, 80) from the screen's corner is where this test presses READ.
            game.tick(3).mc.click(reader.getGuiLeft() + 80, reader.getGuiTop() + 80, 0);
            game.tick(3);
            IslandControlData rules = IslandControlData.at(game.island(), computer.m_58899_());
            // The gravity card is expected in slot 5, which must also be unsealed after the read.
            assertTrue(rules.isUnsealed(5));
            assertTrue(rules.installed(5).m_150930_(DalreTiaMod.GRAVITY_CARD.get()));
        }
    }
}

