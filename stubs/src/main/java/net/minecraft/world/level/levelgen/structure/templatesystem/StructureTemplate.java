// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/** A template's size and blocks as its NBT file gives them (palette names; properties are not read). */
public class StructureTemplate {
    private Vec3i size = new Vec3i(0, 0, 0);
    private final List<BlockState> palette = new ArrayList<>();
    private final List<BlockPos> positions = new ArrayList<>();
    private final List<Integer> states = new ArrayList<>();

    public Vec3i m_163801_() {
        return size;
    }

    public void m_74638_(CompoundTag tag) {
        ListTag s = tag.m_128437_("size", Tag.TAG_INT);
        size = new Vec3i(s.m_128763_(0), s.m_128763_(1), s.m_128763_(2));
        // Only the single "palette" list is read; a template saved with several under "palettes"
        // gets an empty palette here and places nothing.
        ListTag names = tag.m_128437_("palette", Tag.TAG_COMPOUND);
        for (int i = 0; i < names.size(); i++) {
            palette.add(BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(names.m_128728_(i).m_128461_("Name"))).m_49966_());
        }
        ListTag blocks = tag.m_128437_("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blocks.size(); i++) {
            ListTag p = blocks.m_128728_(i).m_128437_("pos", Tag.TAG_INT);
            positions.add(new BlockPos(p.m_128763_(0), p.m_128763_(1), p.m_128763_(2)));
            states.add(blocks.m_128728_(i).m_128451_("state"));
        }
    }

    /** Sets the template's blocks from pos; like the game, a template with no palette places nothing. */
    public boolean m_230328_(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
                             RandomSource random, int flags) {
        if (palette.isEmpty()) return false;
        for (int i = 0; i < positions.size(); i++) {
            BlockPos p = positions.get(i);
            // Ignores the settings' rotation and mirror and the pivot, and writes no block entity
            // data or entities, all of which the game's template applies.
            level.m_7731_(pos.m_7918_(p.m_123341_(), p.m_123342_(), p.m_123343_()), palette.get(states.get(i)), flags);
        }
        return true;
    }
}
