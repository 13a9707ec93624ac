// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer;

import de.matthiasmann.twl.Color;

public interface LineRenderer {
    void drawLine(float[] pts, int numPts, float width, Color color, boolean drawAsLoop);
}
