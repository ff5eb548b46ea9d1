// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.ItemStack.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;

/**
 * Holds just an item, a count and a tag, and saves them in the game's layout except for the
 * count's type and the ids given to items outside the built-in registry.
 */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    // Items saved without a registry name, so m_41712_ can still find them in this run.
    private static final Map<String, Item> UNREGISTERED = new HashMap<>();

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    public void m_41774_(int amount) {
        m_41769_(-amount);
    }

    public int m_41741_() {
        return m_41619_() ? 64 : item.maxStackSize;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    public ItemStack m_255036_(int count) {
        if (m_41619_()) return f_41583_;
        ItemStack copy = m_41777_();
        copy.m_41764_(count);
        return copy;
    }

    /** Takes up to {@code amount} off this stack into a new one. */
    public ItemStack m_41620_(int amount) {
        int n = Math.min(amount, m_41613_());
        ItemStack out = m_255036_(n);
        m_41774_(n);
        return out;
    }

    // ---- tag

    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.m_128456_();
    }

    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void m_41751_(@Nullable CompoundTag tag) {
        this.tag = tag;
    }

    public CompoundTag m_41698_(String key) {
        CompoundTag root = m_41784_();
        if (!root.m_128425_(key, 10)) root.m_128365_(key, new CompoundTag());
        return root.m_128469_(key);
    }

    @Nullable
    public CompoundTag m_41737_(String key) {
        return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null;
    }

    // ---- saving

    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", idOf(m_41720_()));
        // Saved as an int here; the game saves Count as a byte.
        out.m_128405_("Count", m_41613_());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) {
        Item item = byId(in.m_128461_("id"));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
        if (in.m_128425_("tag", 10)) stack.tag = in.m_128469_("tag").m_6426_();
        return stack;
    }

    private static String idOf(Item item) {
        ResourceLocation key = BuiltInRegistries.f_257033_.m_7981_(item);
        // A defaulted registry answers "minecraft:air" for items it does not hold.
        if (key != null && BuiltInRegistries.f_257033_.m_7745_(key) == item) return key.toString();
        // The game would save an unregistered item as air; here it gets an id that only
        // UNREGISTERED resolves, so it loads back only within this run.
        String id = "unregistered:item_" + System.identityHashCode(item);
        synchronized (UNREGISTERED) {
            UNREGISTERED.put(id, item);
        }
        return id;
    }

    @Nullable
    private static Item byId(String id) {
        synchronized (UNREGISTERED) {
            if (UNREGISTERED.containsKey(id)) return UNREGISTERED.get(id);
        }
        ResourceLocation key = ResourceLocation.m_135820_(id);
        return key == null ? null : BuiltInRegistries.f_257033_.m_7745_(key);
    }

    // ---- comparing

    public static boolean m_41656_(ItemStack a, ItemStack b) {
        return a.m_150930_(b.m_41720_());
    }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) return false;
        if (a.m_41619_() && b.m_41619_()) return true;
        return Objects.equals(a.tag, b.tag);
    }

    // ---- item behaviour

    public Component m_41786_() {
        return m_41720_().m_41466_();
    }

    public int m_41779_() {
        return m_41720_().m_8105_(this);
    }

    public boolean m_41614_() {
        return false;
    }

    /** The item frame or similar entity showing this stack; stand-in stacks are never displayed. */
    @Nullable
    public Entity m_41609_() {
        return null;
    }

    /** Would damage the item; stand-in items have no durability, so nothing breaks. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBreak) {
    }

    /** Forge: what stays in the grid after crafting with this stack. */
    public ItemStack getCraftingRemainingItem() {
        // Always empty here, while in Forge a water bucket, for one, leaves an empty bucket
        // behind.
        return f_41583_;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
