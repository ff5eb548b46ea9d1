// Stand-in for Jade: snownee.jade.Jade, the mod as the host loads it.
package snownee.jade;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

/**
 * Host-only: Jade loaded beside the mods. It makes each @WailaPlugin class and lets it register its providers
 * (common setup, then client setup); on each client tick it finds the block the local player looks at, asks the
 * server for that block entity's data (its data providers run there) and builds the tooltip from the component
 * providers of the block's class with the data last received.
 */
public final class Jade {
    public static final String MODID = "jade";
    private static final List<IWailaPlugin> PLUGINS = new ArrayList<>();
    private static final List<Map.Entry<Class<? extends BlockEntity>, IServerDataProvider<BlockAccessor>>> DATA = new ArrayList<>();
    private static final List<Map.Entry<Class<? extends Block>, IBlockComponentProvider>> COMPONENTS = new ArrayList<>();
    private static final IPluginConfig CONFIG = new IPluginConfig() {};
    private static final List<Component> LINES = new ArrayList<>();
    private static BlockPos target;
    private static CompoundTag received = new CompoundTag();

    /** Host-only: the loader adds Jade to ModList once the mods are found; Jade makes their plugins. */
    public static void load(IEventBus modBus) throws ReflectiveOperationException {
        ModList.get().add(MODID, "11.6.3");
        for (Class<?> c : ModLoader.modClasses()) {
            if (c.isAnnotationPresent(WailaPlugin.class)) PLUGINS.add((IWailaPlugin) c.getDeclaredConstructor().newInstance());
        }
        modBus.register(Jade.class);
    }

    @SubscribeEvent
    public static void commonSetup(FMLCommonSetupEvent event) {
        IWailaCommonRegistration common = (provider, blockEntityClass) -> DATA.add(Map.entry(blockEntityClass, provider));
        for (IWailaPlugin plugin : PLUGINS) plugin.register(common);
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        IWailaClientRegistration client = (provider, blockClass) -> COMPONENTS.add(Map.entry(blockClass, provider));
        for (IWailaPlugin plugin : PLUGINS) plugin.registerClient(client);
        MinecraftForge.EVENT_BUS.register(Overlay.class);
    }

    /** Host-only: the lines of the tooltip shown now (empty when nothing with a provider is looked at). */
    public static List<Component> lines() {
        return List.copyOf(LINES);
    }

    /** The tooltip, made again at the end of each client tick. */
    private static final class Overlay {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase == TickEvent.Phase.END) tick();
        }
    }

    private static void tick() {
        LINES.clear();
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;
        BlockHitResult hit = mc.f_91073_.m_45547_(new ClipContext(player.m_146892_(),
                player.m_146892_().m_82549_(player.m_20154_().m_82490_(4.5)), ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE, player));
        BlockPos pos = hit.m_6662_() == HitResult.Type.BLOCK ? hit.m_82425_() : null;
        if (pos == null || !pos.equals(target)) received = new CompoundTag();
        target = pos;
        if (pos == null) return;
        Block block = mc.f_91073_.m_8055_(pos).m_60734_();
        BlockEntity be = mc.f_91073_.m_7702_(pos);
        ITooltip tooltip = LINES::add;
        BlockAccessor accessor = accessor(be, received);
        for (Map.Entry<Class<? extends Block>, IBlockComponentProvider> e : COMPONENTS) {
            if (e.getKey().isInstance(block)) e.getValue().appendTooltip(tooltip, accessor, CONFIG);
        }
        if (be != null && DATA.stream().anyMatch(e -> e.getKey().isInstance(be))) requestData(mc.connection(), pos);
    }

    /** The server runs the data providers of the block entity at pos in the player's level and sends the tag back. */
    private static void requestData(Connection connection, BlockPos pos) {
        connection.sendToServer(() -> {
            BlockEntity be = connection.player.m_9236_().m_7702_(pos);
            if (be == null) return;
            CompoundTag data = new CompoundTag();
            for (Map.Entry<Class<? extends BlockEntity>, IServerDataProvider<BlockAccessor>> e : DATA) {
                if (e.getKey().isInstance(be)) e.getValue().appendServerData(data, accessor(be, data));
            }
            connection.sendToClient(() -> {
                if (pos.equals(target)) received = data;
            });
        });
    }

    private static BlockAccessor accessor(BlockEntity be, CompoundTag data) {
        return new BlockAccessor() {
            @Override public BlockEntity getBlockEntity() { return be; }
            @Override public CompoundTag getServerData() { return data; }
        };
    }
}
