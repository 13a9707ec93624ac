/*
 * Extends libGDX's BaseAnimationController with overloads that also take an EventList. Each
 * overload forwards its animation arguments to the inherited method of the same name, which poses
 * the target's nodes.
 */
package com.dortarix.switch_.animation;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.utils.BaseAnimationController;

/**
 * Base of the game's animation controller: libGDX's node animation blending, applied together
 * with the event list of the state being played.
 */
public abstract class AnimationBase extends BaseAnimationController {
    public AnimationBase(ModelInstance target) {
        // BaseAnimationController keeps target as the model instance whose nodes it poses.
        super(target);
    }

    /** Applies one animation at the given time. */
    protected void applyAnimation(Animation animation, float time, EventList events) {
        // The inherited two-argument version poses the target's nodes as they are at time within
        // the animation.
        applyAnimation(animation, time);
    }

    /** Blends two animations; weight 0 shows the first alone, 1 the second. */
    protected void applyAnimations(Animation first, float firstTime, Animation second, float secondTime,
            float weight, EventList events) {
        // The inherited version samples each animation at its own time, then blends the node
        // transforms by weight.
        applyAnimations(first, firstTime, second, secondTime, weight);
    }
}
