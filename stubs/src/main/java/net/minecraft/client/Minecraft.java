// Stand-in for Minecraft 1.20.1: net.minecraft.client.Minecraft.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft instance = new Minecraft();

    public Screen f_91080_;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public MultiPlayerGameMode f_91072_;
    public HitResult f_91077_;
    public File f_91069_ = new File(".");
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
    private Connection connection;
    private boolean paused;
    private int mouseX;
    private int mouseY;
    private volatile boolean running = true;
    /** Host-only: the name the local player logs in with when a world is opened. */
    public String username = "Dev";

    private Minecraft() {
        mainRenderTarget.f_83915_ = window.m_85441_();
        mainRenderTarget.f_83916_ = window.m_85442_();
    }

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
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Closing(this.f_91080_));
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
        running = false;
    }

    /** Host-only: false once the game was stopped (m_91395_). */
    public boolean running() {
        return running;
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

    // ---- host side: the client of single player ----

    /**
     * Host-only: opens the world folder saves/NAME of the game folder with an integrated server, logs the local
     * player in as an operator and joins it.
     */
    public void openWorld(String name) {
        try {
            IntegratedServer server = new IntegratedServer(f_91069_.toPath().resolve("saves").resolve(name));
            server.startServer();
            UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes(StandardCharsets.UTF_8));
            joinWorld(server, server.login(new GameProfile(id, username)));
        } catch (Exception e) {
            throw new IllegalStateException("Could not open the world " + name, e);
        }
    }

    /** Host-only: joins the integrated server as the given player: the local player and level mirror it. */
    public void joinWorld(IntegratedServer server, ServerPlayer player) {
        this.singleplayerServer = server;
        this.connection = new Connection(player);
        player.f_8906_ = new ServerGamePacketListenerImpl(connection);
        this.f_91072_ = new MultiPlayerGameMode(connection);
        this.f_91073_ = new ClientLevel(player.m_284548_());
        this.f_91074_ = new LocalPlayer(f_91073_, connection);
        m_91152_(null);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    /** Host-only: leaves the world; what is still queued between the sides is dropped. */
    public void leaveWorld() {
        m_91152_(null);
        if (connection != null) MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        connection = null;
        f_91072_ = null;
        f_91074_ = null;
        f_91073_ = null;
        singleplayerServer = null;
    }

    /** Host-only: the connection to the integrated server, or null outside a world. */
    public Connection connection() {
        return connection;
    }

    /**
     * Host-only: one client tick, between its tick events: a new level and local player when the server player
     * has changed dimension, what the server sent, the local player following the server's, the screen's tick,
     * the local player's tick (where it moved in it, the server player moves).
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (connection != null) {
            if (connection.player.m_9236_() != f_91073_.server()) {
                m_91152_(null);
                f_91073_ = new ClientLevel(connection.player.m_284548_());
                f_91074_ = new LocalPlayer(f_91073_, connection);
            }
            connection.handleClientbound();
            f_91074_.mirror();
        }
        if (f_91080_ != null) f_91080_.m_86600_();
        if (f_91074_ != null) {
            LocalPlayer p = f_91074_;
            double x = p.m_20185_(), y = p.m_20186_(), z = p.m_20189_();
            p.m_8119_();
            double nx = p.m_20185_(), ny = p.m_20186_(), nz = p.m_20189_();
            if (nx != x || ny != y || nz != z) connection.sendToServer(() -> connection.player.m_6034_(nx, ny, nz));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * Host-only: draws a frame: drawing does nothing, but the view's events, the level's render stages and the
     * gui's render events fire for what the mods do there, and the screen lays out what it shows.
     */
    public void render() {
        GuiGraphics graphics = new GuiGraphics();
        if (f_91074_ != null) {
            f_91063_.m_109153_().follow(f_91074_);
            float far = f_91066_.m_193772_() * 16;
            MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(0, f_91074_.m_146908_(), f_91074_.m_146909_(), 0));
            MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(0, 70, true));
            MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(0, 0.5F, 0.7F, 1.0F));
            MinecraftForge.EVENT_BUS.post(new ViewportEvent.RenderFog(FogRenderer.FogMode.FOG_TERRAIN, FogType.NONE, 0, far * 0.75F, far));
            for (RenderLevelStageEvent.Stage stage : List.of(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
                    RenderLevelStageEvent.Stage.AFTER_WEATHER)) {
                MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), 0.0F, f_91063_.m_109153_()));
            }
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(graphics, 0.0F));
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, 0.0F));
        }
        if (f_91080_ != null) f_91080_.m_88315_(graphics, mouseX, mouseY, 0.0F);
    }

    /** Host-only: a key goes down: to the open screen, else to the key mappings. */
    public void keyDown(int key) {
        InputConstants.setDown(key, true);
        if (f_91080_ != null) {
            f_91080_.m_7933_(key, 0, 0);
            return;
        }
        InputConstants.Key k = new InputConstants.Key(InputConstants.Type.KEYSYM, key);
        KeyMapping.m_90837_(k, true);
        KeyMapping.m_90835_(k);
    }

    /** Host-only: a key comes up. */
    public void keyUp(int key) {
        InputConstants.setDown(key, false);
        KeyMapping.m_90837_(new InputConstants.Key(InputConstants.Type.KEYSYM, key), false);
    }

    /** Host-only: a key pressed and let go. */
    public void pressKey(int key) {
        keyDown(key);
        keyUp(key);
    }

    /** Host-only: each character typed goes to the open screen. */
    public void type(String text) {
        for (char c : text.toCharArray()) if (f_91080_ != null) f_91080_.m_5534_(c, 0);
    }

    /** Host-only: the mouse moves to x, y (gui pixels), a frame is drawn there, and the button is pressed and let go. */
    public void click(int x, int y, int button) {
        mouseX = x;
        mouseY = y;
        render();
        if (f_91080_ == null) return;
        Screen screen = f_91080_;
        screen.m_6375_(x, y, button);
        screen.m_6348_(x, y, button);
    }

    /** Host-only: the mouse moves to x, y and its wheel turns by delta notches (up is positive). */
    public void scroll(int x, int y, double delta) {
        mouseX = x;
        mouseY = y;
        render();
        if (f_91080_ != null) f_91080_.m_6050_(x, y, delta);
    }
}
