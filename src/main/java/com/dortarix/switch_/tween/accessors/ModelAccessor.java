/*
 * Lets the tween engine animate a ShaderSettings: KIND_X drives flags, KIND_Y drives mode, KIND_XY
 * drives both, and KIND_SCALE drives intensity. Reads widen the int fields to float. Writes cast
 * back with (int), which truncates toward zero, so the int fields move in whole steps. getValues
 * and setValues cast the target and forward to readValues and applyValues.
 */
package com.dortarix.switch_.tween.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.dortarix.switch_.sprite.ShaderSettings;

public class ModelAccessor implements TweenAccessor {
    public static final int KIND_X = 1;
    public static final int KIND_Y = 2;
    public static final int KIND_XY = 3;
    public static final int KIND_SCALE = 4;

    @Override
    public int getValues(Object target, int tweenFlags, float[] returnValues) {
        return readValues((ShaderSettings) target, tweenFlags, returnValues);
    }

    @Override
    public void setValues(Object target, int tweenFlags, float[] newValues) {
        applyValues((ShaderSettings) target, tweenFlags, newValues);
    }

    /**
     * Returns 2 for KIND_XY and 1 for the other kinds; an unknown kind gives 0 when assertions are
     * off.
     */
    public int readValues(ShaderSettings target, int tweenFlags, float[] returnValues) {
        final int i;
        switch (tweenFlags) {
            case KIND_X:
                returnValues[0] = target.flags;
                i = 1;
                break;
            case KIND_Y:
                returnValues[0] = target.mode;
                i = 1;
                break;
            case KIND_XY:
                returnValues[0] = target.flags;
                returnValues[1] = target.mode;
                i = 2;
                break;
            case KIND_SCALE:
                returnValues[0] = target.intensity;
                i = 1;
                break;
            default:
                assert false;
                i = 0;
                break;
        }
        return i;
    }

    public void applyValues(ShaderSettings target, int tweenFlags, float[] newValues) {
        switch (tweenFlags) {
            // A tween of flags from 0 to 3 writes 1 when the interpolated value is 1.5 and reaches
            // 3 only at the final step; a value of -0.5 truncates to 0.
            case KIND_X:
                target.flags = (int) newValues[0];
                break;
            case KIND_Y:
                target.mode = (int) newValues[0];
                break;
            case KIND_XY:
                target.flags = (int) newValues[0];
                target.mode = (int) newValues[1];
                break;
            // intensity is a float and is written without conversion.
            case KIND_SCALE:
                target.intensity = newValues[0];
                break;
            default:
                assert false;
        }
    }
}
