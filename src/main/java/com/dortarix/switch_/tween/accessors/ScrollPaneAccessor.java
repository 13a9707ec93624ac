/*
 * Drives a libGDX ScrollPane's horizontal or vertical scroll amount from the tween engine, one
 * component per kind; getValues and setValues cast the target and forward to readValues and
 * applyValues.
 */
package com.dortarix.switch_.tween.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class ScrollPaneAccessor implements TweenAccessor {
    public static final int KIND_SCROLL_X = 1;
    public static final int KIND_SCROLL_Y = 2;

    public void applyValues(ScrollPane target, int pathFlags, float[] newValues) {
        switch (pathFlags) {
            case KIND_SCROLL_X:
                // updateVisualScroll makes the visible scroll match the new amount at once, so
                // each tween step shows directly instead of through the pane's own smoothing
                // toward its target.
                target.setScrollX(newValues[0]); target.updateVisualScroll();
                break;
            case KIND_SCROLL_Y:
                target.setScrollY(newValues[0]); target.updateVisualScroll();
                break;
            default:
                assert false;
        }
    }

    /**
     * Returns 1 for either kind; an unknown kind gives 0 when assertions are off.
     */
    public int readValues(ScrollPane target, int pathFlags, float[] returnValues) {
        int components;
        switch (pathFlags) {
            case KIND_SCROLL_X: returnValues[0] = target.getScrollX(); components = 1;
                break;
            case KIND_SCROLL_Y: returnValues[0] = target.getScrollY(); components = 1;
                break;
            default:
                assert false; components = 0;
                break;
        }
        return components;
    }

    @Override
    public int getValues(Object target, int tweenFlags, float[] returnValues) {
        return readValues((ScrollPane) target, tweenFlags, returnValues);
    }

    @Override
    public void setValues(Object target, int tweenFlags, float[] newValues) {
        applyValues((ScrollPane) target, tweenFlags, newValues);
    }
}
