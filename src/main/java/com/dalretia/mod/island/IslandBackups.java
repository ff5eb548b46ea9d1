/*
 * Makes copies of the island dimension's files under the world folder and puts them back. A
 * whole-dimension copy also takes the mod's files from the world's data folder; a single-island
 * copy takes only the region files around that island's plot. Each backup folder holds an
 * info.properties file that every other step reads: restore scheduling, pruning and listing. A
 * restore runs in two stages at server start: onStart applies the pending marker's folder before
 * the world loads its islands, and onStarted later moves a restored single island back to its
 * recorded plot through the registry.
 */
package com.dalretia.mod.island;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.SuitcaseConfig;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.item.CardPower;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * Backups of the island dimension: of a single island, or of the whole
 * dimension with the mod's data (made when the mod's version changes and
 * before every restore). Backups beyond the configured number per kind are
 * removed, oldest first, whenever a new one is made.
 *
 * <p>A restore is not immediate: it is scheduled, and {@link #restorePending}
 * performs it at the next server start.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class IslandBackups {

    /**
     * Backup folder inside the world folder; every backup, the pending marker, the plot record and
     * the last-version file live here.
     */
    public static final String DIR = "dimension_suitcase_backups";
    /**
     * Path of the island dimension relative to the world folder; copies and restores mirror this
     * tree.
     */
    private static final String ISLAND_DIM = "dimensions/dimension_suitcase/island_dim";
    /**
     * Subfolders of the dimension whose region files a single-island backup copies, in this order.
     */
    private static final String[] PARTS = {"region", "entities", "poi"};
    private static final String PENDING = "restore_at_next_start.txt";
    private static final String PLOT_FIX = "plot_fix.properties";
    private static final String LAST = "last_version.txt";

    private IslandBackups() {}

    public static String version() {
        // Falls back to "unknown" when the mod container is not found, so a missing version still
        // compares and records as a string.
        return ModList.get().getModContainerById("dimension_suitcase")
                .map(c -> c.getModInfo().getVersion().toString()).orElse("unknown");
    }

    private static String stamp() {
        // The fixed-width year-to-millisecond layout makes folder names sort in time order, which
        // list and prune rely on; the milliseconds keep two backups in the same second apart.
        return new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date());
    }

    /**
     * Server start: perform a pending restore, then, if the mod's version
     * changed since the last boot, back up the whole island dimension.
     */
    public static void onStart(Path world) {
        Path dir = world.resolve(DIR);
        try {
            // Runs before the version check, so a scheduled restore is applied before anything
            // else touches the backup folder.
            restorePending(world, dir);
            String now = version();
            Path last = dir.resolve(LAST);
            // With no recorded version the empty string never equals the current one, so the first
            // boot counts as a change and the backup is labelled "first".
            String was = Files.exists(last)
                    ? Files.readString(last, StandardCharsets.UTF_8).trim() : "";
            if (!now.equals(was)) {
                // The backup is skipped when disabled in the config or when the dimension has no
                // region folder yet, but the new version is still recorded below.
                if (SuitcaseConfig.backupOnUpdate()
                        && Files.isDirectory(world.resolve(ISLAND_DIM).resolve("region"))) {
                    Path to = backupWhole(world, "update-" + (was.isEmpty() ? "first" : was)
                            + "-to-" + now);
                    DalreTiaMod.LOGGER.info("[DalreTia] The mod's version"
                            + " changed ({} to {}): the islands are backed up in {}",
                            was.isEmpty() ? "none recorded" : was, now, to);
                }
                // Needed because the backup folder may not exist yet when no backup was made.
                Files.createDirectories(dir);
                Files.writeString(last, now, StandardCharsets.UTF_8);
            }
        } catch (IOException | RuntimeException e) {
            DalreTiaMod.LOGGER.error("[DalreTia] Island backup at start failed:"
                    + " {}", e.toString());
        }
    }

    /** A copy of the whole island dimension and the mod's data files. */
    static Path backupWhole(Path world, String why) throws IOException {
        // For example, the reason "update-first-to-1.2" is kept as is, while a space or slash in a
        // reason becomes an underscore.
        Path to = world.resolve(DIR).resolve(stamp() + "_" + safe(why));
        // Does nothing if the dimension folder is absent, so a whole backup can hold only data
        // files and info.
        copyTree(world.resolve(ISLAND_DIM), to.resolve("island_dim"));
        Path data = world.resolve("data");
        if (Files.isDirectory(data)) {
            try (Stream<Path> files = Files.list(data)) {
                // Only top-level files of the data folder whose names begin with the mod's id are
                // copied.
                for (Path f : files.filter(p -> p.getFileName().toString()
                        .startsWith("dimension_suitcase")).toList()) {
                    // Created inside the loop so a backup gets no data folder when no file
                    // matches.
                    Files.createDirectories(to.resolve("data"));
                    Files.copy(f, to.resolve("data").resolve(f.getFileName()),
                            StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // A whole backup records island and plot as -1.
        writeInfo(to, "whole", -1, -1, why);
        // The new backup counts toward the limit, because its info file already exists. The
        // safety copy before a restore is pruned only once the restore is done.
        if (!"before-restore".equals(why)) {
            prune(world.resolve(DIR));
        }
        return to;
    }

    /**
     * One island alone: saves the level, copies the region files around its
     * plot, and records the plot it was on. Null if the level is not available
     * or the copy fails.
     */
    @Nullable
    public static Path backupIsland(MinecraftServer server, IslandRegistry.Island island, String why) {
        Path world = server.m_129843_(LevelResource.f_78182_);
        ServerLevel level = server.m_129880_(DimensionPortalBlock.ISLAND_DIM);
        // Either being null means no backup and no folder at all.
        if (world == null || level == null) {
            return null;
        }
        try {
            level.m_8643_(null, true, false);
            // The island's id in the folder name tells single-island backups apart in the list.
            Path to = world.resolve(DIR).resolve(stamp() + "_island" + island.id + "_"
                    + safe(why));
            int copied = 0;
            BlockPos c = IslandRegistry.plotCenter(island.plot);
            // The reach is the largest island radius plus a 16-block margin, so the copy covers
            // the island at any card power.
            int r = (int) Math.ceil(IslandRegistry.radiusAt(CardPower.MAX)) + 16;
            for (String part : PARTS) {
                // Region files span 512 blocks; floorDiv keeps negative coordinates right, so with
                // the centre at x 0 and a reach of 100 the range runs from region -1 to region 0.
                for (int rx = Math.floorDiv(c.m_123341_() - r, 512);
                        rx <= Math.floorDiv(c.m_123341_() + r, 512); rx++) {
                    for (int rz = Math.floorDiv(c.m_123343_() - r, 512);
                            rz <= Math.floorDiv(c.m_123343_() + r, 512); rz++) {
                        Path f = world.resolve(ISLAND_DIM).resolve(part)
                                .resolve("r." + rx + "." + rz + ".mca");
                        // Regions never generated have no file and are skipped; copied counts
                        // files over all three parts.
                        if (Files.exists(f)) {
                            Files.createDirectories(to.resolve("island_dim").resolve(part));
                            Files.copy(f, to.resolve("island_dim").resolve(part)
                                            .resolve(f.getFileName()),
                                    StandardCopyOption.REPLACE_EXISTING);
                            copied++;
                        }
                    }
                }
            }
            // Written even if no file was copied, so the backup still shows up and can be
            // restored.
            writeInfo(to, "island", island.id, island.plot, why);
            prune(world.resolve(DIR));
            DalreTiaMod.LOGGER.info("[DalreTia] Island #{} backed up ({} files)"
                    + " in {}", island.id, copied, to);
            return to;
        } catch (IOException | RuntimeException e) {
            DalreTiaMod.LOGGER.error("[DalreTia] Backing up island #{} failed:"
                    + " {}", island.id, e.toString());
            return null;
        }
    }

    /** The backups, newest first, by folder name. */
    public static List<String> list(MinecraftServer server) {
        Path dir = server.m_129843_(LevelResource.f_78182_).resolve(DIR);
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> s = Files.list(dir)) {
            // Any folder counts here, even one without info.properties; names in reverse order put
            // the newest first thanks to the timestamp prefix.
            return s.filter(Files::isDirectory)
                    .map(p -> p.getFileName().toString())
                    .sorted(Comparator.reverseOrder()).toList();
        } catch (IOException e) {
            return List.of();
        }
    }

    /** The information of one backup; empty if it cannot be read. */
    public static Properties info(MinecraftServer server, String name) {
        Properties p = new Properties();
        Path f = server.m_129843_(LevelResource.f_78182_).resolve(DIR).resolve(name)
                .resolve("info.properties");
        // A missing or unreadable file leaves the result empty rather than failing.
        try (BufferedReader in = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
            p.load(in);
        } catch (IOException ignored) {
        }
        return p;
    }

    /**
     * Schedules the restore of a backup for the next server start. False if
     * the name is not a backup folder or the marker cannot be written.
     */
    public static boolean scheduleRestore(MinecraftServer server, String name) {
        Path dir = server.m_129843_(LevelResource.f_78182_).resolve(DIR);
        // Rejecting separators and ".." keeps the name a single folder directly inside the backup
        // folder.
        if (name.contains("/") || name.contains("\\") || name.contains("..")
                || !Files.exists(dir.resolve(name).resolve("info.properties"))) {
            return false;
        }
        try {
            // Overwrites any earlier marker, so only the last scheduled restore is kept.
            Files.writeString(dir.resolve(PENDING), name, StandardCharsets.UTF_8);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean cancelRestore(MinecraftServer server) {
        try {
            // True only when a marker existed and was removed.
            return Files.deleteIfExists(server.m_129843_(LevelResource.f_78182_)
                    .resolve(DIR).resolve(PENDING));
        } catch (IOException e) {
            return false;
        }
    }

    private static void restorePending(Path world, Path dir) throws IOException {
        Path pending = dir.resolve(PENDING);
        if (!Files.exists(pending)) {
            return;
        }
        String name = Files.readString(pending, StandardCharsets.UTF_8).trim();
        // Removed before restoring so a restore that fails is not retried at every start.
        Files.delete(pending);
        Path from = dir.resolve(name);
        // A marker naming a folder without info is dropped silently.
        if (!Files.exists(from.resolve("info.properties"))) {
            return;
        }
        backupWhole(world, "before-restore"); // never overwrite without a safety
        // Files are added or replaced, never removed, so for a single island only the region files
        // around its plot change and the rest of the dimension stays.
        copyTree(from.resolve("island_dim"), world.resolve(ISLAND_DIM));
        Properties info = new Properties();
        // An unreadable info file leaves the kind unset, so neither branch below runs and only the
        // dimension files are restored.
        try (BufferedReader in = Files.newBufferedReader(from.resolve("info.properties"),
                StandardCharsets.UTF_8)) {
            info.load(in);
        } catch (IOException ignored) {
        }
        // Only a whole backup brings back the mod's data files; a whole backup with no data folder
        // restores just the dimension.
        if ("whole".equals(info.getProperty("kind")) && Files.isDirectory(from.resolve("data"))) {
            copyTree(from.resolve("data"), world.resolve("data"));
        } else if ("island".equals(info.getProperty("kind"))) {
            // An island alone goes back to the plot it was backed up from:
            // recorded here and applied once the server has started.
            Properties fix = new Properties();
            // Missing values default to -1, which onStarted ignores.
            fix.setProperty("island", info.getProperty("island", "-1"));
            fix.setProperty("plot", info.getProperty("plot", "-1"));
            try (BufferedWriter out = Files.newBufferedWriter(dir.resolve(PLOT_FIX),
                    StandardCharsets.UTF_8)) {
                fix.store(out, "Dimension Suitcase: an island back on its plot after a restore");
            }
        }
        // Prunes now that the restore is done, so the before-restore copy also counts toward the
        // limit.
        prune(dir);
        DalreTiaMod.LOGGER.info("[DalreTia] Restored the islands from {}", from);
    }

    /** Puts a restored island back on its recorded plot, if the registry has it elsewhere. */
    @SubscribeEvent
    public static void onStarted(ServerStartedEvent event) {
        Path fixFile = event.getServer().m_129843_(LevelResource.f_78182_)
                .resolve(DIR).resolve(PLOT_FIX);
        if (!Files.exists(fixFile)) {
            return;
        }
        try {
            Properties fix = new Properties();
            try (BufferedReader in = Files.newBufferedReader(fixFile, StandardCharsets.UTF_8)) {
                fix.load(in);
            }
            // Removed before moving so a failing move is not repeated at every start.
            Files.delete(fixFile);
            // A value that is not a number throws, which the catch below logs.
            int id = Integer.parseInt(fix.getProperty("island", "-1"));
            int plot = Integer.parseInt(fix.getProperty("plot", "-1"));
            var registry = IslandRegistry.get(event.getServer());
            IslandRegistry.Island island = registry.get(id);
            // Nothing happens for an unknown island, a plot of -1, or an island already on that
            // plot.
            if (island != null && plot >= 0 && island.plot != plot) {
                registry.moveToPlot(island, plot);
            }
        } catch (IOException | RuntimeException e) {
            DalreTiaMod.LOGGER.error("[DalreTia] Putting an island back on its"
                    + " plot failed: {}", e.toString());
        }
    }

    // ---------------------------------------------------------------- files

    private static void copyTree(Path from, Path to) throws IOException {
        // An absent source is not an error: the copy simply does nothing.
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.toList()) {
                // Keeps each file's path relative to the source, so the tree lands with the same
                // layout under the target.
                Path dest = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(dest);
                } else if (!p.getFileName().toString().equals("session.lock")) {
                    // the world's lock file is never copied
                    Files.createDirectories(dest.getParent());
                    // Replacing lets a restore overwrite the live files of the dimension.
                    Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void writeInfo(Path to, String kind, int island, int plot, String why)
            throws IOException {
        // Creates the backup folder even when nothing else was copied into it.
        Files.createDirectories(to);
        Properties p = new Properties();
        p.setProperty("kind", kind);
        p.setProperty("island", String.valueOf(island));
        p.setProperty("plot", String.valueOf(plot));
        p.setProperty("why", why);
        // Records the running mod version with each backup.
        p.setProperty("modVersion", version());
        try (BufferedWriter out = Files.newBufferedWriter(to.resolve("info.properties"),
                StandardCharsets.UTF_8)) {
            p.store(out, "Dimension Suitcase backup");
        }
    }

    /** Keeps the configured number of newest backups per kind and deletes the older ones. */
    private static void prune(Path dir) throws IOException {
        // With a limit of 3 and five backups of one kind, the two oldest of that kind are deleted.
        int keep = SuitcaseConfig.backupsKept();
        List<Path> whole = new ArrayList<>();
        List<Path> island = new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) {
            for (Path p : s.toList()) {
                // Folders without info are neither counted nor ever deleted.
                if (!Files.isDirectory(p) || !Files.exists(p.resolve("info.properties"))) {
                    continue;
                }
                Properties info = new Properties();
                try (BufferedReader in = Files.newBufferedReader(p.resolve("info.properties"),
                        StandardCharsets.UTF_8)) {
                    // A kind other than "island", or none, is counted as whole.
                    info.load(in);
                }
                ("island".equals(info.getProperty("kind")) ? island : whole).add(p);
            }
        }
        for (List<Path> kind : List.of(whole, island)) {
            // Name order is time order because of the timestamp prefix, so reversing it puts the
            // newest first.
            kind.sort(Comparator.comparing((Path p) -> p.getFileName().toString()).reversed());
            for (int i = keep; i < kind.size(); i++) {
                deleteTree(kind.get(i));
            }
        }
    }

    private static void deleteTree(Path p) throws IOException {
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order deletes children before their folder, since a folder must be
            // empty to be deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).toList()) {
                Files.deleteIfExists(f);
            }
        }
    }

    private static String safe(String s) {
        // Every character outside letters, digits, dot, underscore, plus and minus becomes an
        // underscore, so "before restore" becomes "before_restore".
        return s.replaceAll("[^A-Za-z0-9._+-]", "_");
    }
}
