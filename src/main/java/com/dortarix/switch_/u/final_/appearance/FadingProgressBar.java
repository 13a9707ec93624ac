/*
 * Makes a progress bar fade in and out instead of switching visibility at once. The fade uses a
 * TintAnimator driven by the STATE_FADE animation state, and its durations come from the theme
 * parameters fadeDurationShow and fadeDurationHide, which default to 0. The animator is created on
 * first use; if the bar is hidden at that point, it starts fully faded. With a positive hide
 * duration, setVisible(false) starts the fade but does not call the superclass's
 * setVisible(false).
 */
package com.dortarix.switch_.u.final_.appearance;

import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.ProgressBar;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ThemeInfo;
import de.matthiasmann.twl.utils.TintAnimator;

public final class FadingProgressBar extends ProgressBar
{
    private int fadeShowDuration;
    private int fadeHideDuration;
    
    public FadingProgressBar() {
        this.setTheme("progressbar");
    }
    
    private TintAnimator ensureTintAnimator() {
        TintAnimator tintAnimator = this.getTintAnimator();
        if (tintAnimator == null) {
            tintAnimator = new TintAnimator(new TintAnimator.AnimationStateTimeSource(this.getAnimationState(), ResizableFrame.STATE_FADE));
            this.setTintAnimator(tintAnimator);
            if (!super.isVisible()) {
                // A zero-length fade puts a bar that is created while hidden straight into the
                // hidden tint.
                tintAnimator.fadeToHide(0);
            }
        }
        return tintAnimator;
    }
    
    @Override
    protected final void applyTheme(final ThemeInfo themeInfo) {
        super.applyTheme(themeInfo);
        this.fadeShowDuration = themeInfo.getParameter("fadeDurationShow", 0);
        this.fadeHideDuration = themeInfo.getParameter("fadeDurationHide", 0);
    }
    
    @Override
    public final void setVisible(final boolean b) {
        if (b) {
            final TintAnimator tintAnimator = this.getTintAnimator();
            // Fades in only when a tint is present or the bar is hidden, so a fully shown bar is
            // left alone.
            if ((tintAnimator != null && tintAnimator.hasTint()) || !super.isVisible()) {
                final Color white = Color.WHITE;
                final int fadeShowDuration = this.fadeShowDuration;
                this.ensureTintAnimator().fadeTo(white, fadeShowDuration);
                // White has a non-zero alpha, so a hidden bar is always made visible here.
                if (!super.isVisible() && white.getAlpha() != 0) {
                    super.setVisible(true);
                }
            }
            return;
        }
        if (super.isVisible()) {
            final int fadeHideDuration = this.fadeHideDuration;
            this.ensureTintAnimator().fadeToHide(fadeHideDuration);
            // With a duration of 0 or less the bar is hidden at once.
            if (fadeHideDuration <= 0) {
                super.setVisible(false);
            }
        }
    }
}
