package com.dalretia.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretia.mod.block.DimensionPortalBlock;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** World generation as the game drives it, where the GameTests stop short of it. */
class WorldGenTest {

    /**
     * The camp the structure set places is built, lost suitcase and loot barrel, when its chunk is first reached, and
     * only where its biomes are.
     */
    @Test
    void aCampIsBuiltWhereItsStructureSetPlacesIt(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerLevel overworld = play.overworld();
            TagKey<Structure> camps = TagKey.m_203882_(Registries.f_256944_,
                    new ResourceLocation("dimension_suitcase", "suitcase_camps"));
            BlockPos camp = overworld.m_215011_(camps, BlockPos.f_121853_, 8, false);
            assertNotNull(camp);
            BlockState suitcase = overworld.m_8055_(camp);
            boolean barrelFilled = overworld.m_7702_(camp.m_7918_(-2, 0, -1)) instanceof Container barrel
                    && !barrel.m_7983_();
            // The island's own biome is no overworld biome, so no camp starts in the island dimension.
            BlockPos onIsland = play.island().m_215011_(camps, BlockPos.f_121853_, 8, false);
            assertTrue(suitcase.m_60713_(DalreTiaMod.DIMENSION_PORTAL.get())
                    && suitcase.m_61143_(DimensionPortalBlock.LOST), suitcase.toString());
            assertTrue(barrelFilled, "the camp's barrel holds what its loot table gives");
            assertNull(onIsland);
        }
    }

    /** The island's generator tells structures the first free height, one above the ground it builds. */
    @Test
    void theIslandsBaseHeightIsTheFirstFreeBlock(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerLevel island = play.island();
            // Off the plaza but short of the trees, rivers and ponds.
            int base = island.m_7726_().m_8481_().m_223235_(27, 0, Heightmap.Types.WORLD_SURFACE_WG, island,
                    island.m_7726_().m_214994_());
            assertEquals(island.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, 27, 0), base);
        }
    }
}
