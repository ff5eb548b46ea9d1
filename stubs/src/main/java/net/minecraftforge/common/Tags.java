// Stand-in for Forge 1.20.1: net.minecraftforge.common.Tags.
package net.minecraftforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

public class Tags {
    public static class Blocks {
        public static final TagKey<Block> ORES = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("forge", "ores"));
    }

    public static class EntityTypes {
        public static final TagKey<EntityType<?>> BOSSES = TagKey.m_203882_(
                ResourceKey.m_135788_(new ResourceLocation("minecraft", "entity_type")), new ResourceLocation("forge", "bosses"));
    }
}
