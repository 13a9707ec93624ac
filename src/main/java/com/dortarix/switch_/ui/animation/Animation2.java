/*
 * Maps a state time to one of a fixed array of key frames according to a play mode. The frame
 * number is stateTime divided by frameDuration, and getFrameIndex then clamps, wraps, mirrors,
 * reverses or randomises it. getKeyFrame guards the resulting index. getKeyFrameLooping swaps the
 * mode to its looping or non-looping counterpart just for that call. Both setters keep
 * totalDuration equal to the item count times frameDuration.
 */
package com.dortarix.switch_.ui.animation;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.reflect.ArrayReflection;

public class Animation2<T> {
    private float frameDuration;
    T[] items;
    /**
     * lastIndex and lastTime serve only LOOP_RANDOM, which keeps returning the same random frame
     * until the whole-number frame changes.
     */
    private int lastIndex;
    private float lastTime;
    private float totalDuration;

    public enum PlayMode {
        NORMAL, REVERSED, LOOP, LOOP_REVERSED, LOOP_PINGPONG, LOOP_RANDOM
    }

    private PlayMode playMode = PlayMode.NORMAL;

    public Animation2(float frameDuration, Array<? extends T> keyFrames) {
        this.frameDuration = frameDuration;
        // Copies the items into an array whose runtime component type matches the source's
        // backing array.
        Object[] array = (Object[]) ArrayReflection.newInstance(keyFrames.items.getClass().getComponentType(), keyFrames.size);
        for (int i = 0, n = keyFrames.size; i < n; i++) {
            array[i] = keyFrames.get(i);
        }
        setKeyFrames((T[]) array);
    }

    public Animation2(float frameDuration, T... keyFrames) {
        this.frameDuration = frameDuration;
        setKeyFrames(keyFrames);
    }

    public void setFrameDuration(float frameDuration) {
        this.frameDuration = frameDuration;
        totalDuration = items.length * frameDuration;
    }

    public float getTotalDuration() {
        return totalDuration;
    }

    public Animation2(float frameDuration, Array<? extends T> keyFrames, PlayMode playMode) {
        this(frameDuration, keyFrames);
        setPlayMode(playMode);
    }

    public T getKeyFrameLooping(float stateTime, boolean looping) {
        PlayMode oldMode = playMode;
        // Only NORMAL and REVERSED are turned into looping forms; modes that already loop are
        // kept.
        if (looping && (playMode == PlayMode.NORMAL || playMode == PlayMode.REVERSED)) {
            if (playMode == PlayMode.NORMAL)
                playMode = PlayMode.LOOP;
            else
                playMode = PlayMode.LOOP_REVERSED;
        } else if (!looping && (playMode != PlayMode.NORMAL && playMode != PlayMode.REVERSED)) {
            // Every looping mode falls back to NORMAL, except LOOP_REVERSED, which becomes
            // REVERSED.
            if (playMode == PlayMode.LOOP_REVERSED)
                playMode = PlayMode.REVERSED;
            else
                playMode = PlayMode.NORMAL;
        }
        T frame = getKeyFrame(stateTime);
        // Restoring the field hides the swap after the call, though the field holds the temporary
        // mode while getKeyFrame runs.
        playMode = oldMode;
        return frame;
    }

    public boolean isAnimationFinished(float stateTime) {
        int frameNumber = (int) (stateTime / frameDuration);
        // With frameDuration 0.25, four items and stateTime 1.0, the frame is 4, which is past the
        // last index 3, so the result is true; the play mode is ignored.
        return items.length - 1 < frameNumber;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public T[] getKeyFrames() {
        return items;
    }

    protected void setKeyFrames(T... keyFrames) {
        this.items = keyFrames;
        totalDuration = items.length * frameDuration;
    }

    public int getFrameIndex(float stateTime) {
        int frameNumber;
        // A single frame always yields 0, skips the mode logic and leaves lastIndex and lastTime
        // untouched.
        if (items.length == 1) {
            frameNumber = 0;
        } else {
            frameNumber = (int) (stateTime / frameDuration);
            switch (playMode) {
            case NORMAL:
                frameNumber = Math.min(items.length - 1, frameNumber);
                break;
            case LOOP:
                frameNumber = frameNumber % items.length;
                break;
            case LOOP_PINGPONG:
                // One cycle runs up and back without repeating the ends. With four items the cycle
                // is 6; frame 5 becomes 4 - 2 - (5 - 4) = 1, giving the order 0,1,2,3,2,1.
                frameNumber = frameNumber % ((items.length * 2) - 2);
                if (frameNumber >= items.length)
                    frameNumber = items.length - 2 - (frameNumber - items.length);
                break;
            case LOOP_RANDOM:
                int lastFrameNumber = (int) (lastTime / frameDuration);
                if (lastFrameNumber != frameNumber) {
                    // MathUtils.random(n) includes n, so any index from 0 to length-1 can come up,
                    // including the previous one.
                    frameNumber = MathUtils.random(items.length - 1);
                } else {
                    frameNumber = lastIndex;
                }
                break;
            case REVERSED:
                // With four items, frame 1 gives index 2; past the end the index stays at 0.
                frameNumber = Math.max(items.length - frameNumber - 1, 0);
                break;
            case LOOP_REVERSED:
                frameNumber = (frameNumber % items.length);
                frameNumber = items.length - frameNumber - 1;
                break;
            }
            lastIndex = frameNumber;
            lastTime = stateTime;
        }
        return frameNumber;
    }

    public T getKeyFrame(float stateTime) {
        int frameNumber = getFrameIndex(stateTime);
        // Negative indices fall back to the first frame, for example from a negative stateTime
        // under LOOP, where -1 % 4 is -1.
        if (frameNumber < 0 || frameNumber >= items.length)
            frameNumber = 0;
        return items[frameNumber];
    }

    public float getFrameDurationValue() {
        return frameDuration;
    }

    public void setPlayMode(PlayMode playMode) {
        this.playMode = playMode;
    }

}
