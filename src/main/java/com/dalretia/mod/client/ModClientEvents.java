/*
 * Wires the client side of the mod into Forge at startup: it installs custom sky effects, the
 * renderers for the computer suitcase block entity and the two suitcase entities, the screens for
 * three menu types, and item model properties read from item stacks. All of it runs on the mod
 * event bus on the physical client only. `registerConfigScreen` is not an event handler; it does
 * nothing until something calls it.
 */
package com.dalretia.mod.client;

import com.dalretia.mod.CardReaderMenu;
import com.dalretia.mod.ComputerSuitcaseMenu;
import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.SuitcaseTabletMenu;
import com.dalretia.mod.block.SuitcaseColor;
import com.dalretia.mod.block.entity.ModBlockEntities;
import com.dalretia.mod.entity.ModEntities;
import com.dalretia.mod.item.SuitcaseTabletItem;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModClientEvents {

    @SubscribeEvent
    public static void onDimensionEffects(RegisterDimensionSpecialEffectsEvent event) {
        // Registering under the vanilla overworld effects id means any dimension type that names
        // those effects draws its sky with `IslandSkyEffects`.
        event.register(new ResourceLocation("minecraft", "overworld"), new IslandSkyEffects());
    }

    /**
     * Registers this mod's config screen under the Mods list.
     */
    public static void registerConfigScreen() {
        // The factory lambda runs each time the config button is pressed, so every press builds a
        // fresh screen with the current parent.
        ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(
                        (mc, parent) -> new SuitcaseConfigScreen(parent)));
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModBlockEntities.COMPUTER_SUITCASE.get(),
                ComputerFaceRenderer::new);
        event.registerEntityRenderer(ModEntities.THROWN_SUITCASE.get(), ThrownSuitcaseRenderer::new);
        // Both thrown and returning suitcases are drawn by the same renderer class, each
        // registration getting its own instance.
        event.registerEntityRenderer(ModEntities.RETURNING_SUITCASE.get(), ThrownSuitcaseRenderer::new);
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Client setup runs on parallel worker threads, and `enqueueWork` defers these registry
        // writes to the main thread, which they need.
        event.enqueueWork(() -> MenuScreens.m_96206_(ComputerSuitcaseMenu.COMPUTER_SUITCASE.get(),
                (menu, inv, title) -> new ComputerSuitcaseScreen(menu, inv, title)));
        event.enqueueWork(() -> MenuScreens.m_96206_(SuitcaseTabletMenu.SUITCASE_TABLET.get(),
                (menu, inv, title) -> new SuitcaseTabletScreen(menu, inv, title)));
        event.enqueueWork(() -> MenuScreens.m_96206_(CardReaderMenu.CARD_READER.get(),
                (menu, inv, title) -> new CardReaderScreen(menu, inv, title)));

        event.enqueueWork(() -> ItemProperties.register(DalreTiaMod.SUITCASE_COMPASS.get(),
                new ResourceLocation("angle"), new SuitcaseCompassAngle()));
        // The color ordinal is scaled into a 0–1 predicate value, for example ordinal 3 gives
        // 0.1875, for the item model overrides to match on.
        event.enqueueWork(() -> ItemProperties.register(DalreTiaMod.DIMENSION_PORTAL_ITEM.get(),
                new ResourceLocation("dimension_suitcase", "color"),
                (stack, world, entity, seed) -> SuitcaseColor.of(stack).ordinal() / 16f));
        // Unlinked (0) vs linked (1) tablet, for the item model.
        event.enqueueWork(() -> ItemProperties.register(DalreTiaMod.SUITCASE_TABLET.get(),
                new ResourceLocation("dimension_suitcase", "installed"),
                (stack, world, entity, seed) -> {
                    return SuitcaseTabletItem.isLinked(stack) ? 1f : 0f;
                }));
    }
}
