// Stand-in for Curios: top.theillusivec4.curios.api.CuriosApi.
package top.theillusivec4.curios.api;

import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import org.apache.commons.lang3.tuple.ImmutableTriple;
import top.theillusivec4.curios.Curios;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.util.ICuriosHelper;

public final class CuriosApi {
    /** The first stack of the item worn in any slot, with its slot type and index. */
    private static final ICuriosHelper HELPER = (item, livingEntity) -> {
        for (Map.Entry<String, Curios.Stacks> slot : Curios.inventory(livingEntity).map(inv -> inv.slots).orElse(Map.of()).entrySet()) {
            ItemStack[] stacks = slot.getValue().stacks;
            for (int i = 0; i < stacks.length; i++) {
                if (stacks[i].m_150930_(item)) return Optional.of(ImmutableTriple.of(slot.getKey(), i, stacks[i]));
            }
        }
        return Optional.empty();
    };

    private CuriosApi() {}

    /**
     * Only players get an inventory here, while Curios can also give one to other entities that
     * curios/entities data assigns slots.
     */
    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity livingEntity) {
        return Curios.inventory(livingEntity).<LazyOptional<ICuriosItemHandler>>map(inv -> LazyOptional.of(() -> inv))
                .orElse(LazyOptional.empty());
    }

    public static ICuriosHelper getCuriosHelper() {
        return HELPER;
    }
}
