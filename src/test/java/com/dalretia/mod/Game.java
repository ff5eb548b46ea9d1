package com.dalretia.mod;

import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.island.IslandRegistry;
import com.mojang.authlib.GameProfile;
import java.nio.file.Path;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * Single player for tests: the server of {@link Play} with Dev logged in (a new id each time: the mod keeps some
 * state by player id across servers), and the client joined to it.
 */
final class Game implements AutoCloseable {
    final Play play;
    final IntegratedServer server;
    final ServerPlayer dev;
    final Minecraft mc = Minecraft.m_91087_();

    Game(Path dir) throws Exception {
        play = new Play(dir);
        server = play.server;
        dev = server.login(new GameProfile(UUID.randomUUID(), "Dev"));
        mc.joinWorld(server, dev);
    }

    /** Game ticks as the start runs them: the client, the server, a frame. */
    Game tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            mc.tick();
            server.tickServer();
            mc.render();
        }
        return this;
    }

    /** Game ticks at the start's pace of 20 a second, for what is timed by the clock. */
    Game play(int ticks) throws InterruptedException {
        for (int i = 0; i < ticks; i++) {
            tick(1);
            Thread.sleep(50);
        }
        return this;
    }

    Screen screen() {
        return mc.f_91080_;
    }

    /** Types a line into the open screen and presses Enter, then lets a few ticks pass. */
    Game enter(String line) {
        mc.type(line);
        mc.pressKey(257);
        return tick(3);
    }

    ServerLevel island() {
        return play.island();
    }

    /** A new island of Dev's whose computer, unlocked, runs the given software, and Dev standing in the open beside it. */
    ComputerSuitcaseBlockEntity computer(int software) {
        IslandRegistry.Island where = IslandRegistry.get(server).create(dev);
        IslandRegistry.get(server).setSoftware(where, software);
        BlockPos pos = where.center().m_6630_(100);
        island().m_46597_(pos, DalreTiaMod.COMPUTER_SUITCASE.get().m_49966_());
        ComputerSuitcaseBlockEntity computer = (ComputerSuitcaseBlockEntity) island().m_7702_(pos);
        computer.unlock();
        for (BlockPos air : BlockPos.m_121940_(pos.m_7918_(1, 0, 0), pos.m_7918_(2, 1, 0))) island().m_46597_(air, Blocks.f_50016_.m_49966_());
        dev.m_8999_(island(), pos.m_123341_() + 2, pos.m_123342_(), pos.m_123343_(), 0, 0);
        return computer;
    }

    /** Dev looks at the block and presses the use button. */
    void use(BlockPos pos) {
        Play.lookAt(dev, Vec3.m_82512_(pos));
        tick(1).mc.click(0, 0, 1);
        tick(1);
    }

    /** Dev, stood on a stone floor of the island, places the stack on it and takes back what was in hand; where. */
    BlockPos place(BlockPos floor, ItemStack stack) {
        ItemStack held = dev.m_21205_();
        BlockPos at = Play.standAt(dev, island(), floor);
        Play.hold(dev, stack);
        tick(1).mc.click(0, 0, 1);
        tick(1);
        Play.hold(dev, held);
        return at;
    }

    /** Left-clicks the open container screen's slots in turn where the screen shows them, a tick after each. */
    Game clickSlots(int... indices) {
        for (int index : indices) {
            AbstractContainerScreen<?> on = (AbstractContainerScreen<?>) screen();
            Slot slot = on.m_6262_().m_38853_(index);
            mc.click(on.getGuiLeft() + slot.f_40220_ + 8, on.getGuiTop() + slot.f_40221_ + 8, 0);
            tick(1);
        }
        return this;
    }

    @Override
    public void close() {
        mc.leaveWorld();
        play.close();
    }
}
