// Stand-in for Minecraft 1.20.1: net.minecraft.sounds.SoundEvents.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Each sound's location is minecraft:<field name>, not the sound's real id as in Minecraft, and
 * none goes into the sound-event registry; each Holder.Reference is built directly around a fresh
 * SoundEvent.
 */
public class SoundEvents {
    public static final SoundEvent f_11693_ = event("f_11693_");
    public static final SoundEvent f_11707_ = event("f_11707_");
    public static final SoundEvent f_11736_ = event("f_11736_");
    public static final SoundEvent f_11739_ = event("f_11739_");
    public static final SoundEvent f_11747_ = event("f_11747_");
    public static final SoundEvent f_11749_ = event("f_11749_");
    public static final SoundEvent f_11799_ = event("f_11799_");
    public static final SoundEvent f_11830_ = event("f_11830_");
    public static final SoundEvent f_11871_ = event("f_11871_");
    public static final SoundEvent f_11874_ = event("f_11874_");
    public static final SoundEvent f_11942_ = event("f_11942_");
    public static final SoundEvent f_11944_ = event("f_11944_");
    public static final SoundEvent f_11971_ = event("f_11971_");
    public static final SoundEvent f_12012_ = event("f_12012_");
    public static final SoundEvent f_12016_ = event("f_12016_");
    public static final SoundEvent f_12018_ = event("f_12018_");
    public static final Holder.Reference<SoundEvent> f_12170_ = holder("f_12170_");
    public static final SoundEvent f_12188_ = event("f_12188_");
    public static final Holder.Reference<SoundEvent> f_12209_ = holder("f_12209_");
    public static final Holder.Reference<SoundEvent> f_12211_ = holder("f_12211_");
    public static final SoundEvent f_12275_ = event("f_12275_");
    public static final SoundEvent f_12280_ = event("f_12280_");
    public static final SoundEvent f_12331_ = event("f_12331_");
    public static final Holder.Reference<SoundEvent> f_12377_ = holder("f_12377_");
    public static final Holder.Reference<SoundEvent> f_12490_ = holder("f_12490_");
    public static final SoundEvent f_12530_ = event("f_12530_");
    public static final SoundEvent f_12620_ = event("f_12620_");
    public static final SoundEvent f_12627_ = event("f_12627_");
    public static final SoundEvent f_12634_ = event("f_12634_");
    public static final SoundEvent f_144073_ = event("f_144073_");
    public static final SoundEvent f_144128_ = event("f_144128_");
    public static final SoundEvent f_144131_ = event("f_144131_");
    public static final SoundEvent f_144163_ = event("f_144163_");
    public static final SoundEvent f_144200_ = event("f_144200_");
    public static final SoundEvent f_144204_ = event("f_144204_");
    public static final SoundEvent f_144212_ = event("f_144212_");
    public static final SoundEvent f_144243_ = event("f_144243_");
    public static final SoundEvent f_215690_ = event("f_215690_");
    public static final SoundEvent f_243764_ = event("f_243764_");
    public static final SoundEvent f_271319_ = event("f_271319_");

    private static SoundEvent event(String name) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", name));
    }

    private static Holder.Reference<SoundEvent> holder(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        ResourceKey<Registry<SoundEvent>> registry = ResourceKey.m_135788_(new ResourceLocation("minecraft", "sound_event"));
        return new Holder.Reference<>(ResourceKey.m_135785_(registry, id), SoundEvent.m_262824_(id));
    }
}
