package com.dalretia.mod.event;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.SuitcaseConfig;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.fx.SuitcaseFx;
import com.dalretia.mod.island.HouseEvents;
import com.dalretia.mod.island.HouseVoice;
import com.dalretia.mod.island.IslandAccess;
import com.dalretia.mod.island.IslandBackups;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.network.IslandClientPackets;
import com.dalretia.mod.network.ModNetwork;
import com.dalretia.mod.util.FixedPosTeleporter;
import com.dalretia.mod.worldgen.GeneratedIslandChunkGenerator;
import com.dalretia.mod.worldgen.StructurePlacementService;
import com.dalretia.mod.worldgen.SuitcaseCamp;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * Event Callbacks – Handles world generation and player teleportation
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SuitcaseEvents {

    /** Prepares the island folders before the worlds load. */
    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        // Static state outlives a server in the same process, so styles from a previous world are
        // dropped first.
        GeneratedIslandChunkGenerator.clearPlotStyles();
        if (SuitcaseConfig.useGeneratedIsland()) {
            // Before the worlds load the first lookup can be null, so the fallback supplies the
            // seed; onServerStarted sets it again from the island level.
            GeneratedIslandChunkGenerator.setWorldSeed(event.getServer().m_129783_() != null
                    ? event.getServer().m_129783_().m_7328_() : event.getServer().m_7010_());
        }
        Path worldPath = event.getServer().m_129843_(LevelResource.f_78182_);
        if (worldPath != null) {
            IslandBackups.onStart(worldPath);
            installIsland(worldPath, SuitcaseConfig.reimportOnStart());
        }
    }

    /** Sets up the island dimension's border and places the starter camp in a young world. */
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        ServerLevel island = event.getServer().m_129880_(DimensionPortalBlock.ISLAND_DIM);
        if (island == null) return;
        if (SuitcaseConfig.useGeneratedIsland()) GeneratedIslandChunkGenerator.setWorldSeed(island.m_7328_());
        island.m_6857_().m_61949_(0.0, 0.0);
        island.m_6857_().m_61917_(5.9999968E07);
        IslandRegistry.get(event.getServer());

        ServerLevel overworld = event.getServer().m_129783_();
        SuitcaseWorldData data = SuitcaseWorldData.get(overworld);
        // Placed once per world (the flag is saved) and only while the value read stays under
        // 6000.
        if (SuitcaseConfig.starterCamp() && !data.isStarterCampPlaced() && overworld.m_46467_() < 6000L) {
            BlockPos at = SuitcaseCamp.placeNearSpawn(overworld);
            data.markStarterCampPlaced();
            DalreTiaMod.LOGGER.info("[DalreTia] Starter camp at {}", at.m_123344_());
        }
    }

    /**
     * Names both the world's island subfolders and the subfolders read from a custom map or the
     * built-in one.
     */
    private static final String[] MAP_FOLDERS = {"region", "poi", "entities"};

    /** Persistent-data key of a player's spawn plate. */
    private static final String PLATE_KEY = "dimension_suitcase.spawnPlate";

    private static final String AIRDROP_KEY   = "dimension_suitcase.airdrop";

    private static final double AIRDROP_Y = 120.0;

    /**
     * 1200 ticks, one minute at 20 ticks a second.
     */
    private static final int AIRDROP_SLOW_FALLING_TICKS = 20 * 60;

    /** Remembers whether this world's first island is a legacy island map. */
    private static boolean legacyMap;

    /** Where the island dimension's save folders live. */
    private static Path islandFolder(Path worldPath, String folder) {
        return worldPath.resolve("dimensions").resolve("dimension_suitcase")
            .resolve("island_dim").resolve(folder);
    }

    /** Whether islands are generated rather than copied from a map. */
    public static boolean usesGeneratedIsland() {
        return SuitcaseConfig.useGeneratedIsland();
    }

    /**
     * A pack can ship its island as normal region files. Set {@code customIslandFolder} to a folder holding
     * {@code region}, {@code poi} and {@code entities} subfolders and the map is copied from there.
     * Blank, or a path that is not a folder, means the built-in map.
     */
    private static Path customMapSource() {
        String configured = SuitcaseConfig.customIslandFolder();
        if (configured == null || configured.isBlank()) return null;
        Path path = Path.of(configured.trim());
        if (!Files.isDirectory(path)) {
            DalreTiaMod.LOGGER.warn("[DalreTia] customIslandFolder '{}' is not a folder \u2014 using the built-in map.", configured);
            return null;
        }
        return path;
    }

    /** Copies the map on, and on a forced reimport first clears whatever an earlier map left behind. */
    public static void installIsland(Path worldPath, boolean force) {
        if (usesGeneratedIsland()) {
            // Generated islands need no map, but a world whose first island is an old map keeps it.
            legacyMap = firstIslandIsAMap(worldPath);
            return;
        }

        Path custom = customMapSource();
        for (String folder : MAP_FOLDERS) {
            Path dest = islandFolder(worldPath, folder);
            // Without force only empty folders are filled, so region files already in the world
            // are never overwritten.
            if (force || !hasFiles(dest)) {
                try {
                    Files.createDirectories(dest);
                    // A forced reimport first empties plot 0's files so files from an earlier map
                    // can't mix with the new one.
                    if (force) clearFolder(dest);
                    // If the custom folder has no subfolder of this name, nothing is copied; on a
                    // forced reimport the destination stays empty.
                    int copied = custom != null
                            ? copyFromFolder(custom.resolve(folder), dest)
                            : copyFromResources(folder, dest);
                    if (copied > 0)
                        DalreTiaMod.LOGGER.info("[DalreTia] Installed {} {} file(s) from {}.",
                                copied, folder, custom != null ? custom : "the built-in map");
                } catch (IOException e) {
                    // A failed folder is logged and the loop goes on with the others.
                    DalreTiaMod.LOGGER.error("[DalreTia] Failed to install {}: {}", folder, e.getMessage());
                }
            }
        }
    }

    /** Whether this world's first island is a legacy map rather than a generated island. */
    public static boolean legacyMapIsland() {
        return legacyMap;
    }

    /** Sets the legacy-map flag. */
    public static void restoreLegacyMap(boolean value) { legacyMap = value; }

    /**
     * Settles once per world whether its first island is a map from before the generated islands, and keeps the
     * answer in a marker file in the island's folder.
     */
    private static boolean firstIslandIsAMap(Path worldPath) {
        Path dim = islandFolder(worldPath, "region").getParent();
        Path marker = dim.resolve("dimension_suitcase_island.txt");
        try {
            // Decided once per world: after the marker exists, only the text "map" means a legacy
            // map, and any other content means generated.
            if (Files.exists(marker)) return Files.readString(marker).trim().equals("map");

            // No marker yet: region files without the house flag mean an old map.
            boolean map = hasFiles(dim.resolve("region"))
                    && !Files.exists(dim.resolve("data").resolve("dimension_suitcase_house_flag_v2.dat"));

            Files.createDirectories(dim);
            Files.writeString(marker, map ? "map" : "generated");
            if (map)
                DalreTiaMod.LOGGER.info("[DalreTia] This world's first island is a map from before 1.0.4: kept as it is.");
            return map;
        } catch (IOException e) {
            DalreTiaMod.LOGGER.error("[DalreTia] Could not read or write the island marker: {}", e.getMessage());
            // On an I/O error nothing is written, so the next start decides again; until then the
            // world is treated as generated.
            return false;
        }
    }

    private static boolean hasFiles(Path dir) {
        String[] names = dir.toFile().list();
        // The listing is null when the path is missing or not a directory, which counts as no
        // files.
        return Files.exists(dir) && names != null && names.length > 0;
    }

    private static void clearFolder(Path dir) throws java.io.IOException {
        if (!Files.exists(dir)) return;
        try (var files = Files.list(dir)) {
            // Only direct entries are deleted; the listing is collected first so deletion doesn't
            // run against the open directory stream. Other islands' plots share these folders, so
            // a region file (r.<x>.<z>.mca, 512 blocks a side) outside plot 0 is kept.
            for (Path p : files.toArray(Path[]::new)) {
                String[] r = p.getFileName().toString().split("\\.");
                if (r.length == 4 && r[1].matches("-?\\d+") && r[2].matches("-?\\d+")
                        && IslandRegistry.plotAt(Integer.parseInt(r[1]) * 512, Integer.parseInt(r[2]) * 512) != 0) continue;
                Files.deleteIfExists(p);
            }
        }
    }

    /** Copies every {@code .mca} from a real folder (a pack's region folder, say) into the world's map folder. */
    private static int copyFromFolder(Path sourceFolder, Path destFolder) throws java.io.IOException {
        if (!Files.isDirectory(sourceFolder)) return 0;
        int copied = 0;
        try (var files = Files.list(sourceFolder)) {
            for (Path src : files.toArray(Path[]::new)) {
                if (!Files.isRegularFile(src)) continue;
                String name = src.getFileName().toString();
                // Only region files are copied; other files in the source folder are ignored.
                if (!name.endsWith(".mca")) continue;
                Files.copy(src, destFolder.resolve(name), StandardCopyOption.REPLACE_EXISTING);
                copied++;
            }
        }
        return copied;
    }

    /** The built-in map: region files bundled in the mod jar, listed in each folder's filelist.txt. */
    private static int copyFromResources(String folder, Path destFolder) throws java.io.IOException {
        var listStream = SuitcaseEvents.class.getResourceAsStream("/suitcase_world/" + folder + "/filelist.txt");
        if (listStream == null) return 0;

        String fileList = new String(listStream.readAllBytes());
        listStream.close();

        int copied = 0;
        for (String filename : fileList.split("\n")) {
            // Trimming also drops the carriage return left by a CRLF list after splitting on
            // newlines.
            filename = filename.trim();
            if (filename.isEmpty() || !filename.endsWith(".mca")) continue;

            try (var in = SuitcaseEvents.class.getResourceAsStream("/suitcase_world/" + folder + "/" + filename)) {
                // A name listed but absent from the jar is skipped and not counted.
                if (in == null) continue;
                Files.copy(in, destFolder.resolve(filename), StandardCopyOption.REPLACE_EXISTING);
                copied++;
            }
        }
        return copied;
    }

    /**
     * Sends everyone on the island away and gives it a fresh start: plot 0 of a map world gets the map reinstalled,
     * every other island moves to a fresh plot.
     */
    public static boolean resetIsland(MinecraftServer server, ServerLevel islandLevel, IslandRegistry.Island island) {
        if (server == null || islandLevel == null || island == null) return false;
        // The backup is taken before anything changes, and stays even if the reset below fails.
        if (SuitcaseConfig.backupBeforeReset()) IslandBackups.backupIsland(server, island, "before-reset");

        try {
            IslandRegistry registry = IslandRegistry.get(server);

            // Get everyone off the island before the plot under their feet is emptied.
            for (ServerPlayer p : new java.util.ArrayList<>(server.m_6846_().m_11314_())) {
                // Only players in the island dimension standing inside this island's area are sent
                // away.
                if (p.m_9236_().m_46472_().equals(DimensionPortalBlock.ISLAND_DIM) && registry.at(p.m_20183_()) == island)
                    exitIslandToAnchor(p);
            }

            if (!usesGeneratedIsland() && island.plot == 0) {
                // Plot 0 on a map world: put the map back.
                Path worldPath = server.m_129843_(LevelResource.f_78182_);
                // Returns false here with the players already sent off and nothing reset.
                if (worldPath == null) return false;
                // Reinstalls every map folder; only plot 0's own files are cleared first.
                installIsland(worldPath, true);
            } else {
                // Generated islands and every extra plot: move to a fresh plot.
                registry.moveToFreshPlot(island);
            }

            IslandControlData.reset(islandLevel, island.id);
            DalreTiaMod.LOGGER.info("[DalreTia] Island {} reset.", island.label());
            return true;
        } catch (RuntimeException e) {
            DalreTiaMod.LOGGER.error("[DalreTia] Island reset failed: {}", e.getMessage());
            return false;
        }
    }

    /** Hands an Exit Doorway to a player, once, when no exit door can be found near the island's centre. */
    public static void grantExitDoorIfFirst(ServerPlayer player, ServerLevel island, IslandRegistry.Island where) {
        if (!SuitcaseConfig.grantExitDoorToFirstPlayer()) return;
        ExitDoorData doors = ExitDoorData.get(island);
        // Any exit door found within 48 blocks of the centre means no gift.
        if (doors.discover(island, where.center(), 48) > 0) return;
        // The flag is per player, not per island, and kept in the persisted part carried over on
        // respawn, so each player gets at most one doorway ever.
        CompoundTag root = player.getPersistentData();
        CompoundTag kept = root.m_128469_("PlayerPersisted");
        if (root.m_128471_("dimension_suitcase.exitDoorGiven") || kept.m_128471_("dimension_suitcase.exitDoorGiven")) return;

        kept.m_128379_("dimension_suitcase.exitDoorGiven", true);
        root.m_128365_("PlayerPersisted", kept);
        ItemStack door = new ItemStack(DalreTiaMod.SUITCASE_EXIT_DOOR_ITEM.get());
        // Drop it at their feet when the inventory is full.
        if (!player.m_150109_().m_36054_(door)) player.m_36176_(door, false);
        player.m_213846_(Component.m_237113_("\u00a7b[Suitcase] \u00a77You are the first one through \u2014 take this \u00a7fExit Doorway\u00a77."));
        player.m_213846_(Component.m_237113_("\u00a78Place it on the island and step back out whenever you like."));
    }

    /** The player's spawn plate on this island, or null. Plot 0 also accepts the older key without an island id. */
    public static BlockPos getPlayerPlate(ServerPlayer player, IslandRegistry.Island island) {
        CompoundTag pd = player.getPersistentData();
        String key = PLATE_KEY + "." + island.id;
        // Per-island key, for example the base key plus ".7" for island 7.
        if (pd.m_128441_(key)) return BlockPos.m_122022_(pd.m_128454_(key));
        return island.plot == 0 && pd.m_128441_(PLATE_KEY)
                ? BlockPos.m_122022_(pd.m_128454_(PLATE_KEY)) : null;
    }

    /** Remembers a spawn plate for the island it stands on. */
    public static void setPlayerPlate(ServerPlayer player, BlockPos pos) {
        IslandRegistry.Island island = player.m_20194_() == null ? null : IslandRegistry.get(player.m_20194_()).at(pos);
        // A position outside every island is stored under id 0, the same key plot 0's lookups
        // read.
        String key = PLATE_KEY + "." + (island == null ? 0 : island.id);
        player.getPersistentData().m_128356_(key, pos.m_121878_());
    }

    /** Forgets the spawn plate for the island at this position. */
    public static void clearPlayerPlate(ServerPlayer player, BlockPos pos) {
        IslandRegistry.Island island = player.m_20194_() == null ? null : IslandRegistry.get(player.m_20194_()).at(pos);
        player.getPersistentData().m_128473_(PLATE_KEY + "." + (island == null ? 0 : island.id));
        // Plot 0 and positions outside every island also drop the older key, so getPlayerPlate
        // can't fall back to it.
        if (island == null || island.plot == 0) player.getPersistentData().m_128473_(PLATE_KEY);
    }

    /**
     * Where on the island this player should arrive: their own spawn plate if it still stands, otherwise inside the
     * house or on the surface at the plot's centre, and on a legacy map's first plot the map's arrival point.
     */
    public static Vec3 islandSpawnFor(ServerPlayer player, ServerLevel islandLevel, IslandRegistry.Island island) {
        BlockPos own = getPlayerPlate(player, island);
        if (own != null && islandLevel.m_8055_(own).m_60713_(DalreTiaMod.SUITCASE_SPAWN_PLATE.get()))
            return plateCentre(own);

        // Reads as (generated and not legacy) or not plot 0: only plot 0 of a map world or of a
        // legacy map uses the map's fixed arrival point.
        if (usesGeneratedIsland() && !legacyMapIsland() || island.plot != 0) {
            BlockPos c = island.center();
            final int MIN_ARRIVAL_Y = 74;
            // The floor of 74 keeps arrival at y 75 or higher even when the column is low or
            // empty; a heightmap of 60 still gives y 75.
            int surfaceY = Math.max(islandLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, c.m_123341_(),
                    c.m_123343_()), MIN_ARRIVAL_Y);
            // A covered spot inside the house wins over the surface at the centre.
            BlockPos inside = insideHouse(islandLevel, c);
            if (inside != null) return new Vec3(inside.m_123341_() + 0.5, inside.m_123342_(), inside.m_123343_() + 0.5);
            return new Vec3(c.m_123341_() + 0.5, surfaceY + 1.0, c.m_123343_() + 0.5);
        }
        return new Vec3(DimensionPortalBlock.arriveX(), DimensionPortalBlock.arriveY(), DimensionPortalBlock.arriveZ());
    }

    /**
     * The standable spot closest to the centre, a few blocks above the plaza and below the roof, within six
     * blocks of the centre. Null when there is none.
     */
    @Nullable
    public static BlockPos insideHouse(ServerLevel level, BlockPos centre) {
        int base = GeneratedIslandChunkGenerator.plazaY(centre.m_123341_(), centre.m_123343_());
        final int reach = 6;
        BlockPos best = null;
        int bestD = Integer.MAX_VALUE;
        for (int dx = -reach; dx <= reach; dx++) {
            for (int dz = -reach; dz <= reach; dz++) {
                int d = dx * dx + dz * dz;
                // Skips spots no closer than the best so far, and anything outside a circle of
                // radius 6 (squared distance over 36). On a tie the earlier spot in scan order
                // stays.
                if (d >= bestD || d > reach * reach) continue;
                int x = centre.m_123341_() + dx;
                int z = centre.m_123343_() + dz;
                int top = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                // Tries only one to four blocks above the plaza, and only at least two blocks
                // under the column's top, so open-sky columns are skipped. Plaza 64 with top 72
                // tries y 65 to 68; with top 66 nothing is tried.
                for (int y = base + 1; y <= base + 4 && y < top - 2; y++) {
                    BlockPos feet = new BlockPos(x, y, z);
                    if (standable(level, feet)) {
                        best = feet;
                        bestD = d;
                        break;
                    }
                }
            }
        }
        return best;
    }

    /** Solid floor below, and room without fluid for feet and head. */
    private static boolean standable(ServerLevel level, BlockPos feet) {
        BlockPos below = feet.m_7495_();
        BlockPos head = feet.m_7494_();
        return level.m_8055_(below).m_60783_(level, below, Direction.UP)
                && level.m_8055_(feet).m_60812_(level, feet).m_83281_() && level.m_6425_(feet).m_76178_()
                && level.m_8055_(head).m_60812_(level, head).m_83281_() && level.m_6425_(head).m_76178_();
    }

    private static Vec3 plateCentre(BlockPos pos) {
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5);
    }

    /** Takes a player onto the island at their arrival point. */
    public static void enterIsland(ServerPlayer player, ServerLevel islandLevel, IslandRegistry.Island island) {
        // Make sure the welcome house is there before arriving.
        StructurePlacementService.placeWelcomeHouse(islandLevel, island);
        Vec3 at = islandSpawnFor(player, islandLevel, island);

        // Arriving cancels any pending airdrop.
        player.getPersistentData().m_128473_(AIRDROP_KEY);

        player.changeDimension(islandLevel, new FixedPosTeleporter(at.f_82479_, at.f_82480_, at.f_82481_));
        // No fall damage from the crossing.
        player.f_19789_ = 0.0F;

        // Tell visitors whose island they are on.
        if (!IslandAccess.isMember(player, island) && island.owner != null)
            player.m_5661_(Component.m_237110_("message.dimension_suitcase.access.visiting", new Object[]{island.ownerName}), true);
    }

    /** Takes a player off the island: to its anchor portal, beside a player carrying its suitcase, or to world spawn. */
    public static void exitIslandToAnchor(ServerPlayer player) {
        if (!player.m_9236_().m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) return;
        ServerLevel overworld = player.m_20194_() == null ? null : player.m_20194_().m_129880_(Level.f_46428_);
        if (overworld == null) return;

        // The island decides where to return: its anchor when that dimension and portal still exist, otherwise whoever
        // is carrying a suitcase that reaches it, otherwise the world spawn.
        IslandRegistry.Island here = IslandRegistry.get(player.m_20194_()).at(player.m_20183_());
        if (here != null) {
            ServerLevel anchorLevel = here.anchorDim == null ? null : player.m_20194_().m_129880_(here.anchorDim);
            if (anchorLevel != null && here.anchorPos != null && portalExists(anchorLevel, here.anchorPos)) {
                teleportToPortal(player, anchorLevel, here.anchorPos);
                player.m_213846_(Component.m_237115_("message.dimension_suitcase.exit_to_anchor"));
                return;
            }
            ServerPlayer carrier = carrierOf(player.m_20194_(), here.id, player);
            if (carrier != null) {
                // Lifted a tenth of a block so the player lands on the carrier's block, not in it.
                teleportToPos(player, carrier.m_284548_(), carrier.m_20185_(), carrier.m_20186_() + 0.1, carrier.m_20189_());
                player.m_213846_(Component.m_237113_("\u00a75[Suitcase] \u00a7rYou surface beside \u00a7f"
                        + carrier.m_7755_().getString() + "\u00a7r."));
                return;
            }
        } else {
            // Off-island fallback: the classic player-anchor return, or spawn when even that is gone.
            ServerLevel sourceDim = resolvePortalSourceDim(player, overworld);
            PortalData portalData = PortalData.get(sourceDim);
            BlockPos portalPos = portalData.getPortalPos();
            if (portalData.hasSavedPortal() && portalExists(sourceDim, portalPos)) {
                teleportToPortal(player, sourceDim, portalPos);
                player.m_213846_(Component.m_237115_("message.dimension_suitcase.exit_to_anchor"));
                return;
            }
        }
        // Reached when neither anchor nor carrier works, or when no saved portal exists
        // off-island.
        teleportToSpawn(player, overworld);
        player.m_213846_(Component.m_237115_("message.dimension_suitcase.exit_spawn_fallback"));
    }

    /** The last island each player stood inside. */
    private static final java.util.Map<java.util.UUID, Integer> LAST_ISLAND = new java.util.HashMap<>();
    /** The edge last sent to each player, so a packet goes out only when it changes. */
    private static final java.util.Map<java.util.UUID, Long> EDGE_TOLD = new java.util.HashMap<>();
    /** Each player's island radius as of the last tick. */
    private static final java.util.Map<java.util.UUID, Double> LAST_RADIUS = new java.util.HashMap<>();
    /** What the house says after pulling a player back from beyond the edge. */
    private static final String[] WARNINGS = {
            "Don't you EVER go out there again! Outside is far too dangerous!",
            "What were you thinking?! Past the edge there is nothing. Stay inside!",
            "Never leave like that! Out there it would swallow you whole!"};

    /**
     * Keeps a player within their island's radius: pushed back just past the edge, pulled home when further out,
     * and set down inside when the radius shrank under them.
     */
    public static void keepOnIsland(ServerPlayer player) {
        if (player.m_5833_()) return;
        // With the wall off, an edge with radius -1 is sent once; removing the entry makes the
        // next enabled tick send the real edge again.
        if (!SuitcaseConfig.edgeWall()) {
            // Wall switched off: clear the client's edge once.
            if (EDGE_TOLD.remove(player.m_20148_()) != null)
                ModNetwork.sendToPlayer(player, new IslandClientPackets.Edge(0, 0, -1.0F));
            return;
        }

        IslandRegistry registry = IslandRegistry.get(player.f_8924_);
        BlockPos pos = player.m_20183_();
        IslandRegistry.Island island = registry.at(pos);
        double radius = IslandRegistry.radius(island);
        // The centre comes from the plot under the player, so it exists even when no island is
        // registered there.
        BlockPos c = IslandRegistry.plotCenter(IslandRegistry.plotAt(pos.m_123341_(), pos.m_123343_()));

        // Packs the plot centre and the radius in quarter blocks into one number, so an edge
        // packet goes out only when either changes. Centre (512, -256) with radius 40.3 gives (512
        // * 31 - 256) * 31 + round(161.2) = 484096 + 161 = 484257.
        long told = (c.m_123341_() * 31L + c.m_123343_()) * 31L + Math.round(radius * 4.0);
        Long was = EDGE_TOLD.put(player.m_20148_(), told);
        if (was == null || was != told)
            ModNetwork.sendToPlayer(player, new IslandClientPackets.Edge(c.m_123341_(), c.m_123343_(), (float) radius));

        double dx = player.m_20185_() - c.m_123341_();
        double dz = player.m_20189_() - c.m_123343_();
        double d = Math.sqrt(dx * dx + dz * dz);
        // Updated every tick before the checks below, so a shrink is detected only against the
        // radius of the tick just before.
        Double previousRadius = LAST_RADIUS.put(player.m_20148_(), radius);

        // The radius shrank under a player who was inside it: set them down just within the new edge.
        if (d > radius && previousRadius != null && previousRadius > radius + 0.5 && d <= previousRadius + 2.5) {
            // The divisor is kept above zero; k scales the offset from the centre down to two
            // blocks inside the new edge.
            double k = (radius - 2.0) / Math.max(1e-06, d);
            double x = c.m_123341_() + dx * k;
            double z = c.m_123343_() + dz * k;
            int ground = player.m_284548_().m_6924_(Heightmap.Types.MOTION_BLOCKING, Mth.m_14107_(x), Mth.m_14107_(z));
            if (player.m_20159_()) player.m_8127_();
            // Height never drops: the player stays at their own height or just above the ground at
            // the new spot, whichever is higher.
            player.m_6021_(x, Math.max(player.m_20186_(), ground + 0.1), z);
            player.f_19789_ = 0.0F;
            player.m_5661_(Component.m_237115_("message.dimension_suitcase.island_edge"), true);
            return;
        }

        if (d <= radius) {
            if (island != null) LAST_ISLAND.put(player.m_20148_(), island.id);
            return;
        }

        // Well past the edge: pull them home; just past it: push them back inside.
        if (!(d <= radius + 2.5) && SuitcaseConfig.edgePullBack()) {
            pullBack(player, island);
            return;
        }
        double k = (radius - 0.6) / Math.max(1e-06, d);
        if (player.m_20159_()) player.m_8127_();
        player.m_6021_(c.m_123341_() + dx * k, player.m_20186_(), c.m_123343_() + dz * k);
    }

    /**
     * Brings a player back to the last island they stood inside (or the one under them), and off the island when
     * there is none. An owned island's house may take offence.
     */
    public static void pullBack(ServerPlayer player, @javax.annotation.Nullable IslandRegistry.Island under) {
        IslandRegistry registry = IslandRegistry.get(player.f_8924_);
        Integer last = LAST_ISLAND.get(player.m_20148_());
        // An id whose island no longer exists gives null and falls back to the island under the
        // player.
        IslandRegistry.Island home = last != null ? registry.get(last) : null;
        if (home == null) home = under;

        ServerLevel level = player.m_284548_();
        SuitcaseFx.send(level, SuitcaseFx.BORDER, player.m_20182_(), 1.0F);
        if (player.m_20159_()) player.m_8127_();
        // Velocity is cleared so momentum from beyond the edge doesn't carry over.
        player.m_20256_(Vec3.f_82478_);
        // No island at all: the player leaves the island dimension.
        if (home == null) {
            exitIslandToAnchor(player);
            return;
        }

        Vec3 at = islandSpawnFor(player, level, home);
        player.m_8999_(level, at.f_82479_, at.f_82480_, at.f_82481_, player.m_146908_(), player.m_146909_());
        player.f_19789_ = 0.0F;
        SuitcaseFx.sendTo(player, SuitcaseFx.PULLED_BACK, player.m_20182_(), 1.0F);
        player.m_213846_(Component.m_237115_("message.dimension_suitcase.island.pulled_back"));

        if (home.owner != null && SuitcaseConfig.edgeAngersHouse()) {
            HouseEvents.harm(player.f_8924_, home, HouseEvents.Harm.ESCAPE);
            // The index is always within the array, one of the three warnings.
            HouseVoice.say(player.f_8924_, home, WARNINGS[player.m_217043_().m_188503_(WARNINGS.length)], HouseVoice.HURT);
        }
        DalreTiaMod.LOGGER.info("[DalreTia] {} was pulled back inside island #{}",
                player.m_36316_().getName(), home.id);
    }

    @SubscribeEvent
    public static void onEdgeForget(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Forgetting both makes the next island tick resend the edge and keeps a radius from
        // another dimension out of the shrink check.
        EDGE_TOLD.remove(event.getEntity().m_20148_());
        LAST_RADIUS.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onEdgeLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        EDGE_TOLD.remove(event.getEntity().m_20148_());
        LAST_RADIUS.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerTick(net.minecraftforge.event.TickEvent.PlayerTickEvent event) {
        // Runs once per tick, at the end phase, and only for server players in the island
        // dimension.
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!player.m_9236_().m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) return;

        // While airdropping there is no fall damage; the flag and slow falling are cleared once they land.
        if (player.getPersistentData().m_128471_(AIRDROP_KEY)) {
            player.f_19789_ = 0.0F;
            // Fall damage stays off until landing; then the flag and the slow falling go together.
            if (player.m_20096_()) {
                player.getPersistentData().m_128473_(AIRDROP_KEY);
                player.m_21195_(MobEffects.f_19591_);
            }
        }

        // Once a second, a linked tablet in hand gets its computer's boxes.
        if (player.f_19797_ % 20 == 0) {
            ItemStack main = player.m_21205_();
            ItemStack tablet = main.m_150930_(DalreTiaMod.SUITCASE_TABLET.get()) ? main : player.m_21206_();
            if (tablet.m_150930_(DalreTiaMod.SUITCASE_TABLET.get())
                    && com.dalretia.mod.item.SuitcaseTabletItem.isLinked(tablet)) {
                BlockPos compPos = com.dalretia.mod.item.SuitcaseTabletItem.getBoundComputer(tablet);
                ServerLevel island = player.m_20194_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
                // The bound computer must be in the island dimension.
                if (compPos != null && island != null && island.m_7702_(compPos) instanceof ComputerSuitcaseBlockEntity computer) {
                        com.dalretia.mod.SuitcaseNetworkOps.sendBoxes(
                                                player,
                                                computer
                        );
                }
            }
        }
        // The edge check runs before the void check; being exactly at voidExitY already counts as
        // falling out.
        keepOnIsland(player);
        if (player.m_20186_() > SuitcaseConfig.voidExitY()) return;

        exitIslandToAnchor(player);
    }

    /** Prevents players from placing suitcase portals while in the island dimension. */
    @SubscribeEvent
    public static void onBlockPlace(net.minecraftforge.event.level.BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!event.getPlacedBlock().m_60713_(DalreTiaMod.DIMENSION_PORTAL.get())) return;
        if (!player.m_284548_().m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) return;

        event.setCanceled(true);
        player.m_213846_(Component.m_237113_("\u00a7c\u2717 A Dimension Suitcase can't be placed inside the island."));
    }

    /**
     * Anchors a suitcase if its holder dies outside the island. Searches the player's inventory for a Dimension
     * Portal item, places the portal near their death position and makes it the anchor of the suitcase's island.
     * If the player dies on the island itself, nothing is placed.
     */
    @SubscribeEvent
    public static void onPortalHolderDeath(net.minecraftforge.event.entity.living.LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ServerLevel level = player.m_284548_();

        // Don't anchor if they died on the island.
        if (level.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) return;

        // Find a suitcase item in their inventory.
        Inventory inv = player.m_150109_();
        int slot = -1;
        for (int i = 0; i < inv.m_6643_(); i++) {
            if (inv.m_8020_(i).m_150930_(DalreTiaMod.DIMENSION_PORTAL_ITEM.get())) {
                slot = i;
                break;
            }
        }
        // The first suitcase slot found is used.
        if (slot < 0) return; // no portal item, nothing to anchor

        // Find a spot near the death position.
        BlockPos pos = findPortalPlacement(level, player.m_20183_());
        // With no spot the suitcase stays in the inventory.
        if (pos == null) return; // nowhere to place, give up on anchoring

        ItemStack carried = inv.m_8020_(slot);

        // Place the portal block at the death spot so it becomes the island's anchor point.
        level.m_46597_(pos, DalreTiaMod.DIMENSION_PORTAL.get().m_49966_());
        com.dalretia.mod.block.entity.SuitcaseBlockEntity be = DimensionPortalBlock.entity(level, pos);

        com.dalretia.mod.island.IslandRegistry.Island island =
                com.dalretia.mod.island.IslandRegistry.get(level.m_7654_()).get(com.dalretia.mod.block.entity.SuitcaseBlockEntity.islandOf(carried));
        if (be != null && island != null) {
            be.setIslandId(island.id);
            com.dalretia.mod.island.IslandRegistry.get(level.m_7654_()).setAnchor(island,level.m_46472_(),pos);
        }
        // Consume the portal item since it's now placed.
        carried.m_41774_(1);

        player.m_213846_(Component.m_237113_("\u00a75[Suitcase] \u00a7rYour suitcase anchored itself where you fell."));
    }

    /**
     * Finds a replaceable spot where the portal can stand near the player's death position: the origin and its
     * neighbours at the same height first, then one and two blocks higher. Returns null if no viable spot exists.
     */
    private static BlockPos findPortalPlacement(ServerLevel level, BlockPos origin) {
        BlockState portal = DalreTiaMod.DIMENSION_PORTAL.get().m_49966_();

        // Same height first: the origin, then the four sides, then the diagonals; then one and two
        // blocks higher, 27 spots in all.
        int[][] offsets = {{0,0},{1,0},{-1,0},{0,1},{0,-1},{1,1},{-1,-1},{1,-1},{-1,1}};
        for (int dy = 0; dy <= 2; dy++) {
            for (int[] o : offsets) {
                BlockPos p = origin.m_7918_(o[0], dy, o[1]);
                if (level.m_8055_(p).m_247087_() && portal.m_60710_(level, p)) return p;
            }
        }
        return null;
    }

    /** Sleeping through the night on the island moves the overworld clock on to the next dawn. */
    @SubscribeEvent
    public static void onIslandSleepFinished(net.minecraftforge.event.level.SleepFinishedTimeEvent event) {
        if (!(event.getLevel() instanceof ServerLevel island)) return;
        if (!island.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) return;

        ServerLevel overworld = island.m_7654_() == null ? null : island.m_7654_().m_129880_(Level.f_46428_);
        if (overworld == null) return;
        long next = overworld.m_46468_() + 24000L;
        // Rounds down to a multiple of 24000 after adding a full day. A value of 30000 gives
        // 54000, then 48000; exactly 24000 gives 48000, a whole day on.
        overworld.m_8615_(next - next % 24000L);
    }

    private static boolean portalExists(ServerLevel level, BlockPos portalPos) {
        // Loads the chunk so an unloaded portal isn't mistaken for a missing one.
        level.m_46745_(portalPos); // load the chunk so the block can be read
        return level.m_8055_(portalPos).m_60713_(DalreTiaMod.DIMENSION_PORTAL.get());
    }

    /**
     * Decides which dimension the player's portal-anchor lives in. If the player stored a source dimension key in persistent data, we try that
     * first and verify it isn't the island itself. Otherwise we fall back to the overworld so exit always has somewhere to go.
     */
    private static ServerLevel resolvePortalSourceDim(ServerPlayer player, ServerLevel fallback) {
        if (player.m_20194_() == null) return fallback;
        String s = player.getPersistentData().m_128461_("dimension_suitcase.portalSrcDim");
        // An empty value means no source dimension was stored.
        if (s.isEmpty()) return fallback;
        ResourceLocation rl = ResourceLocation.m_135820_(s);
        // A value that doesn't parse yields null and falls back.
        if (rl == null) return fallback;
        ServerLevel lvl = player.m_20194_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, rl));
        // Island is not a valid destination for exit, so reject it.
        if (lvl == null || lvl.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) return fallback;
        return lvl;
    }

    /** The protection every exit gives, anchor or not. */
    private static void protectExitedPlayer(ServerPlayer player) {
        player.f_19789_ = 0.0F;
        // Slow Falling (5s) so the landing is gentle.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 100, 0, false, false));
        // Also strong resistance (5s) so they don't die landing from a high return.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 4, false, false));
    }

    private static void teleportToPortal(ServerPlayer player, ServerLevel level, BlockPos portalPos) {
        if (player.m_20159_()) {
            player.m_8127_();
        }
        player.changeDimension(level, new FixedPosTeleporter(
                portalPos.m_123341_() + 0.5,
                portalPos.m_123342_() + 1.0,
                portalPos.m_123343_() + 0.5));
        protectExitedPlayer(player);
    }

    /** Teleports the player to an explicit position (used to surface beside a carrier). */
    private static void teleportToPos(ServerPlayer player, ServerLevel level, double x, double y, double z) {
        if (player.m_20159_()) {
            player.m_8127_();
        }
        player.changeDimension(level, new FixedPosTeleporter(x, y, z));
        protectExitedPlayer(player);
    }

    private static void teleportToSpawn(ServerPlayer player, ServerLevel overworld) {
        if (player.m_20159_()) {
            player.m_8127_();
        }

        BlockPos spawnPos = overworld.m_220360_();
        player.changeDimension(overworld, new FixedPosTeleporter(
                spawnPos.m_123341_() + 0.5,
                spawnPos.m_123342_() + 1.0,
                spawnPos.m_123343_() + 0.5));
        protectExitedPlayer(player);
    }

    /**
     * Finds an OTHER online player (different from {@code exclude}) who is off-island and is carrying a suitcase that reaches the given island.
     */
    private static ServerPlayer carrierOf(MinecraftServer server, int islandId, ServerPlayer exclude) {
        // Carriers already in the island dimension are skipped, so the player always surfaces
        // outside it.
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            if (p == exclude || p.m_9236_().m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) continue;
            Inventory inv = p.m_150109_();
            for (int i = 0; i < inv.m_6643_(); i++) {
                ItemStack s = inv.m_8020_(i);
                if (s.m_150930_(DalreTiaMod.DIMENSION_PORTAL_ITEM.get())
                        && com.dalretia.mod.block.entity.SuitcaseBlockEntity.islandOf(s) == islandId) return p;
            }
        }
        return null;
    }

    /**
     * Persistent record of an anchor portal's position, stored in the given level's saved data.
     */
    public static class PortalData extends SavedData {
        // (0, 64, 0) means no portal has been saved.
        public double portalX = 0, portalY = 64, portalZ = 0;

        /** Loads portal coordinates from NBT. */
        public static PortalData load(CompoundTag tag) {
            PortalData data = new PortalData();
            data.portalX = tag.m_128459_("portal_x");
            data.portalY = tag.m_128459_("portal_y");
            data.portalZ = tag.m_128459_("portal_z");
            return data;
        }

        /** Saves portal coordinates to NBT. */
        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            tag.m_128347_("portal_x", portalX);
            tag.m_128347_("portal_y", portalY);
            tag.m_128347_("portal_z", portalZ);
            return tag;
        }

        /** Updates portal coordinates and marks the data dirty so it gets saved. */
        public void updatePosition(double x, double y, double z) {
            this.portalX = x;
            this.portalY = y;
            this.portalZ = z;
            this.m_77762_();
        }

        /** Returns the stored portal position as a BlockPos. */
        public BlockPos getPortalPos() {
            // The casts truncate toward zero, so -3.7 becomes -3, not -4.
            return new BlockPos((int) portalX, (int) portalY, (int) portalZ);
        }

        /** Returns true only if a portal position was saved. Defaults are treated as "not set". */
        public boolean hasSavedPortal() {
            // A portal saved at exactly (0, 64, 0) counts as unset.
            return portalX != 0 || portalY != 64 || portalZ != 0;
        }

        /** Retrieves or initializes the portal data stored in the given level. */
        public static PortalData get(ServerLevel level) {
            return level.m_8895_().m_164861_(
                    PortalData::load,  // how to load from saved NBT
                    PortalData::new,  // how to create fresh data if none exists
                    "dimension_suitcase_portal_data"
            );
        }
    }
}
