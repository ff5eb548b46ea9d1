// Stand-in for Minecraft 1.20.1: net.minecraft.server.MinecraftServer.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.registries.GameData;
import net.minecraftforge.server.ServerLifecycleHooks;

/** A server holding its levels in memory; tasks run at once on the calling thread. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new ConcurrentHashMap<>();
    /**
     * Only these three registries are reachable here; the game's registry access covers every
     * built-in and data-driven registry.
     */
    private final RegistryAccess registryAccess =
            new RegistryAccess.ImmutableRegistryAccess(List.of(BuiltInRegistries.f_256975_, BuiltInRegistries.f_257033_,
                    RegistryDataLoader.load(Registries.f_256952_, Biome::fromJson)));
    private final PlayerList playerList = new PlayerList();
    private final RecipeManager recipeManager = new RecipeManager();
    private final Commands commands = new Commands();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final GameProfileCache profileCache = new GameProfileCache();
    private final Path worldDir;
    private int tickCount;
    /** Host-only: the ids the world was saved with that no registry has and no MissingMappingsEvent handler ignored. */
    public List<ResourceLocation> missingIds = List.of();

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, new FlatLevelSource()));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_, new FlatLevelSource("nether_wastes", Blocks.f_50134_)));
    }

    public MinecraftServer() {
        this(Path.of("world"));
    }

    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel m_129783_() {
        return m_129880_(Level.f_46428_);
    }

    /**
     * A copy is returned here, so levels added during iteration are not seen; the game returns the
     * live map's values.
     */
    public Iterable<ServerLevel> m_129785_() {
        return List.copyOf(levels.values());
    }

    public int m_129921_() {
        return tickCount;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public RegistryAccess m_206579_() {
        return registryAccess;
    }

    public RecipeManager m_129894_() {
        return recipeManager;
    }

    public Commands m_129892_() {
        return commands;
    }

    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    public StructureTemplateManager m_236738_() {
        return structureManager;
    }

    public GameProfileCache m_129927_() {
        return profileCache;
    }

    public long m_7010_() {
        return 0L;
    }

    public Path m_129843_(LevelResource resource) {
        return worldDir.resolve(resource.m_78187_()).normalize();
    }

    public boolean m_18695_() {
        return true;
    }

    public void execute(Runnable task) {
        task.run();
    }

    // ---- host side: the server's life as the game runs it ----

    public void startServer() throws Exception {
        missingIds = GameData.injectSnapshot(worldDir.resolve("level.dat").toFile());
        if (!missingIds.isEmpty()) System.err.println("The world holds ids that no registry has: " + missingIds);
        recipeManager.load();
        ServerLifecycleHooks.handleServerAboutToStart(this);
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        for (ResourceLocation id : LevelStem.list()) {
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, id);
            levels.put(key, new ServerLevel(this, key, LevelStem.load(id).generator()));
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /**
     * What clients sent is handled first; then each level ticks its entities between its tick events (players
     * sync their open menus there), then each player ticks.
     */
    public void tickServer() {
        for (ServerPlayer player : List.copyOf(playerList.m_11314_())) {
            if (player.f_8906_ != null) player.f_8906_.connection.handleServerbound();
        }
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : m_129785_()) level.tickTime();
        for (ServerLevel level : m_129785_()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level));
            level.tickEntities();
            for (ServerPlayer player : List.copyOf(playerList.m_11314_())) if (player.m_9236_() == level) player.tickMenu();
            level.tickSleep();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level));
        }
        for (ServerPlayer player : List.copyOf(playerList.m_11314_())) player.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Logs a player in as an operator, as the single-player host does. */
    public ServerPlayer login(GameProfile profile) {
        return login(profile, 4);
    }

    /** Logs a player in with the given operator level (0 for a LAN friend in a world without cheats). */
    public ServerPlayer login(GameProfile profile, int opLevel) {
        ServerPlayer player = new ServerPlayer(this, m_129783_(), profile);
        player.opLevel = opLevel;
        playerList.load(player);
        playerList.add(player);
        player.m_9236_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        playerList.save(player);
        player.m_142687_(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        playerList.remove(player);
    }

    /** Saves every level's chunks and saved data, and the registry ids in level.dat, to the world folder. */
    public void stopServer() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (ServerPlayer player : List.copyOf(playerList.m_11314_())) logout(player);
        for (ServerLevel level : m_129785_()) level.m_8643_(null, true, false);
        GameData.saveSnapshot(worldDir.resolve("level.dat").toFile());
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ServerLifecycleHooks.handleServerAboutToStart(null);
    }
}
