/*
 * Registers the mod's two projectile entity types, the thrown suitcase and the homing return
 * flight, in a deferred register that is attached to the mod event bus. The entity constructors
 * that take a level and an owner or target call get() on these entries, so they only work once
 * registration has run.
 */
package com.dalretia.mod.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {

    private ModEntities() {}

    /**
     * Entries land under the "dimension_suitcase" namespace, for example
     * dimension_suitcase:thrown_suitcase.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "dimension_suitcase");

    /**
     * A thrown suitcase in flight. Tracks at 8, updates every 5 ticks.
     */
    public static final RegistryObject<EntityType<ThrownSuitcase>> THROWN_SUITCASE =
            ENTITIES.register("thrown_suitcase", () -> EntityType.Builder
                    .<ThrownSuitcase>m_20704_(ThrownSuitcase::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20702_(8)
                    .m_20717_(5)
                    .m_20712_("thrown_suitcase"));

    /**
     * The homing projectile flying a suitcase back to its owner. Tracks at 8
     * and updates every tick so the steering reads smooth.
     */
    public static final RegistryObject<EntityType<ReturningSuitcase>> RETURNING_SUITCASE =
            ENTITIES.register("returning_suitcase", () -> EntityType.Builder
                    .<ReturningSuitcase>m_20704_(ReturningSuitcase::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20702_(8)
                    .m_20717_(1)
                    .m_20712_("returning_suitcase"));

    /**
     * Call this once, on the mod bus, during mod construction; until then the RegistryObject
     * entries above cannot resolve.
     */
    public static void register(IEventBus modBus) {
        ENTITIES.register(modBus);
    }
}
