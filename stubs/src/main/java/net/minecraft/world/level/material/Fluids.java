// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.material.Fluids.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla fluids a bucket holds here: none, and water. */
public class Fluids {
    public static final Fluid f_76191_ = register("empty", new Fluid() {
    });
    public static final Fluid f_76193_ = register("water", new Fluid() {
    });

    private static Fluid register(String name, Fluid fluid) {
        return Registry.m_122961_(BuiltInRegistries.registry(Registries.f_256808_), new ResourceLocation("minecraft", name), fluid);
    }
}
