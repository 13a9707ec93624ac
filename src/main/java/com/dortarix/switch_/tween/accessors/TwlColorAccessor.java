/*
 * Tweens the four channels of a TWL Color as one RGBA kind, reading each channel as an int and
 * writing it back as a byte; getValues and setValues cast the target and forward.
 */
package com.dortarix.switch_.tween.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import de.matthiasmann.twl.Color;

public class TwlColorAccessor implements TweenAccessor {

    public static final int KIND_RGBA = 0;

    public void applyValues(Color target, int pathFlags, float[] newValues) {
        switch (pathFlags) {
            case KIND_RGBA:
                // Each value is truncated to int and then narrowed to byte, keeping its low 8
                // bits: 200.7 becomes 200 and is stored as byte -56, the same bit pattern, while
                // 256 wraps to 0.
                target.set((byte) (int) newValues[0], (byte) (int) newValues[1], (byte) (int) newValues[2], (byte) (int) newValues[3]);
                break;
            default:
                assert false;
        }
    }

    @Override
    public int getValues(Object target, int tweenFlags, float[] returnValues) {
        return readValues((Color) target, tweenFlags, returnValues);
    }

    @Override
    public void setValues(Object target, int tweenFlags, float[] newValues) {
        applyValues((Color) target, tweenFlags, newValues);
    }

    /**
     * cx ends at 4 for KIND_RGBA, which needs the engine's combined-attribute limit to be at least
     * 4; otherwise it ends at 0 when assertions are off.
     */
    public int readValues(Color target, int pathFlags, float[] returnValues) {
        int cx = 0;
        switch (pathFlags) {
            case KIND_RGBA:
                returnValues[cx++] = target.getRed();
                returnValues[cx++] = target.getGreen();
                returnValues[cx++] = target.getBlue();
                returnValues[cx++] = target.getAlpha();
                break;
            default:
                assert false;
        }

        return cx;
    }
}
