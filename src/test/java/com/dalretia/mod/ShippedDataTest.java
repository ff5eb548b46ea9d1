/*
 * Checks what the mod ships against how the game uses it: every translation key named in the main
 * sources, against en_us.json and its placeholder counts; the drop of each mod block; a milestone
 * kept across a server restart; and saved item ids that must or must not be reported missing. The
 * lang check works on source text alone, with a regex and a small bracket scanner. The other tests
 * run a real Play, and the restart test opens two in turn on the same directory, so the second
 * reads what the first saved.
 */
package com.dalretia.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretia.mod.advancement.Milestones;
import com.dalretia.mod.block.SuitcaseExitDoorBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.block.entity.SuitcaseBlockEntity;
import com.dalretia.mod.item.SuitcaseTabletItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The data the mod ships, read by the host as the game reads it: lang, block loot, advancements, saved registry ids. */
class ShippedDataTest {

    /** Every full key a string literal of the code names is in en_us.json, with as many arguments as the call passes. */
    @Test
    void everyKeyTheCodeNamesIsInTheLangFileWithItsArguments() throws Exception {
        // Both paths are relative, so the test must run with the project root as its working
        // directory.
        JsonObject lang = JsonParser.parseString(Files.readString(
                Path.of("src/main/resources/assets/dimension_suitcase/lang/en_us.json"))).getAsJsonObject();
        // Group 1 is one of three call names and is optional. Group 2 is the key: one or more
        // dotted letter segments, then dimension_suitcase, then any further segments, such as
        // message.dimension_suitcase.done. Group 3 matches when the arguments follow as a new
        // Object[] { array, in which case the match ends inside the brace.
        Pattern key = Pattern.compile("(m_237110_|m_237115_|m_118938_)?\\(?\\s*\"((?:[a-zA-Z]+\\.)+dimension_suitcase(?:\\.\\w+)*)\"(\\s*,\\s*new Object\\[\\]\\s*\\{)?");
        List<Path> sources;
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            sources = files.filter(f -> f.toString().endsWith(".java")).toList();
        }
        int calls = 0;
        for (Path f : sources) {
            String code = Files.readString(f);
            for (Matcher m = key.matcher(code); m.find(); ) {
                assertTrue(lang.has(m.group(2)), m.group(2) + " (" + f.getFileName() + ") is not in en_us.json");
                // A key with no call name before it is only checked for presence, since there is
                // no call whose arguments could be counted.
                if (m.group(1) == null) continue;
                calls++;
                // Placeholders are counted after the %% escapes are removed, with or without a
                // position index: a value such as Hi %s and %2$s gives 2.
                long wants = Pattern.compile("%(\\d+\\$)?[a-zA-Z]").matcher(lang.get(m.group(2)).getAsString().replace("%%", "")).results().count();
                // m_237115_ is taken to pass no arguments. For the other calls the scan counts
                // what follows the key, so a call ending in , a, b) gives 2.
                int passed = m.group(1).equals("m_237115_") ? 0 : arguments(code, m.end(), m.group(3) != null);
                assertEquals(wants, passed, m.group(2) + " in " + f.getFileName());
            }
        }
        // The loop must have counted more than 80 calls, so a pattern that matched nothing would
        // fail here rather than pass.
        assertTrue(calls > 80, "only " + calls + " translated calls found");
    }

    /** Counts the arguments after a call's first one, from just after it to the closing bracket. */
    private static int arguments(String code, int at, boolean array) {
        // The scan starts just after the key, or just inside the array brace, at depth 0. commas
        // starts at 1 for an array because its first element has no comma before it: { a, b }
        // gives 1 plus one comma, which is 2.
        int depth = 0;
        int commas = array ? 1 : 0;
        for (int i = at; ; i++) {
            char c = code.charAt(i);
            // Skips a string literal whole, stepping over each escaped character, so that commas
            // and brackets inside quotes are not counted.
            if (c == '"') while (code.charAt(++i) != '"') if (code.charAt(i) == '\\') i++;
            if ("([{".indexOf(c) >= 0) depth++;
            // A closing bracket at depth 0 ends the call or the array. Brackets opened inside an
            // argument raise depth and close again before that point.
            if (")]}".indexOf(c) >= 0 && depth-- == 0) return commas;
            if (c == ',' && depth == 0) commas++;
        }
    }

    /** The suitcase drops itself by its own code, the others by their loot tables; a door once, whichever half breaks. */
    @Test
    void eachBlockBrokenWithDropsDropsItsItemOnce(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerLevel level = play.overworld();
            BlockState lower = DalreTiaMod.SUITCASE_EXIT_DOOR.get().m_49966_();
            BlockState upper = lower.m_61124_(SuitcaseExitDoorBlock.HALF, DoubleBlockHalf.UPPER);
            Map<BlockState, Item> drops = Map.of(
                    DalreTiaMod.COMPUTER_SUITCASE.get().m_49966_(), DalreTiaMod.COMPUTER_SUITCASE_ITEM.get(),
                    DalreTiaMod.SUITCASE_SPAWN_PLATE.get().m_49966_(), DalreTiaMod.SUITCASE_SPAWN_PLATE_ITEM.get(),
                    lower, DalreTiaMod.SUITCASE_EXIT_DOOR_ITEM.get(),
                    upper, DalreTiaMod.SUITCASE_EXIT_DOOR_ITEM.get(),
                    DalreTiaMod.DIMENSION_PORTAL.get().m_49966_(), DalreTiaMod.DIMENSION_PORTAL_ITEM.get());
            // Each block is placed four blocks further east at y 80. A door is always built lower
            // half first, then upper, and the map key says which half is broken.
            int x = 0;
            for (Map.Entry<BlockState, Item> e : drops.entrySet()) {
                BlockPos pos = new BlockPos(x += 4, 80, 0);
                boolean door = e.getKey() == lower || e.getKey() == upper;
                level.m_7731_(pos, door ? lower : e.getKey(), 3);
                if (door) level.m_7731_(pos.m_7494_(), upper, 3);
                // A block whose entity is a SuitcaseBlockEntity gets island id 7 before it is
                // broken, so the portal item it drops can be checked for that id.
                if (level.m_7702_(pos) instanceof SuitcaseBlockEntity be) be.setIslandId(7);
                level.m_46961_(e.getKey() == upper ? pos.m_7494_() : pos, true);
                // Exactly one item entity must lie within two blocks of the broken spot, and both
                // the spot and the block above it must be empty. Breaking either door half must
                // therefore remove the whole door for a single drop.
                List<ItemEntity> items = level.m_45976_(ItemEntity.class, new AABB(pos).m_82400_(2));
                assertEquals(1, items.size(), e.getKey() + " drops " + items.size());
                assertTrue(items.get(0).m_32055_().m_150930_(e.getValue()), e.getKey() + " drops its item");
                assertTrue(level.m_8055_(pos).m_60795_() && level.m_8055_(pos.m_7494_()).m_60795_(), e.getKey() + " is gone");
                if (e.getValue() == DalreTiaMod.DIMENSION_PORTAL_ITEM.get()) {
                    assertEquals(7, SuitcaseBlockEntity.islandOf(items.get(0).m_32055_()), "the suitcase keeps its island");
                }
            }
        }
    }

    @Test
    void linkingATabletStaysEarnedForThatPlayerAfterARestart(@TempDir Path dir) throws Exception {
        // The first server links a tablet to a computer placed at (0, 80, 0), which must award
        // LINK_TABLET, and closing it saves the world. The second server on the same directory
        // must read that milestone back for Dev, must not show UNLOCK_COMPUTER as earned, and must
        // not give LINK_TABLET to a different player.
        try (Play play = new Play(dir)) {
            ServerPlayer dev = play.join("Dev");
            BlockPos pos = new BlockPos(0, 80, 0);
            play.overworld().m_7731_(pos, DalreTiaMod.COMPUTER_SUITCASE.get().m_49966_(), 3);
            SuitcaseTabletItem.link(new ItemStack(DalreTiaMod.SUITCASE_TABLET.get()),
                    (ComputerSuitcaseBlockEntity) play.overworld().m_7702_(pos), dev);
            assertTrue(Milestones.has(dev, Milestones.LINK_TABLET));
        }
        try (Play play = new Play(dir)) {
            ServerPlayer again = play.join("Dev");
            ServerPlayer other = play.join("Other");
            assertTrue(Milestones.has(again, Milestones.LINK_TABLET), "link_tablet is read back at the next login");
            assertFalse(Milestones.has(again, Milestones.UNLOCK_COMPUTER));
            assertFalse(Milestones.has(other, Milestones.LINK_TABLET), "progress is kept per player");
        }
    }

    /** Job 44: a world saved with the removed umbrella item opens without it being reported missing. */
    @Test
    void theRemovedUmbrellaIsIgnoredWhenAWorldStillNamesIt(@TempDir Path dir) throws Exception {
        // The first Play is opened and closed only to create level.dat. Two item ids the mod does
        // not register are then appended to its saved item id list, and the file is written back.
        Path world = dir.resolve("saves").resolve("world");
        new Play(dir).close();
        CompoundTag levelDat = NbtIo.m_128937_(world.resolve("level.dat").toFile());
        ListTag items = levelDat.m_128469_("fml").m_128469_("Registries").m_128469_("minecraft:item").m_128437_("ids", 8);
        items.add(StringTag.m_129297_("dimension_suitcase:multipurpose_umbrella"));
        items.add(StringTag.m_129297_("dimension_suitcase:rubber_duck"));
        NbtIo.m_128944_(levelDat, world.resolve("level.dat").toFile());

        try (Play play = new Play(dir)) {
            // On reopening, only rubber_duck is reported missing: the umbrella id is passed over
            // while other unknown ids are still reported.
            assertEquals(List.of(new ResourceLocation("dimension_suitcase:rubber_duck")), play.server.missingIds);
        }
    }
}
