/*
 * Exposes a libGDX Sprite's position, scale, rotation and alpha to the tween engine. getValues and
 * setValues cast the target and forward to readValues and applyValues. Those two switch on the
 * same KIND constants and agree on counts: 2 for KIND_XY and KIND_SCALE_XY, 1 otherwise.
 * Single-axis scale kinds keep the other axis by reading it back before each write.
 */
package com.dortarix.switch_.tween.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor {
    public static final int KIND_X = 1;
    public static final int KIND_Y = 2;
    public static final int KIND_XY = 3;
    public static final int KIND_SCALE_X = 4;
    public static final int KIND_SCALE_Y = 5;
    public static final int KIND_SCALE_XY = 6;
    public static final int KIND_ROTATION = 7;
    public static final int KIND_ALPHA = 8;

    /**
     * newValues holds as many entries as readValues returned for the same kind.
     */
    public void applyValues(Sprite target, int pathFlags, float[] newValues) {
        switch (pathFlags) {
            case KIND_X: {
                target.setX(newValues[0]);
                break;
            }
            case KIND_Y: {
                target.setY(newValues[0]);
                break;
            }
            case KIND_XY: {
                target.setX(newValues[0]);
                target.setY(newValues[1]);
                break;
            }
            // Passes the current Y scale back unchanged, so tweening X scale from 1 to 2 on a
            // sprite with Y scale 0.5 leaves Y at 0.5.
            case KIND_SCALE_X: {
                target.setScale(newValues[0], target.getScaleY());
                break;
            }
            case KIND_SCALE_Y: {
                target.setScale(target.getScaleX(), newValues[0]);
                break;
            }
            case KIND_SCALE_XY: {
                target.setScale(newValues[0], newValues[1]);
                break;
            }
            // Rotation is passed through unchanged, in the same units getRotation reports.
            case KIND_ROTATION: {
                target.setRotation(newValues[0]);
                break;
            }
            // Only the alpha changes; setAlpha keeps the sprite's current r, g and b.
            case KIND_ALPHA: {
                target.setAlpha(newValues[0]);
                break;
            }
            default:
                assert false;
        }
    }

    public int readValues(Sprite target, int pathFlags, float[] returnValues) {
        int components;
        switch (pathFlags) {
            case KIND_X: {
                returnValues[0] = target.getX();
                components = 1;
                break;
            }
            case KIND_Y: {
                returnValues[0] = target.getY();
                components = 1;
                break;
            }
            case KIND_XY: {
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                components = 2;
                break;
            }
            case KIND_SCALE_X: {
                returnValues[0] = target.getScaleX();
                components = 1;
                break;
            }
            case KIND_SCALE_Y: {
                returnValues[0] = target.getScaleY();
                components = 1;
                break;
            }
            case KIND_SCALE_XY: {
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();
                components = 2;
                break;
            }
            case KIND_ROTATION: {
                returnValues[0] = target.getRotation();
                components = 1;
                break;
            }
            case KIND_ALPHA: {
                // Alpha is read from getColor().a, the same channel setAlpha writes.
                returnValues[0] = target.getColor().a;
                components = 1;
                break;
            }
            default: {
                // With assertions off, an unknown kind reports 0 components.
                assert false;
                components = 0;
                break;
            }
        }
        return components;
    }

    @Override
    public int getValues(Object target, int tweenFlags, float[] returnValues) {
        return readValues((Sprite) target, tweenFlags, returnValues);
    }

    @Override
    public void setValues(Object target, int tweenFlags, float[] newValues) {
        applyValues((Sprite) target, tweenFlags, newValues);
    }
}
