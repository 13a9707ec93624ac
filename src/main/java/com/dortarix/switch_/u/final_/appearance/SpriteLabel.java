/*
 * Displays a label with a player sprite drawn over it by a PlayerSpriteRenderer built from an
 * Envelope or an Avatar. When both width and height are positive, the label keeps that fixed size:
 * the constructor and layout set min, max and actual size to it, and the theme's min size, max
 * size and overlay are skipped. Label text is shifted 44 pixels right. setGrayed switches a grey
 * tint on or off.
 */
package com.dortarix.switch_.u.final_.appearance;

import com.dortarix.ax.try_.av.package_.data.Envelope;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.switch_.ui.final_.appearance.preview.PlayerSpriteRenderer;

import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ThemeInfo;
import de.matthiasmann.twl.utils.TintAnimator;

public final class SpriteLabel extends Label
{
    // When both are positive the label keeps this fixed size and ignores the theme's sizes
    private int width = 0;
    private int height = 0;
    /**
     * Its offset and scale are changed through setSpriteOffset and setSpriteScale.
     */
    private final PlayerSpriteRenderer sprite;
    
    public SpriteLabel(final int width, final int height, final Envelope envelope) {
        this.setTheme("spritelabel");
        this.width = width;
        this.height = height;
        if (width > 0 && height > 0) {
            this.setMinSize(width, height);
            this.setMaxSize(width, height);
            this.setSize(width, height);
        }
        this.sprite = new PlayerSpriteRenderer(this, envelope);
        // Both constructors start the sprite at offset (-17, -14) and scale 1. setSpriteOffset and
        // setSpriteScale change these later.
        this.sprite.setOffset(-17, -14);
        this.sprite.scale = 1;
    }
    
    /**
     * Always sized by the theme, because width and height are 0.
     */
    public SpriteLabel(final Avatar avatar) {
        this.setTheme("spritelabel");
        this.width = 0;
        this.height = 0;
        this.sprite = new PlayerSpriteRenderer(this, avatar);
        this.sprite.setOffset(-17, -14);
        this.sprite.scale = 1;
    }
    
    public final void setSpriteOffset(final int n, final int n2) {
        this.sprite.setOffset(n, n2);
    }
    
    @Override
    protected final void applyThemeMaxSize(final ThemeInfo themeInfo) {
        if (this.width <= 0 || this.height <= 0) {
            super.applyThemeMaxSize(themeInfo);
        }
    }
    
    @Override
    protected final void applyThemeMinSize(final ThemeInfo themeInfo) {
        if (this.width <= 0 || this.height <= 0) {
            super.applyThemeMinSize(themeInfo);
        }
    }
    
    @Override
    protected final void applyThemeOverlay(final ThemeInfo themeInfo) {
        // In fixed-size mode the theme overlay is not applied.
        if (this.width <= 0 || this.height <= 0) {
            super.applyThemeOverlay(themeInfo);
        }
    }
    
    // false tints the label grey, true removes the tint
    public final void setGrayed(final boolean b) {
        if (!b) {
            // Grey at 99 for each channel; the alpha byte -1 is 255, fully opaque.
            this.setTintAnimator(new TintAnimator(this, new Color((byte)99, (byte)99, (byte)99, (byte)(-1))));
            return;
        }
        this.setTintAnimator(null);
    }
    
    @Override
    protected final int computeTextX(final boolean b) {
        // Moves the text 44 pixels right of where the Label would place it.
        return super.computeTextX(b) + 44;
    }
    
    @Override
    public final int getMinHeight() {
        // Each dimension is checked on its own, so a positive height applies here even when width
        // is 0.
        return (this.height > 0) ? this.height : super.getMinHeight();
    }
    
    @Override
    public final int getMinWidth() {
        return (this.width > 0) ? this.width : super.getMinWidth();
    }
    
    @Override
    protected final void layout() {
        // Reapplies the fixed size on every layout pass instead of running the Label layout.
        if (this.width > 0 && this.height > 0) {
            this.setMinSize(this.width, this.height);
            this.setMaxSize(this.width, this.height);
            this.setSize(this.width, this.height);
            return;
        }
        super.layout();
    }
    
    @Override
    public final void paintOverlay(final GUI gui) {
        // Only the sprite is drawn here; the superclass overlay painting is not called.
        this.sprite.redraw();
    }
    
    public final void setSpriteScale(final int scale) {
        this.sprite.scale = scale;
    }
}
