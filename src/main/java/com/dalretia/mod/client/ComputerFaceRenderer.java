/*
 * Builds a 22 by 16 cell face for each suitcase block entity every frame and draws it as coloured
 * quads on the block's screen, with a camera-facing speech bubble when ComputerFace has speech for
 * the position. The render entry point reads the block state and passes timing, speech and facing
 * rotations to compose. compose gathers wake, reaction and emote data and stamps string bitmaps
 * into an int canvas in layers, where later stamps overwrite earlier ones. drawScreen turns the
 * canvas into glass rows and merged lit runs through cell and quad, and bubble wraps the text by
 * font width and reveals only the typed prefix.
 */
package com.dalretia.mod.client;

import com.dalretia.mod.block.ComputerSuitcaseBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.island.HouseMood;
import com.dalretia.mod.island.HouseVoice;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Draws the computer suitcase's pixel face on its screen. The expression is
 * composed from the block's mood and sleep state, the local player's position,
 * reactions and emotes; while it talks, a speech bubble floats beside it.
 */
public class ComputerFaceRenderer implements BlockEntityRenderer<ComputerSuitcaseBlockEntity> {
    // Screen footprint in block pixels (out of 16): a 22×16 grid of half-pixel
    // cells, the backing glass at Z_GLASS and the lit cells just in front of it
    // at Z_LIT.
    private static final float X0 = 2.5F, Y1 = 14.5F, CELL = 0.5F;
    /**
     * Both depths are in sixteenths of a block; the lit layer sits 0.02 units off the glass so the
     * two quads do not share a plane.
     */
    private static final float Z_GLASS = 14.31F, Z_LIT = 14.33F;
    /**
     * With CELL 0.5 the grid spans 11 by 8 block pixels, from x 2.5 to 13.5 and from y 14.5 down
     * to 6.5.
     */
    private static final int GW = 22, GH = 16;

    /**
     * Used by bubble and wrap to measure and draw the speech text.
     */
    private final Font font;
    /**
     * Supplies the camera orientation that the bubble and its tail dots are turned toward.
     */
    private final BlockEntityRenderDispatcher dispatcher;

    public ComputerFaceRenderer(BlockEntityRendererProvider.Context ctx) {
        this.font = ctx.m_173586_();
        this.dispatcher = ctx.m_173581_();
    }

    /**
     * Returns true for every block entity, whatever its state.
     */
    @Override public boolean m_5932_(ComputerSuitcaseBlockEntity be) { return true; }

    @Override
    public void m_6922_(ComputerSuitcaseBlockEntity be, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        BlockState state = be.m_58900_();
        // Presence is tested first because reading a property the state lacks throws; states
        // without it, or with it false, draw nothing at all.
        if (!state.m_61138_(BlockStateProperties.f_61446_) || !state.m_61143_(BlockStateProperties.f_61446_)) return;
        BlockPos pos = be.m_58899_();
        Direction facing = state.m_61143_(BlockStateProperties.f_61372_);
        // Degrees that turn the north-facing layout onto the facing, e.g. EAST gives 90; NORTH, UP
        // and DOWN all fall to 0.
        int yRot = switch (facing) { case EAST -> 90; case SOUTH -> 180; case WEST -> 270; default -> 0; };
        // UP and DOWN tilt about X by 90 or 270 instead, with yRot left at 0.
        int xRot = facing == Direction.UP ? 90 : facing == Direction.DOWN ? 270 : 0;

        // May be null; it gates both the bubble and the typing mouth inside compose.
        ComputerFace.Speech speech = ComputerFace.speech(pos);
        int[][] canvas = new int[GH][GW]; // 0 = transparent; else an ARGB colour
        // Adding the partial tick lets every t-driven animation move smoothly between ticks.
        float t = ComputerFace.ticks() + partial;
        float glow = compose(canvas, state, pos, t, speech, yRot, xRot, partial);

        // The screen is drawn in the north-facing frame and rotated about the
        // block centre onto the block's facing.
        pose.m_85836_();
        pose.m_85837_(0.5, 0.5, 0.5);
        // Yaw is applied before pitch, both negated; compose rotates the player vector by the
        // inverse, X then Y with positive angles, so gaze matches what is drawn.
        pose.m_252781_(Axis.f_252436_.m_252977_(-yRot));
        pose.m_252781_(Axis.f_252529_.m_252977_(-xRot));
        pose.m_85837_(-0.5, -0.5, -0.5);
        Matrix4f mat = pose.m_85850_().m_252922_();
        // The glass tint takes the mood straight from the block state, while the lit cells use the
        // glow that compose returned.
        drawScreen(mat, buffers.m_6299_(RenderType.m_269166_()), canvas,
                state.m_61143_(ComputerSuitcaseBlock.MOOD).intValue(), glow);
        pose.m_85849_();
        // Drawn after the pop, so the bubble is placed in unrotated block space rather than on the
        // screen's frame.
        if (speech != null) bubble(pose, buffers, facing, speech);
    }

    // ======================== the expression ===============================
    // Bitmaps are rows of strings: '#' lit, '.' unlit.
    private static final String[] OPEN = {"###", "###", "###", "###"};          // 3×4
    private static final String[] HALF = {"...", "...", "###", "###"};          // 3×4
    private static final String[] CLOSED = {"...", "...", "###", "..."};        // 3×4
    private static final String[] HAPPY = {"...", ".#.", "#.#", "..."};         // 3×4: ^ ^
    private static final String[] ANGRY_L = {"#..", "##.", "###", "###"};       // slash
    private static final String[] ANGRY_R = {"..#", ".##", "###", "###"};
    private static final String[] SAD_L = {"..#", ".##", "###", "###"};         // worry
    private static final String[] SAD_R = {"#..", "##.", "###", "###"};
    private static final String[] SMILE = {"#......#", ".#....#.", "..####.."};   // 8×3 ⌣
    private static final String[] GRIN = {"########", ".#....#.", "..####.."};   // 8×3 wide
    private static final String[] FLAT = {"........", ".######.", "........"};   // 8×3 —
    private static final String[] FROWN = {"..####..", ".#....#.", "#......#"};  // 8×3 ⌢
    private static final String[] TALK_OPEN = {"..####..", ".#....#.", "..####.."};// open oval
    private static final String[] TALK_HALF = {"........", ".######.", "..####.."};// syllable
    private static final String[] SMALL_O = {"........", "...##...", "...##..."};// 8×3 o
    private static final String[] TINY = {"........", "...##...", "........"};   // small o
    private static final String[] BLUSH = {"##"};
    private static final String[] ANGER = {"#.#", ".#.", "#.#"};                // crossed lines (3×3)
    private static final String[] Z = {"###", ".#.", "###"};                    // letter Z (3×3)
    private static final String[] X_EYE = {"#.#", ".#.", "#.#", "..."};         // crossed eye (3×4)
    private static final String[] STAR = {".#.", "###", ".#.", "..."};         // star eye (3×4)
    private static final String[] HEART = {"#.#", "###", ".#."};                // 3×3 heart
    private static final String[] TEAR = {"#", "#"};
    private static final String[] SWEAT = {".#", "##", "##"};
    private static final String[] QUESTION = {"##.", "..#", ".#.", "...", ".#."};
    private static final String[] BANG = {"#", "#", "#", ".", "#"};
    private static final String[] NOTE = {".##", ".#.", "##."};                 // ♫
    /**
     * Opaque ARGB constants; the eye and mouth ink instead comes from the mood colour with alpha
     * forced to full.
     */
    private static final int PINK = 0xFFFF8FB0, BLUE = 0xFF8FD0FF, GOLD = 0xFFFFE08A,
            AMBER = 0xFFFFB347; // blush/hearts, tears/sweat, sparkles, marks

    /** Composes every layer into the canvas; returns this frame's screen glow. */
    private float compose(int[][] canvas, BlockState state, BlockPos pos, float t,
                          @Nullable ComputerFace.Speech speech, int yRot, int xRot, float partial) {
        int mood = state.m_61143_(ComputerSuitcaseBlock.MOOD);
        boolean asleep = state.m_61143_(ComputerSuitcaseBlock.ASLEEP);
        // Forces full alpha onto the mood's RGB so the ink is never treated as an empty canvas
        // cell.
        int ink = 0xFF000000 | HouseMood.RGB[mood];
        // Per-block offset for idle glances, blinks and sparkles, so neighbouring suitcases do not
        // animate in lockstep.
        int seed = pos.hashCode();

        // Where the local player is, in the screen's own frame.
        int lookX = 0, lookY = 0;
        boolean adored = false;
        ComputerFace.React react = ComputerFace.React.NONE;
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            Vec3 eye = player.m_20299_(partial);
            // Player eye relative to the block's horizontal centre, 0.65 blocks up.
            Vector3f d = new Vector3f((float) (eye.f_82479_ - pos.m_123341_() - 0.5),
                    (float) (eye.f_82480_ - pos.m_123342_() - 0.65), (float) (eye.f_82481_ - pos.m_123343_() - 0.5));
            // After this rotation the code treats z above 0.3 as in front of the screen, whichever
            // way the block faces.
            new Quaternionf().rotateX((float) Math.toRadians(xRot)).rotateY((float) Math.toRadians(yRot)).transform(d);
            float dist = d.length();
            boolean front = d.z > 0.3F && dist < 10.0F;
            if (front) {
                // Horizontal offset over depth (depth at least 1), doubled, rounded and clamped;
                // e.g. d.x 1.2 at d.z 2 gives 0.6 × 2 = 1.2, which rounds to 1.
                lookX = Mth.m_14045_(Math.round(d.x / Math.max(1.0F, d.z) * 2.0F), -1, 1);
                // Canvas rows grow downward, so a player more than one block above gives -1 and
                // moves the eyes up.
                lookY = d.y > 1.0F ? -1 : d.y < -0.9F ? 1 : 0;
                Vec3 to = Vec3.m_82512_(pos).m_82546_(eye).m_82541_();
                // A dot product above 0.92 means the player's view points within about 23 degrees
                // of the direction to the block, and only from 3.5 blocks or closer.
                adored = !asleep && dist < 3.5F
                        && player.m_20252_(partial).m_82526_(to) > 0.92;
            } else {
                // Out of view, a six-step phase advancing every 50 ticks and offset by seed
                // glances left on phase 1 and right on phase 4; floorMod keeps a negative hash in
                // range.
                long phase = Math.floorMod((long) (t / 50.0F) + seed, 6);
                lookX = phase == 1 ? -1 : phase == 4 ? 1 : 0;
            }
            // Reactions are asked for even when the player is behind the screen, up to 16 blocks
            // away, but never while asleep.
            if (!asleep && dist < 16.0F) react = ComputerFace.react(pos, player, dist, front);
        }

        // Only values 0 to 39 select the wake-up sequence below.
        int wake = ComputerFace.wokeAgo(pos);
        // emote[0] picks the face and emote[1] is read as a count, shaking only while it is under
        // 20.
        int[] emote = asleep ? null : ComputerFace.emote(pos);

        float glow = 1.0F;
        String[] le, re, mouth;
        String[] mark = null;
        int markColour = AMBER;
        boolean follow = true, blink = true;
        boolean blush = false, sleeping = false, hearts = false, tears = false, falling = false;
        boolean sweat = false, notes = false, anger = false, sparkles = false;
        int shake = 0, bob = 0;

        if (asleep) {
            le = re = CLOSED;
            // The mouth alternates between the two small shapes every 30 ticks.
            mouth = (int) (t / 30.0F) % 2 == 0 ? SMALL_O : TINY;
            follow = false;
            sleeping = true;
            // Glow swings between 0.43 and 0.67.
            glow = 0.55F + 0.12F * Mth.m_14031_(t / 10.0F); // soft breathing pulse
        } else if (wake >= 0 && wake < 40) {
            // Glow ramps to full over the first 8 ticks of waking.
            glow = Math.min(1.0F, wake / 8.0F);
            // Eyes stay closed until 14, half-open until 18, open until 26, blink for ticks 26 to
            // 28, then stay open.
            le = re = wake < 14 ? CLOSED : wake < 18 ? HALF : wake < 26 ? OPEN : (wake < 29 ? CLOSED : OPEN);
            mouth = wake < 26 ? FLAT : SMILE;
            follow = false; blink = false;
        } else {
            // Baseline expression from the mood.
            switch (mood) {
                // Mood 0 is the angry face, 1 sad, 2 neutral, 3 smiling; any other value takes the
                // happy branch with blush.
                case 0 -> { le = ANGRY_L; re = ANGRY_R; mouth = FROWN; }
                case 1 -> { le = SAD_L; re = SAD_R; mouth = FROWN; }
                case 2 -> { le = re = OPEN; mouth = FLAT; }
                case 3 -> { le = re = OPEN; mouth = SMILE; }
                default -> { le = re = HAPPY; mouth = GRIN; blush = true; }
            }
            // The anger mark toggles every 8 ticks, and the face jolts one cell right for 2 of
            // every 24 ticks.
            if (mood == 0) { anger = (int) (t / 8.0F) % 2 == 0; shake = Math.floorMod((int) t, 24) < 2 ? 1 : 0; }
            // Being looked at closely beats the mood but is itself overridden by reactions,
            // emotes, blinking and typing, in that order.
            if (adored) { le = re = HAPPY; mouth = GRIN; blush = true; }

            switch (react) { // the reaction to the player overrides the mood's idle face
                case DANCING -> { le = re = HAPPY; mouth = GRIN; bob = (int) (t / 5.0F) % 2; notes = true; }
                case WORRIED -> { le = SAD_L; re = SAD_R; mouth = SMALL_O; sweat = true; }
                case CURIOUS -> { lookY = 1; mouth = TINY; mark = QUESTION; }
                case SHY -> { blush = true; lookX = 0; lookY = 1; mouth = SMILE; }
                // Eyes look up; for 3 ticks out of every 50 the face also shakes and the mouth
                // rounds.
                case STARTLED -> { lookY = -1; if (Math.floorMod((int) t + seed, 50) < 3) { shake = 1; mouth = SMALL_O; } }
                case YAWNING -> { le = re = HALF; mouth = TALK_OPEN; follow = false; blink = false; }
                default -> {}
            }
            // Emotes come after reactions, so a fresh emote replaces any reaction face.
            if (emote != null) switch (emote[0]) {
                case HouseVoice.LOVE -> { le = re = HAPPY; mouth = GRIN; blush = true; hearts = true; }
                case HouseVoice.HURT -> {
                    le = re = X_EYE; mouth = FROWN; tears = true; follow = false;
                    if (emote[1] < 20) shake = emote[1] % 2; // wobble while the emote is fresh
                }
                case HouseVoice.SAD -> { le = SAD_L; re = SAD_R; mouth = FROWN; falling = true; }
                case HouseVoice.SURPRISE -> { le = re = OPEN; mouth = SMALL_O; mark = BANG; blink = false; }
                case HouseVoice.PROUD -> {
                    // Star and happy eyes alternate every 6 ticks.
                    le = re = (int) (t / 6.0F) % 2 == 0 ? STAR : HAPPY;
                    mouth = GRIN; sparkles = true;
                }
                default -> {}
            }

            // Blink period is 90 to 139 ticks depending on seed, with the eyes closed for 3 ticks;
            // seed * 31L is done in long so it cannot overflow.
            boolean closing = Math.floorMod((long) t + seed * 31L, 90 + Math.floorMod(seed, 50)) < 3;
            // The checks compare array identity, so only the open, angry and sad eye shapes blink,
            // and both eyes close together.
            if (blink && closing && (le == OPEN || le == ANGRY_L || le == SAD_L)) le = re = CLOSED;

            // Applied last, so while text is typing the mouth overrides even an emote's.
            if (speech != null && speech.typing()) // mouth follows the character being typed
                mouth = talking(speech.now(), (int) t);
        }

        // Only these eye shapes shift with gaze; happy, star and crossed eyes stay put.
        boolean tracks = follow && (le == OPEN || le == ANGRY_L || le == SAD_L || le == HALF);
        // Shake adds on top of gaze, e.g. lookX 1 with shake 1 moves the eyes two cells right.
        int dx = (tracks ? lookX : 0) + shake;
        int dy = (tracks ? lookY : 0) - bob;

        // Eyes and mouth.
        stamp(canvas, le, 5 + dx, 4 + dy, ink);
        // Eyes are three wide at columns 5 and 14, row 4; the eight-wide mouth sits at column 7,
        // row 10, and only shakes and bobs, never following gaze.
        stamp(canvas, re, 14 + dx, 4 + dy, ink);
        stamp(canvas, mouth, 7 + shake, 10 - bob, ink);
        // Cheeks sit at columns 3 and 17, bobbing with the face.
        if (blush) { stamp(canvas, BLUSH, 3, 9 - bob, PINK); stamp(canvas, BLUSH, 17, 9 - bob, PINK); }
        if (anger) stamp(canvas, ANGER, 18, 1, 0xFFFF5A4A);
        if (mark != null) stamp(canvas, mark, 19, 1, markColour); // question / bang
        if (sweat) stamp(canvas, SWEAT, 18, 2, BLUE);

        // Tears: a drop under the left eye that follows its gaze, or one that keeps falling.
        if (tears) stamp(canvas, TEAR, 6 + dx, 8, BLUE);
        // The falling drop walks down from row 8 through row 14, restarting every 21 ticks.
        if (falling) stamp(canvas, TEAR, 5, 8 + (int) ((t / 3.0F) % 7.0F), BLUE);

        if (hearts || notes) { // two rising marks, fading as they climb
            for (int k = 0; k < 2; k++) {
                // Each mark runs a 40-tick cycle, the second 20 ticks behind; e.g. p 0.5 gives
                // alpha 127 and row 10 − 5 = 5.
                float p = ((t + k * 20) % 40.0F) / 40.0F;
                int a = (int) (255 * (1.0F - p));
                // Hearts are pink and notes take the ink colour, one mark at column 0 and one at
                // column 19.
                stamp(canvas, hearts ? HEART : NOTE, k == 0 ? 0 : 19, 10 - Math.round(p * 9),
                        (a << 24) | ((hearts ? PINK : ink) & 0xFFFFFF));
            }
        }
        if (sparkles) { // a few gold flecks on free cells
            for (int k = 0; k < 4; k++) {
                // h indexes the flattened 352-cell canvas; only about a third of the picks light a
                // cell, only empty ones, and the picks change every 4 ticks.
                int h = Math.floorMod(seed + k * 7919 + (int) (t / 4.0F) * 31, GW * GH);
                if (Math.floorMod(h, 3) == 0 && canvas[h / GW][h % GW] == 0) canvas[h / GW][h % GW] = GOLD;
            }
        }
        if (sleeping) {
            for (int k = 0; k < 2; k++) { // rising z's, fading as they climb
                float p = ((t + k * 30) % 60.0F) / 60.0F;
                int a = (int) (255 * (1.0F - p));
                // Each z drifts three cells right and six up over a 60-tick cycle, the two offset
                // by 30 ticks.
                stamp(canvas, Z, 16 + Math.round(p * 3), 6 - Math.round(p * 6), (a << 24) | (ink & 0xFFFFFF));
            }
        }
        return glow;
    }

    /** Mouth shape for one spoken character: vowel → open oval, letter →
     *  closing syllable, anything else (pause/punctuation) → closed. */
    private static String[] talking(char c, int t) {
        // Only vowels, in either case, open the mouth fully.
        if ("aeiouAEIOU".indexOf(c) >= 0) return TALK_OPEN;
        // Letters and digits alternate two ticks of syllable with two of flat; spaces and
        // punctuation stay flat.
        if (Character.isLetterOrDigit(c)) return (t % 4 < 2) ? TALK_HALF : FLAT;
        return FLAT;
    }

    /**
     * Each string is a row and each '#' one cell from the top-left anchor; cells outside the 22 by
     * 16 grid are dropped, so negative or edge anchors are just cut off.
     */
    private static void stamp(int[][] canvas, String[] bitmap, int x, int y, int colour) {
        for (int r = 0; r < bitmap.length; r++)
            for (int k = 0; k < bitmap[r].length(); k++) {
                int cx = x + k, cy = y + r;
                if (bitmap[r].charAt(k) == '#' && cx >= 0 && cx < GW && cy >= 0 && cy < GH)
                    canvas[cy][cx] = colour;
            }
    }

    /**
     * Draws sixteen full-width glass strips, then one quad for each run of equal lit colour in
     * each row.
     */
    private static void drawScreen(Matrix4f mat, VertexConsumer c, int[][] canvas, int mood, float glow) {
        int rgb = HouseMood.RGB[mood];
        // Darkened mood colour as the backing glass, in alternating scanline shades.
        int bg = 0xFF000000
                | ((6 + ((rgb >> 16) & 0xFF) / 9) << 16)
                | ((8 + ((rgb >> 8) & 0xFF) / 9) << 8)
                | (6 + (rgb & 0xFF) / 9);
        float lit = Math.max(0.5F, glow); // the glass dims with the glow, but never below half
        // Odd rows are drawn at 0.72 of the even rows' brightness to give scanlines.
        for (int row = 0; row < GH; row++)
            cell(c, mat, 0, row, GW, Z_GLASS, shade(bg, (row % 2 == 0 ? 1.0F : 0.72F) * lit));
        // Lit cells, merged into horizontal runs of one colour.
        for (int row = 0; row < GH; row++) {
            int col = 0;
            // Colours must match exactly, alpha included, to merge; e.g. three equal cells become
            // one quad, but fading marks split runs by alpha.
            while (col < GW) {
                int v = canvas[row][col];
                if (v == 0) { col++; continue; }
                int start = col;
                while (col < GW && canvas[row][col] == v) col++;
                // col now sits one past the run, and cell takes it as the right edge.
                cell(c, mat, start, row, col, Z_LIT, shade(v, glow));
            }
        }
    }

    /**
     * Converts grid cells to block units; col1 is exclusive and row 0 is the top strip, whose
     * upper edge is 14.5/16.
     */
    private static void cell(VertexConsumer c, Matrix4f mat, int col0, int row, int col1, float z, int argb) {
        float x0 = (X0 + col0 * CELL) / 16.0F, x1 = (X0 + col1 * CELL) / 16.0F;
        float y1 = (Y1 - row * CELL) / 16.0F, y0 = (Y1 - (row + 1) * CELL) / 16.0F;
        quad(c, mat, x0, y0, x1, y1, z / 16.0F, argb);
    }

    private static void quad(VertexConsumer c, Matrix4f mat, float x0, float y0, float x1, float y1, float z, int argb) {
        // Alpha is unpacked with an unsigned shift so opaque colours give 255 rather than a
        // negative value.
        int a = (argb >>> 24) & 0xFF, r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
        // Corners go (x0,y0), (x1,y0), (x1,y1), (x0,y1), each carrying the same unpacked colour.
        c.m_252986_(mat, x0, y0, z).m_6122_(r, g, b, a).m_5752_();
        c.m_252986_(mat, x1, y0, z).m_6122_(r, g, b, a).m_5752_();
        c.m_252986_(mat, x1, y1, z).m_6122_(r, g, b, a).m_5752_();
        c.m_252986_(mat, x0, y1, z).m_6122_(r, g, b, a).m_5752_();
    }

    private static int shade(int argb, float k) {
        // Each RGB channel is scaled by k and capped at 255; alpha passes through unchanged.
        int r = Math.min(255, (int) (((argb >> 16) & 0xFF) * k));
        int g = Math.min(255, (int) (((argb >> 8) & 0xFF) * k));
        int b = Math.min(255, (int) ((argb & 0xFF) * k));
        return (argb & 0xFF000000) | (r << 16) | (g << 8) | b;
    }

    // ============================= speech ==================================

    /** The speech bubble floating beside the screen, with a dotted tail
     *  leading back to the body. */
    private void bubble(PoseStack pose, MultiBufferSource buffers, Direction facing, ComputerFace.Speech speech) {
        // The side comes from the facing when its axis passes this test; otherwise EAST is used.
        Direction left = facing.m_122434_().m_122479_() ? facing.m_122427_() : Direction.EAST;
        // The bubble anchor sits 0.9 blocks out to that side and 1.9 blocks up.
        float bx = 0.5F + left.m_122429_() * 0.9F, by = 1.9F, bz = 0.5F + left.m_122431_() * 0.9F;
        VertexConsumer flat = buffers.m_6299_(RenderType.m_269166_());

        // Tail: five dots stepping from the top of the body up to the bubble.
        Vec3 start = new Vec3(0.5 + left.m_122429_() * 0.25, 1.06, 0.5 + left.m_122431_() * 0.25);
        // The tail ends 0.12 below the anchor; dots sit at 0.1, 0.3, 0.5, 0.7 and 0.9 of the way,
        // so none lands exactly on either end.
        Vec3 end = new Vec3(bx, by - 0.12, bz);
        for (int k = 0; k < 5; k++) {
            Vec3 p = start.m_165921_(end, (k + 0.5) / 5.0);
            pose.m_85836_();
            pose.m_85837_(p.f_82479_, p.f_82480_, p.f_82481_);
            pose.m_252781_(dispatcher.f_112249_.m_253121_()); // face the camera
            // Each dot is a grey square 0.044 blocks wide, centred on its point.
            quad(flat, pose.m_85850_().m_252922_(), -0.022F, -0.022F, 0.022F, 0.022F, 0f, 0xFFA4ADA6);
            pose.m_85849_();
        }

        // Lines are wrapped to 120 font units, before scaling.
        List<String> lines = wrap(speech.text, 120);
        int w = 0;
        for (String l : lines) w = Math.max(w, font.m_92895_(l));
        // Each line takes 10 font units of height.
        int h = lines.size() * 10;

        pose.m_85836_();
        pose.m_252880_(bx, by, bz);
        pose.m_252781_(dispatcher.f_112249_.m_253121_()); // billboard toward the camera
        pose.m_85841_(-0.0175F, -0.0175F, 0.0175F);    // pixels → world, facing the viewer

        Matrix4f mat = pose.m_85850_().m_252922_();
        // Four units of padding on each side of the widest line.
        float x0 = -w / 2.0F - 4, x1 = w / 2.0F + 4;
        // The flipped scale makes negative y go up, so the panel grows upward from the anchor,
        // above the one-unit accent bar.
        quad(flat, mat, x0, -h - 5, x1, -1, 0.01F, 0xF0101410);
        quad(flat, mat, x0, -1, x1, 0, 0.01F, 0xFF41E070); // accent bar

        // typed counts characters of the whole text, and each wrapped line uses up its length plus
        // one for the space wrap removed; e.g. lines "hello" and "world" with typed 8 show "hello"
        // and "wo".
        int remain = speech.typed;
        for (int i = 0; i < lines.size() && remain > 0; i++) {
            String line = lines.get(i);
            String shown = line.substring(0, Math.min(line.length(), remain));
            remain -= line.length() + 1;
            // The packed light value is full brightness, so the text ignores world lighting.
            font.m_271703_(shown, -w / 2.0F, -h - 3 + i * 10, 0xFFE6FFE9, false, mat, buffers,
                    Font.DisplayMode.NORMAL, 0, 15728880);
        }
        pose.m_85849_();
    }

    /**
     * Splits on single spaces and packs words greedily by rendered width; a word wider than the
     * limit still gets its own line, and empty text yields no lines.
     */
    private List<String> wrap(String text, int width) {
        List<String> out = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            String next = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && font.m_92895_(next) > width) {
                out.add(line.toString());
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(next);
            }
        }
        if (line.length() > 0) out.add(line.toString());
        return out;
    }
}
