/*
 * Lets the tween engine animate a TWL Widget's position and size; AlignmentTweens drives its
 * slides through KIND_X and KIND_Y. Reads widen the widget's int coordinates to float. Writes cast
 * each interpolated value back with (int), so positions and sizes move in whole pixels, truncated
 * toward zero. Single-axis kinds keep the other coordinate by reading it back before each write.
 */
package com.dortarix.switch_.tween.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import de.matthiasmann.twl.Widget;

public class WidgetAccessor implements TweenAccessor {
    public static final int KIND_X = 1;
    public static final int KIND_Y = 2;
    public static final int KIND_POSITION = 3;
    public static final int KIND_WIDTH = 4;
    public static final int KIND_HEIGHT = 5;
    public static final int KIND_SIZE = 6;

    /**
     * Returns 2 for KIND_POSITION and KIND_SIZE and 1 for the others; an unknown kind gives 0 when
     * assertions are off.
     */
    public int readValues(Widget target, int tweenFlags, float[] returnValues) {
        final int i;
        switch (tweenFlags) {
            case KIND_X:
                returnValues[0] = target.getX();
                i = 1;
                break;
            case KIND_Y:
                returnValues[0] = target.getY();
                i = 1;
                break;
            case KIND_POSITION:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                i = 2;
                break;
            case KIND_WIDTH:
                returnValues[0] = target.getWidth();
                i = 1;
                break;
            case KIND_HEIGHT:
                returnValues[0] = target.getHeight();
                i = 1;
                break;
            case KIND_SIZE:
                returnValues[0] = target.getWidth();
                returnValues[1] = target.getHeight();
                i = 2;
                break;
            default:
                assert false;
                i = 0;
                break;
        }
        return i;
    }

    public void applyValues(Widget target, int tweenFlags, float[] newValues) {
        switch (tweenFlags) {
            case KIND_X: {
                // A step at 99.9 writes 99, and a step at -0.5 writes 0, not -1.
                target.setPosition((int) newValues[0], target.getY());
                break;
            }
            case KIND_Y: {
                target.setPosition(target.getX(), (int) newValues[0]);
                break;
            }
            case KIND_POSITION: {
                target.setPosition((int) newValues[0], (int) newValues[1]);
                break;
            }
            case KIND_WIDTH: {
                target.setSize((int) newValues[0], target.getHeight());
                break;
            }
            case KIND_HEIGHT: {
                target.setSize(target.getWidth(), (int) newValues[0]);
                break;
            }
            // Unlike KIND_WIDTH and KIND_HEIGHT, which call setSize, this pins both dimensions
            // with setFixedSize and then calls adjustSize. It therefore changes the widget's size
            // limits as well as its current size.
            case KIND_SIZE:
                target.setFixedSize((int) newValues[0], (int) newValues[1]);
                target.adjustSize();
                break;
            default:
                assert false;
        }
    }

    @Override
    public int getValues(Object target, int tweenFlags, float[] returnValues) {
        return readValues((Widget) target, tweenFlags, returnValues);
    }

    @Override
    public void setValues(Object target, int tweenFlags, float[] newValues) {
        applyValues((Widget) target, tweenFlags, newValues);
    }
}
