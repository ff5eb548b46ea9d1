/*
 * Draws and drives a two-page handbook screen: the left page lists twenty chapters in a scrolling
 * nine-row window, and the right page shows one leaf of the open chapter. A leaf holds wrapped
 * text, and may also hold an animated plate, a config button or two crafting-recipe grids. Opening
 * the screen runs collectRecipes, then layout, then showChapter. Every chapter or leaf change goes
 * through turnTo, which re-runs layout, saves the position in static fields so a new instance
 * resumes there, and restarts the slide-in. One tick counter plus the partial tick times every
 * animation, and plate frame counts sit in a static cache that each new screen clears.
 */
package com.dalretia.mod.client;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.client.fx.SuitcaseFxClient;
import com.dalretia.mod.fx.ModSounds;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;

/**
 * The Suitcase Handbook: a cloth-bound book with brass corners, a scrolling table of contents
 * on the left page, and chapter text, animated art plates and crafting recipes on the right.
 * Plate textures live under textures/gui/handbook/.
 */
public class HandbookScreen extends Screen {

    // binding / cloth
    private static final int CLOTH = 0xFF2A1B3D, CLOTH_HI = 0xFF3D2A57, CLOTH_LO = 0xFF120A1C;
    private static final int BRASS = 0xFFC99A3A, BRASS_HI = 0xFFF2D38A, BRASS_LO = 0xFF6E4E18;
    // paper
    private static final int PAGE_TOP = 0xFFEDE3C9, PAGE_FOOT = 0xFFE4D8BC, PAGE_EDGE = 0xFFD8CBAD;
    // ink + accents
    private static final int INK = 0xFF3E2F1C, INK_BODY = 0xFF5A4630, INK_SOFT = 0xFF665337;
    private static final int INK_FAINT = 0xFF9E8B6B, INK_BLUE = 0xFF34506A, GILT = 0xFF715416;
    private static final int RULE = 0xFFB49B76;

    /**
     * Book size in pixels; each page's strip is half of BW, and the right page's content starts at
     * bx() + BW / 2 + 11.
     */
    private static final int BW = 300, BH = 186;
    /**
     * PAGE_W is the wrap width for body text, and BODY_LINES is how many 10-pixel lines fit on a
     * full text leaf (13 lines span 130 px, from y + 37 to y + 167).
     */
    private static final int PAGE_W = 132, BODY_LINES = 13;
    /**
     * The page plate is exactly half a source frame (132x74 against 264x148), so frames scale down
     * by 0.5; PLATE_LINES - 3 gives the 5 text lines that still fit under a plate on the first
     * leaf.
     */
    private static final int PLATE_W = 132, PLATE_H = 74, PLATE_LINES = 8;
    /**
     * Size of one frame in a plate sheet; frames() divides the image height by FRAME_H to count
     * them.
     */
    private static final int FRAME_W = 264, FRAME_H = 148;
    /**
     * The contents window shows ROWS_SHOWN rows, 14 px apart, so the rows take 126 px below by() +
     * 36.
     */
    private static final int ROW_H = 14, ROWS_SHOWN = 9;

    /**
     * TEXT chapters are only text leaves; RECIPES adds a leaf per two recipes after the text;
     * CONFIG shortens the first leaf to 10 lines to leave room for the config button.
     */
    private enum Kind { TEXT, RECIPES, CONFIG }

    /**
     * id is the stem of the chapter's title and body translation keys, plate names a PNG under
     * textures/gui/handbook/, and frameTicks is how many ticks each plate frame stays up; the icon
     * is a supplier so the stack is built each time it is drawn.
     */
    private record Chapter(String id, Supplier<ItemStack> icon, @Nullable String plate, int frameTicks, Kind kind) {
        Chapter(String id, Supplier<ItemStack> icon) { this(id, icon, null, 0, Kind.TEXT); }
        Chapter(String id, Supplier<ItemStack> icon, String plate, int frameTicks) { this(id, icon, plate, frameTicks, Kind.TEXT); }
    }

    // chapters in reading order
    private static final List<Chapter> CHAPTERS = List.of(
            new Chapter("start", () -> new ItemStack(DalreTiaMod.SUITCASE_HANDBOOK.get()),
                    "suitcase", 3),
            new Chapter("suitcase", () -> new ItemStack(DalreTiaMod.DIMENSION_PORTAL_ITEM.get()),
                    "suitcase", 3),
            new Chapter("carrying", () -> new ItemStack(Items.f_42655_), "carrying", 4),
            new Chapter("owners", () -> new ItemStack(Items.f_42656_)),
            new Chapter("island", () -> new ItemStack(Items.f_42276_), "island", 3),
            new Chapter("doorway", () -> new ItemStack(DalreTiaMod.SUITCASE_EXIT_DOOR_ITEM.get()),
                    "doorway", 4),
            new Chapter("plate", () -> new ItemStack(DalreTiaMod.SUITCASE_SPAWN_PLATE_ITEM.get()),
                    "plate", 4),
            new Chapter("computer", () -> new ItemStack(DalreTiaMod.COMPUTER_SUITCASE_ITEM.get()),
                    "computer", 5),
            new Chapter("rules", () -> new ItemStack(DalreTiaMod.UNDEAD_CONTROL_CARD.get())),
            new Chapter("software", () -> new ItemStack(DalreTiaMod.SOFTWARE_UPDATE_CARD.get())),
            new Chapter("house", () -> new ItemStack(DalreTiaMod.COMPUTER_SUITCASE_ITEM.get())),
            new Chapter("power", () -> new ItemStack(DalreTiaMod.SUITCASE_TABLET.get())),
            new Chapter("cards", () -> new ItemStack(DalreTiaMod.SUITCASE_MASTER_CARD.get())),
            new Chapter("tablet", () -> new ItemStack(DalreTiaMod.SUITCASE_TABLET.get()),
                    "tablet", 4),
            new Chapter("terminal", () -> new ItemStack(Items.f_42009_), "terminal", 8),
            new Chapter("compass", () -> new ItemStack(DalreTiaMod.SUITCASE_COMPASS.get()),
                    "compass", 4),
            new Chapter("crafting", () -> new ItemStack(Items.f_41960_), null, 0, Kind.RECIPES),
            new Chapter("commands", () -> new ItemStack(Items.f_42116_)),
            new Chapter("config", () -> new ItemStack(Items.f_42351_), null, 0, Kind.CONFIG),
            new Chapter("mods", () -> new ItemStack(Items.f_41997_)));

    // this session's reading position, so reopening the book resumes at the same leaf
    private static int lastChapter, lastLeaf;

    /**
     * One wrapped line of body text; heading lines come from paragraphs starting with '#' and are
     * drawn in GILT instead of INK_BODY.
     */
    private record Line(FormattedCharSequence text, boolean heading) {}

    /**
     * Seeded from the statics so a reopened book resumes at the last chapter and leaf; both are
     * clamped again in m_7856_ and layout.
     */
    private int chapter = lastChapter;
    private int leaf = lastLeaf;
    /**
     * Counts screen ticks since this instance was made; it stays 0 until the first tick, which is
     * how m_7856_ knows to play the open sound only once.
     */
    private int ticks;
    /**
     * Starting 100 ticks in the past makes the first frame's turn factor clamp to 1, so the first
     * leaf is drawn in place without sliding.
     */
    private int turnedAt = -100;
    /**
     * Index of the first chapter row shown in the contents window, kept in [0, CHAPTERS.size() -
     * ROWS_SHOWN] by showChapter and scrolling.
     */
    private int listTop;
    private boolean zoomed;
    /**
     * One entry per leaf of the open chapter; recipe leaves are empty lists, and the leaf count
     * alone tells drawRight how many recipe leaves there are.
     */
    private List<List<Line>> leaves = List.of();
    private List<Recipe<?>> recipes = List.of();
    /**
     * Set during drawRecipes when the mouse is over an ingredient or result slot and cleared at
     * the start of each frame, so a tooltip only shows while the pointer stays on a slot.
     */
    @Nullable private ItemStack hovered;

    public HandbookScreen() {
        super(Component.m_237115_("item.dimension_suitcase.suitcase_handbook"));
        // The frame-count cache is static and shared by all instances, so clearing it here makes
        // each new screen read the PNGs again.
        FRAME_COUNTS.clear(); // reopening the book picks up changed plate art
    }

    @Override
    protected void m_7856_() {
        // Keeps a resumed chapter index inside the list before anything reads open().
        chapter = Mth.m_14045_(chapter, 0, CHAPTERS.size() - 1);
        // Recipes must be gathered before layout, because layout adds one empty leaf per two
        // recipes for the RECIPES chapter.
        collectRecipes();
        layout();
        showChapter();
        // Only the first initialisation of an instance, before any tick, plays the open sound;
        // later re-initialisations keep ticks above 0 and stay silent.
        if (ticks == 0) SuitcaseFxClient.ui(ModSounds.BOOK_OPEN.get(), 1f);
    }

    /**
     * Centres the 300x186 book; for example a 480-wide screen gives bx() = 90.
     */
    private int bx() { return (f_96543_ - BW) / 2; }
    private int by() { return (f_96544_ - BH) / 2; }
    private Chapter open() { return CHAPTERS.get(chapter); }

    /** Art loads best-effort: a missing or unreadable PNG just drops the plate. */
    private boolean hasPlate() {
        // frames() returns 0 for a missing or undecodable PNG, so such a chapter lays out and
        // draws as plain text.
        return open().plate() != null && frames(open().plate()) > 0;
    }

    private void layout() {
        // The body comes from the chapter's translation key and is split into paragraphs on
        // newlines.
        String body = I18n.m_118938_("handbook.dimension_suitcase." + open().id() + ".body");
        List<Line> lines = new ArrayList<>();
        for (String para : body.split("\n")) {
            // A leading '#' marks a heading paragraph; the marker is stripped and the rest trimmed
            // before wrapping.
            boolean heading = para.startsWith("#");
            String text = heading ? para.substring(1).trim() : para;
            // Empty paragraphs become a blank line, so a double newline in the text leaves a gap.
            if (text.isEmpty()) {
                lines.add(new Line(FormattedCharSequence.f_13691_, false));
            } else {
                // Each paragraph is wrapped at PAGE_W pixels, and every wrapped piece keeps the
                // paragraph's heading flag.
                for (FormattedCharSequence l : f_96547_.m_92923_(Component.m_237113_(text), PAGE_W)) {
                    lines.add(new Line(l, heading));
                }
            }
        }
        List<List<Line>> out = new ArrayList<>();
        int i = 0;
        // The first leaf's capacity depends on what shares it: 5 lines under a plate, 10 above the
        // config button, otherwise 13. For example, 20 lines with a plate split into leaves of 5,
        // 13 and 2 lines.
        int first = hasPlate() ? PLATE_LINES - 3 : open().kind() == Kind.CONFIG ? 10 : BODY_LINES;
        // subList is capped at lines.size(), so a short body fills only the first leaf and the
        // loop below adds nothing.
        out.add(lines.subList(0, Math.min(lines.size(), first)));
        // Remaining lines are cut into full leaves starting where the first leaf stopped; the
        // subLists are views of the lines list built in this call.
        for (i = first; i < lines.size(); i += BODY_LINES) {
            out.add(lines.subList(i, Math.min(lines.size(), i + BODY_LINES)));
        }
        // With 5 recipes, r takes the values 0, 2 and 4, adding three empty leaves; drawRight
        // recovers the count as (5 + 1) / 2.
        if (open().kind() == Kind.RECIPES) {
            // recipes are two per leaf, after the text leaves
            for (int r = 0; r < recipes.size(); r += 2) out.add(List.of());
        }
        leaves = out;
        // A resumed or requested leaf may exceed the new leaf count, so it is clamped to the last
        // leaf.
        leaf = Mth.m_14045_(leaf, 0, leaves.size() - 1);
    }

    /** This mod's crafting recipes with a non-empty result, sorted by id path. */
    private void collectRecipes() {
        // Without a client or level the recipe list stays as it was (empty on a new screen), so
        // the RECIPES chapter gets no recipe leaves and drawRecipes is never reached.
        if (f_96541_ == null || f_96541_.f_91073_ == null) return;
        RegistryAccess access = f_96541_.f_91073_.m_9598_();
        List<Recipe<?>> out = new ArrayList<>();
        for (CraftingRecipe recipe : f_96541_.f_91073_.m_7465_().m_44013_(RecipeType.f_44107_)) {
            // Only recipes whose id namespace is dimension_suitcase and whose result stack is not
            // empty are kept.
            if (recipe.m_6423_().m_135827_().equals("dimension_suitcase")
                    && !recipe.m_8043_(access).m_41619_()) {
                out.add(recipe);
            }
        }
        // Sorting by id path gives a stable order, so the same recipe lands on the same leaf each
        // time.
        out.sort(Comparator.comparing(recipe -> recipe.m_6423_().m_135815_()));
        recipes = out;
    }

    /** Keep the current chapter visible in the table of contents. */
    private void showChapter() {
        // For example, with chapter 15 and listTop 0, the second test sets listTop to 7, showing
        // rows 7 to 15; the clamp then keeps listTop between 0 and 11 for twenty chapters.
        if (chapter < listTop) listTop = chapter;
        if (chapter >= listTop + ROWS_SHOWN) listTop = chapter - ROWS_SHOWN + 1;
        listTop = Mth.m_14045_(listTop, 0, Math.max(0, CHAPTERS.size() - ROWS_SHOWN));
    }

    @Override
    public void m_86600_() {
        // The only clock for this screen; rendering adds the partial tick to it for smooth
        // animation.
        ticks++;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Calling with the current chapter and leaf does nothing, so no sound plays and the animation
     * does not restart.
     */
    private void turnTo(int newChapter, int newLeaf) {
        if (newChapter == chapter && newLeaf == leaf) return;
        boolean other = newChapter != chapter;
        chapter = newChapter;
        // For a new chapter the leaf is zeroed before layout so layout's clamp works on 0, not on
        // a leaf index from the old chapter.
        leaf = other ? 0 : newLeaf; // a new chapter opens on its first leaf
        // Layout re-runs even when only the leaf changes; for the same chapter the requested leaf
        // is then clamped to the leaf count.
        layout();
        if (!other) leaf = Mth.m_14045_(newLeaf, 0, leaves.size() - 1);
        // The statics let the next HandbookScreen instance reopen at this position.
        lastChapter = chapter;
        lastLeaf = leaf;
        // Recording the tick starts drawRight's 5-tick slide and fade for the new leaf.
        turnedAt = ticks;
        zoomed = false;
        showChapter();
        // Pitch varies randomly between 0.95 and 1.05 on each turn.
        SuitcaseFxClient.ui(ModSounds.BOOK_PAGE.get(), 0.95f + 0.1f * (float) Math.random());
    }

    // ---------------------------------------------------------------------------------------
    // Art plates: PNG sheets of N vertically stacked 264x148 frames; the frame count comes
    // from the image height.
    // ---------------------------------------------------------------------------------------

    /** Cached frame counts per plate, so each PNG is read once. */
    private static final Map<String, Integer> FRAME_COUNTS = new HashMap<>();

    /**
     * Maps a plate name to its PNG under the dimension_suitcase namespace, for both the size
     * lookup and drawing.
     */
    private static ResourceLocation plateTexture(String plate) {
        return new ResourceLocation("dimension_suitcase", "textures/gui/handbook/" + plate + ".png");
    }

    /**
     * Frame count comes from the image height alone; a 592-pixel-tall sheet gives 592 / 148 = 4
     * frames, and a decodable image shorter than one frame still counts as 1.
     */
    private static int frames(String plate) {
        return FRAME_COUNTS.computeIfAbsent(plate, plateName -> {
            // Both a missing resource and a read or decode failure give 0 and are cached, so the
            // file is not retried until a new screen clears the cache.
            Optional<Resource> res = Minecraft.m_91087_().m_91098_().m_213713_(plateTexture(plateName));
            if (res.isEmpty()) return 0;
            try (InputStream in = res.get().m_215507_(); NativeImage img = NativeImage.m_85058_(in)) {
                return Math.max(1, img.m_85084_() / FRAME_H);
            } catch (Exception e) {
                return 0;
            }
        });
    }

    /**
     * Draws the plate at any size, so drawRight uses it for the small page plate and drawZoom for
     * the enlarged one.
     */
    private void drawPlate(GuiGraphics g, String plate, int frameTicks, int x, int y, int w, int h, float t) {
        int n = frames(plate);
        if (n == 0) return;
        // The frame advances every frameTicks ticks and wraps around; with frameTicks 4, t = 10.5
        // and 4 frames, 10.5 / 4 gives frame 2, read from v = 296.
        int frame = (int) (t / Math.max(1, frameTicks)) % n;
        // border behind the plate
        g.m_280509_(x - 1, y - 1, x + w + 1, y + h + 1, BRASS_LO);
        // (u, v) picks the frame inside the stacked sheet; it is scaled to w x h
        g.m_280411_(plateTexture(plate), x, y, w, h, 0f, frame * FRAME_H, FRAME_W, FRAME_H, FRAME_W, FRAME_H * n);
    }

    // Plate position on the right page.
    private int plateX() { return bx() + BW / 2 + 11; }
    /**
     * The plate sits 36 px below the book top, just under the heading rule at y + 31.
     */
    private int plateY() { return by() + 36; }

    private boolean overPlate(double mx, double my) {
        // The plate is only on the first leaf, so it is only clickable there.
        return leaf == 0 && hasPlate() && mx >= plateX() && mx < plateX() + PLATE_W
                && my >= plateY() && my < plateY() + PLATE_H;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // The frame is drawn in order background, book, then tooltips, because super draws widgets
        // and the tooltips must go on top.
        this.m_280273_(g);
        // Cleared before drawing so only a slot under the mouse this frame can set it.
        hovered = null;
        float t = ticks + pt;
        // open goes from 0 to 1 over the first 6 ticks, and ease is its quadratic ease-out. At t =
        // 3, open is 0.5 and ease is 0.75, so the book sits 2.5 px low at scale 0.985.
        float open = Mth.m_14036_(t / 6f, 0f, 1f);
        float ease = 1f - (1f - open) * (1f - open);
        int x = bx(), y = by();
        // opening animation: the book drifts up and grows into place
        g.m_280168_().m_85836_();
        // Translate to the screen centre, scale, then translate back, so the book grows around the
        // centre instead of the top-left corner.
        g.m_280168_().m_252880_(f_96543_ / 2f, f_96544_ / 2f + (1f - ease) * 10f, 0f);
        g.m_280168_().m_85841_(0.94f + 0.06f * ease, 0.94f + 0.06f * ease, 1f);
        g.m_280168_().m_252880_(-f_96543_ / 2f, -f_96544_ / 2f, 0f);

        drawBinding(g, x, y);
        drawLeft(g, x, y, mx, my);
        drawRight(g, x, y, mx, my, t);
        g.m_280168_().m_85849_();

        // Only one overlay is drawn: the zoom wins over an item tooltip, which wins over the
        // plate's zoom hint.
        super.m_88315_(g, mx, my, pt);
        if (zoomed && hasPlate()) {
            drawZoom(g, t);
        } else if (hovered != null) {
            g.m_280153_(f_96547_, hovered, mx, my);
        } else if (overPlate(mx, my)) {
            g.m_280557_(f_96547_, Component.m_237115_("handbook.dimension_suitcase.zoom"), mx, my);
        }
    }

    /** Click-to-zoom overlay: dim the screen and blow the plate up. */
    private void drawZoom(GuiGraphics g, float t) {
        // The zoom is drawn outside the book's opening transform, so it is not shifted or scaled
        // by it.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(0, 0, 400); // above the book chrome
        // The translucent fill across the whole screen dims the book behind the enlarged plate.
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xD0100818);
        // The plate is fitted into the screen minus margins and capped at 3x. On a 480x270 screen,
        // 440 / 264 = 1.67 and 220 / 148 = 1.49, so the scale is 1.49 and the plate is 392x219.
        float scale = Math.min((f_96543_ - 40) / (float) FRAME_W, (f_96544_ - 50) / (float) FRAME_H);
        scale = Math.min(scale, 3f);
        int w = (int) (FRAME_W * scale), h = (int) (FRAME_H * scale);
        // The plate sits 6 px above centre to leave room for the close hint below it.
        int zx = (f_96543_ - w) / 2, zy = (f_96544_ - h) / 2 - 6;
        drawPlate(g, open().plate(), open().frameTicks(), zx, zy, w, h, t);
        String title = I18n.m_118938_("handbook.dimension_suitcase." + open().id() + ".title");
        g.m_280137_(f_96547_, title, f_96543_ / 2, zy - 12, 0xF2D38A);
        g.m_280137_(f_96547_, I18n.m_118938_("handbook.dimension_suitcase.zoom_close"),
                f_96543_ / 2, zy + h + 6, 0xA090B0);
        g.m_280168_().m_85849_();
    }

    /**
     * Layers are painted back to front: shadow, cloth, bevel, corners, pages, then the spine
     * shading over the page join.
     */
    private void drawBinding(GuiGraphics g, int x, int y) {
        g.m_280509_(x - 6, y - 6, x + BW + 6, y + BH + 6, CLOTH_LO); // shadow
        g.m_280509_(x - 5, y - 5, x + BW + 5, y + BH + 5, CLOTH);
        g.m_280509_(x - 5, y - 5, x + BW + 5, y - 4, CLOTH_HI);      // top bevel
        // The corner squares start 6 px outside the book and are 10 px wide, so each overhangs the
        // cloth edge.
        for (int cx : new int[]{x - 6, x + BW - 4})
            for (int cy : new int[]{y - 6, y + BH - 4}) {        // four brass corners
                g.m_280509_(cx, cy, cx + 10, cy + 10, BRASS_LO);
                g.m_280509_(cx + 1, cy + 1, cx + 9, cy + 9, BRASS);
                g.m_280509_(cx + 2, cy + 2, cx + 5, cy + 3, BRASS_HI);
            }
        for (int i = 0; i < 2; i++) {
            // Each page is 149 px wide, and the second starts at x + 151, so the two pages and a
            // 2-px gap span exactly BW = 300.
            int px = x + i * (PAGE_W + 19), pw = PAGE_W + 17;
            g.m_280024_(px, y, px + pw, y + BH, PAGE_TOP, PAGE_FOOT);
            g.m_280509_(px, y, px + pw, y + 1, PAGE_EDGE);            // page edges
            g.m_280509_(px, y + BH - 1, px + pw, y + BH, PAGE_EDGE);
        }
        // Three gradients give the spine a dark centre line with shadows fading out on both sides.
        int rx = x + BW / 2; // spine shading
        g.m_280024_(rx - 4, y, rx, y + BH, 0x00000000, 0x30000000);
        g.m_280024_(rx, y, rx + 1, y + BH, 0x50000000, 0x50000000);
        g.m_280024_(rx + 1, y, rx + 5, y + BH, 0x30000000, 0x00000000);
    }

    // ---- left page: the table of contents ------------------------------------------------

    private int chapterRowY(int i) {
        // Rows are placed relative to listTop, so the first visible row is always at by() + 36.
        return by() + 36 + (i - listTop) * ROW_H;
    }

    private boolean rowShown(int i) {
        return i >= listTop && i < listTop + ROWS_SHOWN;
    }

    private void drawLeft(GuiGraphics g, int x, int y, int mx, int my) {
        int px = x + 12;
        String title = I18n.m_118938_("item.dimension_suitcase.suitcase_handbook");
        // The title and ornament are centred on the left page's midpoint, BW / 4.
        g.m_280056_(f_96547_, title, x + BW / 4 - f_96547_.m_92895_(title) / 2, y + 12, GILT, false);
        ornament(g, x + BW / 4, y + 25);
        for (int i = 0; i < CHAPTERS.size(); i++) {
            if (!rowShown(i)) continue;
            int ry = chapterRowY(i);
            boolean on = i == chapter;
            // The hover box spans the row from just left of the icon to 8 px before the spine,
            // matching the row's highlight.
            boolean hover = mx >= px - 2 && mx < x + BW / 2 - 8 && my >= ry - 2 && my < ry + 12;
            if (on) g.m_280509_(px - 3, ry - 2, x + BW / 2 - 8, ry + 12, 0x2234506A);
            if (on) g.m_280509_(px - 3, ry - 2, px - 2, ry + 12, INK_BLUE); // chapter ribbon
            // Icons are drawn at 0.75 scale so a 16-px item fits the 14-px row spacing.
            renderSmallItem(g, CHAPTERS.get(i).icon().get(), px, ry - 1);
            String name = I18n.m_118938_("handbook.dimension_suitcase." + CHAPTERS.get(i).id() + ".title");
            g.m_280056_(f_96547_, name, px + 15, ry + 2, on ? INK_BLUE : (hover ? INK : INK_SOFT), false);
        }
        int cx = x + BW / 2 - 16;
        // The arrows only appear when rows are hidden above or below the nine-row window.
        if (listTop > 0) g.m_280056_(f_96547_, "▲", cx, y + 28, INK_FAINT, false);
        // The down arrow sits just below the ninth row, at y + 36 + 126 - 2.
        if (listTop + ROWS_SHOWN < CHAPTERS.size()) g.m_280056_(f_96547_, "▼", cx, y + 36 + ROWS_SHOWN * ROW_H - 2, INK_FAINT, false);
        String hint = I18n.m_118938_("handbook.dimension_suitcase.hint");
        g.m_280056_(f_96547_, hint, x + BW / 4 - f_96547_.m_92895_(hint) / 2, y + BH - 13, INK_FAINT, false);
    }

    // ---- right page: the open leaf --------------------------------------------------------

    private void drawRight(GuiGraphics g, int x, int y, int mx, int my, float t) {
        int px = x + BW / 2 + 11;
        // turning a leaf slides the page in from the right and fades the text in
        float turn = Mth.m_14036_((t - turnedAt) / 5f, 0f, 1f);
        int slide = (int) ((1f - turn) * 8);
        Chapter c = open();
        g.m_280168_().m_85836_();
        // Everything on the right page except the footer is drawn inside this slide translation.
        g.m_280168_().m_252880_(slide, 0, 0);

        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(px, y + 9, 0);
        g.m_280168_().m_85841_(1.25f, 1.25f, 1f);
        g.m_280480_(c.icon().get(), 0, 0);
        g.m_280168_().m_85849_();
        String heading = I18n.m_118938_("handbook.dimension_suitcase." + c.id() + ".title");
        // long titles are scaled to fit the page rather than overrunning it
        float hs = Math.min(1f, 106f / Math.max(1, f_96547_.m_92895_(heading)));
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(px + 26, y + 15 + (1f - hs) * 4f, 0);
        g.m_280168_().m_85841_(hs, hs, 1f);
        g.m_280056_(f_96547_, heading, 0, 0, GILT, false);
        g.m_280168_().m_85849_();
        g.m_280509_(px, y + 31, px + PAGE_W, y + 32, RULE);

        int textY = y + 37;
        // On the first leaf with a plate, text starts 5 px under it, at y + 115, so its 5 lines
        // end by y + 165.
        if (leaf == 0 && hasPlate()) {
            drawPlate(g, c.plate(), c.frameTicks(), plateX(), plateY(), PLATE_W, PLATE_H, t);
            textY = plateY() + PLATE_H + 5;
        }

        // For RECIPES, the leaves past the text leaves are recipe leaves. With one text leaf and 5
        // recipes there are 4 leaves; leaf 3 starts at recipe (3 - 1) * 2 = 4 and shows only that
        // one.
        int textLeaves = c.kind() == Kind.RECIPES ? leaves.size() - (recipes.size() + 1) / 2 : leaves.size();
        boolean recipeLeaf = c.kind() == Kind.RECIPES && leaf >= textLeaves;
        if (recipeLeaf) {
            // Recipe leaves map two recipes each, starting after the text leaves, so with one text
            // leaf, leaf 3 shows recipes 4 and 5. The mouse x is shifted by the slide because the
            // page content is drawn translated.
            drawRecipes(g, px, y + 38, (leaf - textLeaves) * 2, mx - slide, my, t);
        } else {
            List<Line> lines = leaves.get(leaf);
            // Text fades in with the slide; the alpha is floored at 4 so the colour's top byte is
            // never 0 at the start of a turn.
            int alpha = (int) (turn * 255f);
            for (int i = 0; i < lines.size(); i++) {
                Line l = lines.get(i);
                int colour = l.heading() ? GILT : INK_BODY;
                g.m_280649_(f_96547_, l.text(), px, textY + i * 10, (Math.max(alpha, 4) << 24) | (colour & 0xFFFFFF), false);
            }
        }
        // The button is drawn inside the slide translation, so its hover test gets the mouse x
        // shifted by the same amount.
        if (c.kind() == Kind.CONFIG && leaf == 0) drawConfigButton(g, mx - slide, my);
        g.m_280168_().m_85849_();

        // The footer is drawn after the slide transform is popped, so overPrev and overNext can
        // test the raw mouse position.
        if (leaves.size() > 1) {
            String n = (leaf + 1) + " / " + leaves.size();
            g.m_280056_(f_96547_, n, px + PAGE_W / 2 - f_96547_.m_92895_(n) / 2, y + BH - 13, INK_SOFT, false);
            // Arrows only appear where a turn is possible, and they light up when the mouse is
            // over their hit boxes.
            if (leaf > 0) g.m_280056_(f_96547_, "<", px, y + BH - 13, overPrev(mx, my) ? INK_BLUE : INK_SOFT, false);
            if (leaf < leaves.size() - 1) g.m_280056_(f_96547_, ">", px + PAGE_W - 6, y + BH - 13, overNext(mx, my) ? INK_BLUE : INK_SOFT, false);
        }
    }

    /** One leaf of the recipe book: up to two recipes as 3x3 grids with their result. */
    private void drawRecipes(GuiGraphics g, int px, int top, int from, int mx, int my, float t) {
        // Only reached on recipe leaves, which exist only when collectRecipes found a level, so
        // the client and level are present here.
        RegistryAccess access = f_96541_.f_91073_.m_9598_();
        // The second grid is skipped when the leaf's first recipe is the last one.
        for (int k = 0; k < 2 && from + k < recipes.size(); k++) {
            Recipe<?> r = recipes.get(from + k);
            ItemStack result = r.m_8043_(access);
            int y = top + k * 66;
            // The result name is trimmed to the page width so a long name cannot run past the
            // page.
            g.m_280056_(f_96547_, f_96547_.m_92834_(result.m_41786_().getString(), PAGE_W), px, y, GILT, false);
            int gx = px + 4, gy = y + 11;
            // A shaped recipe uses its own grid width; other recipes fill the 3x3 grid in order.
            int w = r instanceof ShapedRecipe s ? s.m_44220_() : 3;
            NonNullList list = r.m_7527_();
            for (int i = 0; i < 9; i++) {
                int sx = gx + (i % 3) * 17, sy = gy + (i / 3) * 17;
                slot(g, sx, sy);
                int col = i % 3, row = i / 3;
                // Shaped ingredients are indexed row by row at the recipe's width. A 2-wide recipe
                // maps row 1, column 1 to index 3 and leaves column 2 empty; indexes past the list
                // are skipped too.
                int idx = r instanceof ShapedRecipe ? (col < w ? row * w + col : -1) : i;
                if (idx < 0 || idx >= list.size()) continue;
                ItemStack[] options = ((Ingredient) list.get(idx)).m_43908_();
                if (options.length == 0) continue;
                // Ingredients with several matching items cycle through them, one per 20 ticks.
                ItemStack shown = options[(int) (t / 20f) % options.length];
                g.m_280480_(shown, sx + 1, sy + 1);
                // This check uses the slide-adjusted mouse passed in by drawRight, so it lines up
                // with the translated grid.
                if (mx >= sx && mx < sx + 17 && my >= sy && my < sy + 17) hovered = shown;
            }
            // The arrow sits 6 px right of the 51-px grid at its middle row, and the result slot
            // is 16 px further right.
            int ax = gx + 3 * 17 + 6, ay = gy + 17 + 4;
            g.m_280056_(f_96547_, "→", ax, ay, INK_SOFT, false);
            int rx = ax + 16, ry = gy + 16;
            slot(g, rx, ry);
            g.m_280480_(result, rx + 1, ry + 1);
            // This call draws the result stack's count and decorations over its icon.
            g.m_280370_(f_96547_, result, rx + 1, ry + 1);
            if (mx >= rx && mx < rx + 17 && my >= ry && my < ry + 17) hovered = result;
        }
    }

    /** A carved slot: dark rim, hollow inside. */
    private void slot(GuiGraphics g, int x, int y) {
        // Three fills give a 17-px slot a darker top-left rim and a lighter bottom-right edge
        // around the inner square.
        g.m_280509_(x, y, x + 17, y + 17, 0xFFB8A684);
        g.m_280509_(x + 1, y + 1, x + 17, y + 17, 0xFFF4ECD8);
        g.m_280509_(x + 1, y + 1, x + 16, y + 16, 0xFFD9CBA9);
    }

    // ---- config page -----------------------------------------------------------------------

    private int cfgX() { return bx() + BW / 2 + 11; }
    /**
     * The button sits 40 px above the book bottom, at y + 146, below the 10-line text that ends at
     * y + 137.
     */
    private int cfgY() { return by() + BH - 18 - 22; }

    private boolean overConfig(double mx, double my) {
        // Shares the chapter and leaf test with drawRight, so the button only reacts where it is
        // drawn.
        return open().kind() == Kind.CONFIG && leaf == 0 && mx >= cfgX() && mx < cfgX() + PAGE_W
                && my >= cfgY() && my < cfgY() + 16;
    }

    private void drawConfigButton(GuiGraphics g, int mx, int my) {
        boolean hover = overConfig(mx, my);
        int x = cfgX(), y = cfgY();
        g.m_280509_(x, y, x + PAGE_W, y + 16, hover ? BRASS_HI : BRASS);
        g.m_280509_(x + 1, y + 1, x + PAGE_W - 1, y + 15, hover ? 0xFF4A3466 : CLOTH);
        String label = I18n.m_118938_("handbook.dimension_suitcase.open_config");
        g.m_280056_(f_96547_, label, x + PAGE_W / 2 - f_96547_.m_92895_(label) / 2, y + 4, BRASS_HI, false);
    }

    /** A small gilded rule with a centre dot (section ornament). */
    private void ornament(GuiGraphics g, int cx, int cy) {
        // Two 34-px rules leave a 12-px gap around the centre dot.
        g.m_280509_(cx - 40, cy, cx - 6, cy + 1, RULE);
        g.m_280509_(cx + 6, cy, cx + 40, cy + 1, RULE);
        g.m_280509_(cx - 2, cy - 2, cx + 2, cy + 3, GILT);
    }

    /**
     * The push and pop keep the 0.75 scale from leaking into later drawing.
     */
    private void renderSmallItem(GuiGraphics g, ItemStack stack, int x, int y) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0);
        g.m_280168_().m_85841_(0.75f, 0.75f, 1f);
        g.m_280480_(stack, 0, 0);
        g.m_280168_().m_85849_();
    }

    private boolean overPrev(double mx, double my) {
        // The hit box surrounds the "<" drawn at the right page's left edge in the footer.
        int px = bx() + BW / 2 + 11, y = by() + BH - 15;
        return mx >= px - 4 && mx < px + 12 && my >= y && my < y + 12;
    }

    private boolean overNext(double mx, double my) {
        // The hit box surrounds the ">" drawn near the right page's right edge.
        int px = bx() + BW / 2 + 11 + PAGE_W - 8, y = by() + BH - 15;
        return mx >= px - 4 && mx < px + 12 && my >= y && my < y + 12;
    }

    private boolean overLeftPage(double mx, double my) {
        // Mouse-wheel use over this half scrolls the contents instead of turning leaves.
        return mx >= bx() && mx < bx() + BW / 2 && my >= by() && my < by() + BH;
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        if (zoomed) {
            // The click is consumed, so it cannot also turn a leaf or pick a chapter.
            zoomed = false; // any click closes the zoom
            return true;
        }
        int x = bx();
        // Contents rows are checked first; only rows in the current window are clickable.
        for (int i = 0; i < CHAPTERS.size(); i++) {
            if (!rowShown(i)) continue;
            int ry = chapterRowY(i);
            if (mx >= x + 9 && mx < x + BW / 2 - 8 && my >= ry - 2 && my < ry + 12) {
                turnTo(i, 0);
                return true;
            }
        }
        if (overPlate(mx, my)) {
            zoomed = true;
            SuitcaseFxClient.ui(ModSounds.BOOK_PAGE.get(), 1.2f);
            return true;
        }
        // The config screen is given this screen, so it can return to the book.
        if (overConfig(mx, my) && f_96541_ != null) {
            f_96541_.m_91152_(new SuitcaseConfigScreen(this));
            return true;
        }
        // Prev and next are only honoured when a leaf exists in that direction, so clicks on the
        // hidden arrow fall through.
        if (overPrev(mx, my) && leaf > 0) {
            turnTo(chapter, leaf - 1);
            return true;
        }
        if (overNext(mx, my) && leaf < leaves.size() - 1) {
            turnTo(chapter, leaf + 1);
            return true;
        }
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // Scrolling is swallowed while zoomed so the leaf behind the overlay cannot change.
        if (zoomed) return true;
        if (overLeftPage(mx, my) && CHAPTERS.size() > ROWS_SHOWN) {
            // Scrolling down (negative delta) moves the window down one row, clamped so the last
            // row stays at the bottom.
            listTop = Mth.m_14045_(listTop + (delta < 0 ? 1 : -1), 0, CHAPTERS.size() - ROWS_SHOWN);
            return true;
        }
        // Any other scroll turns one leaf, crossing into the next or previous chapter at the ends.
        step(delta < 0 ? 1 : -1);
        return true;
    }

    /**
     * Going forward past the last leaf opens the next chapter; going back from leaf 0 opens the
     * previous chapter at its first leaf, not its last. At either end of the book nothing happens.
     */
    private void step(int dir) {
        if (dir > 0) {
            if (leaf < leaves.size() - 1) turnTo(chapter, leaf + 1);
            else if (chapter < CHAPTERS.size() - 1) turnTo(chapter + 1, 0);
        } else {
            if (leaf > 0) turnTo(chapter, leaf - 1);
            else if (chapter > 0) turnTo(chapter - 1, 0);
        }
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        if (zoomed && (key == 256 || key == 32)) { // esc / space closes the zoom
            zoomed = false;
            return true;
        }
        switch (key) {
            case 262, 267 -> { step(1); return true; }   // right / page down
            case 263, 266 -> { step(-1); return true; }  // left / page up
            // Up and down jump whole chapters, clamped at the first and last.
            case 264 -> { turnTo(Math.min(CHAPTERS.size() - 1, chapter + 1), 0); return true; } // down: next chapter
            case 265 -> { turnTo(Math.max(0, chapter - 1), 0); return true; }                   // up
            default -> {
                // A key matching the mapping tested here closes the book through the overridden
                // close method below, so the close sound still plays.
                if (f_96541_ != null && f_96541_.f_91066_.f_92092_.m_90832_(key, scan)) {
                    m_7379_();
                    return true;
                }
                return super.m_7933_(key, scan, mods);
            }
        }
    }

    @Override
    public void m_7379_() {
        // The closing sound uses a lower pitch (0.8) than the page turns.
        SuitcaseFxClient.ui(ModSounds.BOOK_PAGE.get(), 0.8f);
        super.m_7379_();
    }
}
