/*
 * Builds a base plus three levers, each with two toggles and two indicators, from menuCursor
 * parts, and keeps per-toggle states plus a derived state per lever. Events passed to setTimes
 * update these states and animate the models: 406 replaces all toggle states and resets every
 * lever and toggle through refresh, 410 animates one toggle, 409 recomputes one lever and plays
 * its transition, and 407 plays an indicator. Lever state is stored only by refresh and event 409,
 * so after event 410 a lever keeps its old pose until 409 arrives for it.
 */
package com.dortarix.switch_.ui.else_.volatile_.transient_;

import com.badlogic.gdx.math.Vector3;
import com.dortarix.switch_.animation.ModelFactory;
import com.dortarix.switch_.map.GameContext;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.switch_.model.ModelInstanceRenderer;
import com.dortarix.switch_.type.AnimationFactory;

public final class SwitchPanel extends ModelInstanceRenderer {
    private AnimatedModelInstance base;
    private AnimatedModelInstance[] levers = new AnimatedModelInstance[3];
    private AnimatedModelInstance[][] toggles = new AnimatedModelInstance[3][2];
    private AnimatedModelInstance[][] indicators = new AnimatedModelInstance[3][2];

    /**
     * states[lever][toggle] is 0 for off and any nonzero value for on; leverStates caches the
     * computeState result that each lever's last played key was chosen from.
     */
    private byte[][] states = new byte[3][2];
    private byte[] leverStates = new byte[3];

    public SwitchPanel(GameContext context) {
        super(context);

        base = ModelFactory.createPart(AnimationFactory.menuCursor, 3, 18);
        base.transform.translate(8, 0, 8);
        addModel(base);

        // Lever positions; lever 0 is turned 180 degrees about Y, so its toggles and indicators
        // take the negative z offset instead of the positive one.
        float[][] pos = new float[][] { { 3.125F, 0, 7.75F }, { 10.625F, 0, 5.25F }, { 6.875F, 1.5F, 6.5F } };
        for (int i = 0; i < levers.length; i++) {
            // Eight blend keys, 4 to 11, while frameFor returns values 0 through 7.
            levers[i] = ModelFactory.createBlendedPart(AnimationFactory.menuCursor, 0, true, true, new int[] { 4, 5, 6, 7, 8, 9, 10, 11 });
            levers[i].transform.translate(pos[i][0], pos[i][1], pos[i][2]);
            if (i == 0)
                levers[i].transform.rotate(Vector3.Y, 180);
            addModel(levers[i]);
            levers[i].expandBounds();
        }

        for (int i = 0; i < levers.length; i++) {
            for (int j = 0; j < 2; j++) {
                boolean right = j == 1;
                // The right toggle (j = 1) uses key 2 and blend keys 12 and 13; the left uses key
                // 1 and blend keys 14 and 15.
                int off = right ? 0 : 2;
                int keys = right ? 2 : 1;
                toggles[i][j] = ModelFactory.createBlendedPart(AnimationFactory.menuCursor, keys, true, true, new int[] { 12 + off, 13 + off });
                toggles[i][j].transform.translate(pos[i][0], pos[i][1], pos[i][2] + (i == 0 ? -0.5F : 0.5F));
                if (i == 0)
                    toggles[i][j].transform.rotate(Vector3.Y, 180);
                addModel(toggles[i][j]);
                toggles[i][j].expandBounds();

                indicators[i][j] = ModelFactory.createPart(AnimationFactory.menuCursor, 16, 17);
                // Indicators sit 1.25 to either side of the lever in x.
                indicators[i][j].transform.translate(pos[i][0] + (j == 0 ? -1.25F : 1.25F), pos[i][1], pos[i][2] + (i == 0 ? -0.375F : 0.375F));
                indicators[i][j].clearTracks();
                addModel(indicators[i][j]);
                indicators[i][j].expandBounds();
            }
        }

        // Applies the initial all-off states, which gives each lever state 3.
        refresh();
    }

    /**
     * Encodes a lever's two toggles as 3 - 2*first - second, counting nonzero as 1: off/off gives
     * 3, off/on 2, on/off 1, on/on 0.
     */
    private byte computeState(int index) {
        if (states[index][0] == 0) {
            if (states[index][1] == 0)
                return 3;
            else
                return 2;
        }
        else if (states[index][1] != 0)
            return 0;
        else
            return 1;
    }

    // Picks the lever animation for a change from the previous lever state to the new one
    private static byte frameFor(byte before, byte value) {
        // Each target state has one key for arrival from a particular state and a fallback
        // otherwise, for example 3 to 2 gives 0 and 1 to 3 gives 3; when before equals value the
        // fallback is used, giving resting keys 1, 4, 6 and 5 for states 3, 2, 1 and 0.
        switch (value) {
            case 3:
                return before == 1 ? (byte) 3 : 1;
            case 2:
                return before == 3 ? (byte) 0 : 4;
            case 1:
                return before == 3 ? (byte) 2 : 6;
            default:
                return before == 1 ? (byte) 7 : 5;
        }
    }

    /**
     * Sets each lever to its resting key and each toggle to its state value at a very large speed,
     * unlike the speed 1 used by the single-item events.
     */
    private void refresh() {
        for (int i = 0; i < levers.length; i++) {
            leverStates[i] = computeState(i);
            levers[i].speed = 100000000;
            levers[i].playKey(frameFor(leverStates[i], leverStates[i]), false, null);
            for (int j = 0; j < 2; j++) {
                toggles[i][j].speed = 100000000;
                toggles[i][j].playKey(states[i][j], false, null);
            }
        }
    }

    @Override
    public void setTimes(short[] tv) {
        if (tv.length <= 0)
            return;
        switch (tv[0]) {
            case 406:
                if (tv.length >= 2) {
                    short dataLo = tv[1];
                    // two bits per lever, one for each toggle
                    byte[][] nextStates = new byte[3][2];
                    // Example: data 9 (binary 001001) sets lever 0's first toggle and lever 1's
                    // second; every other toggle becomes 0.
                    for (int i = 0; i < 3; i++) {
                        for (int j = 0; j < 2; j++) {
                            if ((dataLo & (1 << (i * 2 + j))) != 0)
                                nextStates[i][j] = 1;
                        }
                    }
                    // A fresh array replaces states, so any toggle whose bit is clear is reset to
                    // 0.
                    states = nextStates;
                    refresh();
                }
                break;
            case 409:
                if (tv.length >= 2) {
                    byte index = (byte) tv[1];
                    // before must be read before leverStates is overwritten; otherwise both
                    // arguments would be equal and frameFor would return the resting key instead
                    // of a transition.
                    byte before = leverStates[index];
                    byte value = computeState(index);
                    leverStates[index] = value;
                    levers[index].speed = 1;
                    levers[index].playKey(frameFor(before, value), false, null);
                }
                break;
            case 410:
                if (tv.length >= 4) {
                    byte index = (byte) tv[1];
                    byte slot = (byte) tv[2];
                    byte value = (byte) tv[3];
                    // The toggle animates only when its value changes; the lever pose is left
                    // alone here and follows on event 409.
                    if (states[index][slot] != value) {
                        states[index][slot] = value;
                        toggles[index][slot].speed = 1;
                        toggles[index][slot].playKey(value, false, null);
                    }
                }
                break;
            case 407:
                if (tv.length >= 3) {
                    byte index = (byte) tv[1];
                    byte slot = (byte) tv[2];
                    // Indicators keep no state; each event replays key 0 at speed 1.
                    indicators[index][slot].speed = 1;
                    indicators[index][slot].playKey(0, false, null);
                }
                break;
        }
    }
}
