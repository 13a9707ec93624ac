/*
 * Menu whose popup panel is wrapped in a scroll pane that scrolls only vertically, so long item
 * lists still fit on the screen. MenuPopupManager's keyboard navigation looks inside this
 * pane-around-panel nesting to find the items.
 */
package com.dortarix.ui.menu;

import de.matthiasmann.twl.Menu;
import de.matthiasmann.twl.MenuManager;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.Widget;

/**
 * An extension of {@link Menu} which can scroll if the list of elements does
 * not fit on the screen.
 * 
 */
public class ScrollableMenu extends Menu {
    private boolean scrollable;

    /**
     * Creates a new scrollable menu element
     */
    public ScrollableMenu() {
        this.scrollable = true;
    }

    /**
     * Creates a new scrollable menu element
     * 
     * @param text
     *            the menu text
     * @see Menu#Menu(java.lang.String)
     */
    public ScrollableMenu(String text) {
        super(text);
        this.scrollable = true;
    }

    @Override
    public Widget createPopup(MenuManager manager, int level, Widget base) {
        Widget panel = super.createPopup(manager, level, base);
        if (this.scrollable) {
            ScrollPane scrollPane = new ScrollPane(panel);
            // Fixing the horizontal axis leaves only vertical scrolling. Refusing keyboard focus
            // keeps focus on the menu items instead of the pane.
            scrollPane.setFixed(ScrollPane.Fixed.HORIZONTAL);
            scrollPane.setExpandContentSize(true);
            scrollPane.setCanAcceptKeyboardFocus(false);
            panel = scrollPane;
        }
        return panel;
    }
}
