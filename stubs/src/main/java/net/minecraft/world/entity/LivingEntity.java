// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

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

    // Health
    public float m_21223_() { return health; }
    public float m_21233_() { return 20.0F; }
    public void m_5634_(float amount) { health = Math.min(m_21233_(), health + amount); }
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_()) return false;
        health = Math.max(0.0F, health - amount);
        return true;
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

    /** Each tick the effects count down, and those that run out end. */
    @Override
    public void m_6075_() {
        super.m_6075_();
        effects.values().removeIf(e -> !e.countDown());
    }
}
