/*
 * Lets the tween engine read and write scene2d Actor properties, each chosen by one of the integer
 * type constants below. The engine calls getValues to capture start values and setValues on each
 * step. Both forward to the public read and apply methods, which use the same slot order per type,
 * so a value read into slot 0 or 1 is written back to the same property.
 */
package com.dortarix.switch_.tween.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorTweenAccessor implements TweenAccessor<Actor> {
    /**
     * Type ids passed by tween callers; XY and SCALE_XY use two slots, every other type uses one.
     */
    public static final int X = 1;
    public static final int Y = 2;
    public static final int XY = 3;
    public static final int SCALE_X = 4;
    public static final int SCALE_Y = 5;
    public static final int SCALE_XY = 6;
    public static final int ROTATION = 7;
    public static final int ALPHA = 8;

    @Override
    public int getValues(Actor target, int tweenType, float[] returnValues) {
        return readActorValues(target, tweenType, returnValues);
    }

    @Override
    public void setValues(Actor target, int tweenType, float[] newValues) {
        applyActorValues(target, tweenType, newValues);
    }

    public void applyActorValues(Actor target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case X: target.setX(newValues[0]); break;
            case Y: target.setY(newValues[0]); break;
            case XY:
                    target.setX(newValues[0]);
                    target.setY(newValues[1]);
                    break;
            case SCALE_X:
                    // Only the X scale changes; the current Y scale is read back so the other axis
                    // keeps its value, and SCALE_Y below does the same for X.
                    target.setScale(newValues[0], target.getScaleY());
                    break;
            case SCALE_Y:
                    target.setScale(target.getScaleX(), newValues[0]);
                    break;
            case SCALE_XY:
                    target.setScale(newValues[0], newValues[1]);
                    break;
            case ROTATION:
                    target.setRotation(newValues[0]);
                    break;
            case ALPHA:
                    // Alpha is written straight into the actor's Color object, leaving r, g and b
                    // unchanged.
                    target.getColor().a = newValues[0];
                    break;
            default:
                // An unknown type trips the assert only when assertions are enabled; otherwise
                // nothing is written.
                assert false;
        }
    }

    /**
     * Returns how many slots it filled, e.g. 2 for XY with x in slot 0 and y in slot 1; the array
     * must be at least that long.
     */
    public int readActorValues(Actor target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case X:
                returnValues[0] = target.getX();
                return 1;
            case Y:
                returnValues[0] = target.getY();
                return 1;
            case XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            case SCALE_X:
                returnValues[0] = target.getScaleX();
                return 1;
            case SCALE_Y:
                returnValues[0] = target.getScaleY();
                return 1;
            case SCALE_XY:
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();
                return 2;
            case ROTATION:
                returnValues[0] = target.getRotation();
                return 1;
            case ALPHA:
                returnValues[0] = target.getColor().a;
                return 1;
            default:
                assert false;
                return 0;
        }
    }
}
