// Stand-in for Forge 1.20.1: net.minecraftforge.registries.ForgeRegistries.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;

/** Each is the BuiltInRegistries registry of its kind. */
public class ForgeRegistries {
    /**
     * Only nine registries are held here, while Forge's ForgeRegistries also holds others, such as
     * MOB_EFFECTS, POTIONS and ENCHANTMENTS.
     */
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(Registries.f_256747_);
    public static final IForgeRegistry<Fluid> FLUIDS = create("fluid");
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(Keys.ITEMS);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = create("sound_event");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = create("entity_type");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = create("block_entity_type");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = create("particle_type");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = create("menu");
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = create("recipe_serializer");

    private static <V> IForgeRegistry<V> create(String name) {
        return new ForgeRegistry<V>(ResourceKey.m_135788_(new ResourceLocation("minecraft", name)));
    }

    /**
     * Only ITEMS is defined here, while Forge's Keys holds a key for each of its registries.
     */
    public static final class Keys {
        public static final ResourceKey<Registry<Item>> ITEMS = Registries.f_256913_;
    }
}
