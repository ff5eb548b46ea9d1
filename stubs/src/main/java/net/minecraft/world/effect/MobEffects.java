// Stand-in for Minecraft 1.20.1: net.minecraft.world.effect.MobEffects.
package net.minecraft.world.effect;

/**
 * Bare unregistered instances, with no category, colour or behaviour.
 */
public class MobEffects {
    public static final MobEffect f_19598_ = new MobEffect();
    public static final MobEffect f_19603_ = new MobEffect();
    public static final MobEffect f_19605_ = new MobEffect();
    public static final MobEffect f_19606_ = new MobEffect();
    public static final MobEffect f_19610_ = new MobEffect();
    public static final MobEffect f_19621_ = new MobEffect();
    public static final MobEffect f_19591_ = new MobEffect();
    public static final MobEffect f_216964_ = new MobEffect();
}
