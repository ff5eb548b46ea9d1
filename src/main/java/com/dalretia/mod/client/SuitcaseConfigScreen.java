/*
 * Builds an in-game editor from the Forge config spec: walk recurses through the parallel value
 * and spec trees, adding a gold Header for each sub-config and a ValueRow for each value that has
 * a ValueSpec. Each ValueRow keeps its own pending value, edited through an ON/OFF button for
 * Booleans or a text box for everything else. Nothing reaches the config until Done, which commits
 * each changed, valid pending value and saves the spec once. Reset all only rewrites pending
 * values, and Cancel returns to the parent screen without writing. The shared rows list is what
 * Done and Reset all iterate, while the scrolling list also holds the headers.
 */
package com.dalretia.mod.client;

import com.dalretia.mod.SuitcaseConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * An in-game editor for this computer's Dimension Suitcase config file.
 *
 * <p>Built off {@link SuitcaseConfig#SPEC} directly (values + specs), so the
 * rows show the same values, ranges and comments as the config itself.
 * Changes are written only when Done is pressed.
 */
public class SuitcaseConfigScreen extends Screen {
    /**
     * Row width reported to the list; the scrollbar position and the editor and reset placement
     * inside each row are computed from the width the list passes in.
     */
    private static final int ROW_W = 310;
    private static final int ROW_H = 22;
    private static final int WIDGET_W = 120;
    /**
     * Opaque ARGB text colors for the edit box: light grey when the typed text parses and passes
     * the spec, red when it does not.
     */
    private static final int OK = 0xFFE0E0E0;
    private static final int BAD = 0xFFFF6060;

    private final Screen parent;
    /**
     * Only value rows go here, never headers, so save and Reset all touch exactly the editable
     * entries.
     */
    private final List<ValueRow> rows = new ArrayList<>();
    private ConfigList list;

    public SuitcaseConfigScreen(Screen parent) {
        super(Component.m_237113_("Dimension Suitcase — Config"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // The list spans from y 32 down to 36 pixels above the bottom, leaving room for the title
        // and note above and the 20-high button row placed 28 pixels from the bottom.
        this.list = new ConfigList(this.f_96541_, this.f_96543_, this.f_96544_, 32, this.f_96544_ - 36, ROW_H);
        // Cleared before rebuilding so a repeated init does not keep rows from a previous list,
        // which would otherwise be committed or reset alongside the new ones.
        this.rows.clear();
        walk(SuitcaseConfig.SPEC.getValues(), SuitcaseConfig.SPEC.getSpec(), "");
        // The list is drawn by m_88315_ before the title and note, so it is only added as a child.
        m_7787_(this.list);

        // The three 100-wide buttons sit at center −154, −50 and +54, giving 4-pixel gaps and a
        // 308-pixel group centered on screen; Done saves before closing so the commit sees every
        // pending value.
        m_142416_(Button.m_253074_(Component.m_237113_("Done"), b -> { save(); m_7379_(); })
                .m_252987_(this.f_96543_ / 2 - 154, this.f_96544_ - 28, 100, 20).m_253136_());
        // Only resets pending values and editors; the file is still written only if Done is
        // pressed afterwards.
        m_142416_(Button.m_253074_(Component.m_237113_("Reset all"),
                        b -> this.rows.forEach(ValueRow::reset))
                .m_252987_(this.f_96543_ / 2 - 50, this.f_96544_ - 28, 100, 20).m_253136_());
        // Closing without save drops every pending edit.
        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), b -> m_7379_())
                .m_252987_(this.f_96543_ / 2 + 54, this.f_96544_ - 28, 100, 20).m_253136_());
    }

    /**
     * Relies on the spec tree having the same keys as the value tree: a sub-config key must map to
     * a spec sub-config, and value entries without a ValueSpec are silently skipped. Rows appear
     * in the value map's iteration order.
     */
    private void walk(UnmodifiableConfig values, UnmodifiableConfig specs, String section) {
        for (Map.Entry<String, Object> e : values.valueMap().entrySet()) {
            Object v = e.getValue();
            if (v instanceof UnmodifiableConfig sub) {
                list.add(new Header(pretty(e.getKey())));
                walk(sub, (UnmodifiableConfig) specs.get(e.getKey()), e.getKey());
            } else if (v instanceof ForgeConfigSpec.ConfigValue<?> cv) {
                Object spec = specs.get(e.getKey());
                if (spec instanceof ForgeConfigSpec.ValueSpec vs) {
                    ValueRow row = new ValueRow(cv, vs, pretty(e.getKey()));
                    rows.add(row);
                    list.add(row);
                }
            }
        }
    }

    /**
     * Turns underscores into spaces, splits lowercase-to-uppercase boundaries, drops empty pieces
     * and capitalizes each word's first letter, so "max_item_count" and "maxItemCount" both become
     * "Max Item Count"; the rest of each word is left as is.
     */
    private static String pretty(String key) {
        String spaced = key.replace('_', ' ').replaceAll("([a-z])([A-Z])", "$1 $2");
        return Arrays.stream(spaced.split(" "))
                .filter(s -> !s.isEmpty())
                .map(s -> Character.toUpperCase(s.charAt(0)) + s.substring(1))
                .collect(Collectors.joining(" "));
    }

    /** Writes a file only when something actually changed. */
    private void save() {
        boolean changed = false;
        for (ValueRow r : rows) {
            // The compound OR evaluates commit on every row, unlike a short-circuit OR, so no row
            // is skipped once an earlier one has changed.
            changed |= r.commit();
        }
        if (changed) {
            // The spec is saved once, and only when at least one value was actually set.
            SuitcaseConfig.SPEC.save();
        }
    }

    @Override
    public void m_7379_() {
        // Returns to the screen this editor was opened from, skipping the switch when there is no
        // client.
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(parent);
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // Draw order matters: background, then the list, then the title and note on top so
        // scrolled rows cannot cover them.
        m_280273_(g);
        list.m_88315_(g, mx, my, pt);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 0xFFFFFF);
        // Grey hint when no client or no level is present or the m_91091_ check passes; otherwise
        // a gold warning that a server's own config decides and only this computer's file is
        // edited.
        Component note = (this.f_96541_ == null || this.f_96541_.f_91073_ == null || this.f_96541_.m_91091_())
                ? Component.m_237113_("Hover a name for what it does. Some take effect on the next world load.")
                .m_130940_(ChatFormatting.GRAY)
                : Component.m_237113_("On a server, the server's own config decides. This edits this computer's file.")
                .m_130940_(ChatFormatting.GOLD);
        g.m_280653_(this.f_96547_, note, this.f_96543_ / 2, 19, 0xFFFFFF);
        // The superclass pass draws the buttons added in init and any tooltip queued by a row.
        super.m_88315_(g, mx, my, pt);
    }

    // ---- list plumbing ----

    private class ConfigList extends ContainerObjectSelectionList<Row> {
        ConfigList(Minecraft mc, int w, int h, int top, int bottom, int itemH) {
            super(mc, w, h, top, bottom, itemH);
        }

        void add(Row r) {
            m_7085_(r);
        }

        @Override
        public int m_5759_() {
            return ROW_W;
        }

        @Override
        protected int m_5756_() {
            // Places the scrollbar ROW_W/2 + 8 pixels right of the midpoint of f_93388_, that is,
            // 8 pixels past the right edge of the centered 310-wide rows.
            return this.f_93388_ / 2 + ROW_W / 2 + 8;
        }
    }

    /**
     * Common base so headers and value rows can share one list.
     */
    private abstract static class Row extends ContainerObjectSelectionList.Entry<Row> {
    }

    private class Header extends Row {
        private final String text;

        Header(String text) {
            this.text = text;
        }

        @Override
        public void m_6311_(GuiGraphics g, int idx, int top, int left, int w, int h,
                           int mx, int my, boolean hover, float pt) {
            g.m_280430_(f_96547_, Component.m_237113_(text).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
                    left, top + 8, 0xFFFFFF);
            // A 1-pixel translucent white rule runs from 8 pixels past the heading text to the
            // row's right edge, level with the text.
            g.m_280509_(left + f_96547_.m_92895_(text) + 8, top + 12, left + w, top + 13, 0x40FFFFFF);
        }

        @Override
        public List<? extends GuiEventListener> m_6702_() {
            return List.of();
        }

        @Override
        public List<? extends NarratableEntry> m_142437_() {
            return List.of();
        }
    }

    /**
     * The pending value lives apart from the config value, which lets rows show unsaved edits and
     * lets Cancel discard them.
     */
    private class ValueRow extends Row {
        private final ForgeConfigSpec.ConfigValue<?> value;
        private final ForgeConfigSpec.ValueSpec spec;
        private final String name;
        private final AbstractWidget editor;
        private final Button reset;
        private final List<FormattedCharSequence> tooltip;
        /** What this row edits — committed to the config only on Done. */
        private Object pending;

        ValueRow(ForgeConfigSpec.ConfigValue<?> value, ForgeConfigSpec.ValueSpec spec, String name) {
            this.value = value;
            this.spec = spec;
            this.name = name;
            // Starts from the live config value; its runtime type decides which editor is built.
            this.pending = value.get();

            if (pending instanceof Boolean) {
                editor = Button.m_253074_(boolText((Boolean) pending), btn -> {
                    // Flips pending and relabels the button so the label always matches what Done
                    // would commit.
                    pending = !(Boolean) pending;
                    btn.m_93666_(boolText((Boolean) pending));
                }).m_252987_(0, 0, WIDGET_W, 20).m_253136_();
            } else {
                EditBox box = new EditBox(f_96547_, 0, 0, WIDGET_W, 18, Component.m_237113_(name));
                // Raised length cap so long comma-separated lists fit in the box.
                box.m_94199_(1024);
                box.m_94144_(asText(pending));
                // Runs on every edit. Text that fails to parse or fails spec.test turns red and
                // leaves pending at the last valid value: with a range of 1–64, typing "100" after
                // "10" keeps pending at 10.
                box.m_94151_(s -> {
                    Object parsed = parse(s);
                    boolean ok = parsed != null && spec.test(parsed);
                    box.m_94202_(ok ? OK : BAD);
                    if (ok) {
                        pending = parsed;
                    }
                });
                editor = box;
            }

            this.reset = Button.m_253074_(Component.m_237113_("R"), b -> reset())
                    .m_252987_(0, 0, 20, 20).m_253136_();
            // The tooltip shows the default in the same comma-joined form the text box uses.
            this.reset.m_257544_(Tooltip.m_257550_(Component.m_237113_("Reset to default: " + asText(spec.getDefault()))));

            // Built once, because name, comment, range and default do not change while the screen
            // is open.
            this.tooltip = buildTooltip();
        }

        private Component boolText(boolean on) {
            return Component.m_237113_(on ? "ON" : "OFF")
                    .m_130940_(on ? ChatFormatting.GREEN : ChatFormatting.RED);
        }

        private List<FormattedCharSequence> buildTooltip() {
            List<FormattedCharSequence> out = new ArrayList<>(
                    f_96547_.m_92923_(Component.m_237113_(name).m_130940_(ChatFormatting.YELLOW), 260));
            String comment = spec.getComment();
            if (comment != null) {
                for (String line : comment.split("\n")) {
                    // These spec-generated comment lines are skipped so the range appears once, in
                    // its own color, further down.
                    if (line.startsWith("Range:") || line.startsWith("Allowed Values:")) {
                        continue; // generated lines; the range is added below
                    }
                    out.addAll(f_96547_.m_92923_(Component.m_237113_(line).m_130940_(ChatFormatting.GRAY), 260));
                }
            }
            if (spec.getRange() != null) {
                out.addAll(f_96547_.m_92923_(Component.m_237113_("Range: " + spec.getRange().getMin()
                        + " – " + spec.getRange().getMax()).m_130940_(ChatFormatting.DARK_AQUA), 260));
            }
            out.addAll(f_96547_.m_92923_(Component.m_237113_("Default: " + asText(spec.getDefault()))
                    .m_130940_(ChatFormatting.DARK_GRAY), 260));
            return out;
        }

        private String asText(Object v) {
            if (v instanceof List<?> l) {
                // Lists are shown comma-separated, so [a, b] becomes "a, b"; this is the form
                // parse splits back apart.
                return l.stream().map(String::valueOf).collect(Collectors.joining(", "));
            }
            return String.valueOf(v);
        }

        /** Parses what's typed back into the current value's type, or null. */
        private Object parse(String s) {
            // The target type comes from the saved config value, not from pending. Lists split on
            // commas with items trimmed and empties dropped (" a, ,b " gives [a, b]), blank text
            // gives an empty list, and any other type gets the raw string. Bad numbers return null
            // so the caller marks the text red.
            Object current = value.get();
            try {
                if (current instanceof Integer) {
                    return Integer.parseInt(s.trim());
                }
                if (current instanceof Long) {
                    return Long.parseLong(s.trim());
                }
                if (current instanceof Double) {
                    return Double.parseDouble(s.trim());
                }
                if (current instanceof List) {
                    return s.isBlank() ? new ArrayList<String>() : Arrays.stream(s.split(","))
                            .map(String::trim).filter(x -> !x.isEmpty())
                            .collect(Collectors.toCollection(ArrayList::new));
                }
                return s;
            } catch (NumberFormatException e) {
                return null;
            }
        }

        void reset() {
            this.pending = spec.getDefault();
            if (editor instanceof EditBox box) {
                // Both editor kinds are refreshed so the display matches the restored default.
                box.m_94144_(asText(pending));
            } else if (editor instanceof Button b) {
                b.m_93666_(boolText((Boolean) pending));
            }
        }

        /** Commits a changed, valid pending value to the config; returns whether it did. */
        boolean commit() {
            // Writes only when pending differs from the saved value and still passes the spec; the
            // unchecked cast is needed to set an Object into a typed config value.
            if (!Objects.equals(pending, value.get()) && spec.test(pending)) {
                ((ForgeConfigSpec.ConfigValue<Object>) value).set(pending);
                return true;
            }
            return false;
        }

        @Override
        public void m_6311_(GuiGraphics g, int idx, int top, int left, int w, int h,
                           int mx, int my, boolean hover, float pt) {
            boolean changed = !Objects.equals(pending, value.get());
            // Section-sign codes color the name yellow while an unsaved edit exists and white
            // otherwise.
            g.m_280488_(f_96547_, (changed ? "§e" : "§f") + name, left, top + 6, 0xFFFFFF);

            // The editor's right edge ends 24 pixels from the row edge, leaving a 4-pixel gap
            // before the 20-wide reset button; the 18-high edit box is nudged down 1 pixel to
            // center against the 20-high button.
            editor.m_252865_(left + w - WIDGET_W - 24);
            editor.m_253211_(top + (editor instanceof EditBox ? 1 : 0));
            editor.m_88315_(g, mx, my, pt);

            reset.m_252865_(left + w - 20);
            reset.m_253211_(top);
            // Reset is only clickable while pending differs from the default.
            reset.f_93623_ = !Objects.equals(pending, spec.getDefault());
            reset.m_88315_(g, mx, my, pt);

            // The tooltip area covers just the name, ending 4 pixels before the editor, so
            // hovering the editor or reset shows their own behavior instead.
            if (mx >= left && mx < left + w - WIDGET_W - 28 && my >= top && my < top + h) {
                SuitcaseConfigScreen.this.m_257959_(tooltip);
            }
        }

        @Override
        public List<? extends GuiEventListener> m_6702_() {
            // Returning both widgets routes mouse and key input from the list to them.
            return List.of(editor, reset);
        }

        @Override
        public List<? extends NarratableEntry> m_142437_() {
            return List.of(editor, reset);
        }
    }
}
