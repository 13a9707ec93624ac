/*
 * Lets the tween engine read and drive camera state held on a BattleActor: position per axis or as
 * a whole, zoom, damping, shake, look-at point and focus point. The engine calls getValues to
 * learn the start values and how many there are, then calls setValues on each step with that many
 * interpolated values. Both cast the target and forward to readValues and applyValues, which
 * switch on the same KIND constants. Most writes go through BattleActor methods rather than the
 * fields, and KIND_POS and KIND_LOOK_AT also call update() after writing.
 */
package com.dortarix.switch_.tween.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.dortarix.client.ui.scene.actor.BattleActor;

public class CameraAccessor implements TweenAccessor {
    public static final int KIND_POS_X = 1;
    public static final int KIND_POS_Y = 2;
    public static final int KIND_POS_Z = 3;
    public static final int KIND_POS = 4;
    public static final int KIND_ZOOM = 5;
    public static final int KIND_DAMPING = 6;
    public static final int KIND_SHAKE = 7;
    /**
     * Has no case in readValues or applyValues, so a tween using it reaches the default branch.
     */
    public static final int KIND_RESERVED_8 = 8;
    public static final int KIND_LOOK_AT = 9;
    public static final int KIND_TARGET = 10;

    @Override
    public int getValues(Object target, int tweenFlags, float[] returnValues) {
        return readValues((BattleActor) target, tweenFlags, returnValues);
    }

    @Override
    public void setValues(Object target, int tweenFlags, float[] newValues) {
        applyValues((BattleActor) target, tweenFlags, newValues);
    }

    /**
     * Fills returnValues from index 0 and returns how many slots it filled: 3 for KIND_POS,
     * KIND_LOOK_AT and KIND_TARGET, and 1 for each single value. The array must hold at least that
     * many.
     */
    public int readValues(BattleActor target, int tweenFlags, float[] returnValues) {
        final int i;
        switch (tweenFlags) {
            case KIND_POS_X:
                returnValues[0] = target.cameraPosition.x;
                i = 1;
                break;
            case KIND_POS_Z:
                returnValues[0] = target.cameraPosition.z;
                i = 1;
                break;
            case KIND_POS_Y:
                returnValues[0] = target.cameraPosition.y;
                i = 1;
                break;
            case KIND_POS:
                returnValues[0] = target.cameraPosition.x;
                returnValues[1] = target.cameraPosition.y;
                returnValues[2] = target.cameraPosition.z;
                i = 3;
                break;
            case KIND_ZOOM:
                returnValues[0] = target.zoom;
                i = 1;
                break;
            case KIND_DAMPING:
                returnValues[0] = target.damping;
                i = 1;
                break;
            case KIND_SHAKE:
                returnValues[0] = target.shake;
                i = 1;
                break;
            case KIND_LOOK_AT:
                returnValues[0] = target.lookAtPoint.x;
                returnValues[1] = target.lookAtPoint.y;
                returnValues[2] = target.lookAtPoint.z;
                i = 3;
                break;
            case KIND_TARGET:
                returnValues[0] = target.focusPoint.x;
                returnValues[1] = target.focusPoint.y;
                returnValues[2] = target.focusPoint.z;
                i = 3;
                break;
            // An unknown kind fails the assert only when assertions are enabled; otherwise it
            // reports 0 components and writes nothing.
            default:
                assert false;
                i = 0;
                break;
        }
        return i;
    }

    /**
     * newValues carries as many entries as readValues reported for the same kind.
     */
    public void applyValues(BattleActor target, int tweenFlags, float[] newValues) {
        switch (tweenFlags) {
            // Single-axis kinds pass the other two current coordinates back through setPosition,
            // so only one axis changes. Unlike KIND_POS they do not call update().
            case KIND_POS_X:
                target.setPosition(newValues[0], target.cameraPosition.y, target.cameraPosition.z);
                break;
            case KIND_POS_Z:
                target.setPosition(target.cameraPosition.x, target.cameraPosition.y, newValues[0]);
                break;
            case KIND_POS_Y:
                target.setPosition(target.cameraPosition.x, newValues[0], target.cameraPosition.z);
                break;
            case KIND_POS:
                target.setPosition(newValues[0], newValues[1], newValues[2]);
                target.update();
                break;
            case KIND_ZOOM:
                target.setZoom(newValues[0], true);
                break;
            case KIND_DAMPING:
                target.setDamping(newValues[0], true);
                break;
            case KIND_SHAKE:
                target.setShake(newValues[0], true);
                break;
            case KIND_LOOK_AT:
                target.lookAt(newValues[0], newValues[1], newValues[2]);
                target.update();
                break;
            case KIND_TARGET:
                target.focusPoint.set(newValues[0], newValues[1], newValues[2]);
                // re-apply the current position so the new focus point takes effect
                target.setPosition(target.cameraPosition.x, target.cameraPosition.y, target.cameraPosition.z);
                break;
            // With assertions off, an unknown kind leaves the actor unchanged.
            default:
                assert false;
        }
    }
}
