// Stand-in for Minecraft 1.20.1: net.minecraft.server.players.PlayerList.
package net.minecraft.server.players;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Keeps the online players in a plain list. Besides lookups, it respawns players and reads and
 * writes their playerdata file. broadcastAll sends nothing here, unlike Minecraft, which sends the
 * packet to every player in that dimension.
 */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> m_11314_() { return players; }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) {
            if (p.m_20148_().equals(id)) return p;
        }
        return null;
    }

    public void m_11270_(Packet<?> packet, ResourceKey<Level> dimension) {
    }

    /**
     * A dead player comes back as a new player at the overworld's spawn; the old one leaves its
     * level, Forge's PlayerPersisted data is carried over and PlayerEvent.Clone tells the mods.
     */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        MinecraftServer server = old.f_8924_;
        ServerLevel level = server.m_129783_();
        ServerPlayer fresh = new ServerPlayer(server, level, old.m_36316_());
        fresh.opLevel = old.opLevel;
        if (old.getPersistentData().m_128441_("PlayerPersisted"))
            fresh.getPersistentData().m_128365_("PlayerPersisted", old.getPersistentData().m_128469_("PlayerPersisted"));
        // Always the overworld's shared spawn, centred on the block, unlike Minecraft, which uses
        // the player's own respawn position when one is set; keepEverything only sets the Clone
        // event's wasDeath flag, since no inventory or XP is copied.
        BlockPos spawn = level.m_220360_();
        fresh.m_6034_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5);
        old.m_142687_(Entity.RemovalReason.DISCARDED);
        players.set(players.indexOf(old), fresh);
        level.m_7967_(fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, !keepEverything));
        return fresh;
    }

    // Host-only helpers below: list membership, and playerdata/<uuid>.dat (load/save; save also writes the advancements).
    public void add(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
    }

    private static File file(ServerPlayer player) {
        return player.f_8924_.m_129843_(LevelResource.f_78182_).resolve("playerdata").resolve(player.m_20148_() + ".dat").toFile();
    }

    /** Restores dimension, position, inventory, ender chest, XP level and Forge data; no-op when the file is missing. */
    public void load(ServerPlayer player) {
        File f = file(player);
        if (!f.isFile()) return;
        CompoundTag t;
        try {
            t = NbtIo.m_128937_(f);
        } catch (Exception e) {
            System.err.println("Failed to load player data for " + player.m_36316_().getName() + ": " + e);
            return;
        }
        ServerLevel level = player.f_8924_.m_129783_();
        ResourceLocation dim = ResourceLocation.m_135820_(t.m_128461_("Dimension"));
        for (ServerLevel l : player.f_8924_.m_129785_()) {
            if (dim != null && l.m_46472_().equals(ResourceKey.m_135785_(Registries.f_256858_, dim))) level = l;
        }
        player.m_8999_(level, t.m_128459_("PosX"), t.m_128459_("PosY"), t.m_128459_("PosZ"), t.m_128457_("Yaw"), t.m_128457_("Pitch"));
        Inventory inv = player.m_150109_();
        inv.m_36035_(t.m_128437_("Inventory", 10));
        inv.f_35977_ = t.m_128451_("SelectedItemSlot");
        player.f_36078_ = t.m_128451_("XpLevel");
        ListTag ender = t.m_128437_("EnderItems", 10);
        for (int i = 0; i < ender.size(); i++) {
            CompoundTag item = ender.m_128728_(i);
            player.m_36327_().m_6836_(item.m_128451_("Slot"), ItemStack.m_41712_(item));
        }
        CompoundTag forge = player.getPersistentData();
        for (String k : List.copyOf(forge.m_128431_())) forge.m_128473_(k);
        forge.m_128391_(t.m_128469_("ForgeData"));
    }

    public void save(ServerPlayer player) {
        CompoundTag t = new CompoundTag();
        t.m_128405_("DataVersion", 3465);
        t.m_128359_("Dimension", player.m_9236_().m_46472_().m_135782_().toString());
        t.m_128347_("PosX", player.m_20185_());
        t.m_128347_("PosY", player.m_20186_());
        t.m_128347_("PosZ", player.m_20189_());
        t.m_128350_("Yaw", player.m_146908_());
        t.m_128350_("Pitch", player.m_146909_());
        t.m_128365_("Inventory", player.m_150109_().m_36026_(new ListTag()));
        t.m_128405_("SelectedItemSlot", player.m_150109_().f_35977_);
        t.m_128405_("XpLevel", player.f_36078_);
        ListTag ender = new ListTag();
        for (int i = 0; i < player.m_36327_().m_6643_(); i++) {
            if (player.m_36327_().m_8020_(i).m_41619_()) continue;
            CompoundTag item = player.m_36327_().m_8020_(i).m_41739_(new CompoundTag());
            item.m_128405_("Slot", i);
            ender.add(item);
        }
        t.m_128365_("EnderItems", ender);
        t.m_128365_("ForgeData", player.getPersistentData().m_6426_());
        File f = file(player);
        try {
            f.getParentFile().mkdirs();
            NbtIo.m_128944_(t, f);
        } catch (Exception e) {
            System.err.println("Failed to save player data for " + player.m_36316_().getName() + ": " + e);
        }
        player.m_8960_().save();
    }
}
