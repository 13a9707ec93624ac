/*
 * Gates keyboard focus requests against a shared list of registered widgets. Widgets added with
 * register sit in a static list. While any of them holds keyboard focus, tryRequestFocus refuses
 * other widgets, unless the target is itself registered or lies inside an IntegerPickerWidget,
 * MonsterFrame or ConfirmWidget. Every non-null target that is not registered is remembered, and
 * restoreFocus requests focus for it again.
 */
package com.dortarix.switch_.u.final_.ui.panels;

import com.dortarix.client.config.GameConfig;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.u.final_.bX.bM.slot.MonsterFrame;
import com.dortarix.switch_.u.final_.window.popup.float_.IntegerPickerWidget;

import de.matthiasmann.twl.Widget;

import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FocusManager {
    /**
     * Copy-on-write, so tryRequestFocus can iterate it while widgets are added or removed. add
     * keeps duplicates and remove drops only one occurrence, so a widget registered twice needs
     * two unregister calls.
     */
    private static List<Widget> focusIgnoreList = new CopyOnWriteArrayList();
    private static Widget lastFocusTarget = null;

    public static void restoreFocus() {
        Widget widget = lastFocusTarget;
        if (widget != null) {
            widget.requestKeyboardFocus();
        }
    }

    public static void register(Widget widget) {
        focusIgnoreList.add(widget);
    }

    public static void unregister(Widget widget) {
        unregisterRecursive(widget, false);
    }

    /**
     * With recursive set, walks the subtree depth first; an exception thrown while reading
     * children is printed and ends the loop over that widget's children.
     */
    public static void unregisterRecursive(Widget widget, boolean recursive) {
        if (widget != null) {
            focusIgnoreList.remove(widget);
            if (recursive) {
                try {
                    for (int i = 0; i < widget.getNumChildren(); i++) {
                        unregisterRecursive(widget.getChild(i), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean tryRequestFocus(Widget widget) {
        boolean passthru;
        if (widget == null) {
            return false;
        }
        if (focusIgnoreList.contains(widget)) {
            widget.requestKeyboardFocus();
            return true;
        }
        // Set before the ancestor and ignore-list checks, so even a refused request becomes the
        // restoreFocus target.
        lastFocusTarget = widget;
        Widget target = widget;
        // Climbs parents starting from the widget itself; for example, a button inside a
        // ConfirmWidget gets passthru and skips the ignore-list check.
        while (true) {
            if (target instanceof IntegerPickerWidget) {
                passthru = true;
                break;
            } else if (target instanceof MonsterFrame) {
                passthru = true;
                break;
            } else if (target instanceof ConfirmWidget) {
                passthru = true;
                break;
            } else if (target.getParent() == null) {
                passthru = false;
                break;
            } else {
                target = target.getParent();
            }
        }
        if (!passthru) {
            for (Widget f : focusIgnoreList) {
                if (f.hasKeyboardFocus()) {
                    if (GameConfig.timeDebugs) {
                        PrintStream printStream = System.out;
                        StringBuilder sb = new StringBuilder();
                        sb.append("ignore list focus ");
                        sb.append(widget);
                        printStream.println(sb.toString());
                    }
                    return false;
                }
            }
            widget.requestKeyboardFocus();
            return true;
        }
        widget.requestKeyboardFocus();
        return true;
    }
}
