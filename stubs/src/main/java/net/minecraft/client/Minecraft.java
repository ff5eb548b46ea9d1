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
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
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
    /** Ticks until a held use key right-clicks again. */
    private int rightClickDelay;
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
     * the crosshair picked, letting go of use when its key is up, else (no screen open) a right click for each click
     * of the use key and every 4 ticks while it is held, then the local player's tick (where it moved in it, the
     * server player moves).
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (rightClickDelay > 0) rightClickDelay--;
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
        pick();
        KeyMapping use = f_91066_.f_92095_;
        if (f_91074_ != null && f_91074_.m_6117_()) {
            if (!use.m_90857_()) {
                connection.sendToServer(connection.player::m_21253_);
                f_91074_.m_21253_();
            }
            while (use.m_90859_()) continue; // clicks while using do nothing
        } else if (f_91074_ != null && f_91080_ == null) {
            while (use.m_90859_()) startUseItem();
            if (use.m_90857_() && rightClickDelay == 0) startUseItem();
        }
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
     * Host-only: draws a frame: the crosshair is picked; drawing does nothing, but the view's events, the level's
     * render stages and the gui's render events fire for what the mods do there, and the screen lays out what it shows.
     */
    public void render() {
        GuiGraphics graphics = new GuiGraphics();
        pick();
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

    /**
     * The crosshair's target, as the game picks it: along the local player's look, the nearest block within reach
     * (4.5, 5 in creative) or, nearer, a living entity within 3 (6 in creative); else a miss.
     */
    private void pick() {
        if (f_91074_ == null) return;
        boolean creative = f_91074_.m_150110_().f_35937_;
        double reach = creative ? 5.0 : 4.5, entityReach = creative ? 6.0 : 3.0;
        Vec3 eye = f_91074_.m_146892_(), look = f_91074_.m_20154_();
        BlockHitResult block = f_91073_.m_45547_(new ClipContext(eye, eye.m_82549_(look.m_82490_(reach)),
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, f_91074_));
        double nearest = Math.min(entityReach, block.m_82450_().m_82554_(eye));
        f_91077_ = block;
        Vec3 end = eye.m_82549_(look.m_82490_(entityReach));
        for (LivingEntity e : f_91073_.m_6443_(LivingEntity.class, new AABB(eye.f_82479_, eye.f_82480_, eye.f_82481_,
                end.f_82479_, end.f_82480_, end.f_82481_).m_82400_(2.0),
                e -> e != connection.player && e.m_6084_())) {
            Optional<Vec3> at = e.m_20191_().m_82371_(eye, end);
            if (at.isPresent() && at.get().m_82554_(eye) < nearest) {
                nearest = at.get().m_82554_(eye);
                f_91077_ = new EntityHitResult(e);
            }
        }
    }

    /**
     * The use key's right click, through the game mode, each hand in turn: on the entity the crosshair is on (the
     * client level shares the server's entities, so their part runs once, on the server, with the held items after
     * it), or on its block, else with the held item; the first hand whose click acts ends it.
     */
    private void startUseItem() {
        if (connection == null) return;
        rightClickDelay = 4;
        f_91074_.sendSelected();
        HitResult hit = f_91077_;
        if (hit instanceof EntityHitResult e) {
            connection.sendToServer(() -> connection.player.f_8941_.rightClick(e.m_82443_()));
            return;
        }
        for (InteractionHand hand : InteractionHand.values()) {
            if (hit instanceof BlockHitResult b && b.m_6662_() == HitResult.Type.BLOCK) {
                InteractionResult r = f_91072_.m_233732_(f_91074_, hand, b);
                if (r.m_19077_() || r == InteractionResult.FAIL) return;
            }
            if (!f_91074_.m_21120_(hand).m_41619_() && f_91072_.m_233721_(f_91074_, hand).m_19077_()) return;
        }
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

    /**
     * Host-only: the mouse moves to x, y (gui pixels), a frame is drawn there, and the button is pressed and let go
     * (the release going to the screen that had the press).
     */
    public void click(int x, int y, int button) {
        mouseX = x;
        mouseY = y;
        render();
        Screen screen = f_91080_;
        mouseDown(button);
        if (screen != null) screen.m_6348_(x, y, button);
        KeyMapping.m_90837_(new InputConstants.Key(InputConstants.Type.MOUSE, button), false);
    }

    /** Host-only: a mouse button goes down: to the open screen at the mouse, else to the key mappings. */
    public void mouseDown(int button) {
        if (f_91080_ != null) {
            f_91080_.m_6375_(mouseX, mouseY, button);
            return;
        }
        InputConstants.Key k = new InputConstants.Key(InputConstants.Type.MOUSE, button);
        KeyMapping.m_90837_(k, true);
        KeyMapping.m_90835_(k);
    }

    /** Host-only: a mouse button comes up. */
    public void mouseUp(int button) {
        if (f_91080_ != null) f_91080_.m_6348_(mouseX, mouseY, button);
        KeyMapping.m_90837_(new InputConstants.Key(InputConstants.Type.MOUSE, button), false);
    }

    /** Host-only: the mouse moves to x, y and its wheel turns by delta notches (up is positive). */
    public void scroll(int x, int y, double delta) {
        mouseX = x;
        mouseY = y;
        render();
        if (f_91080_ != null) f_91080_.m_6050_(x, y, delta);
    }
}
