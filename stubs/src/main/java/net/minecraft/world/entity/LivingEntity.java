// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    public float f_20885_;

    private float health = 20.0F;
    private ItemStack mainHand;
    private ItemStack offHand;
    private InteractionHand usedHand;
    private ItemStack useItem;
    private int useItemRemaining;
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    // Hands
    public ItemStack m_21120_(InteractionHand hand) {
        ItemStack stack = hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
        return stack == null ? ItemStack.f_41583_ : stack;
    }
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }
    public void m_21190_(InteractionHand hand) {
    }
    public void m_6674_(InteractionHand hand) {
    }

    // Using items
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        usedHand = hand;
        useItem = stack;
        useItemRemaining = stack.m_41779_();
    }
    public boolean m_6117_() { return useItem != null; }
    public ItemStack m_21211_() { return useItem == null ? ItemStack.f_41583_ : useItem; }
    public int m_21212_() { return useItemRemaining; }
    public InteractionHand m_7655_() { return usedHand == null ? InteractionHand.MAIN_HAND : usedHand; }
    public void m_5810_() {
        useItem = null;
        useItemRemaining = 0;
    }

    /** Lets go of use: the item hears how many ticks were left, then the use stops. */
    public void m_21253_() {
        if (useItem != null) useItem.m_41720_().m_5551_(useItem, m_9236_(), this, useItemRemaining);
        m_5810_();
    }

    /** Host-only: one tick of holding use, as LivingEntity.tick does it; the use stops when the hand changes. */
    protected void tickUsingItem() {
        if (useItem == null) return;
        ItemStack hand = m_21120_(m_7655_());
        if (hand != useItem && !hand.m_41619_() && useItem.m_41720_().canContinueUsing(useItem, hand)) useItem = hand;
        if (hand != useItem) {
            m_5810_();
            return;
        }
        useItem.m_41720_().m_5929_(m_9236_(), this, useItem, useItemRemaining);
        if (useItem != null && --useItemRemaining <= 0) m_5810_();
    }

    // Health
    public float m_21223_() { return health; }
    public boolean m_21224_() { return health <= 0.0F; }
    public float m_21233_() { return 20.0F; }
    public void m_5634_(float amount) { health = Math.min(m_21233_(), health + amount); }
    /** Forge's LivingHurtEvent decides first; a blow that empties health is a death. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_() || m_9236_() == null || m_9236_().m_5776_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this, source))) return false;
        health = Math.max(0.0F, health - amount);
        if (health <= 0.0F) m_6667_(source);
        return true;
    }

    /**
     * A fall ends: LivingFallEvent first (cancelled: no harm; it may change the distance and the multiplier),
     * then the blow of (distance - 3) times the multiplier, rounded up.
     */
    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        return damage > 0 && m_6469_(source, damage);
    }

    /** Death: LivingDeathEvent (cancelling it keeps the entity alive), then the drops and the XP drop. */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            if (health <= 0.0F) health = 1.0F;
            return;
        }
        List<ItemEntity> drops = new ArrayList<>();
        dropAll(drops);
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this))) drops.forEach(m_9236_()::m_7967_);
        MinecraftForge.EVENT_BUS.post(new LivingExperienceDropEvent(this));
        if (!(this instanceof Player)) m_142687_(RemovalReason.KILLED);
    }

    /** Host-only: what a death lets fall; the carried items of a player, nothing for others here. */
    protected void dropAll(List<ItemEntity> drops) {
    }
    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0.0F; }
    public boolean m_6162_() { return false; }

    // Effects
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }
    public boolean m_7292_(MobEffectInstance instance) {
        effects.put(instance.m_19544_(), instance);
        return true;
    }
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }

    /** LivingTickEvent first (cancelled: the tick is skipped), then the entity's tick and what it does itself. */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        aiStep();
    }

    /** Host-only: LivingEntity.aiStep, what the entity does of its own accord each tick; nothing here. */
    protected void aiStep() {
    }

    /** Each tick the effects count down, and those that run out end. */
    @Override
    public void m_6075_() {
        super.m_6075_();
        effects.values().removeIf(e -> !e.countDown());
    }
}
