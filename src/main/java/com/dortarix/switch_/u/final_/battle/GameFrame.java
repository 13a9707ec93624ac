/*
 * A full-size widget layer that GM tool windows and their dialogs are added to. The constructor
 * stores itself in the static instance that getInstance and getRoot return, so only the most
 * recently built frame is reachable. showDialog adds a child, sizes it and centres it in the inner
 * area. layout only sizes children that still have a zero width or height and never moves them.
 * The preferred size copies the parent's inner size, so the layer fills whatever holds it.
 */
package com.dortarix.switch_.u.final_.battle;

import com.dortarix.switch_.u.final_.bX.bM.petition.SoundDebugger;
import com.dortarix.switch_.u.final_.bX.bM.petition.TeleportWindow;
import com.dortarix.switch_.ui.windows.BattleDebugFrame;
import com.dortarix.switch_.ui.windows.BulkCommandFrame;
import com.dortarix.switch_.ui.windows.PlayerSearchFrame;

import de.matthiasmann.twl.Widget;

/**
 * Layer of MainGui that covers the HUD and holds the GM tool windows and dialogs opened from them.
 */
public final class GameFrame extends Widget {
    private static GameFrame instance;

    public BulkCommandFrame bulkCommandFrame;
    public BattleDebugFrame battleDebugFrame;
    public SoundDebugger soundDebugger;

    public GameFrame() {
        this.setTheme("");
        // This is overwritten on every construction, and getInstance and getRoot return null until
        // the first frame is built.
        instance = this;
    }

    public static GameFrame getInstance() {
        return instance;
    }

    /** The layer windows opened from the GM tools are added to. */
    public static Widget getRoot() {
        return instance;
    }

    /** Shows the layer again after a fullscreen window hid it. */
    public void refresh() {
        this.setVisible(true);
    }

    public void showDialog(Widget dialog) {
        this.add(dialog);
        // The dialog is sized after it is added and before it is centred; e.g. a 200 wide dialog
        // in a 1000 wide inner area starting at x 0 lands at x 400.
        dialog.adjustSize();
        dialog.setPosition(this.getInnerX() + (this.getInnerWidth() - dialog.getWidth()) / 2,
                this.getInnerY() + (this.getInnerHeight() - dialog.getHeight()) / 2);
    }

    public void openTeleportMenu() {
        this.showDialog(new TeleportWindow(this));
    }

    public void openIdSearch() {
        this.showDialog(new PlayerSearchFrame(this));
    }

    @Override
    public int getPreferredWidth() {
        return this.getParent() != null ? this.getParent().getInnerWidth() : super.getPreferredWidth();
    }

    @Override
    public int getPreferredHeight() {
        return this.getParent() != null ? this.getParent().getInnerHeight() : super.getPreferredHeight();
    }

    @Override
    protected void layout() {
        for (int i = 0; i < this.getNumChildren(); i++) {
            Widget child = this.getChild(i);
            // A child that already has a size keeps it, and only zero-sized children get their
            // preferred size; positions are left as they are.
            if (child.getWidth() == 0 || child.getHeight() == 0) {
                child.adjustSize();
            }
        }
    }
}
