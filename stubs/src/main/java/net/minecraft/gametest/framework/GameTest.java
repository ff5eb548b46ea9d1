// Stand-in for Minecraft 1.20.1: net.minecraft.gametest.framework.GameTest.
package net.minecraft.gametest.framework;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface GameTest {
}
