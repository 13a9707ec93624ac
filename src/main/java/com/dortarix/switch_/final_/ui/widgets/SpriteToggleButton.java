/*
 * A toggle button with a fixed size whose overlay is a SpriteDrawer frame, 1 while active and 0
 * otherwise. The width and height are pinned as min, max and current size, and layout reapplies
 * them each time. Positive theme maxWidth and maxHeight values, read in applyThemeMinSize, replace
 * the stored size. The theme's max size and overlay are ignored.
 */
package com.dortarix.switch_.final_.ui.widgets;

import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.ThemeInfo;
import de.matthiasmann.twl.ToggleButton;

public final class SpriteToggleButton extends ToggleButton {

    private int width;
    private int height;
    public SpriteDrawer<SpriteToggleButton> state;

    public SpriteToggleButton() {
        this("", 60, 60);
    }

    public SpriteToggleButton(String text, int width, int height) {
        super(text);

        this.width = 0;
        this.height = 0;
        this.state = new SpriteDrawer<SpriteToggleButton>(this);
        setTheme("spritetogglebutton");

        // The constructor arguments replace the zeroed fields; a later call to applyThemeMinSize
        // can still override them.
        this.width = width;
        this.height = height;
        setMinSize(width, height);
        setMaxSize(width, height);
        setSize(width, height);
    }

    @Override
    protected final void applyThemeMaxSize(ThemeInfo themeInfo) {
        // this disables max size from theme
    }

    @Override
    protected final void applyThemeMinSize(ThemeInfo themeInfo) {
        // The theme's maxWidth and maxHeight are read here, not in applyThemeMaxSize; a missing or
        // zero value keeps the current dimension.
        int widthTheme = themeInfo.getParameter("maxWidth", 0);
        int heightTheme = themeInfo.getParameter("maxHeight", 0);
        if (widthTheme > 0) {
            width = widthTheme;
        }
        if (heightTheme > 0) {
            height = heightTheme;
        }
    }

    @Override
    protected final void applyThemeOverlay(ThemeInfo themeInfo) {
        // don't load the overlay
    }

    public final SpriteDrawer<SpriteToggleButton> getState() {
        return state;
    }

    /**
     * Reporting the stored dimensions as the minimum makes parent layouts reserve exactly width by
     * height.
     */
    @Override
    public final int getMinHeight() {
        return height;
    }

    @Override
    public final int getMinWidth() {
        return width;
    }

    @Override
    protected final void layout() {
        // Reapplying on every layout makes a size taken from the theme after construction take
        // effect.
        setMinSize(width, height);
        setMaxSize(width, height);
        setSize(width, height);
    }

    @Override
    protected final void paintOverlay(GUI gui) {
        final int trueIndex = isActive() ? 1 : 0;
        state.drawFrame(trueIndex);
    }
}
