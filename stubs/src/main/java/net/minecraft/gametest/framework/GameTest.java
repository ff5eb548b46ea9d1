// Stand-in for Minecraft 1.20.1: net.minecraft.gametest.framework.GameTest.
package net.minecraft.gametest.framework;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {
    int m_177042_() default 100;

    String m_177046_() default "";

    String templateNamespace() default "";
}
