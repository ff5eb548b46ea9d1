// Stand-in for Forge 1.20.1: net.minecraftforge.gametest.GameTestHolder.
package net.minecraftforge.gametest;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface GameTestHolder {
}
