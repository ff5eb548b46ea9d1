// Stand-in for Minecraft 1.20.1: net.minecraft.world.damagesource.DamageTypes.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DamageTypes {
    public static final ResourceKey<DamageType> f_268631_ = key("in_fire");
    public static final ResourceKey<DamageType> f_268468_ = key("on_fire");
    public static final ResourceKey<DamageType> f_268546_ = key("lava");
    public static final ResourceKey<DamageType> f_268722_ = key("drown");
    static final ResourceKey<DamageType> f_268739_ = key("thrown");
    static final ResourceKey<DamageType> f_268464_ = key("player_attack");
    static final ResourceKey<DamageType> FALL = key("fall");
    static final ResourceKey<DamageType> EXPLOSION = key("explosion");

    /**
     * Keys only: nothing is registered, and no DamageType value stands behind any of them.
     */
    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("minecraft", "damage_type")),
                new ResourceLocation("minecraft", name));
    }
}
