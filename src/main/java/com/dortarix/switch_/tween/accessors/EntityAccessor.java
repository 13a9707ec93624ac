/*
 * Maps tween kinds onto a Sprite2's position, scale, color and blend color so the tween engine can
 * animate them. getValues and setValues cast the target and forward to readValues and applyValues.
 * Those two must agree on each kind's component count: 1 for single values, 2 for the XY scale and
 * KIND_XZ, 3 for KIND_XYZ, and 4 for both colors. Scale is exposed in percent, so reads multiply
 * by 100 and writes by 0.01. The alpha-only kinds rewrite the whole color and keep the other three
 * channels.
 */
package com.dortarix.switch_.tween.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.dortarix.ax.sprite.Sprite2;

public class EntityAccessor implements TweenAccessor {
    public static final int KIND_X = 1;
    public static final int KIND_Y = 2;
    public static final int KIND_Z = 3;
    public static final int KIND_XYZ = 4;
    public static final int KIND_SCALE_X_PERCENT = 5;
    public static final int KIND_SCALE_Y_PERCENT = 6;
    public static final int KIND_SCALE_XY_PERCENT = 7;
    public static final int KIND_COLOR = 8;
    public static final int KIND_ALPHA = 9;
    public static final int KIND_AMBIENT = 10;
    public static final int KIND_DIFFUSE_ALPHA = 11;
    public static final int KIND_XZ = 12;
    /**
     * No case handles this kind, so a tween using it reaches the default branch.
     */
    public static final int KIND_RESERVED_13 = 13;

    @Override
    public int getValues(Object target, int tweenFlags, float[] returnValues) {
        return readValues((Sprite2) target, tweenFlags, returnValues);
    }

    public int readValues(Sprite2 target, int tweenFlags, float[] returnValues) {
        int comp;
        switch (tweenFlags) {
            case KIND_X: returnValues[0] = target.position.x; comp = 1;
                break;
            case KIND_Z: returnValues[0] = target.position.z; comp = 1;
                break;
            case KIND_Y: returnValues[0] = target.position.y; comp = 1;
                break;
            case KIND_XYZ: returnValues[0] = target.position.x; returnValues[1] = target.position.y;
                    returnValues[2] = target.position.z; comp = 3;
                break;
            // scale is tweened as a percentage
            case KIND_SCALE_X_PERCENT: returnValues[0] = target.scale.x*100.0f; comp = 1;
                break;
            case KIND_SCALE_Y_PERCENT: returnValues[0] = target.scale.y*100.0f; comp = 1;
                break;
            // A scale of (0.5, 2.0) reads as 50 and 200; tweening both to 100 writes back 1.0 and
            // 1.0.
            case KIND_SCALE_XY_PERCENT: returnValues[0] = target.scale.x*100.0f;
                    returnValues[1] = target.scale.y*100.0f; comp = 2;
                break;
            // Returns 4 values, so the engine's combined-attribute limit must be at least 4; the
            // same holds for KIND_AMBIENT.
            case KIND_COLOR: {
                final Color c = target.getColor();
                returnValues[0] = c.r;
                returnValues[1] = c.g;
                returnValues[2] = c.b;
                returnValues[3] = c.a;
                comp = 4;
                break;
            }
            case KIND_ALPHA: returnValues[0] = target.getColor().a; comp = 1;
                break;
            // KIND_AMBIENT reads getBlendColor, not getColor, and KIND_DIFFUSE_ALPHA reads only
            // that color's alpha.
            case KIND_AMBIENT: {
                final Color c = target.getBlendColor();
                returnValues[0] = c.r;
                returnValues[1] = c.g;
                returnValues[2] = c.b;
                returnValues[3] = c.a;
                comp = 4;
                break;
            }
            case KIND_DIFFUSE_ALPHA: returnValues[0] = target.getBlendColor().a; comp = 1;
                break;
            case KIND_XZ: returnValues[0] = target.position.x; returnValues[1] = target.position.z;
                    comp = 2;
                break;
            // With assertions off, an unknown kind reports 0 components.
            default:
                assert false; comp = 0;
                break;
        }
        return comp;
    }

    public void applyValues(Sprite2 target, int tweenFlags, float[] newValues) {
        switch (tweenFlags) {
            // Single-axis kinds write the position fields directly, while KIND_XYZ and KIND_XZ go
            // through setPositionXyz. Whatever else that method does happens only for the combined
            // kinds.
            case KIND_X: target.position.x = newValues[0];
                break;
            case KIND_Z: target.position.z = newValues[0];
                break;
            case KIND_Y: target.position.y = newValues[0];
                break;
            case KIND_XYZ: target.setPositionXyz(newValues[0], newValues[1], newValues[2]);
                break;
            // newValues arrive in percent, so 150 becomes a scale of 1.5; the other axis keeps its
            // current scale.
            case KIND_SCALE_X_PERCENT: target.setScaleXY(newValues[0]*0.01f, target.scale.y);
                break;
            case KIND_SCALE_Y_PERCENT: target.setScaleXY(target.scale.x, newValues[0]*0.01f);
                break;
            case KIND_SCALE_XY_PERCENT: target.setScaleXY(newValues[0]*0.01f, newValues[1]*0.01f);
                break;
            case KIND_COLOR: target.setColorRgba(newValues[0], newValues[1], newValues[2], newValues[3]);
                break;
            case KIND_ALPHA: {
                // Reads r, g and b from getColor again on each step, so a change to those channels
                // made elsewhere during the tween is kept.
                target.setColorRgba(target.getColor().r, target.getColor().g, target.getColor().b, newValues[0]);
                break;
            }
            case KIND_AMBIENT: target.setBlendColor(newValues[0], newValues[1], newValues[2], newValues[3]); break;
            case KIND_DIFFUSE_ALPHA: {
                target.setBlendColor(target.getBlendColor().r, target.getBlendColor().g, target.getBlendColor().b, newValues[0]);
                break;
            }
            // Keeps the current y and replaces x and z.
            case KIND_XZ: target.setPositionXyz(newValues[0], target.position.y, newValues[1]);
                break;
            default:
                assert false;
        }
    }

    @Override
    public void setValues(Object target, int tweenFlags, float[] newValues) {
        applyValues((Sprite2) target, tweenFlags, newValues);
    }
}
