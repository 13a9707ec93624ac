/*
 * Shows one default slot model as a lever and flips it on command 402 in setTimes, animating the
 * slot before the base update each frame.
 */
package com.dortarix.switch_.ui.else_.volatile_.transient_;

import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.map.GameContext;
import com.dortarix.switch_.model.ModelInstanceRenderer;

public final class LeverScene extends ModelInstanceRenderer
{
    /**
     * Puts the lever at x 1.875 and z 1.125, with heights 0 and -2.5 for states 0 and 1.
     */
    private static final float[] bounds = new float[] {7.5f, 4.5f, 0, -10f};
    private static final byte[] flags = new byte[] {0, 0};

    private PuzzleBoard.Slot lever;

    public LeverScene(GameContext renderContext)
    {
        super(renderContext);

        lever = new PuzzleBoard.Slot(0, bounds, flags, 0, false);
        addModel(lever.sprite);
    }

    @Override
    public final void setTimes(short[] times)
    {
        if (times.length > 0)
        {
            switch (times[0])
            {
            case 402:
                if (times.length >= 2)
                {
                    // Snaps to the opposite state, then sets the requested one so animate slides
                    // back: {402, 1} jumps to height 0 and then lowers to -10 quarter units.
                    // times[1] must be 0 or 1 to index heights.
                    lever.setState(times[1] == 0 ? 1 : 0);
                    lever.state = times[1];
                }
                break;
            }
        }
    }

    @Override
    public final void dispose()
    {
        super.dispose();

        if (Globals.world != null && Globals.world.primaryEntity != null)
        {
            Globals.world.primaryEntity.behavior.setModel(null, false);
        }
    }

    @Override
    public final void update(float deltaSeconds)
    {
        lever.animate();
        super.update(deltaSeconds);
    }
}
