// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.EntityType.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<ArmorStand> f_20529_ = new EntityType<>("armor_stand", ArmorStand::new, MobCategory.MISC, 0.5F, 1.975F);
    public static final EntityType<ItemEntity> f_20461_ = new EntityType<>("item", ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F);
    public static final EntityType<Sheep> f_20520_ = new EntityType<>("sheep", Sheep::new, MobCategory.CREATURE, 0.9F, 1.3F);
    public static final EntityType<Villager> f_20492_ = new EntityType<>("villager", Villager::new, MobCategory.MISC, 0.6F, 1.95F);
    public static final EntityType<WitherBoss> f_20496_ = new EntityType<>("wither", WitherBoss::new, MobCategory.MONSTER, 0.9F, 3.5F);
    public static final EntityType<Wolf> f_20499_ = new EntityType<>("wolf", Wolf::new, MobCategory.CREATURE, 0.6F, 0.85F);
    public static final EntityType<Boat> f_20552_ = new EntityType<>("boat", Boat::new, MobCategory.MISC, 1.375F, 0.5625F);
    public static final EntityType<Creeper> f_20558_ = new EntityType<>("creeper", Creeper::new, MobCategory.MONSTER, 0.6F, 1.7F);
    public static final EntityType<FishingHook> f_20533_ = new EntityType<>("fishing_bobber", (type, level) -> null, MobCategory.MISC, 0.25F, 0.25F);
    public static final EntityType<Player> f_20532_ = new EntityType<>("player", (type, level) -> null, MobCategory.MISC, 0.6F, 1.8F);

    private final String id;
    private final EntityFactory<T> factory;
    private final MobCategory category;
    final float width;
    final float height;

    private EntityType(String id, EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.id = id;
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    public T m_20615_(Level level) { return factory.m_20721_(this, level); }
    public MobCategory m_20674_() { return category; }
    /**
     * When the registry has no key for this type, the tag is tested against the bare id read as a
     * location, whereas Minecraft always tests the type's built-in registry holder.
     */
    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return tag.lists(key != null ? key : new ResourceLocation(id));
    }

    @Override
    public String toString() { return id; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private int trackingRange = 5;
        private int updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> m_20702_(int range) {
            this.trackingRange = range;
            return this;
        }

        public Builder<T> m_20717_(int interval) {
            this.updateInterval = interval;
            return this;
        }

        /**
         * The tracking range and update interval set on this builder are dropped here, whereas
         * Minecraft's built type keeps and reports both.
         */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(id, factory, category, width, height);
        }
    }
}
