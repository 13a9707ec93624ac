/*
 * Lets the tween engine animate a DecalExt's position, scale, color, color mix and time scale,
 * with one integer type constant per property group. getValues and setValues forward to
 * readDecalValues and applyDecalValues, which share one slot layout per type. Scale is exposed to
 * tweens in percent: reading multiplies by 100 and writing multiplies by 0.01. So a tween to 150
 * yields a scale of 1.5, and a scale of 0.5 reads back as 50.
 */
package com.dortarix.switch_.tween.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g3d.decals.DecalExt;

public class DecalTweenAccessor implements TweenAccessor<DecalExt> {
    /**
     * Slot counts per type: POSITION 3, COLOR and COLOR_MIX 4, SCALE and XZ_POSITION 2, every
     * other type 1.
     */
    public static final int X = 1;
    public static final int Y = 2;
    public static final int Z = 3;
    public static final int POSITION = 4;
    public static final int SCALE_X = 5;
    public static final int SCALE_Y = 6;
    public static final int SCALE = 7;
    public static final int COLOR = 8;
    public static final int ALPHA = 9;
    public static final int COLOR_MIX = 10;
    public static final int COLOR_MIX_ALPHA = 11;
    public static final int XZ_POSITION = 12;
    public static final int TIME_SCALE = 13;

    @Override
    public int getValues(DecalExt target, int tweenType, float[] returnValues) {
        return readDecalValues(target, tweenType, returnValues);
    }

    @Override
    public void setValues(DecalExt target, int tweenType, float[] newValues) {
        applyDecalValues(target, tweenType, newValues);
    }

    public void applyDecalValues(DecalExt target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case X: target.setX(newValues[0]); break;

            case Y: target.setY(newValues[0]); break;

            case Z: target.setZ(newValues[0]); break;

            case POSITION:
                    target.setPosition(newValues[0],
                                       newValues[1],
                                       newValues[2] );
                    break;

            case SCALE_X:
                    // Percent is turned back into a scale factor, e.g. 250 becomes 2.5, and the
                    // current Y scale is kept.
                    target.setScale(newValues[0] * 0.01f,
                                    target.getScaleY() );
                    break;

            case SCALE_Y:
                    target.setScale(target.getScaleX(),
                                    newValues[0] * 0.01f );
                    break;

            case SCALE:
                    target.setScale(newValues[0] * 0.01f,
                                    newValues[1] * 0.01f );
                    break;

            case COLOR:
                    target.setColor(newValues[0],newValues[1], newValues[2], newValues[3]);
                    break;

            case ALPHA:
                    // Only alpha changes; r, g and b are read from the current color and passed
                    // back so they are preserved.
                    target.setColor(target.getColor().r,
                            target.getColor().g,
                            target.getColor().b,
                            newValues[0]);
                    break;

            case COLOR_MIX:
                    // Color mix is a second color on the decal, set apart from the main color;
                    // COLOR_MIX_ALPHA below keeps its r, g and b the same way ALPHA does.
                    target.setColorMix(newValues[0], newValues[1], newValues[2], newValues[3]);
                    break;
            case COLOR_MIX_ALPHA:
                    target.setColorMix(target.getColorMix().r,
                            target.getColorMix().g,
                            target.getColorMix().b,
                            newValues[0]);
                break;

            case XZ_POSITION:
                // Moves only on the x/z plane: slot 0 is x, slot 1 is z, and the current y is
                // kept.
                target.setPosition(newValues[0], target.getY(), newValues[1]);
                break;

            case TIME_SCALE:
                // Writes the public timeScale field directly rather than through a setter.
                target.timeScale = newValues[0];
                break;

            default:
                assert false;
        }
    }

    /**
     * Fills returnValues in the same order applyDecalValues reads them and returns the count; an
     * unknown type returns 0 after the assert.
     */
    public int readDecalValues(DecalExt target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case X:
                returnValues[0] = target.getX();
                return 1;
            case Y:
                returnValues[0] = target.getY();
                return 1;
            case Z:
                returnValues[0] = target.getZ();
                return 1;
            case POSITION:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                returnValues[2] = target.getZ();
                return 3;
            case SCALE_X:
                // Scale factor to percent, the inverse of the 0.01 factor used when writing.
                returnValues[0] = target.getScaleX() * 100.f;
                return 1;
            case SCALE_Y:
                returnValues[0] = target.getScaleY() * 100.f;
                return 1;
            case SCALE:
                returnValues[0] = target.getScaleX() * 100.f;
                returnValues[1] = target.getScaleY() * 100.f;
                return 2;
            case COLOR:
                returnValues[0] = target.getColor().r;
                returnValues[1] = target.getColor().g;
                returnValues[2] = target.getColor().b;
                returnValues[3] = target.getColor().a;
                return 4;
            case ALPHA:
                returnValues[0] = target.getColor().a;
                return 1;
            case COLOR_MIX:
                returnValues[0] = target.getColorMix().r;
                returnValues[1] = target.getColorMix().g;
                returnValues[2] = target.getColorMix().b;
                returnValues[3] = target.getColorMix().a;
                return 4;
            case COLOR_MIX_ALPHA:
                returnValues[0] = target.getColorMix().a;
                return 1;
            case XZ_POSITION:
                returnValues[0] = target.getX();
                // Slot 1 holds z, not y, matching how XZ_POSITION is applied.
                returnValues[1] = target.getZ();
                return 2;
            case TIME_SCALE:
                returnValues[0] = target.timeScale;
                return 1;
            default:
                assert false;
                return 0;
        }
    }
}
