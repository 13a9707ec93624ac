/*
 * Walks a sprite through a table of {x, y} keyframes, storing each row plus 8 through setPosition
 * (x) and setAlpha (y). The index moves on only when played is even. Meanwhile frame 0 shrinks in
 * bands of frame time. After the last row the sprite is parked at −100, −100.
 */
package com.dortarix.switch_.movement2;

import com.dortarix.switch_.ui.animation.AnimatedSprite;
import com.dortarix.switch_.sprite.Sprite2;

public class KeyframeMover extends AnimatedSprite {

    private int[][] keyframes;
    private int index;

    public KeyframeMover(Sprite2 sprite, int position, int alpha, int delay, int order, int[][] keyframes) {
        // keyframes needs at least one row; the first row plus 8 is the starting point.
        super(sprite, position, alpha, order, keyframes[0][0]+8, keyframes[0][1]+8);
        this.keyframes = keyframes;
        index = 0;
    }

    public KeyframeMover(Sprite2[] sprites, int position, int alpha, int delay, int order, int[][] keyframes) {
        // Unlike the single-sprite constructor, the first keyframe is passed without the +8 shift.
        super(sprites, position, alpha, delay, order, keyframes[0][0], keyframes[0][1]);
        this.keyframes = keyframes;
        index = 0;
    }

    @Override
    public void updateFrame() {
        if (isStarted()) {
            if ((played % 2) == 0) {
                setPosition(keyframes[index][0]+8);
                setAlpha(keyframes[index][1]+8);

                // Frame 0 shrinks from 8×8 toward 5×5 in 200-unit bands of frame time. From 1000
                // on its size is left as it was.
                if (getFrameTime() < 200) {
                    getFrame(0).setSize(8, 8);
                } else if (getFrameTime() < 400) {
                    getFrame(0).setSize(7, 7);
                }  else if (getFrameTime() < 600) {
                    getFrame(0).setSize(6, 6);
                }  else if (getFrameTime() < 800) {
                    getFrame(0).setSize(5, 5);
                }  else if (getFrameTime() < 1000) {
                    getFrame(0).setSize(5, 5);
                } 

                // Once index reaches the last row it stays there, so each later even update
                // applies that row and then overwrites it with the parked position.
                if (index < keyframes.length - 1) {
                    ++index;
                } else {
                    // past the last keyframe: move the sprite off screen
                    setPosition(-100);
                    setAlpha(-100);
                }
            }
        }
    }
}
