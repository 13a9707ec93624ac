/*
 * Drives skeletal playback for one model instance. A state built by createState is either swapped
 * in at once (setAnimationWithListener) or routed through queue and setCurrent, which crossfade
 * from the outgoing state held in previous. update must be called every frame with the elapsed
 * time: it ends an expired crossfade, advances current, counts loops, promotes the queued state
 * when current runs out, and finally applies either one pose or a blend of two. States are
 * recycled through statePool, so a state must not be used after it has been replaced.
 */
package com.dortarix.switch_.animation;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Pool;

public final class AnimationController extends AnimationBase
{
   

    public static interface AnimationListener {
        public abstract void onAnimationEnd();
    }

    /**
     * Playback state for one animation. A negative loop count never reaches 0 in update, so such a
     * state plays until something replaces it.
     */
    public final static class AnimationState2
    {
        public EventList events;
        public float time;
        public float duration;
        public float offset;
        public AnimationListener listener;
        public int loops;
        public Animation animation;
        public float speed;

        protected AnimationState2()
        {
            this.events = new EventList();
        }
    }
   
    public boolean queueNext;
    /**
     * Transition duration passed to setCurrent when update promotes the queued state.
     */
    public float queuedSpeed;
    public float transitionDuration;
    public float transitionTime;

    public AnimationState2 previous;
    public AnimationState2 current;
    public AnimationState2 queued;

    /**
     * When true, setCurrent crossfades even when the new state plays the same animation as
     * current, instead of carrying its time over.
     */
    public boolean continuous;
    /**
     * While true, update returns without advancing or applying anything.
     */
    public boolean stopped;

    protected final Pool<AnimationState2> statePool = new Pool<AnimationState2>() {
        @Override
        protected final AnimationState2 newObject() {
            return new AnimationState2();
        }
    };

    private boolean updated = false;

    public AnimationController(ModelInstance modelInstance)
    {
        super(modelInstance);
    }

    /**
     * Starts the state at once when nothing is playing or current has used up its loops. Otherwise
     * it waits in queued until update sees current finish, and any earlier queued state is
     * returned to the pool.
     */
    private AnimationState2 queue(AnimationState2 paramAnimationState, float paramFloat)
    {
        if ((this.current == null) || (this.current.loops == 0))
        {
            setCurrent(paramAnimationState, paramFloat);
        }
        else
        {
            if (this.queued != null) {
                this.statePool.free(this.queued);
            }
            this.queued = paramAnimationState;
            this.queuedSpeed = paramFloat;
            // An endless current would never finish, so it is made to end at its next wrap.
            if (this.current.loops < 0) {
                this.current.loops = 1;
            }
        }
        return paramAnimationState;
    }

    /**
     * Handles four cases: the first state, deferral to queue while queueNext is set, a crossfade
     * to a different animation, or a same-animation swap that keeps the playhead.
     */
    private AnimationState2 setCurrent(AnimationState2 paramAnimationState, float paramFloat)
    {
        if (this.current == null)
        {
            this.current = paramAnimationState;
        }
        else if (this.queueNext)
        {

            queue(paramAnimationState, paramFloat);
        }
        else if ((this.continuous) || (paramAnimationState == null) || (this.current.animation != paramAnimationState.animation))
        {


            // Only one outgoing state is kept. A crossfade that is still running is cut off, and
            // its animation is removed before current takes its place.
            if (this.previous != null)
            {

                removeAnimation(this.previous.animation);
                this.statePool.free(this.previous);
            }
            this.previous = this.current;


            this.current = paramAnimationState;
            this.transitionTime = 0.0F;
            this.transitionDuration = paramFloat;
        }
        else
        {
            // Same animation: the new state continues from the same time so the pose does not
            // jump, and no transition is started.
            paramAnimationState.time = this.current.time;
            this.statePool.free(this.current);
            this.current = paramAnimationState;
        }
        return paramAnimationState;
    }

    /**
     * Returns null for a null name and throws for a name the target model does not have. A
     * negative speed starts the playhead at the end, so the animation runs backward.
     */
    private AnimationState2 createState(String paramString, int paramInt, float paramFloat, AnimationListener paramAnimationListener)
    {
        AnimationState2 state = null;

        if (paramString != null)
        {
            Animation animation = target.getAnimation(paramString);
            if (animation == null)
            {
                throw new GdxRuntimeException("Unknown animation: " + paramString);
            }
            if (animation != null)
            {
                state = (AnimationState2)statePool.obtain();
                state.animation = animation;
                state.listener = paramAnimationListener;
                state.loops = paramInt;
                state.speed = paramFloat;
                state.offset = 0.0F;
                state.duration = (animation.duration - 0.0F);
                state.time = (paramFloat < 0.0F ? state.duration : 0.0F);

            }
        }
        return state;
    }

    /**
     * Plays the named animation once at the given speed with a zero-length transition, so the
     * first update removes the outgoing animation and shows only the new one.
     */
    public final AnimationState2 setAnimation(String paramString, float paramFloat)
    {
        AnimationState2 state = createState(paramString, 1, paramFloat, null);

        return queue(state, 0.0F);
    }

    /**
     * Replaces current immediately without a crossfade and leaves previous and queued untouched.
     * Setting updated makes the next update recalculate the model transforms.
     */
    public final AnimationState2 setAnimationWithListener(String name, int paramInt, AnimationListener animationListener)
    {
        AnimationState2 animationState = createState(name, paramInt, 1.0F, animationListener);

        if (this.current == null)
        {
            this.current = animationState;
        }
        else
        {
            if ((this.continuous) || (animationState == null) || (this.current.animation != animationState.animation))
            {

                removeAnimation(this.current.animation);
            }
            else
            {
                animationState.time = this.current.time;
            }
            this.statePool.free(this.current);
            this.current = animationState;
        }
        this.updated = true;
        return animationState;
    }

    /**
     * The loop body normally runs once. It repeats only after promoting a queued state, and
     * paramFloat then holds the time left over from the state that ended.
     */
    public final void update(float paramFloat)
    {
        while (this.stopped == false)
        {
            if (this.previous != null)
            {
                this.transitionTime += paramFloat;
                // With a transition duration of 0 this holds on the first non-negative step, so
                // previous is cleared before any blend could divide by zero.
                if (this.transitionTime >= this.transitionDuration)
                {
                    removeAnimation(this.previous.animation);
                    this.updated = true;
                    this.statePool.free(this.previous);
                    this.previous = null;
                }
            }
            if (this.updated)
            {
                target.calculateTransforms();
                this.updated = false;
            }
            // Nothing is applied when no state is playing or the current one has finished, but the
            // transform recalculation above still runs.
            if ((this.current == null) || (this.current.loops == 0) || (this.current.animation == null)) {
                return;
            }

            // apply
            AnimationState2 state = this.current;
            if ((state.loops == 0) || (state.animation == null))
            {
                return;
            }

            float speed;
            speed = state.speed * paramFloat;


            // j counts how many times the playhead wrapped past an end during this step. With a
            // zero duration, every update counts as one wrap.
            int j = 1;
            if (!MathUtils.isZero(state.duration))
            {
                state.time += speed;
                // Example: duration 2, time 1.5 and step 1 give time 2.5 and j 1, and the modulo
                // below brings the time back to 0.5.
                j = (int) Math.abs(state.time / state.duration);
                // Going backward, for example time 0.5 with step -1, gives time -0.5 and j 0. The
                // extra wrap is counted here, and the time is raised to 1.5.
                if (state.time < 0.0F) {
                    j++;

                    for (; state.time < 0.0F; state.time += state.duration);
                }
                state.time = Math.abs(state.time % state.duration);
            }

            // Time left over once the animation ends; stays zero while it keeps playing
            paramFloat = 0.0F;
            // Each wrap uses up one loop. Negative loop counts are left alone, so those states
            // never end.
            for (int i = 0; i < j; i++)
            {
                if (state.loops > 0)
                    state.loops--;
                if (state.loops != 0) {
                    continue;
                }
                j = j - 1;
                // Left-over time is the whole wraps after the one that ended plus the part past
                // the end. With loops 1 and the forward example above, j drops to 0 and the result
                // is 0.5, while the playhead is pinned to the end it ran into.
                paramFloat = state.duration * (j - i) + (speed < 0.0F ? state.duration - state.time : state.time);
                state.time = (speed < 0.0F ? 0.0F : state.duration);
                if (state.listener != null) {
                    state.listener.onAnimationEnd();
                }

                break;
            }

            // When the current state has ended, the queued state starts with the left-over time.
            if ((state.loops == 0) && (this.queued != null))
            {
                // queueNext is cleared first so that setCurrent crossfades to the queued state
                // instead of sending it back to queue.
                this.queueNext = false;
                setCurrent(this.queued, this.queuedSpeed);
                this.queued = null;
                continue;
            }

            if (this.previous != null)
            {
                // The blend weight runs from 0 at the start of the crossfade toward 1 as
                // transitionTime nears transitionDuration.
                applyAnimations(this.previous.animation, this.previous.offset + this.previous.time, this.current.animation, this.current.offset + this.current.time, this.transitionTime / this.transitionDuration, this.current.events);
            }
            else 
            {
                applyAnimation(this.current.animation, this.current.offset + this.current.time, this.current.events);
            }
            break;
        }
    }
}
