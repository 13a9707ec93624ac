/*
 * Lets the tween engine animate a SpriteDrawer's offset and size through its public int fields.
 * getValues and setValues forward to readRectValues and applyRectValues. The tween works in
 * floats, but every write casts to int, which truncates toward zero, so 12.9 becomes 12 and -3.7
 * becomes -3.
 */
package com.dortarix.switch_.tween.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.dortarix.switch_.final_.ui.widgets.SpriteDrawer;

public class RectTweenAccessor implements TweenAccessor<SpriteDrawer> {
    public static final int X = 1;
    public static final int Y = 2;
    public static final int XY = 3;
    public static final int WIDTH = 4;
    public static final int HEIGHT = 5;
    public static final int SIZE = 6;
    public static final int SIZE_CENTER = 7;

    @Override
    public int getValues(SpriteDrawer target, int tweenType, float[] returnValues) {
        return readRectValues(target, tweenType, returnValues);
    }

    @Override
    public void setValues(SpriteDrawer target, int tweenType, float[] newValues) {
        applyRectValues(target, tweenType, newValues);
    }

    public void applyRectValues(SpriteDrawer target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case X: target.offsetX = (int) (newValues[0]); break;
            case Y: target.offsetY = (int) (newValues[0]); break;
            case XY:
                target.offsetX = (int) (newValues[0]);
                target.offsetY = (int) (newValues[1]);
                break;
            case WIDTH: target.width = (int) (newValues[0]); break;
            case HEIGHT: target.height = (int) (newValues[0]); break;
            case SIZE:
                target.width = (int) (newValues[0]);
                target.height = (int) (newValues[1]);
                break;
            case SIZE_CENTER:
                target.width = (int) (newValues[0]);
                target.height = (int) (newValues[1]);
                // SIZE_CENTER also sets each offset to half the new size, e.g. width 101 gives
                // offsetX 50 after truncation. The offsets follow the size here rather than being
                // tweened themselves.
                target.offsetX = (int) (newValues[0] / 2f);
                target.offsetY = (int) (newValues[1] / 2f);
                break;

            default:
                assert false;
        }
    }

    /**
     * Returns the number of slots filled: 2 for XY, SIZE and SIZE_CENTER, 1 for the rest, and 0
     * for an unknown type.
     */
    public int readRectValues(SpriteDrawer target, int tweenType, float[] returnValues) {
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
            case WIDTH:
                returnValues[0] = target.width;
                return 1;
            case HEIGHT:
                returnValues[0] = target.height;
                return 1;
            case SIZE:
                returnValues[0] = target.width;
                returnValues[1] = target.height;
                return 2;
            case SIZE_CENTER:
                // Only width and height are reported, matching the two slots applyRectValues
                // reads; the offsets are derived on write.
                returnValues[0] = target.width;
                returnValues[1] = target.height;
                return 2;
            default:
                assert false;
                return 0;
        }
    }
}
