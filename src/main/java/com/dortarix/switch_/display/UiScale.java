package com.dortarix.switch_.display;

import com.badlogic.gdx.Gdx;
import com.dortarix.switch_.render.Globals;

/**
 * Responsible for scaling the overall main view element based on the window size.
 * <p>
 * There are two global fields; {@link #scaledWidth} and {@link #scaledHeight},
 * which {@link #applyScale(int, boolean)} saves its results to.
 */
public final class UiScale {
    /**
    * This is the overall scaled width to be applied to the main screen
    */
    public static int scaledWidth = 0;
    /**
    * This is the overall scaled height to be applied to the main screen
    */
    public static int scaledHeight = 0;
    /**
    * Applies a dynamic scaling multiplier to the UI width and height.
    * The given {@code percent} (0-100) increases the scale factor
    * between a minimum of 0.3x (at 0%) and a maximum of 0.7x (at 100%).
    * Results are clamped to a minimum of 760x400 pixels before the
    * multiplier is applied.
    *
    * @param percent a value between 0 and 100 that determines
    * the intensity of the scaling multiplier; higher values
    * produce a larger scale
    * @param je whether the scale from {@link Globals#screenHost} is applied as multiplier
    */
    public static void applyScale(int percent, boolean je) {
        // Out-of-range percent is clamped to 0..100 before the base scale is computed.
        if (percent < 0) percent = 0;
        else if (percent > 100) percent = 100;
        float multiplier = 1.0f;
        if (je) {
            Globals.screenHost.update();
            Globals.screenHost.refresh();
            multiplier = Globals.screenHost.getScale();
        } else {
            Gdx.graphics.getWidth();
            Gdx.graphics.getHeight();
        }

        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();

        // For example, 50 gives 0.3 + 0.2 = 0.5, so a 1920x1080 window yields 960x540 before the
        // multiplier.
        float baseScale = 0.3f + 0.4f * percent / 100f;

        // For example, at 0% a 1280x720 window gives 384x216, which is raised to 760x400. A
        // multiplier below 1 can still take the result below those minimums.
        scaledWidth = (int) (java.lang.Math.max(java.lang.Math.ceil(width * baseScale), 760) * multiplier);
        scaledHeight = (int) (java.lang.Math.max(java.lang.Math.ceil(height * baseScale), 400) * multiplier);
    }
}
