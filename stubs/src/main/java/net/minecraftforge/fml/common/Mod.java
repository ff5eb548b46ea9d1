// Stand-in for Forge 1.20.1: net.minecraftforge.fml.common.Mod.
package net.minecraftforge.fml.common;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {
}
