/*
 * Popup manager that opens TWL menus in one of several places: next to a widget, at a given point,
 * above another widget, centered on the game screen, or to the left of a widget. Each opened popup
 * is pulled back onto the screen, and the first child receives focus. It adds keyboard navigation
 * driven by the configured up, down, A and B keys. That navigation tracks a submenu level and an
 * item index within that level's panel. A fires the selected button and descends one level, while
 * B closes one level or the whole popup. Opening and closing keep GameScreen's menuOpen flag in
 * step.
 */
package com.dortarix.ui.menu;

import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.Menu;
import de.matthiasmann.twl.MenuManager;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.Widget;

public final class MenuPopupManager extends MenuManager {

    /**
     * Set only in the constructor, and always to true, so handleEventPopup passes every event to
     * the base class first.
     */
    private boolean forwardEvents;
    /**
     * Index, among this manager's children, of the submenu panel that keyboard navigation acts on.
     * Level 0 is the root menu.
     */
    private int level;
    /**
     * Position of the selected item inside the current level's item container. It resets to 0
     * whenever the level changes.
     */
    private int itemIndex;

    /**
     * Convenient static method for opening a menu.
     * 
     * It constructs, initializes and opens a MenuManager and focuses the first
     * child.
     * 
     * @param menu
     *            the menu to open.
     * @param widget
     *            the base widget for the MenuManager
     * @return the opened MenuManager instance.
     */
    public static MenuManager openMenu(Menu menu, final Widget widget) {
        MenuPopupManager manager = new MenuPopupManager(widget);
        // Level 0 opens the root menu. Only this opener passes true as the last argument; the
        // other openers pass false and then set the position themselves.
        Widget panel = manager.openSubMenu(0, menu, widget, true);
        if (panel != null) {
            clampToScreen(panel);
        }
        manager.focusFirstChild();
        return manager;
    }

    public static MenuManager openMenuAt(Menu menu, final Widget widget,
            final int x, final int y) {
        MenuPopupManager manager = new MenuPopupManager(widget);
        Widget panel = manager.openSubMenu(0, menu, widget, false);
        if (panel != null) {
            panel.setPosition(x, y);
            clampToScreen(panel);
        }
        manager.focusFirstChild();
        return manager;
    }

    public static MenuManager openMenuAbove(Menu menu, final Widget widget,
            final Widget aboveOf) {
        MenuPopupManager manager = new MenuPopupManager(widget);
        Widget panel = manager.openSubMenu(0, menu, widget, false);
        if (panel != null) {
            // Centers the popup horizontally over aboveOf and leaves a 3 pixel gap above it. For
            // example, aboveOf at x 100, y 400 with width 80, and a 60 by 120 panel, gives
            // position 110, 277.
            panel.setPosition(aboveOf.getX()
                    + (aboveOf.getWidth() / 2 - panel.getWidth() / 2),
                    aboveOf.getY() - panel.getHeight() - 3);
            clampToScreen(panel);
        }
        manager.focusFirstChild();
        return manager;
    }

    public static MenuManager openMenuCentered(Menu menu, final Widget widget) {
        MenuPopupManager manager = new MenuPopupManager(widget);
        Widget panel = manager.openSubMenu(0, menu, widget, false);
        if (panel != null) {
            // The panel is sized first, so the centering arithmetic below uses its adjusted
            // dimensions.
            panel.adjustSize();
            panel.setPosition(
                    GameScreen.getInstance().getWidth() / 2 - panel.getWidth() / 2,
                    GameScreen.getInstance().getHeight() / 2 - panel.getHeight() / 2);
            clampToScreen(panel);
        }
        manager.focusFirstChild();
        return manager;
    }

    public static MenuManager openMenuLeftOf(Menu menu, final Widget widget) {
        MenuPopupManager manager = new MenuPopupManager(widget);
        Widget panel = manager.openSubMenu(0, menu, widget, false);
        if (panel != null) {
            // Places the panel's right edge against the widget's left edge, one pixel above the
            // widget's top.
            panel.setPosition(widget.getX() - panel.getWidth(),
                    widget.getY() - 1);
            clampToScreen(panel);
        }
        manager.focusFirstChild();
        return manager;
    }

    private static void clampToScreen(Widget widget) {
        // Each dimension is capped at the larger of the screen size and the panel's minimum size.
        // For example, a screen height of 600, a minimum of 100 and a panel height of 900 give
        // 600.
        widget.setSize(
                Math.min(
                        Math.max(GameScreen.getInstance().getWidth(),
                                widget.getMinWidth()),
                        widget.getWidth()),
                Math.min(
                        Math.max(GameScreen.getInstance().getHeight(),
                                widget.getMinHeight()),
                        widget.getHeight()));
        // The position is clamped into the range 0 to screen size minus panel size, and 0 wins
        // when the panel is still larger than the screen. For example, a panel 200 wide at x 700
        // on an 800 wide screen moves to x 600.
        widget.setPosition(
                Math.max(
                        0,
                        Math.min(GameScreen.getInstance().getWidth()
                                - widget.getWidth(), widget.getX())),
                Math.max(
                        0,
                        Math.min(GameScreen.getInstance().getHeight()
                                - widget.getHeight(), widget.getY())));
    }

    private MenuPopupManager(Widget base) {
        super(base, false);

        this.forwardEvents = true;
        this.level = 0;
        this.itemIndex = 0;
        setTheme("menumanager");
    }

    @Override
    protected final boolean handleEventPopup(Event evt) {
        if (forwardEvents) {
            // Events are forwarded first, so the base class also sees the key presses that the
            // code below handles.
            super.handleEventPopup(evt);
        }
        if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {
            int keyCode = evt.getKeyCode();
            if (GameSettings.keysMatch(keyCode, GameSettings.keyUp)) {
                focusPreviousItem();
                return true;
            }
            if (GameSettings.keysMatch(keyCode, GameSettings.keyDown)) {
                focusNextItem();
                return true;
            }
            if (GameSettings.keysMatch(keyCode, GameSettings.keyA)) {
                // A acts on the button at itemIndex in the current level's container. If the
                // container is missing or the index is past its children, the key is consumed and
                // nothing happens.
                Widget item = getItemAtLevel(this.level);
                if (item == null) {
                    return true;
                }
                if (item.getNumChildren() <= this.itemIndex) {
                    return true;
                }
                Widget btnItem = item.getChild(this.itemIndex);
                if ((btnItem instanceof Button)) {
                    ((Button) btnItem).getModel().fireActionCallback();
                    // After firing, level moves one deeper and itemIndex resets to 0. Focus and
                    // scrolling move only when a child exists at that new level.
                    this.level += 1;
                    this.itemIndex = 0;
                    if (getNumChildren() > this.level) {
                        item = getItemAtLevel(this.level);
                        if (item == null) {
                            return true;
                        }
                        if (item.getNumChildren() > this.itemIndex) {
                            FocusManager.tryRequestFocus(item
                                    .getChild(this.itemIndex));
                        }
                        // The new level's scroll pane is scrolled to its top region.
                        if ((getChild(this.level) instanceof ScrollPane)) {
                            ((ScrollPane) getChild(this.level)).scrollToAreaY(
                                    0, 60, 100);
                        }
                    }
                }
                return true;
            }
            if (GameSettings.keysMatch(keyCode, GameSettings.keyB)) {
                // At the root, B closes the whole popup. At deeper levels it closes the current
                // submenu, steps back one level and refocuses that level's first item.
                if (this.level == 0) {
                    requestPopupClose();
                    return true;
                }
                closeSubMenu(this.level);
                this.level -= 1;
                this.itemIndex = 0;
                Widget item = getItemAtLevel(this.level);
                if (item == null) {
                    return true;
                }
                if (item.getNumChildren() > this.itemIndex) {
                    FocusManager
                            .tryRequestFocus(item.getChild(this.itemIndex));
                }
                return true;
            }
        }
        // All remaining key events are consumed here. Non-key events get a second pass through the
        // base handler.
        return evt.isKeyEvent() ? true : super.handleEventPopup(evt);
    }

    /**
     * Returns the container holding the item buttons at a level. A plain child is used as it is.
     * For a ScrollPane, the container is the first child of the pane's first child, which matches
     * the wrapping done by ScrollableMenu. Returns null when any step is missing.
     */
    private Widget getItemAtLevel(int level) {
        Widget found;
        if (getNumChildren() <= level) {
            found = null;
        } else {
            Widget child = getChild(level);
            if (!(child instanceof ScrollPane)) {
                found = child;
            } else {
                if (child.getNumChildren() <= 0) {
                    found = null;
                } else {
                    Widget content = child.getChild(0);
                    if (content.getNumChildren() <= 0) {
                        found = null;
                    } else {
                        found = content.getChild(0);
                    }
                }
            }
        }
        return found;
    }

    private void focusNextItem() {
        Widget item = getItemAtLevel(this.level);
        if (item == null) {
            return;
        }
        // Nothing happens at the last item. A non-button item is skipped by recursing, so focus
        // lands on the next button after it.
        if (item.getNumChildren() > this.itemIndex + 1) {
            this.itemIndex += 1;
            Widget child = item.getChild(this.itemIndex);
            if ((child instanceof Button)) {
                FocusManager.tryRequestFocus(child);
            } else {
                focusNextItem();
            }
            // The scroll target is itemIndex times the item's height. For example, item 4 with 20
            // pixel items scrolls to y 80.
            if ((getChild(this.level) instanceof ScrollPane)) {
                ((ScrollPane) getChild(this.level)).scrollToAreaY(
                        this.itemIndex * child.getHeight(), 60, 100);
            }
        }
    }

    private void focusPreviousItem() {
        // Nothing happens at the first item. A non-button item is skipped by recursing backwards.
        if (this.itemIndex == 0) {
            return;
        }
        Widget item = getItemAtLevel(this.level);
        if (item == null) {
            return;
        }
        this.itemIndex -= 1;
        Widget child = item.getChild(this.itemIndex);
        if ((child instanceof Button)) {
            FocusManager.tryRequestFocus(child);
        } else {
            focusPreviousItem();
        }
        if ((getChild(this.level) instanceof ScrollPane)) {
            ((ScrollPane) getChild(this.level)).scrollToAreaY(this.itemIndex
                    * child.getHeight(), 60, 100);
        }
    }

    @Override
    public final void closePopup() {
        super.closePopup();
        // The menuOpen flag is cleared on every close but set only when the base open succeeded.
        GameScreen.getInstance().menuOpen = false;
    }

    @Override
    public final boolean openPopup() {
        boolean isOpen = super.openPopup();
        if (isOpen) {
            GameScreen.getInstance().menuOpen = true;
        }
        return isOpen;
    }
}
