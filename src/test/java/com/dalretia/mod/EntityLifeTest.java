/*
 * Each test starts the server from Play with Dev joined and creates an island for Dev through the
 * registry, then advances the game by exact tick counts and checks how the mod responds. One test
 * drops a fresh suitcase and moves Dev away, expecting it to vanish at 6000 ticks and come back to
 * Dev's inventory. The other enters the island and then leaves it, expecting the house buff to be
 * renewed while Dev stays and to run out afterwards.
 */
package com.dalretia.mod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretia.mod.block.entity.SuitcaseBlockEntity;
import com.dalretia.mod.event.SuitcaseEvents;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.item.SuitcaseRecall;
import java.nio.file.Path;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Effects and dropped items living out their time on the running game, and what the mod does about it. */
class EntityLifeTest {

    @Test
    void aSuitcaseLeftLyingOnTheGroundExpiresAndGoesHome(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerPlayer dev = play.join("Dev");
            IslandRegistry.Island island = play.registry().create(dev);
            // Dev drops a fresh suitcase bound to the new island, and the item entity left in the
            // world is kept for the checks.
            ItemEntity lying = dev.m_36176_(SuitcaseBlockEntity.fresh(island), false);
            dev.m_6021_(1000, 80, 1000); // too far for it to fly back
            // 5999 ticks and then a single tick pin the expiry to exactly tick 6000.
            play.ticks(5999);
            assertFalse(lying.m_213877_(), "still lying there before 6000 ticks");
            play.ticks(1);
            assertTrue(lying.m_213877_(), "gone at 6000 ticks");
            Inventory inv = dev.m_150109_();
            boolean home = false;
            // Every slot is scanned, and home becomes true if any stack's suitcase island id
            // equals this island's id.
            for (int i = 0; i < inv.m_6643_(); i++) home |= SuitcaseRecall.suitcaseIsland(inv.m_8020_(i)) == island.id;
            assertTrue(home, "the suitcase is back in its owner's inventory");
        }
    }

    @Test
    void theHouseRenewsItsBuffWhileItsOwnerStaysAndItRunsOutOnceTheyLeave(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerPlayer dev = play.join("Dev");
            IslandRegistry.Island island = play.registry().create(dev);
            SuitcaseEvents.enterIsland(dev, play.island(), island);
            play.ticks(400); // four times the buff's 100 ticks
            assertTrue(dev.m_21023_(MobEffects.f_19621_), "a house at mood 60 keeps its buff on its owner");
            SuitcaseEvents.exitIslandToAnchor(dev);
            // Off the island, 100 ticks is one full buff length, so a buff applied just before
            // leaving has time to run out.
            play.ticks(100);
            assertFalse(dev.m_21023_(MobEffects.f_19621_), "off the island the buff runs out");
            assertFalse(dev.m_21023_(MobEffects.f_19591_), "and so does the exit's slow falling");
        }
    }
}
