/*
 * Extends SizedButton with a sub text in the bottom-right corner and a thin progress bar along the
 * bottom edge, both placed after the inherited layout. The three SpriteDrawers are updated on
 * every overlay paint, after the inherited overlay, so they draw on top of it.
 */
package com.dortarix.switch_.final_.ui.widgets;

import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ProgressBar;
import de.matthiasmann.twl.utils.TintAnimator;

/**
 * Two-line button used for moves, skills and item slots: the caption, a second smaller line
 * (sub text), an optional progress bar, and icons (icon, typeIcon, sprite) drawn over it besides
 * the inherited overlay.
 */
public class MoveButton extends SizedButton {
    public final SpriteDrawer<MoveButton> icon = new SpriteDrawer<MoveButton>(this);
    public final SpriteDrawer<MoveButton> typeIcon = new SpriteDrawer<MoveButton>(this);
    public final SpriteDrawer<MoveButton> sprite = new SpriteDrawer<MoveButton>(this);
    private final Label subLabel = new Label();
    private final ProgressBar bar = new ProgressBar();

    public MoveButton(String text, String subText) {
        super(text);
        this.subLabel.setTheme("subtext");
        this.subLabel.setText(subText);
        this.bar.setTheme("progressbar");
        // The bar starts hidden, and only setProgress with visible true shows it.
        this.bar.setVisible(false);
        this.add(this.subLabel);
        this.add(this.bar);
    }

    public void setSubText(String text) {
        this.subLabel.setText(text);
    }

    /** Shows the bar filled to value (0..1), tinted with color when one is given, or hides it. */
    public final void setProgress(double value, Color color, boolean visible) {
        this.bar.setValue((float) value);
        // A null color removes any earlier tint, and each call with a color builds a fresh
        // TintAnimator.
        this.bar.setTintAnimator(color != null ? new TintAnimator(this.bar, color) : null);
        this.bar.setVisible(visible);
    }

    @Override
    protected void layout() {
        super.layout();
        this.subLabel.adjustSize();
        // The sub text is right- and bottom-aligned to the inner area, sized to its own text.
        this.subLabel.setPosition(this.getInnerRight() - this.subLabel.getWidth(), this.getInnerBottom() - this.subLabel.getHeight());
        // Bar height is an eighth of the inner height, at least 4 px: 40 gives 5, and 20 gives 4.
        this.bar.setSize(this.getInnerWidth(), Math.max(4, this.getInnerHeight() / 8));
        this.bar.setPosition(this.getInnerX(), this.getInnerBottom() - this.bar.getHeight());
    }

    @Override
    protected void paintOverlay(GUI gui) {
        super.paintOverlay(gui);
        this.icon.update();
        this.typeIcon.update();
        this.sprite.update();
    }
}
