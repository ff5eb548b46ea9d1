// Stand-in for Minecraft 1.20.1: net.minecraft.core.registries.BuiltInRegistries.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final DefaultedRegistry<Block> f_256975_ = new DefaultedMappedRegistry<>("minecraft:air", Registries.f_256747_);
    public static final DefaultedRegistry<Item> f_257033_ = new DefaultedMappedRegistry<>("minecraft:air", Registries.f_256913_);

    static {
        // Registering the vanilla blocks needs these registries to exist first.
        try {
            Class.forName("net.minecraft.world.level.block.Blocks");
        } catch (ClassNotFoundException ignored) {
        }
    }

    private BuiltInRegistries() {
    }
}
