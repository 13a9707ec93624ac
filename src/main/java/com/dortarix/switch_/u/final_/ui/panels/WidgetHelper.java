/*
 * Static helpers for TWL widgets: typed child lookup, flag-driven labels and tooltip icons for a
 * Form, theme reloading and per-character text filtering. The two child lookups iterate a snapshot
 * taken with begin and release it with end in a finally block, even when they return early.
 * createLabels and createTooltipButtons run the same six checks in the same order, so for one form
 * their results line up index by index.
 */
package com.dortarix.switch_.u.final_.ui.panels;

import com.badlogic.gdx.utils.SnapshotArray;
import com.dortarix.ax.sprites.Form;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.client.ui.screen.ScreenHost;

import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Widget;

import java.util.ArrayList;
import java.util.List;

public final class WidgetHelper {
    /**
     * Shared zero-length results; every caller whose form has none of the checked flags receives
     * these same instances.
     */
    private static SpriteLabel[] emptyTooltipArray = new SpriteLabel[0];
    private static Label[] emptyLabelArray = new Label[0];

    /**
     * Returns the first child, in child order, that is an instance of cls, or null when w is null
     * or nothing matches; isInstance is checked before the cast to T.
     */
    public static <T> T findChildOfType(Widget w, Class<T> cls) {
        if (w == null) {
            return null;
        }
        SnapshotArray<Widget> children = w.getChildren();
        Widget[] items = children.begin();
        try {
            for (int i = 0; i < children.size; i++) {
                Widget o = items[i];
                if (cls.isInstance(o)) {
                    return (T) o;
                }
            }
            return null;
        } finally {
            children.end();
        }
    }

    /**
     * Same walk as findChildOfType, but it only reports whether a match exists.
     */
    public static boolean hasChildOfType(Widget w, Class<?> cls) {
        if (w == null) {
            return false;
        }
        SnapshotArray<Widget> children = w.getChildren();
        Widget[] items = children.begin();
        try {
            for (int i = 0; i < children.size; i++) {
                if (cls.isInstance(items[i])) {
                    return true;
                }
            }
            return false;
        } finally {
            children.end();
        }
    }

    /**
     * One label per set flag, always in this order: bit16, bit8, FLAG_MALE, FLAG_FEMALE, bit32,
     * bit64. Text ids 19950–19955 follow the same order.
     */
    public static Label[] createLabels(Form form) {
        List<Label> buttons = new ArrayList<>();
        if (form.hasBit16()) {
            buttons.add(new Label(Messages.get(19950)));
        }
        if ((form.flags & Form.FLAG_BIT_8) != 0) {
            buttons.add(new Label(Messages.get(19951)));
        }
        if ((form.flags & Form.FLAG_MALE) != 0) {
            buttons.add(new Label(Messages.get(19952)));
        }
        if ((form.flags & Form.FLAG_FEMALE) != 0) {
            buttons.add(new Label(Messages.get(19953)));
        }
        if ((form.flags & Form.FLAG_BIT_32) != 0) {
            buttons.add(new Label(Messages.get(19954)));
        }
        if ((form.flags & Form.FLAG_BIT_64) != 0) {
            buttons.add(new Label(Messages.get(19955)));
        }
        // Returns the shared empty array when no check passed, otherwise a new array sized to the
        // labels found.
        return buttons.isEmpty() ? emptyLabelArray : (Label[]) buttons.toArray(new Label[buttons.size()]);
    }

    /**
     * Builds 16×16 icon labels for the same checks and order as createLabels, taking
     * tooltipIcons[0] through [5] in that order, with the matching text as a tooltip after a 250
     * ms delay; for example, FLAG_MALE and FLAG_BIT_64 alone give two labels using tooltipIcons[2]
     * and [5] with texts 19952 and 19955.
     */
    public static SpriteLabel[] createTooltipButtons(Form form) {
        List<SpriteLabel> buttons = new ArrayList<>();
        if (form.hasBit16()) {
            SpriteLabel label = new SpriteLabel(16, 16).sprite.setRegions(Skin.getInstance().tooltipIcons[0]);
            label.setTooltipContent(Messages.get(19950));
            label.setTooltipDelay(250);
            buttons.add(label);
        }
        if ((form.flags & Form.FLAG_BIT_8) != 0) {
            SpriteLabel label2 = new SpriteLabel(16, 16).sprite.setRegions(Skin.getInstance().tooltipIcons[1]);
            label2.setTooltipContent(Messages.get(19951));
            label2.setTooltipDelay(250);
            buttons.add(label2);
        }
        if ((form.flags & Form.FLAG_MALE) != 0) {
            SpriteLabel label3 = new SpriteLabel(16, 16).sprite.setRegions(Skin.getInstance().tooltipIcons[2]);
            label3.setTooltipContent(Messages.get(19952));
            label3.setTooltipDelay(250);
            buttons.add(label3);
        }
        if ((form.flags & Form.FLAG_FEMALE) != 0) {
            SpriteLabel label4 = new SpriteLabel(16, 16).sprite.setRegions(Skin.getInstance().tooltipIcons[3]);
            label4.setTooltipContent(Messages.get(19953));
            label4.setTooltipDelay(250);
            buttons.add(label4);
        }
        if ((form.flags & Form.FLAG_BIT_32) != 0) {
            SpriteLabel label5 = new SpriteLabel(16, 16).sprite.setRegions(Skin.getInstance().tooltipIcons[4]);
            label5.setTooltipContent(Messages.get(19954));
            label5.setTooltipDelay(250);
            buttons.add(label5);
        }
        if ((form.flags & Form.FLAG_BIT_64) != 0) {
            SpriteLabel label6 = new SpriteLabel(16, 16).sprite.setRegions(Skin.getInstance().tooltipIcons[5]);
            label6.setTooltipContent(Messages.get(19955));
            label6.setTooltipDelay(250);
            buttons.add(label6);
        }
        return buttons.isEmpty() ? emptyTooltipArray : (SpriteLabel[]) buttons.toArray(new SpriteLabel[buttons.size()]);
    }

    /**
     * Returns null on success or when Globals.screenHost is unset, in which case nothing is shown. On
     * failure it prints the trace, shows a message and returns the exception.
     */
    public static Exception reloadTheme() {
        // Never reassigned, so the success path and the no-host path both return null.
        Exception e = null;
        ScreenHost screenHost = Globals.screenHost;
        if (screenHost != null) {
            try {
                // Reapplies the current theme with GameSettings.theme; an exception from this call
                // or from the success message goes to the catch.
                screenHost.applyTheme(screenHost.getCurrentTheme(), GameSettings.theme);
                GameScreen.getInstance().showMessage("Theme reloaded.", -1);
            } catch (Exception e2) {
                e2.printStackTrace();
                GameScreen instance = GameScreen.getInstance();
                StringBuilder sb = new StringBuilder();
                sb.append("Error reloading the theme.\nCaused by: ");
                // Prefers the cause's message and falls back to the exception's own message when
                // there is no cause.
                sb.append(e2.getCause() != null ? e2.getCause().getMessage() : e2.getMessage());
                instance.showMessage(sb.toString(), -1);
                return e2;
            }
        }
        return e;
    }

    // Removes every character that does not match the given pattern.
    public static void filterText(EditField field, String pattern) {
        String text = field.getText();
        String string_txt = "";
        // Each char is tested alone as a one-character string with String.matches, so the pattern
        // must match one whole character: "[0-9]" turns "a1b2" into "12".
        for (int i = 0; i < text.length(); i++) {
            String c = String.valueOf(text.charAt(i));
            if (c.matches(pattern)) {
                string_txt = string_txt.concat(c);
            }
        }
        // setText runs only when something was removed, so an already valid field is left
        // untouched.
        if (!string_txt.equals(text)) {
            field.setText(string_txt);
        }
    }
}
