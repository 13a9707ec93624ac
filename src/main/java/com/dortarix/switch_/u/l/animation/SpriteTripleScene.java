/*
 * Shows a three-frame animated sprite taken from tile 161 as an effect group.
 */
package com.dortarix.switch_.u.l.animation;

import com.dortarix.ax.super_.tiles.TileRegistry;
import com.dortarix.switch_.ui.animation.AnimatedSprite;
import com.dortarix.switch_.sprite.Sprite2;

public class SpriteTripleScene extends EffectGroup {

    private int y;
    private int x;
    private int spacing;

    public SpriteTripleScene(int x, int y) {
        super(null, null);
        this.x = x;
        this.y = y;
        // Default used when no spacing is given.
        this.spacing = 400;
    }

    public SpriteTripleScene(int x, int y, int spacing) {
        super(null, null);
        this.x = x;
        this.y = y;
        this.spacing = spacing;
    }

    @Override
    public EffectGroup init(boolean force) {
        Sprite2[] frames = new Sprite2[3];
        for(int i=0;i<frames.length;i++) {
            // Frames 0 to 2 of tile 161 are wrapped in new Sprite2 objects on every init call.
            frames[i] = new Sprite2(TileRegistry.getInstance().find(161,false).getFrame(i));
        }

        // The sprite is placed 8 from the given y.
        int frameY = y + 1 * 8;

        addEffect(new AnimatedSprite(frames,
                spacing,
                300,
                0, 100, x,frameY));

        return super.init(force);
    }
}
