/*
 * Drives one island member through four activities in turn (breeding two sheep, catching a fish,
 * buying from a villager in its trading screen, crafting in a crafting screen) after the island's
 * software update has been started, then checks the lines told to the player for a thirty-second
 * credit naming each. Each activity asserts its own outcome first, so a missing credit can be told
 * apart from an activity that never happened. The island is created and its update started before
 * any activity.
 */
package com.dalretia.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretia.mod.island.IslandRegistry;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What members do on the island (breed, fish, trade, craft) speeds up its software update. */
class ActivityCreditsTest {

    @Test
    void breedingFishingTradingAndCraftingEachTakeThirtySecondsOffTheUpdate(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir)) {
            Play play = game.play;
            ServerPlayer dev = game.dev;
            IslandRegistry.Island island = play.registry().create(dev);
            play.registry().startUpdate(island);
            ServerLevel level = play.island();
            // Every activity starts with the player standing on the island; the crafting step
            // later moves them to another spot.
            IslandActionsTest.standOnIsland(play, dev, 0, 0);

            // The held stack has two items, one for each of the two sheep right-clicked in the
            // loop below.
            Play.hold(dev, new ItemStack(Items.f_42405_, 2));
            for (double x : new double[] {2.5, 3.5}) {
                Sheep sheep = EntityType.f_20520_.m_20615_(level);
                sheep.m_6034_(x, 151, 2.5);
                level.m_7967_(sheep);
                dev.f_8941_.rightClick(sheep);
            }
            // Sixty ticks give the pair time to breed, so three sheep in the box means the two
            // parents plus one lamb.
            play.ticks(60);
            assertEquals(3, level.m_45976_(Sheep.class, new AABB(new BlockPos(0, 140, 0)).m_82400_(10)).size(), "a lamb");

            BlockPos water = new BlockPos(0, 150, -2);
            level.m_46597_(water, Blocks.f_49990_.m_49966_());
            Play.lookAt(dev, Vec3.m_82512_(water));
            Play.hold(dev, new ItemStack(Items.f_42523_));
            dev.f_8941_.rightClick();
            FishingHook hook = dev.fishing;
            // Waits one tick at a time for a bite, up to 700 ticks, so the test does not hang on a
            // fixed delay; the second right-click below reels in.
            for (int i = 0; i < 700 && !hook.biting(); i++) play.ticks(1);
            dev.f_8941_.rightClick();
            play.ticks(1);
            assertEquals(1, dev.m_150109_().m_18947_(Items.f_42526_), "a fish caught");

            Villager villager = EntityType.f_20492_.m_20615_(level);
            villager.m_6034_(2.5, 151, 0.5);
            level.m_7967_(villager);
            villager.getOffers().add(new MerchantOffer(new ItemStack(Items.f_42616_), new ItemStack(Items.f_42406_)));
            Play.hold(dev, new ItemStack(Items.f_42616_));
            dev.f_8941_.rightClick(villager);
            game.tick(3).clickSlots(2, 0, 1);
            assertTrue(dev.f_36096_.m_142621_().m_150930_(Items.f_42406_), "bread bought for an emerald in its screen");
            game.mc.pressKey(256);
            game.tick(2);

            IslandActionsTest.standOnIsland(play, dev, -2, 0);
            Play.hold(dev, new ItemStack(Items.f_41960_));
            dev.f_8941_.rightClick();
            dev.m_150109_().f_35974_.set(1, new ItemStack(Items.f_42517_));
            dev.m_150109_().f_35974_.set(2, new ItemStack(Items.f_42534_));
            dev.f_8941_.rightClick();
            game.tick(3).clickSlots(11, 1, 12, 2, 0);
            assertTrue(dev.f_36096_.m_142621_().m_150930_(DalreTiaMod.SUITCASE_HANDBOOK.get()), "a handbook crafted in its screen");

            // Only lines carrying "-30s" are kept, so each activity must be named in a line that
            // also carries the cut; a failure message lists every such line.
            List<String> credits = play.told().stream().filter(l -> l.contains("-30s")).toList();
            for (String what : new String[] {"bred animals", "caught a fish", "traded with a villager", "crafted something"})
                assertTrue(credits.stream().anyMatch(l -> l.contains(what)), what + ": " + credits);
        }
    }
}
