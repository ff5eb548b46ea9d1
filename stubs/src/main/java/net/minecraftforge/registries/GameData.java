// Stand-in for Forge 1.20.1: net.minecraftforge.registries.GameData.
package net.minecraftforge.registries;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;

/**
 * Host-only: the registry ids a world is saved with (level.dat, fml.Registries.<registry>.ids), and the check, when
 * the world opens again, for saved ids that no registry has.
 */
public final class GameData {
    private static final List<Registry<?>> SAVED = List.of(BuiltInRegistries.f_256975_, BuiltInRegistries.f_257033_);

    private GameData() {
    }

    /** Host-only: writes every saved registry's ids into the world's level.dat, keeping what else it holds. */
    public static void saveSnapshot(File levelDat) {
        try {
            CompoundTag root = levelDat.isFile() ? NbtIo.m_128937_(levelDat) : new CompoundTag();
            CompoundTag registries = new CompoundTag();
            for (Registry<?> registry : SAVED) {
                ListTag ids = new ListTag();
                for (var entry : registry.m_6579_()) ids.add(StringTag.m_129297_(entry.getKey().m_135782_().toString()));
                CompoundTag saved = new CompoundTag();
                saved.m_128365_("ids", ids);
                registries.m_128365_(registry.m_123023_().m_135782_().toString(), saved);
            }
            CompoundTag fml = new CompoundTag();
            fml.m_128365_("Registries", registries);
            root.m_128365_("fml", fml);
            levelDat.getParentFile().mkdirs();
            NbtIo.m_128944_(root, levelDat);
        } catch (Exception e) {
            System.err.println("Couldn't save the registry ids to " + levelDat + ": " + e);
        }
    }

    /**
     * Host-only: for each saved registry whose saved ids include some it lacks, fires MissingMappingsEvent with them;
     * returns the missing ids no handler ignored. Nothing is missing for a world without a level.dat.
     */
    public static List<ResourceLocation> injectSnapshot(File levelDat) throws Exception {
        List<ResourceLocation> unhandled = new ArrayList<>();
        if (!levelDat.isFile()) return unhandled;
        CompoundTag registries = NbtIo.m_128937_(levelDat).m_128469_("fml").m_128469_("Registries");
        for (Registry<?> registry : SAVED) {
            ListTag ids = registries.m_128469_(registry.m_123023_().m_135782_().toString()).m_128437_("ids", Tag.TAG_STRING);
            List<MissingMappingsEvent.Mapping<?>> missing = new ArrayList<>();
            for (int i = 0; i < ids.size(); i++) {
                ResourceLocation id = new ResourceLocation(ids.m_128778_(i));
                if (!registry.m_7804_(id)) missing.add(new MissingMappingsEvent.Mapping<>(id));
            }
            if (missing.isEmpty()) continue;
            MinecraftForge.EVENT_BUS.post(new MissingMappingsEvent(registry.m_123023_(), missing));
            for (MissingMappingsEvent.Mapping<?> m : missing) if (!m.ignored()) unhandled.add(m.getKey());
        }
        return unhandled;
    }
}
