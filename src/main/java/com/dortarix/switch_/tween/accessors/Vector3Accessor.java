/*
 * Tweens the x, y and z fields of a libGDX Vector3 in place, one axis or all three at once;
 * getValues and setValues cast the target and forward to readValues and applyValues.
 */
package com.dortarix.switch_.tween.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.math.Vector3;

public class Vector3Accessor implements TweenAccessor {

    public static final int KIND_X = 1;
    public static final int KIND_Y = 2;
    public static final int KIND_Z = 3;
    public static final int KIND_XYZ = 4;

    /**
     * Returns 3 for KIND_XYZ and 1 for a single axis. An unknown kind sets num to 0 before the
     * assert, so with assertions off the engine is told there are no components.
     */
    public int readValues(Vector3 target, int pathFlags, float[] returnValues) {
        int num;
        switch (pathFlags) {
            case KIND_X: returnValues[0] = target.x; num = 1;
                break;
            case KIND_Y: returnValues[0] = target.y; num = 1;
                break;
            case KIND_Z: returnValues[0] = target.z; num = 1;
                break;
            case KIND_XYZ:
                returnValues[0] = target.x; returnValues[1] = target.y; returnValues[2] = target.z;
                num = 3;
                break;
            default: num = 0;
                assert false;
                break;
        }
        return num;
    }

    /**
     * Fields change in place, so anything holding this Vector3 sees each step; the engine passes
     * as many values as readValues reported.
     */
    public void applyValues(Vector3 target, int pathFlags, float[] newValues) {
        switch (pathFlags) {
            case KIND_X: target.x = newValues[0];
                break;
            case KIND_Y: target.y = newValues[0];
                break;
            case KIND_Z: target.z = newValues[0];
                break;
            case KIND_XYZ: target.x = newValues[0]; target.y = newValues[1]; target.z = newValues[2];
                break;
            // With assertions off, an unknown kind leaves the vector unchanged.
            default: assert false;
                break;
        }
    }

    @Override
    public int getValues(Object target, int tweenFlags, float[] returnValues) {
        return readValues((Vector3) target, tweenFlags, returnValues);
    }

    @Override
    public void setValues(Object target, int tweenFlags, float[] newValues) {
        applyValues((Vector3) target, tweenFlags, newValues);
    }
}
