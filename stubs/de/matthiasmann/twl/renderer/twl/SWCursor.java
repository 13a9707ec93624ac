// Stand-in for the TWL libGDX renderer (de.matthiasmann.twl.renderer.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer.twl;

import de.matthiasmann.twl.renderer.AnimationState;
import de.matthiasmann.twl.renderer.Image;
import de.matthiasmann.twl.renderer.MouseCursor;

/**
 * A cursor the renderer draws itself, an image placed with its hot spot at the mouse position.
 */
class SWCursor implements MouseCursor {

    private final Image image;
    private final int hotSpotX;
    private final int hotSpotY;
    private final AnimationState animState;

    SWCursor(Image image, int hotSpotX, int hotSpotY, AnimationState animState) {
        this.image = image;
        this.hotSpotX = hotSpotX;
        this.hotSpotY = hotSpotY;
        this.animState = animState;
    }

    void render(int x, int y) {
        image.draw(animState, x - hotSpotX, y - hotSpotY);
    }
}
