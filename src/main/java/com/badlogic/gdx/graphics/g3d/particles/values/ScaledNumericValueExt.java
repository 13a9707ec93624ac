package com.badlogic.gdx.graphics.g3d.particles.values;

/**
 * A scaled numeric value of its own class, so that effect files can name it for the x/y scale
 * curves of the game's influencers.
 */
public class ScaledNumericValueExt extends ScaledNumericValue {
}
