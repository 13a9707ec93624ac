// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

/**
 * The popup that shows an open menu: child i is the panel of menu level i. Closing a level
 * closes the levels above it.
 */
public class MenuManager extends PopupWindow {
    private final boolean isMenuBar;
    private Runnable requestCloseCallback;
    private final Runnable closeCB = new Runnable() {
        public void run() {
            closePopup();
        }
    };

    public MenuManager(Widget owner, boolean isMenuBar) {
        super(owner);
        this.isMenuBar = isMenuBar;
    }

    public boolean isMenuBar() {
        return isMenuBar;
    }

    /** Runs instead of closing when a click outside or Escape asks the menu to close. */
    public void setRequestCloseCallback(Runnable requestCloseCallback) {
        this.requestCloseCallback = requestCloseCallback;
    }

    @Override
    protected void requestPopupClose() {
        if (requestCloseCallback != null) {
            requestCloseCallback.run();
        } else {
            super.requestPopupClose();
        }
    }

    public Runnable getCloseCallback() {
        return closeCB;
    }

    /**
     * Shows menu as level (closing deeper levels first) and returns its panel, or null when the
     * popup could not open. With setPosition the panel goes below btn.
     */
    public Widget openSubMenu(int level, Menu menu, Widget btn, boolean setPosition) {
        if (!isOpen() && !openPopup()) {
            return null;
        }
        closeSubMenu(level);
        Widget panel = menu.createPopup(this, level + 1, btn);
        add(panel);
        panel.adjustSize();
        if (setPosition && btn != null) {
            panel.setPosition(btn.getX(), btn.getBottom());
        }
        return panel;
    }

    /** Removes the panels of level and above. */
    public void closeSubMenu(int level) {
        while (getNumChildren() > level) {
            removeChild(getNumChildren() - 1);
        }
    }

    @Override
    public void closePopup() {
        super.closePopup();
        removeAllChildren();
    }

    @Override
    public boolean isInside(int x, int y) {
        for (int i = 0; i < getNumChildren(); i++) {
            if (getChild(i).isInside(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void layout() {
        setPosition(0, 0);
        if (getParent() != null) {
            setSize(getParent().getWidth(), getParent().getHeight());
        }
    }
}
