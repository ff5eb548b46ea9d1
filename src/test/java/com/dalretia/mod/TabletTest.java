package com.dalretia.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.client.LinkingScreen;
import com.dalretia.mod.item.SuitcaseTabletItem;
import java.nio.file.Path;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The tablet's screens driven as a player drives them; results read on the server. */
class TabletTest {

    @Test
    void theTabletLinksWhenTheLinkingScreenRunsItsCourseAndNotWhenLeftEarly(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir)) {
            ComputerSuitcaseBlockEntity computer = game.computer(2);
            ItemStack tablet = new ItemStack(DalreTiaMod.SUITCASE_TABLET.get());
            game.dev.m_21008_(InteractionHand.MAIN_HAND, tablet);
            game.use(computer.m_58899_());
            assertInstanceOf(LinkingScreen.class, game.tick(20).screen());
            game.mc.pressKey(256);
            game.tick(3);
            assertNull(SuitcaseTabletItem.getBoundComputer(tablet));
            game.use(computer.m_58899_());
            game.play(120);
            assertNull(game.screen());
            assertEquals(computer.m_58899_(), SuitcaseTabletItem.getBoundComputer(tablet));
        }
    }
}
