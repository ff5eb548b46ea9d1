// Stand-in for Curios: top.theillusivec4.curios.Curios, the mod as the host loads it.
package top.theillusivec4.curios;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Host-only: Curios loaded beside the mods; a player wears the slot types that data/<ns>/curios/entities/*.json give
 * to "player", each of the size its data/<ns>/curios/slots/<type>.json names.
 */
public final class Curios {
    public static final String MODID = "curios";
    private static final Map<LivingEntity, Inventory> WORN = new WeakHashMap<>();

    private Curios() {}

    /** Host-only: the loader adds Curios to ModList. */
    public static void load() {
        ModList.get().add(MODID, "5.4.2");
    }

    /** Host-only: the entity's curios inventory, made on first use; none for entities that are not players. */
    public static synchronized Optional<Inventory> inventory(LivingEntity entity) {
        if (!(entity instanceof Player)) return Optional.empty();
        return Optional.of(WORN.computeIfAbsent(entity, e -> new Inventory()));
    }

    /** Host-only: the slot types of an entity, each with its stacks. */
    public static final class Inventory implements ICuriosItemHandler {
        public final Map<String, Stacks> slots = new LinkedHashMap<>();

        Inventory() {
            Map<ResourceLocation, JsonObject> types = RegistryDataLoader.jsonFiles("curios/slots");
            for (JsonObject entities : RegistryDataLoader.jsonFiles("curios/entities").values()) {
                if (!entities.getAsJsonArray("entities").contains(new JsonPrimitive("player"))) continue;
                for (JsonElement slot : entities.getAsJsonArray("slots")) {
                    String id = slot.getAsString();
                    types.entrySet().stream().filter(t -> t.getKey().m_135815_().equals(id)).findFirst().ifPresent(t ->
                            slots.putIfAbsent(id, new Stacks(t.getValue().has("size") ? t.getValue().get("size").getAsInt() : 1)));
                }
            }
        }

        @Override
        public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
            return Optional.ofNullable(slots.get(identifier));
        }
    }

    /** Host-only: the stacks worn in one slot type. */
    public static final class Stacks implements ICurioStacksHandler, IDynamicStackHandler {
        public final ItemStack[] stacks;

        Stacks(int slots) {
            stacks = new ItemStack[slots];
            java.util.Arrays.fill(stacks, ItemStack.f_41583_);
        }

        @Override public IDynamicStackHandler getStacks() { return this; }
        @Override public int getSlots() { return stacks.length; }
        @Override public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack; }
    }
}
