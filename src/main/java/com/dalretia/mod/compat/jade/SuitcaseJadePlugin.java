/*
 * Shows Jade tooltip lines for two kinds of island block. Each provider enum works on both sides:
 * appendServerData copies facts from the block entity into a tag on the server, and appendTooltip
 * on the client reads the same keys back and turns them into gray translated lines built by line.
 * A key that was never written is how the client learns that a fact is missing, so the early
 * returns on the server side decide which lines appear.
 */
package com.dalretia.mod.compat.jade;

import com.dalretia.mod.block.ComputerSuitcaseBlock;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.block.entity.SuitcaseBlockEntity;
import com.dalretia.mod.island.HouseMood;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.island.Software;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

/** Jade's read-out for the island's parts. */
@WailaPlugin
public class SuitcaseJadePlugin implements IWailaPlugin {

    @Override
    public void register(IWailaCommonRegistration registration) {
        // Server data is tied to block entity classes, while the client components in
        // registerClient are tied to block classes; one enum instance serves both roles.
        registration.registerBlockDataProvider(SuitcaseInfo.INSTANCE, SuitcaseBlockEntity.class);
        registration.registerBlockDataProvider(ComputerInfo.INSTANCE, ComputerSuitcaseBlockEntity.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(SuitcaseInfo.INSTANCE, DimensionPortalBlock.class);
        registration.registerBlockComponent(ComputerInfo.INSTANCE, ComputerSuitcaseBlock.class);
    }

    /** A gray line under the block's name. */
    private static Component line(String key, Object... args) {
        // The key is prefixed, so line("boxes", 3, 8) looks up jade.dimension_suitcase.boxes with
        // 3 and 8 as its arguments.
        return Component.m_237110_("jade.dimension_suitcase." + key, args)
                .m_130940_(ChatFormatting.GRAY);
    }

    enum SuitcaseInfo implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
        INSTANCE;

        private static final ResourceLocation UID = new ResourceLocation("dimension_suitcase", "suitcase");

        @Override public ResourceLocation getUid() { return UID; }

        @Override
        public void appendServerData(CompoundTag data, BlockAccessor accessor) {
            if (!(accessor.getBlockEntity() instanceof SuitcaseBlockEntity be)) return;
            IslandRegistry.Island island = be.island();
            if (island == null) return;                // an unclaimed placed suitcase says nothing
            data.m_128405_("Island", island.id);
            data.m_128359_("Owner", island.ownerName);
        }

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            CompoundTag data = accessor.getServerData();
            // Island is absent both for an unclaimed suitcase and when the block entity is not a
            // SuitcaseBlockEntity, so both read as unclaimed.
            if (!data.m_128441_("Island")) {
                tooltip.add(line("unclaimed"));
                return;
            }
            tooltip.add(line("island", data.m_128451_("Island")));
            String owner = data.m_128461_("Owner");
            // An empty owner name adds no line.
            if (!owner.isEmpty()) tooltip.add(line("owner", owner));
        }
    }

    enum ComputerInfo implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
        INSTANCE;

        private static final ResourceLocation UID = new ResourceLocation("dimension_suitcase", "computer");

        @Override public ResourceLocation getUid() { return UID; }

        @Override
        public void appendServerData(CompoundTag data, BlockAccessor accessor) {
            if (!(accessor.getBlockEntity() instanceof ComputerSuitcaseBlockEntity be)) return;
            // These three keys are written whenever the block entity matches; the island keys
            // below are written only when IslandRegistry.at finds an island at the block's
            // position.
            data.m_128379_("Unlocked", be.isUnlocked());
            data.m_128405_("Boxes", be.getBoxCount());
            data.m_128405_("Cap", be.getBoxCap());
            IslandRegistry.Island where = IslandRegistry.at(be.m_58904_(), be.m_58899_());
            if (where == null) return;
            data.m_128405_("Software", Software.of(where));
            // The int casts cut power and its cap to whole numbers, so a power of 7.9 shows as 7.
            data.m_128405_("Power", (int) where.power);
            data.m_128405_("PowerCap", (int) IslandRegistry.powerCap(where));
            data.m_128405_("Mood", where.mood);
            data.m_128405_("Sleep", where.sleep);
        }

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            CompoundTag data = accessor.getServerData();
            // A missing Unlocked key reads as locked, so a tag from a block entity of another type
            // shows only the locked line.
            if (!data.m_128471_("Unlocked")) {
                tooltip.add(line("locked"));
                return;
            }
            if (data.m_128441_("Software")) tooltip.add(line("software", data.m_128451_("Software")));
            tooltip.add(line("boxes", data.m_128451_("Boxes"), data.m_128451_("Cap")));
            // Mood is written together with the other island keys, so its absence means no island
            // was found, and the power and mood lines are skipped.
            if (!data.m_128441_("Mood")) return;
            if (data.m_128451_("PowerCap") > 0)
                tooltip.add(line("power", data.m_128451_("Power"), data.m_128451_("PowerCap")));
            String mood = HouseMood.name(data.m_128451_("Mood"));
            // Only the first letter stays upper case, so a name ABC becomes Abc; an empty name is
            // kept as it is, which also keeps charAt from failing.
            mood = mood.isEmpty() ? mood : mood.charAt(0) + mood.substring(1).toLowerCase(Locale.ROOT);
            // A sleep value above zero swaps the mood line for the asleep line, which still takes
            // the mood name as its argument.
            tooltip.add(line(data.m_128451_("Sleep") > 0 ? "asleep" : "mood", mood));
        }
    }
}
