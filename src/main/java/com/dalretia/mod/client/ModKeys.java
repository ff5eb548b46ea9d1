/*
 * Declares the mod's two key mappings and turns their presses into server requests. They are
 * registered on the mod bus when Forge collects key mappings. They are polled once per client tick
 * on the Forge bus, where each queued click sends one packet. `recallKeyName` lets text show the
 * recall key's current binding.
 */
package com.dalretia.mod.client;

import com.dalretia.mod.network.ModNetwork;
import com.dalretia.mod.network.OpenTabletPacket;
import com.dalretia.mod.network.StationPackets;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Keybinds (client only).
 *
 * <ul>
 *   <li><b>Open tablet</b> — unbound by default, reassignable. Asks the
 *       server to open the tablet.</li>
 *   <li><b>Recall suitcase</b> — default <b>X</b>. Asks the server to recall
 *       your suitcase.</li>
 * </ul>
 */
public final class ModKeys {

    private ModKeys() {}

    /**
     * `IN_GAME` limits conflict checks and activation to in-game bindings, so the key does nothing
     * while a screen has focus.
     */
    public static final KeyMapping OPEN_TABLET = new KeyMapping(
            "key.dimension_suitcase.open_tablet",
            KeyConflictContext.IN_GAME,
            InputConstants.f_84822_, // unbound
            "key.categories.dimension_suitcase");

    public static final KeyMapping RECALL = new KeyMapping(
            "key.dimension_suitcase.recall",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            88, // X
            "key.categories.dimension_suitcase");

    /**
     * The recall key's current binding as it should appear in text, or "X"
     * if it can't be resolved.
     */
    public static Component recallKeyName() {
        // Both runtime failures and linkage errors fall back to a literal label, so building text
        // never fails just because of the key lookup.
        try {
            return RECALL.m_90863_();
        } catch (RuntimeException | LinkageError e) {
            return Component.m_237113_("X");
        }
    }

    /**
     * Registration has to listen on the mod bus because that is where `RegisterKeyMappingsEvent`
     * is posted; tick handling lives in a separate class on the Forge bus.
     */
    @Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class Register {
        private Register() {}

        @SubscribeEvent
        public static void onKeys(RegisterKeyMappingsEvent event) {
            event.register(OPEN_TABLET);
            event.register(RECALL);
        }
    }

    @Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static final class Press {
        private Press() {}

        @SubscribeEvent
        public static void onTick(TickEvent.ClientTickEvent event) {
            // Client ticks are posted twice, at START and END, so only END is handled to poll once
            // per tick.
            if (event.phase != TickEvent.Phase.END) return;
            // Skips polling until a local player exists.
            if (Minecraft.m_91087_().f_91074_ == null) return;

            // Draining `consumeClick` in a loop sends one packet per press, so two presses within
            // one tick send two requests.
            while (OPEN_TABLET.m_90859_()) {
                ModNetwork.sendToServer(new OpenTabletPacket());
            }
            while (RECALL.m_90859_()) {
                ModNetwork.sendToServer(new StationPackets.Recall());
            }
        }
    }
}
