/*
 * Tweens the x and y fields of a libGDX Vector2 directly, one or both at a time; getValues and
 * setValues cast the target and forward to readValues and applyValues.
 */
package com.dortarix.switch_.tween.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.math.Vector2;

public class Vector2Accessor implements TweenAccessor {

    public static final int KIND_X = 1;
    public static final int KIND_Y = 2;
    public static final int KIND_XY = 3;

    /**
     * Writes the public fields in place, so every holder of this Vector2 sees each step; the
     * engine passes as many values as readValues reported.
     */
    public void applyValues(Vector2 target, int pathFlags, float[] newValues) {
        switch (pathFlags) {
            case KIND_X: target.x = newValues[0];
                break;
            case KIND_XY: target.x = newValues[0]; target.y = newValues[1];
                break;
            case KIND_Y: target.y = newValues[0];
                break;
            default:
                assert false;
        }
    }

    /**
     * Returns 2 for KIND_XY and 1 for a single axis; an unknown kind gives 0 when assertions are
     * off.
     */
    public int readValues(Vector2 target, int pathFlags, float[] returnValues) {
        int components;
        switch (pathFlags) {
            case KIND_X: returnValues[0] = target.x; components = 1;
                break;
            case KIND_Y: returnValues[0] = target.y; components = 1;
                break;
            case KIND_XY: {
                returnValues[0] = target.x; returnValues[1] = target.y; components = 2;
                break;
            }
            default:
                assert false; components = 0;
                break;
        }

        return components;
    }

    @Override
    public int getValues(Object target, int tweenFlags, float[] returnValues) {
        return readValues((Vector2) target, tweenFlags, returnValues);
    }

    @Override
    public void setValues(Object target, int tweenFlags, float[] newValues) {
        applyValues((Vector2) target, tweenFlags, newValues);
    }
}
