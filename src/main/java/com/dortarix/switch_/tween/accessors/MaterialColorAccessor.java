/*
 * Tweens a four-channel color stored in a Material's OverlayColorAttribute. Reads fall back to
 * Color.CLEAR's channels when the material has no such attribute, and do not add one. The first
 * write adds an attribute built from Color.CLEAR and then overwrites its color in place, and later
 * writes reuse that attribute.
 */
package com.dortarix.switch_.tween.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Material;
import com.dortarix.switch_.overlay.OverlayColorAttribute;

public class MaterialColorAccessor implements TweenAccessor {

    public static final int KIND_COLOR = 10;

    @Override
    public int getValues(Object target, int tweenFlags, float[] returnValues) {
        return readValues((Material) target, tweenFlags, returnValues);
    }

    @Override
    public void setValues(Object target, int tweenFlag, float[] newValues) {
        applyValues((Material) target, tweenFlag, newValues);
    }

    /**
     * Read back the color from the overlay attribute
     */
    public int readValues(Material target, int tweenFlags, float[] returnValues) {
        final int result;
        switch (tweenFlags) {
            case KIND_COLOR:
                // Without the attribute, a tween starts from Color.CLEAR's channels, all zero:
                // transparent black.
                Color color = Color.CLEAR;
                if (target.has(OverlayColorAttribute.ID)) {
                    color = target.get(OverlayColorAttribute.class, OverlayColorAttribute.ID).color;
                }

                returnValues[0] = color.r; returnValues[1] = color.g;
                returnValues[2] = color.b; returnValues[3] = color.a;
                // Four components need the engine's combined-attribute limit to be at least 4.
                result = 4;
                break;
            default:
                assert false;
                result = 0;
                break;
        }
        return result;
    }

    public void applyValues(Material target, int tweenKind, float[] newValues) {
        switch (tweenKind) {
            case KIND_COLOR:
                // Adding the attribute here lets a tween run on a material that never had one.
                if (!target.has(OverlayColorAttribute.ID)) {
                    target.set(OverlayColorAttribute.createOverlay(Color.CLEAR));
                }
                // Sets the channels of the attribute's existing color object rather than replacing
                // the attribute.
                target.get(OverlayColorAttribute.class, OverlayColorAttribute.ID)
                    .color.set(newValues[0], newValues[1], newValues[2], newValues[3]);
                break;
            default:
                assert false;
        }
    }
}
