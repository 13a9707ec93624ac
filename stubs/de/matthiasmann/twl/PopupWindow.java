// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

/**
 * A window that opens above everything else in its owner's GUI and takes all input while open.
 * Its children fill its inner area.
 */
public class PopupWindow extends Widget {
    private final Widget owner;

    public PopupWindow(Widget owner) {
        if (owner == null) {
            throw new NullPointerException("owner");
        }
        this.owner = owner;
        setTheme("popupwindow");
    }

    public Widget getOwner() {
        return owner;
    }

    public boolean isOpen() {
        return getParent() != null;
    }

    /** Opens in the owner's GUI; false when the owner is not part of one. */
    public boolean openPopup() {
        GUI gui = owner.getGUI();
        if (gui == null) {
            return false;
        }
        gui.openPopup(this);
        return true;
    }

    public void closePopup() {
        GUI gui = getGUI();
        if (gui != null) {
            gui.closePopup(this);
        }
    }

    /** A click outside or Escape asks for closing; by default the popup closes. */
    protected void requestPopupClose() {
        closePopup();
    }

    @Override
    protected boolean handleEvent(Event evt) {
        return handleEventPopup(evt);
    }

    /** Every event that no child took; Escape closes, the rest is swallowed. */
    protected boolean handleEventPopup(Event evt) {
        if (super.handleEvent(evt)) {
            return true;
        }
        // Only Escape asks for closing in this stub. TWL's PopupWindow also calls
        // requestPopupClose when the mouse is pressed outside it, if closing on an outside click
        // is on, which is the default.
        if (evt.isKeyPressedEvent() && evt.getKeyCode() == Event.KEY_ESCAPE) {
            requestPopupClose();
        }
        return true;
    }

    @Override
    protected void layout() {
        for (int i = 0; i < getNumChildren(); i++) {
            Widget c = getChild(i);
            c.setPosition(getInnerX(), getInnerY());
            c.setSize(getInnerWidth(), getInnerHeight());
        }
    }
}
