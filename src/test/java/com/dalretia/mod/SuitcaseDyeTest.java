package com.dalretia.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalretia.mod.block.SuitcaseColor;
import java.nio.file.Path;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Dyeing the suitcase at a smithing table, through the suitcase_dye recipe the mod ships. */
class SuitcaseDyeTest {

    @Test
    void theShippedDyeRecipeDyesTheSuitcase(@TempDir Path dir) throws Exception {
        try (Play play = new Play(dir)) {
            ServerLevel level = play.overworld();
            Container inputs = new SimpleContainer(new ItemStack(Items.f_265914_),
                    new ItemStack(DalreTiaMod.DIMENSION_PORTAL_ITEM.get()), new ItemStack(Items.f_42497_));
            ItemStack out = play.server.m_129894_().m_44015_(RecipeType.f_44113_, inputs, level)
                    .map(r -> r.m_5874_(inputs, level.m_9598_())).orElse(ItemStack.f_41583_);
            assertEquals(SuitcaseColor.RED, SuitcaseColor.of(out));
        }
    }
}
