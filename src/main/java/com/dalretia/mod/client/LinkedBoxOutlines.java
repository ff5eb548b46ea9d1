/*
 * Outlines, in world space, the boxes and computer most recently handed over through accept(),
 * plus the stations stored on the tablet in hand. It draws after translucent blocks, only while
 * the tablet is in either hand and the player sneaks or the always flag is set. All outlines go
 * into one line buffer, which is flushed at the end of the frame's pass. Boxes and the computer
 * are drawn in whatever dimension is loaded, stations only on the island, and each only where the
 * level reports its position loaded.
 */
package com.dalretia.mod.client;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.item.TabletStations;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * While the suitcase tablet is held (and the player sneaks, unless
 * {@link #always} is set), outlines the synced linked boxes, the tablet's
 * stations on the island, and the linked computer, where their chunks are
 * loaded.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", value = Dist.CLIENT)
public class LinkedBoxOutlines {

    /**
     * accept() replaces this list and the computer together, and boxes() hands out the same list,
     * not a copy.
     */
    private static List<BlockPos> boxes = new ArrayList<>();
    @Nullable
    private static BlockPos computer;

    /** When set, the outlines show without sneaking. */
    public static boolean always;

    public static List<BlockPos> boxes() {
        return boxes;
    }

    @Nullable
    public static BlockPos computer() {
        return computer;
    }

    public static void accept(BlockPos linkedComputer, List<BlockPos> synced) {
        computer = linkedComputer;
        boxes = synced;
    }

    /**
     * This checks both the main hand and the off hand.
     */
    private static boolean holdingTablet(Minecraft mc) {
        if (mc.f_91074_ == null) {
            return false;
        }
        return mc.f_91074_.m_21205_().m_150930_(DalreTiaMod.SUITCASE_TABLET.get())
                || mc.f_91074_.m_21206_().m_150930_(DalreTiaMod.SUITCASE_TABLET.get());
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return;
        }
        // The cheap sneak check runs before the item checks.
        if (!always && !mc.f_91074_.m_6144_()) {
            return;
        }
        if (!holdingTablet(mc)) {
            return;
        }
        // When both hands hold a tablet, the main hand's stations are used.
        ItemStack held = mc.f_91074_.m_21205_().m_150930_(DalreTiaMod.SUITCASE_TABLET.get())
                ? mc.f_91074_.m_21205_() : mc.f_91074_.m_21206_();
        List<TabletStations.Station> stations = TabletStations.get(held);
        // If there is nothing to outline, the method returns before any buffer or pose work.
        if (boxes.isEmpty() && computer == null && stations.isEmpty()) {
            return;
        }

        Vec3 cam = event.getCamera().m_90583_();
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        VertexConsumer lines = buffers.m_6299_(RenderType.m_110504_());

        pose.m_85836_();
        // Translating by minus the camera lets each AABB be given in world coordinates.
        pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
        for (BlockPos pos : boxes) {
            if (!mc.f_91073_.m_46749_(pos)) {
                continue;
            }
            // The three inflate amounts grow (0.002, 0.015, 0.03), so when a box, station and
            // computer share a block their outlines stay apart.
            LevelRenderer.m_109646_(pose, lines, new AABB(pos).m_82400_(0.002), 0.44f, 0.85f, 0.88f, 0.9f);
        }
        // The tablet's own stations, drawn only on the island.
        boolean island = mc.f_91073_.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM);
        for (TabletStations.Station st : stations) {
            if (island && mc.f_91073_.m_46749_(st.pos())) {
                LevelRenderer.m_109646_(pose, lines, new AABB(st.pos()).m_82400_(0.015),
                        0.42f, 0.92f, 0.5f, 1.0f);
            }
        }
        if (computer != null && mc.f_91073_.m_46749_(computer)) {
            LevelRenderer.m_109646_(pose, lines, new AABB(computer).m_82400_(0.03),
                    0.94f, 0.66f, 0.22f, 1.0f);
        }
        // This pops the push made before the loops, so the event's pose stack is left as it was
        // found.
        pose.m_85849_();
        // This flushes the line batch now, during this render stage.
        buffers.m_109912_(RenderType.m_110504_());
    }
}
