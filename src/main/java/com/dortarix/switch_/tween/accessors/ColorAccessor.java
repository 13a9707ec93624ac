/*
 * Exposes a libGDX Color's four channels to the tween engine as one RGBA kind; getValues and
 * setValues cast the target and forward to readValues and applyValues.
 */
package com.dortarix.switch_.tween.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;

public class ColorAccessor implements TweenAccessor {

    public static final int KIND_RGBA = 0;

    @Override
    public int getValues(Object target, int tweenFlags, float[] returnValues) {
        return readValues((Color) target, tweenFlags, returnValues);
    }

    /**
     * comp counts the written slots: 4 for KIND_RGBA, and 0 for anything else when assertions are
     * off. Four components need the engine's combined-attribute limit to be at least 4.
     */
    public int readValues(Color target, int tweenFlags, float[] returnValues) {
        int comp = 0;
        switch (tweenFlags) {
            case KIND_RGBA:
                returnValues[comp++] = target.r; returnValues[comp++] = target.g;
                returnValues[comp++] = target.b; returnValues[comp++] = target.a;
                break;
            default:
                assert false;
        }
        return comp;
    }

    @Override
    public void setValues(Object target, int tweenFlag, float[] newValues) {
        applyValues((Color) target, tweenFlag, newValues);
    }

    /**
     * Writes all four channels at once from newValues[0..3], which the engine fills to the count
     * readValues reported.
     */
    public void applyValues(Color target, int tweenKind, float[] newValues) {
        switch (tweenKind) {
            case KIND_RGBA:
                target.set(newValues[0], newValues[1], newValues[2], newValues[3]);
                break;
            default:
                assert false;
        }
    }
}
