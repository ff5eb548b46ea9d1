// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.properties.BambooLeaves.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum BambooLeaves implements StringRepresentable {
    NONE("none"),
    SMALL("small"),
    LARGE("large");

    private final String name;

    BambooLeaves(String name) {
        this.name = name;
    }

    public String m_7912_() {
        return name;
    }
}
