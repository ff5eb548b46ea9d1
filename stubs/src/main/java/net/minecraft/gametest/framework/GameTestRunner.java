// Stand-in for Minecraft 1.20.1: net.minecraft.gametest.framework.GameTestRunner, the host's GameTest runner.
package net.minecraft.gametest.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Runs every @GameTest method of the loaded mods' @GameTestHolder classes, one after another, each on a fresh
 * helper over its template placed in the overworld, ticking the server until it succeeds, fails or times out.
 */
public final class GameTestRunner {
    private GameTestRunner() {}

    /** One test's outcome: failure is null when it passed. */
    public record Result(String name, @Nullable String failure) {
    }

    public static List<Result> runAll(MinecraftServer server) {
        List<Method> tests = new ArrayList<>();
        for (Class<?> c : ModLoader.modClasses()) {
            if (!c.isAnnotationPresent(GameTestHolder.class)) continue;
            for (Method m : c.getDeclaredMethods()) if (m.isAnnotationPresent(GameTest.class)) tests.add(m);
        }
        tests.sort(Comparator.comparing((Method m) -> m.getDeclaringClass().getName()).thenComparing(Method::getName));
        List<Result> results = new ArrayList<>();
        for (int i = 0; i < tests.size(); i++) results.add(run(server, tests.get(i), i));
        return results;
    }

    /** The test's name as the game gives it: class and method in lower case. */
    static String name(Method m) {
        return (m.getDeclaringClass().getSimpleName() + "." + m.getName()).toLowerCase();
    }

    /** The template's id: the annotation's namespace (or the holder's mod id), prefixed by the class name unless told not to. */
    static ResourceLocation template(Method m) {
        Class<?> c = m.getDeclaringClass();
        GameTest test = m.getAnnotation(GameTest.class);
        String namespace = test.templateNamespace().isEmpty() ? c.getAnnotation(GameTestHolder.class).value() : test.templateNamespace();
        PrefixGameTestTemplate prefix = m.isAnnotationPresent(PrefixGameTestTemplate.class)
                ? m.getAnnotation(PrefixGameTestTemplate.class) : c.getAnnotation(PrefixGameTestTemplate.class);
        String path = test.m_177046_().isEmpty() ? m.getName().toLowerCase() : test.m_177046_().toLowerCase();
        if (prefix == null || prefix.value()) path = c.getSimpleName().toLowerCase() + "." + path;
        return new ResourceLocation(namespace, path);
    }

    private static Result run(MinecraftServer server, Method m, int index) {
        String name = name(m);
        ResourceLocation id = template(m);
        Optional<StructureTemplate> template = server.m_236738_().m_230407_(id);
        if (template.isEmpty()) return new Result(name, "Missing test structure: " + id);
        ServerLevel level = server.m_129783_();
        int x = index * 8, z = 1000;
        BlockPos origin = new BlockPos(x, level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z), z);
        Vec3i size = template.get().m_163801_();
        for (BlockPos p : BlockPos.m_121940_(origin, origin.m_7918_(size.m_123341_(), size.m_123342_(), size.m_123343_()))) {
            level.m_7731_(p, Blocks.f_50016_.m_49966_(), 2);
        }
        template.get().m_230328_(level, origin, origin, new StructurePlaceSettings(), level.m_213780_(), 2);
        GameTestHelper helper = new GameTestHelper(level, origin);
        String failure = step(helper, () -> m.invoke(null, helper));
        int timeout = m.getAnnotation(GameTest.class).m_177042_();
        for (long tick = 1; failure == null && !helper.succeeded(); tick++) {
            if (tick > timeout) return new Result(name, "Timed out after " + timeout + " ticks");
            helper.tick = tick;
            server.tickServer();
            for (GameTestHelper.Delayed d : List.copyOf(helper.delayed())) {
                if (d.ticks() != tick) continue;
                failure = step(helper, d.task()::run);
                if (failure != null) break;
            }
        }
        return new Result(name, failure);
    }

    private interface Step {
        void run() throws Exception;
    }

    /** Runs a step of the test; a thrown error fails it with its message, as the game reports it. */
    @Nullable
    private static String step(GameTestHelper helper, Step step) {
        try {
            step.run();
        } catch (Throwable t) {
            Throwable cause = t instanceof InvocationTargetException ite ? ite.getCause() : t;
            if (helper.failure() != null) return helper.failure();
            if (cause instanceof GameTestAssertException) return cause.getMessage();
            StackTraceElement[] at = cause.getStackTrace();
            return cause + (at.length > 0 ? " at " + at[0] : "");
        }
        return helper.failure();
    }
}
