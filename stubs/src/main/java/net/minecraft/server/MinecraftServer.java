// Stand-in for Minecraft 1.20.1: net.minecraft.server.MinecraftServer.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelResource;

/** A server holding its levels in memory; tasks run at once on the calling thread. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new ConcurrentHashMap<>();
    private final RegistryAccess registryAccess =
            new RegistryAccess.ImmutableRegistryAccess(List.of(BuiltInRegistries.f_256975_, BuiltInRegistries.f_257033_));
    private final PlayerList playerList = new PlayerList();
    private final RecipeManager recipeManager = new RecipeManager();
    private final Commands commands = new Commands();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final GameProfileCache profileCache = new GameProfileCache();
    private final Path worldDir;
    private int tickCount;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    public MinecraftServer() {
        this(Path.of("world"));
    }

    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.computeIfAbsent(dimension, d -> new ServerLevel(this, d));
    }

    public ServerLevel m_129783_() {
        return m_129880_(Level.f_46428_);
    }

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
}
