// Stand-in for Forge 1.20.1: net.minecraftforge.gametest.GameTestHolder.
package net.minecraftforge.gametest;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GameTestHolder {
    /** The mod id the tests belong to. */
    String value();
}
