package com.dortarix.switch_.final_.ui.battle.movetutor;

import com.dortarix.ax.battle.GameSession;
import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.GUI;

/**
 * Anchored text popup implementation.
 * 
 * This popup is anchored at a specific position.
 */
public final class AnchoredTextPopup extends TextPopup {
    
    private short anchorX;
    
    private short anchorY;
    
    /**
     * Creates an anchored text popup.
     * 
     * @param text the popup text
     * @param x the anchor X
     * @param y the anchor Y
     */
    public AnchoredTextPopup(String text, short x, short y) {
        super((byte) 0, 0, GameSession.NDS_SHOW_AT, text, new short[0], new short[0], (byte) 0, (byte) 0, (byte) 0);
        this.anchorX = x;
        this.anchorY = y;
    }
    
    /**
     * Does not call super.afterAddToGUI, so the parent's attach handling is skipped.
     */
    @Override
    protected final void afterAddToGUI(GUI gui) {
    }
    
    @Override
    public final void resizeToText() {
        // On touch input the panel keeps its existing size.
        if (Globals.isTouchInput()) {
            return;
        }
        int textWidth = this.textLabel.computeTextWidth();
        int textHeight = this.textLabel.computeTextHeight();
        this.panel.setSize(textWidth + this.panel.getBorderLeft() + this.panel.getBorderRight(), textHeight + this.panel.getBorderTop() + this.panel.getBorderBottom());
    }
    
    /**
     * Selections are ignored. Only cancel closes the popup, and it does so with -1.
     */
    @Override
    protected final void confirm(byte index) {
    }
    
    @Override
    protected final void onCancel() {
        this.dismiss(-1);
    }
    
    @Override
    protected final void paint(GUI gui) {
        // place the popup just above its anchor cell on a 32 x 24 screen grid
        this.contains((int) ((float) (1 + this.anchorX) / 32.0f * (float) Globals.screenHost.getWidth()), (int) ((float) (1 + this.anchorY) / 24.0f * (float) Globals.screenHost.getHeight()) - this.panel.getHeight());
        // This runs after positioning, so the height subtracted above is the one from the previous
        // resize.
        this.resizeToText();
        super.paint(gui);
    }
}
