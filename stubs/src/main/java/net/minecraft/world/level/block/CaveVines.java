// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.CaveVines.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public interface CaveVines {
    BooleanProperty f_152949_ = BooleanProperty.m_61465_("berries");

    static boolean m_152951_(BlockState state) {
        return state.m_61138_(f_152949_) && state.m_61143_(f_152949_);
    }
}
