// Stand-in for Minecraft 1.20.1: net.minecraft.client.Options.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

/**
 * Key bindings and option values have fixed defaults here. Unlike the real Options, nothing reads
 * or saves an options file. The render distance stays at 12 because no setter exists.
 */
public class Options {
    public final KeyMapping f_92085_ = new KeyMapping("key.forward", null, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_W, "key.categories.movement");
    public final KeyMapping f_92090_ = new KeyMapping("key.sneak", null, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");
    public final KeyMapping f_92092_ = new KeyMapping("key.inventory", null, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_E, "key.categories.inventory");
    public final KeyMapping f_92095_ = new KeyMapping("key.use", null, InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    /** Host-only: the mappings the keyboard reaches: vanilla's, then those mods register. */
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(f_92085_, f_92090_, f_92092_, f_92095_));
    public boolean f_92062_;
    public boolean f_92126_ = true;
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);
    private final OptionInstance<GraphicsStatus> graphicsMode = new OptionInstance<>(GraphicsStatus.FANCY);
    private final OptionInstance<Double> screenEffectScale = new OptionInstance<>(1.0);
    private final OptionInstance<Double> fovEffectScale = new OptionInstance<>(1.0);
    private int renderDistance = 12;

    public int m_193772_() {
        return renderDistance;
    }

    public OptionInstance<ParticleStatus> m_231929_() {
        return particles;
    }

    public OptionInstance<GraphicsStatus> m_232060_() {
        return graphicsMode;
    }

    public OptionInstance<Double> m_231924_() {
        return screenEffectScale;
    }

    public OptionInstance<Double> m_231925_() {
        return fovEffectScale;
    }
}
