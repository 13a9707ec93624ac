/*
 * Lets the tween engine animate a Sprite2's offset, stretch, rotation, origin, tint and alpha,
 * each group chosen by a type constant. getValues and setValues forward to readSpriteValues and
 * applySpriteValues, which share one slot layout per type. Offsets and ALPHA_INT are stored as
 * ints, so written values are truncated, while stretch, rotation, origin and tint stay float.
 * There are two alpha paths: ALPHA goes through getTintAlpha and setTintAlpha, while ALPHA_INT
 * goes through the int alpha field and setAlpha.
 */
package com.dortarix.switch_.tween.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.dortarix.switch_.sprite.Sprite2;

/**
 * Tween accessor for Sprite2. The SCALE types drive stretch.
 */
public class SpriteTweenAccessor implements TweenAccessor<Sprite2> {
    /**
     * Slot counts: XY, SCALE and ORIGIN_XY use 2, COLOR uses 4, the rest use 1.
     */
    public static final int X = 1;
    public static final int Y = 2;
    public static final int XY = 3;
    public static final int SCALE_X = 4;
    public static final int SCALE_Y = 5;
    public static final int SCALE = 6;
    public static final int ROTATION = 7;
    public static final int COLOR = 8;
    public static final int ALPHA = 9;
    public static final int ORIGIN_X = 10;
    public static final int ORIGIN_Y = 11;
    public static final int ORIGIN_XY = 12;
    public static final int ALPHA_INT = 13;


    @Override
    public int getValues(Sprite2 target, int tweenType, float[] returnValues) {
        return readSpriteValues(target, tweenType, returnValues);
    }

    @Override
    public void setValues(Sprite2 target, int tweenType, float[] newValues) {
        applySpriteValues(target, tweenType, newValues);
    }

    public void applySpriteValues(Sprite2 target, int tweenType, float[] newValues) {
        switch (tweenType) {
            // X and Y assign the field directly, while XY goes through setOffset; all three
            // truncate the tweened float to int.
            case X: target.offsetX = (int) newValues[0]; break;

            case Y: target.offsetY = (int) newValues[0]; break;

            case XY: target.setOffset(  (int) newValues[0],
                                        (int) newValues[1] );
            break;

            case SCALE_X:
                // Single-axis stretch keeps the other axis by passing its current stretch value
                // back in; ORIGIN_X and ORIGIN_Y below do the same with the origin.
                target.setStretch( newValues[0],
                        target.stretchY );
                break;

            case SCALE_Y:
                target.setStretch( target.stretchX,
                        newValues[0] );
                break;

            case SCALE:
                target.setStretch( newValues[0],
                        newValues[1]);
                    break;

            case ROTATION: target.rotation = newValues[0]; break;

            case ALPHA: target.setTintAlpha(newValues[0]); break;

            case ORIGIN_X: target.setOrigin( newValues[0],
                        target.originY); break;

            case ORIGIN_Y: target.setOrigin( target.originX,
                        newValues[0]); break;

            case ORIGIN_XY: target.setOrigin( newValues[0],
                        newValues[1]); break;

            case ALPHA_INT: target.setAlpha( (int) newValues[0]  ); break;

            // Each step assigns a new Color object to tint rather than changing the existing one,
            // so any other holder of the old tint object does not see the change.
            case COLOR: target.tint = new Color( newValues[0],
                        newValues[1],
                        newValues[2],
                        newValues[3] );
                    break;
            default:
                assert false;
        }
    }

    public int readSpriteValues(Sprite2 target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case X:
                returnValues[0] = target.offsetX;
                return 1;
            case Y:
                returnValues[0] = target.offsetY;
                return 1;
            case XY:
                returnValues[0] = target.offsetX;
                returnValues[1] = target.offsetY;
                return 2;
            case SCALE_X:
                returnValues[0] = target.stretchX;
                return 1;
            case SCALE_Y:
                returnValues[0] = target.stretchY;
                return 1;
            case SCALE:
                returnValues[0] = target.stretchX;
                returnValues[1] = target.stretchY;
                return 2;
            case ROTATION:
                returnValues[0] = target.rotation;
                return 1;
            case ALPHA:
                returnValues[0] = target.getTintAlpha();
                return 1;
            case ORIGIN_X:
                returnValues[0] = target.originX;
                return 1;
            case ORIGIN_Y:
                returnValues[0] = target.originY;
                return 1;
            case ORIGIN_XY:
                returnValues[0] = target.originX;
                returnValues[1] = target.originY;
                return 2;
            case ALPHA_INT:
                // Reads the int alpha field, the counterpart of setAlpha used on write.
                returnValues[0] = target.alpha;
                return 1;
            case COLOR:
                // With no tint set, nothing is written and 0 is returned, so COLOR reports no
                // values for an untinted sprite.
                if (target.tint == null) {
                    return 0;
                } else {
                    returnValues[0] = target.tint.r;
                    returnValues[1] = target.tint.g;
                    returnValues[2] = target.tint.b;
                    returnValues[3] = target.tint.a;
                    return 4;
                }
            default:
                assert false;
                return 0;
        }
    }
}
