/*
 * Draws the shadow sprite at the widget's position each paint. While highlighted is true it is
 * tinted with an alpha that rises and falls over a 512-tick cycle; otherwise the tint is cleared.
 */
package com.dortarix.switch_.u.final_.hud;

import com.dortarix.ax.super_.tiles.SpriteSheet;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.final_.ui.widgets.SpriteDrawer;

import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Widget;

/**
 * Draws an overlay sprite whose tint alpha pulses while highlighted.
 */
public final class PulseOverlay extends Widget {

    private SpriteDrawer<Widget> overlayIcon = new SpriteDrawer<>(this);

    public boolean highlighted = false;

    public PulseOverlay() {
        this.overlayIcon.setFrames(SpriteSheet.getInstance().shadow);
        this.overlayIcon.setSize(32, 16);
    }

    @Override
    protected final void paint(final GUI gui) {
        super.paint(gui);

        if (this.highlighted) {
            // pulse

            long flareFlashTime = TimingCounters.tickStampA % 512L;

            // The byte cast keeps the low 8 bits. For time t from 0 to 255 the alpha is t. From
            // 256 it is 255 - t, so 256 gives -1 (0xFF) and 511 gives -256 (0x00), which fades the
            // alpha back down.
            this.overlayIcon.setTint(new Color((byte)196, (byte)196, (byte)67, (byte)((flareFlashTime > 255) ? 255 - flareFlashTime : flareFlashTime)));

        }
        else {
            // A null tint removes the pulse colour as soon as highlighting is turned off.
            this.overlayIcon.setTint(null);
        }
        this.overlayIcon.setOffset(this.getX(), this.getY());
        this.overlayIcon.update();
    }

}
