package com.dalretia.mod.client.storm;

import com.dalretia.mod.SuitcaseConfig;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.client.IslandClient;

import java.util.Locale;

import net.minecraft.client.GraphicsStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side driver for the storm's visual effects: reads the storm flag from
 * {@link IslandClient#storm()} on the client tick, eases an {@link #intensity() intensity}
 * ramp, derives the wind, drives the storm particles and sky flashes, and adjusts fog,
 * fog colour and camera while the storm is on.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class StormVfx {
    private StormVfx() {
    }

    /** Storm effect quality tiers. */
    public enum Quality {
        LOW, MEDIUM, HIGH, ULTRA
    }

    /** Intensity at which the storm moves from building to breaking. */
    public static final float DISTORTION = 0.25f;

    /** Intensity at which the storm reaches its full phase. */
    public static final float THE_STORM = 0.65f;

    private static final float EASE = 0.004f; // per tick: ~12.5 s from calm to full strength

    private static float target;
    private static float intensity;
    private static float intensityO;
    private static boolean surgePending; // a fresh start: the next spawner tick gets a first-arrival burst
    private static int ticks;
    private static ClientLevel lastLevel; // a level change wipes the storm particle bookkeeping

    // Horizontal wind: a slow wander in direction plus a gust swell, scaled by intensity.
    private static float windX;
    private static float windZ;

    /** Eased storm strength: 0 calm, 1 at full storm. */
    public static float intensity() {
        return intensity;
    }

    /**
     * Blends last tick's intensity with this tick's by the frame partial, so per-frame effects
     * don't step 20 times a second.
     */
    public static float intensity(float partial) {
        return Mth.m_14179_(partial, intensityO, intensity);
    }

    /** Storm phase by intensity: 0 calm, 1 building, 2 breaking, 3 full storm. */
    public static int phase() {
        float i = intensity();
        // The thresholds are DISTORTION and THE_STORM. The 0.01 floor lets a fading tail read as
        // calm.
        return i < 0.01f ? 0 : i < DISTORTION ? 1 : i < THE_STORM ? 2 : 3;
    }

    /** The storm's animation clock in seconds: ticks wrapped to a one-hour ring, plus
     *  the frame partial, so float precision holds. */
    public static float time(float partial) {
        return (ticks % 72000 + partial) / 20.0f;
    }

    /** Horizontal wind components in blocks per tick. */
    public static float windX() {
        return windX;
    }

    public static float windZ() {
        return windZ;
    }

    public static Quality quality() {
        // Matching under Locale.ROOT makes the config value parse the same under any system
        // locale, such as one with a dotted capital I.
        return switch (SuitcaseConfig.stormQuality().toLowerCase(Locale.ROOT)) {
            case "low" -> Quality.LOW;
            case "medium" -> Quality.MEDIUM;
            case "high" -> Quality.HIGH;
            case "ultra" -> Quality.ULTRA;
            // Any value not matched above lands here.
            default -> {
                // Follow the user's vanilla "Graphics" setting.
                GraphicsStatus g = Minecraft.m_91087_().f_91066_.m_232060_().m_231551_();
                yield g == GraphicsStatus.FABULOUS ? Quality.ULTRA
                        : g == GraphicsStatus.FANCY ? Quality.HIGH
                        : Quality.MEDIUM;
            }
        };
    }

    /** True once the storm is strong enough to stand in for vanilla rain. */
    public static boolean hidesVanillaRain() {
        // 0.02 sits above phase()'s 0.01 calm floor, so on a fade-out vanilla rain returns
        // slightly before the phase reads calm.
        return intensity() > 0.02f;
    }

    /** Whether the storm dissolve applies in this level; currently never. */
    static boolean dissolvesHere(Level level) {
        return false;
    }

    /** Consumes the pending first-arrival burst flag. */
    static boolean takeSurge() {
        boolean s = surgePending;
        surgePending = false;
        return s;
    }

    /**
     * Starts far below any tick count, so the first call always runs the check.
     */
    private static int shaderCheckedAt = -1000;
    private static boolean shaderPack;

    /** Whether an Iris or OptiFine shader pack is in use; rechecked at most every 40 ticks. */
    public static boolean shaderPackActive() {
        // The second test forces a recheck if ticks ever falls behind the last check.
        if (ticks - shaderCheckedAt < 40 && ticks >= shaderCheckedAt) {
            return shaderPack;
        }
        shaderCheckedAt = ticks;
        boolean on = false;
        // Iris's API, then OptiFine's, by reflection: a missing mod reads as "off", never a crash.
        try {
            Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Object instance = api.getMethod("getInstance").invoke(null);
            // A null or non-Boolean result fails in the unboxing cast and is caught below.
            on = (Boolean) api.getMethod("isShaderPackInUse").invoke(instance);
        } catch (Throwable ignored) {
        }
        if (!on) {
            try {
                Class<?> config = Class.forName("net.optifine.Config");
                on = (Boolean) config.getMethod("isShaders").invoke(null);
            } catch (Throwable ignored) {
            }
        }
        shaderPack = on;
        return on;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase runs, so all state advances once per client tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        // With no world or player, every piece of storm state goes back to calm.
        if (level == null || mc.f_91074_ == null) {
            reset();
            return;
        }
        // This runs before the pause test, so a level swap while paused still clears the particle
        // bookkeeping.
        if (level != lastLevel) {
            lastLevel = level;
            StormVfxSpawner.forgetAll();
        }
        if (mc.m_91104_()) {
            return; // freeze everything while the game is paused
        }
        ticks++;

        boolean island = level.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM);
        float want = island && IslandClient.storm() ? 1.0f : 0.0f;
        // This is tested before target is overwritten, so it compares against last tick's target
        // and only an off-to-on switch fires it. The 0.3 cap skips the burst when the storm
        // restarts while still strong.
        if (want > 0.0f && target <= 0.0f && intensity <= 0.3f) {
            surgePending = true; // the storm just started
        }
        target = want;
        // The previous value is saved before stepping so that intensity(partial) spans exactly
        // this tick's step of at most EASE.
        intensityO = intensity;
        intensity += Mth.m_14036_(target - intensity, -EASE, EASE);
        // Off the island the ramp is dropped at once, not faded.
        if (!island) {
            intensityO = 0.0f;
            intensity = 0.0f;
        }

        float i = intensity();
        // Wind heading wanders on a slow drift plus two sines; strength swells on a third.
        float t = ticks / 20.0f;
        float heading = t * 0.03f + Mth.m_14031_(t * 0.11f) * 1.2f + Mth.m_14031_(t * 0.037f + 1.0f) * 2.0f;
        // At intensity 1 strength swings between 0.012 and 0.032 blocks per tick, and it scales
        // linearly down to 0 with intensity.
        float strength = (0.012f + 0.020f * (0.5f + 0.5f * Mth.m_14031_(t * 0.23f))) * i;
        windX = Mth.m_14089_(heading) * strength;
        windZ = Mth.m_14031_(heading) * strength;

        // The spawner runs first because it consumes the surge flag set earlier in this same tick.
        StormVfxSpawner.tick(mc, level, i);
        StormSkyFlash.tick(mc, level, i);

        // After 200 calm ticks, wipe the particle bookkeeping.
        if (i < 0.005f) {
            // 200 ticks is 10 seconds of calm.
            if (++quiet > 200) {
                quiet = 0;
                StormVfxSpawner.forgetAll();
            }
        } else {
            quiet = 0;
        }
    }

    private static int quiet;

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        reset();
    }

    /**
     * The tick counter keeps running, so time() and the shader recheck carry on across resets.
     */
    private static void reset() {
        intensity = intensityO = 0.0f;
        target = 0.0f;
        surgePending = false;
        lastLevel = null;
        windX = windZ = 0.0f;
        StormVfxSpawner.forgetAll();
        StormSkyFlash.reset();
    }

    /** Pulls the fog in with storm intensity; the LOW tier pulls it less. */
    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        float i = intensity((float) event.getPartialTick());
        // The 0.01 floor matches phase()'s calm threshold.
        if (i < 0.01f || event.getType() != FogType.NONE) {
            return; // water, lava and powder snow fogs are left alone
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && (mc.f_91074_.m_21023_(MobEffects.f_19610_) || mc.f_91074_.m_21023_(MobEffects.f_216964_))) {
            return; // blindness and darkness own the viewport: no storm fog on top
        }
        // At full strength LOW pulls the fog 50% of the way in and the other tiers 90%.
        float k = smooth(0.0f, 1.0f, i) * (StormVfx.quality() == Quality.LOW ? 0.5f : 0.9f);
        float near = event.getNearPlaneDistance();
        float far = event.getFarPlaneDistance();
        if (event.getMode() == FogRenderer.FogMode.FOG_TERRAIN) {
            // Math.min keeps the storm from ever pushing a plane farther out than vanilla. E.g.
            // far 192 at k 0.9 gives 192 + 0.9 * (54 - 192) = 67.8 blocks.
            event.setNearPlaneDistance(Mth.m_14179_(k, near, Math.min(near, 8.0f)));
            event.setFarPlaneDistance(Mth.m_14179_(k, far, Math.min(far, 54.0f)));
        } else {
            // Other fog modes lose only far distance, at most about half the way toward 45% of it.
            event.setFarPlaneDistance(Mth.m_14179_(k * 0.55f, far, far * 0.45f));
        }
        // Forge applies the changed plane distances only when the event is cancelled.
        event.setCanceled(true);
    }

    /** Washes the fog colour toward grey, tints it with a slowly drifting storm colour
     *  and adds lightning flashes. */
    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        float partial = (float) event.getPartialTick();
        float i = intensity(partial);
        if (i < 0.005f) {
            return;
        }
        float r = event.getRed();
        float g = event.getGreen();
        float b = event.getBlue();
        // Rec. 601 luma weights.
        float luma = r * 0.299f + g * 0.587f + b * 0.114f;
        // Desaturate up to 65% of the way toward luma.
        float d = 0.65f * smooth(0.0f, 1.0f, i);
        r = Mth.m_14179_(d, r, luma);
        g = Mth.m_14179_(d, g, luma);
        b = Mth.m_14179_(d, b, luma);
        // Storm tint with a slow colour drift once the storm breaks, scaled to a darkened luma.
        float t = time((float) event.getPartialTick());
        // This ramps from 0 at DISTORTION to 1 at THE_STORM (0.25 + 0.4 = 0.65).
        float unstable = Mth.m_14036_((i - 0.25f) / 0.4f, 0.0f, 1.0f);
        float drift = (Mth.m_14031_(t * 0.07f) + Mth.m_14031_(t * 0.113f + 1.7f)) * 0.5f * unstable;
        float storm = smooth(0.55f, 1.0f, i);
        float tr = Mth.m_14179_(storm, 0.80f, 0.86f) + 0.10f * drift;
        float tg = Mth.m_14179_(storm, 0.93f, 1.00f) - 0.02f * drift;
        float tb = Mth.m_14179_(storm, 1.00f, 0.90f) - 0.12f * drift;
        // With drift in [-1, 1], tl never drops below about 0.83, so the rescale below stays
        // bounded.
        float tl = tr * 0.299f + tg * 0.587f + tb * 0.114f;
        // This rescales the tint so its luma equals the fog's luma, darkened by up to 28% at full
        // strength.
        float bright = luma * (1.0f - 0.28f * i) / tl;
        float m = 0.6f * smooth(0.0f, 1.0f, i);
        // The flash is added after the blend, so channels can pass 1 during a strike. Red and
        // green get 85% and 90% of it, which leaves the flash blue-tinted.
        float flash = StormSkyFlash.brightness(partial) * 0.09f;
        event.setRed(Mth.m_14179_(m, r, tr * bright) + flash * 0.85f);
        event.setGreen(Mth.m_14179_(m, g, tg * bright) + flash * 0.9f);
        event.setBlue(Mth.m_14179_(m, b, tb * bright) + flash);
    }

    /** Camera sway (roll, pitch, yaw) above intensity 0.3, scaled by a vanilla effect
     *  scale option; off on the LOW tier or when disabled in the config. */
    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (StormVfx.quality() == Quality.LOW || !SuitcaseConfig.stormCamera()) {
            return;
        }
        float partial = (float) event.getPartialTick();
        float i = intensity(partial);
        if (i < 0.3f) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // s ramps from 0 at 0.3 to 1 at full strength, times the option value. An option of 0
        // gives s = 0 and the early return.
        float s = (i - 0.3f) / 0.7f * ((Double) mc.f_91066_.m_231924_().m_231551_()).floatValue();
        if (s <= 0.0f) {
            return;
        }
        float t = time(partial);
        // At s = 1 the roll stays within 0.45 degrees, and pitch and yaw within 0.12.
        event.setRoll(event.getRoll() + (Mth.m_14031_(t * 0.90f) * 0.6f + Mth.m_14031_(t * 1.70f + 2.0f) * 0.4f) * 0.45f * s);
        event.setPitch(event.getPitch() + Mth.m_14031_(t * 0.53f + 1.0f) * 0.12f * s);
        event.setYaw(event.getYaw() + Mth.m_14031_(t * 0.41f) * 0.12f * s);
    }

    /** ~+/-1.5% FOV swell under the same conditions as the camera sway. */
    @SubscribeEvent
    public static void onFov(ViewportEvent.ComputeFov event) {
        if (!event.usedConfiguredFov() || StormVfx.quality() == Quality.LOW || !SuitcaseConfig.stormCamera()) {
            return;
        }
        float partial = (float) event.getPartialTick();
        float i = intensity(partial);
        if (i < 0.3f) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        float s = (i - 0.3f) / 0.7f * ((Double) mc.f_91066_.m_231925_().m_231551_()).floatValue();
        // At s = 1 a 70-degree FOV swings between 68.95 and 71.05.
        event.setFOV(event.getFOV() * (1.0 + 0.015 * s * Mth.m_14031_(time(partial) * 0.35f)));
    }

    /**
     * Smoothstep: 0 at or below e0, 1 at or above e1, with zero slope at both ends. e0 must differ
     * from e1. E.g. smooth(0.55, 1, 0.775) = 0.5.
     */
    static float smooth(float e0, float e1, float x) {
        float t = Mth.m_14036_((x - e0) / (e1 - e0), 0.0f, 1.0f);
        return t * t * (3.0f - 2.0f * t);
    }
}
