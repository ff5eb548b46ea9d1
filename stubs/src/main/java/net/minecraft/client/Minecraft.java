// Stand-in for Minecraft 1.20.1: net.minecraft.client.Minecraft.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import java.io.File;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static final Minecraft instance = new Minecraft();

    public Screen f_91080_;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public MultiPlayerGameMode f_91072_;
    public HitResult f_91077_;
    public final File f_91069_ = new File(".");
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final Gui f_91065_ = new Gui();
    public final ParticleEngine f_91061_ = new ParticleEngine();
    public final GameRenderer f_91063_ = new GameRenderer();
    private final Window window = new Window();
    private final RenderTarget mainRenderTarget = new RenderTarget();
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ResourceManager resourceManager = location -> Optional.empty();
    private IntegratedServer singleplayerServer;
    private boolean paused;

    public static Minecraft m_91087_() {
        return instance;
    }

    public static boolean m_91405_() {
        return instance.f_91066_.m_232060_().m_231551_() != GraphicsStatus.FAST;
    }

    public static boolean m_91085_() {
        return instance.f_91066_.m_232060_().m_231551_() == GraphicsStatus.FABULOUS;
    }

    public void m_91152_(Screen screen) {
        if (this.f_91080_ != null && this.f_91080_ != screen) {
            this.f_91080_.m_7861_();
        }
        this.f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    public void m_6937_(Runnable task) {
        task.run();
    }

    public void m_91395_() {
    }

    public boolean m_91104_() {
        return paused;
    }

    public boolean m_91091_() {
        return singleplayerServer != null;
    }

    public IntegratedServer m_91092_() {
        return singleplayerServer;
    }

    public Window m_91268_() {
        return window;
    }

    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public TextureManager m_91097_() {
        return textureManager;
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) {
        return id -> new TextureAtlasSprite();
    }

    public WorldOpenFlows m_231466_() {
        return new WorldOpenFlows();
    }
}
