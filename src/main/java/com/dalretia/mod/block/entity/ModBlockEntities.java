/*
 * Registers the mod's two block entity types under the "dimension_suitcase" namespace through a
 * Forge deferred register. Each type is built from its entity constructor and one valid block,
 * with no data-fixer type. register must be given the mod event bus so the entries exist before
 * either entity's constructor calls get() on them.
 */
package com.dalretia.mod.block.entity;

import com.dalretia.mod.DalreTiaMod;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "dimension_suitcase");

    public static final RegistryObject<BlockEntityType<ComputerSuitcaseBlockEntity>> COMPUTER_SUITCASE =
            BLOCK_ENTITIES.register("computer_suitcase",
                    () -> BlockEntityType.Builder.m_155273_(ComputerSuitcaseBlockEntity::new,
                            DalreTiaMod.COMPUTER_SUITCASE.get()).m_58966_(null));

    /**
     * The portal suitcase entity attaches to the DIMENSION_PORTAL block, not a separately named
     * suitcase block.
     */
    public static final RegistryObject<BlockEntityType<SuitcaseBlockEntity>> SUITCASE =
            BLOCK_ENTITIES.register("suitcase",
                    () -> BlockEntityType.Builder.m_155273_(SuitcaseBlockEntity::new,
                            DalreTiaMod.DIMENSION_PORTAL.get()).m_58966_(null));

    public static void register(IEventBus bus) {
        BLOCK_ENTITIES.register(bus);
    }
}
