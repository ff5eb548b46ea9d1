/*
 * Runs the client side of a full game in a temporary folder and drives it as a player would, by
 * clicks, typed text and key presses, then checks which screen is open, the config values and the
 * file they were saved to, a tooltip line and the storm flag the client sees. Each test builds its
 * own Game in its own folder and closes it when done. Waits are written as game.tick(n), which
 * returns the game, so a screen is read only after its ticks.
 */
package com.dalretia.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.client.HandbookScreen;
import com.dalretia.mod.client.IslandClient;
import com.dalretia.mod.client.ModKeys;
import com.dalretia.mod.client.SuitcaseTabletScreen;
import com.dalretia.mod.event.IslandControlData;
import com.dalretia.mod.item.SuitcaseTabletItem;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.mojang.blaze3d.platform.InputConstants;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ConfigScreenHandler;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The config screen, the handbook, the keys and the client's effects, driven as a player drives them. */
class ClientTest {

    @Test
    void theConfigScreenSavesAValidEditAndKeepsAValueThatDoesNotParse(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir)) {
            Path toml = dir.resolve("edited.toml");
            // A synchronous file config at a fresh path is loaded and bound to the spec, so the
            // screen's save lands in this file and can be read back at the end.
            CommentedFileConfig file = CommentedFileConfig.builder(toml).sync().build();
            file.load();
            SuitcaseConfig.SPEC.setConfig(file);
            // Opens the mod's config screen through Forge's registered factory; the null is the
            // parent screen.
            game.mc.m_91152_(ConfigScreenHandler.getScreenFactory().orElseThrow().apply(game.mc, null));
            List<String> drawn = new ArrayList<>();
            // Renders one frame through a GuiGraphics that records every string drawn, so the rows
            // can be counted.
            game.screen().m_88315_(new GuiGraphics() {
                @Override
                public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
                    drawn.add(text);
                    return super.m_280056_(font, text, x, y, color, dropShadow);
                }
            }, 0, 0, 0);
            assertEquals(1, drawn.stream().filter(t -> t.endsWith("Arrive X")).count(), "the rows are drawn once a frame");
            // rows of 22 px from y 36: the Arrival heading, then arriveX and arriveY; their boxes sit at x 226
            game.mc.click(240, 66, 0);
            // Letters leave arriveX with text that doesn't parse; the checks below expect it kept
            // at 0.5 while arriveY's valid edit is saved.
            game.mc.type("abc");
            game.mc.click(240, 88, 0);
            for (int i = 0; i < 5; i++) game.mc.pressKey(259);
            game.mc.type("120");
            // The click at (100, 220) closes the screen, as the assertNull that follows requires,
            // and the values are read only after it.
            game.mc.click(100, 220, 0);
            assertNull(game.screen());
            assertEquals(120.0, SuitcaseConfig.arriveY());
            assertEquals(0.5, SuitcaseConfig.arriveX());
            assertTrue(Files.readString(toml).contains("arriveY = 120.0"));
        }
    }

    @Test
    void theHandbookGivenAtFirstJoinOpensWhenUsedAndTheInventoryKeyClosesIt(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir)) {
            assertTrue(game.mc.f_91074_.m_21205_().m_150930_(DalreTiaMod.SUITCASE_HANDBOOK.get()));
            game.mc.click(0, 0, 1); // the use button
            assertInstanceOf(HandbookScreen.class, game.tick(1).screen());
            // Key 69 is the inventory key here, and it must close the handbook screen.
            game.mc.pressKey(69);
            assertNull(game.screen());
        }
    }

    @Test
    void theRecallKeyReissuesALostSuitcaseAndABoundTabletKeyOpensTheTablet(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir)) {
            ComputerSuitcaseBlockEntity computer = game.computer(2);
            // Two presses of the recall key 25 ticks apart, then three ticks for the reissue; the
            // check is only that a suitcase item is now in the inventory.
            game.mc.pressKey(88);
            game.tick(25).mc.pressKey(88);
            game.tick(3);
            assertTrue(game.dev.m_150109_().m_216874_(s -> s.m_150930_(DalreTiaMod.DIMENSION_PORTAL_ITEM.get())));
            ItemStack suitcase = new ItemStack(DalreTiaMod.DIMENSION_PORTAL_ITEM.get());
            List<Component> tooltip = new ArrayList<>();
            suitcase.m_41720_().m_7373_(suitcase, game.mc.f_91073_, tooltip, null);
            assertEquals("Press X to call it back.", tooltip.get(tooltip.size() - 1).getString(), "the recall key by its name");
            ItemStack tablet = new ItemStack(DalreTiaMod.SUITCASE_TABLET.get());
            game.dev.m_150109_().f_35974_.set(5, tablet);
            SuitcaseTabletItem.link(tablet, computer, game.dev);
            // Binds the open-tablet key to code 84 before pressing it, so the test does not rest
            // on a default binding.
            ModKeys.OPEN_TABLET.m_90848_(new InputConstants.Key(InputConstants.Type.KEYSYM, 84));
            game.mc.pressKey(84);
            SuitcaseTabletScreen screen = assertInstanceOf(SuitcaseTabletScreen.class, game.tick(3).screen());
            EditBox search = (EditBox) screen.m_6702_().stream().filter(w -> w instanceof EditBox).findFirst().orElseThrow();
            // Clicking two pixels inside the search box focuses it, so the next key is typed into
            // it.
            game.mc.click(search.m_252754_() + 2, search.m_252907_() + 2, 0);
            game.mc.pressKey(69); // an e typed into the search, not the inventory key
            assertSame(screen, game.tick(1).screen());
        }
    }

    @Test
    void aStormSetOnTheIslandReachesTheClientsSky(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir)) {
            // The weather rules are reached through the computer's position on the island; the
            // storm flag is checked off before any rule is set.
            IslandControlData rules = IslandControlData.at(game.island(), game.computer(2).m_58899_());
            game.tick(3);
            assertFalse(IslandClient.storm());
            rules.setWeather(5, game.island().m_46467_() + 12000);
            // The same three ticks as before the first check are enough for the new weather to
            // reach the client.
            game.tick(3);
            assertTrue(IslandClient.storm());
        }
    }
}

