// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

import de.matthiasmann.twl.renderer.Image;

/** Shows a value from 0 to 1 as the filled part of its width, and an optional text. */
public class ProgressBar extends TextWidget {
    private float value;
    private Image progressImage;

    public ProgressBar() {
        setTheme("progressbar");
    }

    public float getValue() {
        return value;
    }

    /** Clamped to [0, 1]; a NaN counts as 0. */
    public void setValue(float value) {
        if (!(value > 0)) {
            value = 0;
        } else if (value > 1) {
            value = 1;
        }
        this.value = value;
    }

    public String getText() {
        return getCharSequence().toString();
    }

    public void setText(String text) {
        setCharSequence(text);
    }

    @Override
    protected void applyTheme(ThemeInfo themeInfo) {
        super.applyTheme(themeInfo);
        progressImage = themeInfo.getImage("progressImage");
    }

    @Override
    protected void paintWidget(GUI gui) {
        if (progressImage != null && value > 0) {
            progressImage.draw(getAnimationState(), getInnerX(), getInnerY(), Math.round(getInnerWidth() * value), getInnerHeight());
        }
        super.paintWidget(gui);
    }
}
