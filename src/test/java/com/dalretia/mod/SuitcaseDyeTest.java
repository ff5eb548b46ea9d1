package com.dalretia.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretia.mod.block.SuitcaseColor;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.client.SuitcaseTabletScreen;
import com.dalretia.mod.item.SuitcaseTabletItem;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Dyeing the suitcase at a smithing table, through the suitcase_dye recipe the mod ships, by clicks in screens. */
class SuitcaseDyeTest {

    /**
     * Clicks a template, a new suitcase and a red dye from Dev's hotbar (whose first slot is the menu's slot hotbar)
     * into the smithing slots from smith on, then the result back into the suitcase's slot; its colour.
     */
    private static SuitcaseColor dye(Game game, int hotbar, int smith) {
        Inventory inventory = game.dev.m_150109_();
        inventory.f_35974_.set(1, new ItemStack(Items.f_265914_));
        inventory.f_35974_.set(2, SuitcaseActionsTest.suitcase());
        inventory.f_35974_.set(3, new ItemStack(Items.f_42497_));
        game.tick(3).clickSlots(hotbar + 1, smith, hotbar + 2, smith + 1, hotbar + 3, smith + 2, smith + 3, hotbar + 2);
        assertTrue(inventory.f_35974_.get(1).m_41619_() && inventory.f_35974_.get(3).m_41619_(), "one of each used");
        return SuitcaseColor.of(inventory.f_35974_.get(2));
    }

    @Test
    void theSuitcaseIsDyedAtASmithingTableAndAtTheTabletsSmithStation(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir)) {
            ComputerSuitcaseBlockEntity computer = game.computer(4);
            BlockPos table = game.place(computer.m_58899_().m_7918_(2, 100, 0), new ItemStack(Items.f_42775_));
            game.use(table);
            assertEquals(SuitcaseColor.RED, dye(game, 31, 0), "at the table");
            game.mc.pressKey(256);

            SuitcaseTabletItem.link(Play.hold(game.dev, new ItemStack(DalreTiaMod.SUITCASE_TABLET.get())), computer, game.dev);
            game.mc.keyDown(340); // a sneak-click with the tablet links it as a station: shift held
            game.use(table);
            game.mc.keyUp(340);
            game.mc.f_91072_.m_233721_(game.mc.f_91074_, InteractionHand.MAIN_HAND);
            SuitcaseTabletScreen screen = assertInstanceOf(SuitcaseTabletScreen.class, game.tick(5).screen());
            game.mc.click(screen.getGuiLeft() + 105, screen.getGuiTop() + 8, 0);
            game.mc.click(screen.getGuiLeft() + 172, screen.getGuiTop() - 50, 0);
            assertEquals(SuitcaseColor.RED, dye(game, 27, SuitcaseTabletMenu.SMITH_START), "at the tablet's station");
        }
    }
}
