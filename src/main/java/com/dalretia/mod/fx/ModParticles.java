/*
 * Declares three simple particle types under the mod's namespace through a deferred register. The
 * types are only created once register is given the mod event bus during setup.
 */
package com.dalretia.mod.fx;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Particle types.
 */
public final class ModParticles {
    private ModParticles() {}

    private static final DeferredRegister<ParticleType<?>> PARTICLES =
        DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "dimension_suitcase");

    /**
     * Passing false leaves these particles subject to the client's normal particle limit.
     */
    public static final RegistryObject<SimpleParticleType> MOTE =
        PARTICLES.register("mote", () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> GLINT =
        PARTICLES.register("glint", () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> RING =
        PARTICLES.register("ring", () -> new SimpleParticleType(false));

    /**
     * Needs the mod event bus, not the game bus, or the types never reach the registry.
     */
    public static void register(IEventBus bus) {
        PARTICLES.register(bus);
    }
}
