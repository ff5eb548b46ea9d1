/*
 * Registers every sound event the mod plays through one deferred register, grouped by the feature
 * that uses it. Each field is created by the private helper, which turns a short name such as
 * "suitcase.open" into both the registry name and the sound id dimension_suitcase:suitcase.open.
 * The public register overload must be given the mod event bus during setup; until the registry
 * fires, none of these fields can be resolved to a sound.
 */
package com.dalretia.mod.fx;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every sound the mod registers, in one place.
 */
public final class ModSounds {
    private ModSounds() {}

    /**
     * Keyed to the mod namespace, so every name below is registered under it.
     */
    private static final DeferredRegister<SoundEvent> SOUNDS =
        DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "dimension_suitcase");

    /**
     * Suitcase handling sounds: the lid, pickup, entering, arriving and the locked cue.
     */
    public static final RegistryObject<SoundEvent> SUITCASE_OPEN = register("suitcase.open");
    public static final RegistryObject<SoundEvent> SUITCASE_CLOSE = register("suitcase.close");
    public static final RegistryObject<SoundEvent> SUITCASE_PICKUP = register("suitcase.pickup");
    public static final RegistryObject<SoundEvent> SUITCASE_ENTER = register("suitcase.enter");
    public static final RegistryObject<SoundEvent> SUITCASE_ARRIVE = register("suitcase.arrive");
    public static final RegistryObject<SoundEvent> SUITCASE_LOCKED = register("suitcase.locked");

    /**
     * Tablet sounds for its screen, clicks, linking, unlinking, installing and storing.
     */
    public static final RegistryObject<SoundEvent> TABLET_OPEN = register("tablet.open");
    public static final RegistryObject<SoundEvent> TABLET_CLICK = register("tablet.click");
    public static final RegistryObject<SoundEvent> TABLET_LINK = register("tablet.link");
    public static final RegistryObject<SoundEvent> TABLET_UNLINK = register("tablet.unlink");
    public static final RegistryObject<SoundEvent> TABLET_INSTALLED = register("tablet.installed");
    public static final RegistryObject<SoundEvent> TABLET_STORE = register("tablet.store");

    public static final RegistryObject<SoundEvent> CARD_USE = register("card.use");
    public static final RegistryObject<SoundEvent> PLATE_BIND = register("plate.bind");
    public static final RegistryObject<SoundEvent> BOOK_OPEN = register("book.open");
    public static final RegistryObject<SoundEvent> BOOK_PAGE = register("book.page");

    /**
     * Claiming, warning, and the wind-up, throw, landing, recall and catch of a thrown suitcase.
     */
    public static final RegistryObject<SoundEvent> SUITCASE_CLAIM = register("suitcase.claim");
    public static final RegistryObject<SoundEvent> SUITCASE_WARN = register("suitcase.warn");
    public static final RegistryObject<SoundEvent> SUITCASE_WINDUP = register("suitcase.windup");
    public static final RegistryObject<SoundEvent> SUITCASE_THROW = register("suitcase.throw");
    public static final RegistryObject<SoundEvent> SUITCASE_LAND = register("suitcase.land");
    public static final RegistryObject<SoundEvent> SUITCASE_RECALL = register("suitcase.recall");
    public static final RegistryObject<SoundEvent> SUITCASE_CATCH = register("suitcase.catch");

    public static final RegistryObject<SoundEvent> BIOME_TUNE = register("biome.tune");

    /**
     * Weather cues, each registered as its own event.
     */
    public static final RegistryObject<SoundEvent> WEATHER_RAIN = register("weather.rain");

    public static final RegistryObject<SoundEvent> WEATHER_THUNDER = register("weather.thunder");

    public static final RegistryObject<SoundEvent> WEATHER_STORM = register("weather.storm");

    public static final RegistryObject<SoundEvent> ISLAND_GLITCH = register("island.glitch");

    public static final RegistryObject<SoundEvent> BIOME_CONFIRM = register("biome.confirm");
    // Biome ambience cues.
    public static final RegistryObject<SoundEvent> BIOME_BIRDS = register("biome.birds");
    public static final RegistryObject<SoundEvent> BIOME_JUNGLE = register("biome.jungle");
    public static final RegistryObject<SoundEvent> BIOME_COLD_WIND = register("biome.cold_wind");
    public static final RegistryObject<SoundEvent> BIOME_DESERT_WIND = register("biome.desert_wind");
    public static final RegistryObject<SoundEvent> BIOME_WAVES = register("biome.waves");
    public static final RegistryObject<SoundEvent> BIOME_STREAM = register("biome.stream");
    public static final RegistryObject<SoundEvent> BIOME_FROGS = register("biome.frogs");
    public static final RegistryObject<SoundEvent> BIOME_CAVE = register("biome.cave");
    public static final RegistryObject<SoundEvent> BIOME_DRONE = register("biome.drone");
    public static final RegistryObject<SoundEvent> BIOME_CRICKETS = register("biome.crickets");

    /**
     * The same string is used twice, as the registry name and as the path of the sound's id, so
     * the two always match; renaming one of these entries changes both.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        return SOUNDS.register(name,
            () -> SoundEvent.m_262824_(new ResourceLocation("dimension_suitcase", name)));
    }

    /**
     * Takes a bus rather than a name, which sets it apart from the private helper of the same
     * name.
     */
    public static void register(IEventBus bus) {
        SOUNDS.register(bus);
    }
}
