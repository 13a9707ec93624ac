/*
 * Places three doors, each a closed sprite and an open sprite at fixed world offsets, and calls
 * onInteract with RuleTable.NO_RULE on the tile under each closed door and on eight listed cells.
 * setTimes then drives the doors by the first array element. Code 403 plays a key on one closed
 * sprite, and 404 plays a key on one open sprite with one sound at its start and another at its
 * end. Code 405 snaps all three doors to given states at once.
 */
package com.dortarix.switch_.ui.else_.volatile_.transient_;

import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.map.GameContext;
import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.bq.effect.RuleTable;
import com.dortarix.switch_.type.AnimationFactory;
import com.dortarix.switch_.animation.AnimationController;
import com.dortarix.switch_.animation.ModelFactory;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.switch_.model.ModelInstanceRenderer;

public final class DoorScene extends ModelInstanceRenderer
{
    private AnimatedModelInstance[] openSprites = new AnimatedModelInstance[3];
    private AnimatedModelInstance[] closedSprites = new AnimatedModelInstance[3];

    /**
     * World-space x, y and z of each door's open and closed sprites; the row index matches the
     * sprite arrays.
     */
    private final float[][] openOffsets = {
        {4.5f, 0, 13.625f},
        {13.875f, 0.75f, 11f},
        {4.375f, 1.5f, 8.5f}
    };

    private final float[][] closedOffsets = {
        {5.875f, 0, 13.375f},
        {14.875f, 0.75f, 10.375f},
        {3.875f, 1.5f, 7.375f}
    };

    /**
     * Grid cells (x, y) on layer 0 that get the same onInteract call as the door tiles.
     */
    private final short[][] blockedCells = {
        {17, 60},
        {22, 53},
        {60, 44},
        {54, 39},
        {16, 38},
        {12, 34},
        {22, 32},
        {18, 29}
    };

    public DoorScene(GameContext renderContext)
    {
        super(renderContext);

        for (int ind = 0; ind < 3; ind++)
        {
            ModelFactory.begin();
            closedSprites[ind] = ModelFactory.createPart(AnimationFactory.menuArrow, 2, 7, 8);
            closedSprites[ind].transform.setTranslation(closedOffsets[ind][0], closedOffsets[ind][1], closedOffsets[ind][2]);
            addModel(closedSprites[ind]);

            ModelFactory.begin();
            // The middle door uses a different menuArrow part from the two outer doors.
            openSprites[ind] = ind == 1 ?
                ModelFactory.createPart(AnimationFactory.menuArrow, 0, 3, 4) :
                ModelFactory.createPart(AnimationFactory.menuArrow, 1, 5, 6);

            openSprites[ind].transform.setTranslation(openOffsets[ind][0], openOffsets[ind][1], openOffsets[ind][2]);
            addModel(openSprites[ind]);

            // The huge speed makes key 1 take effect almost at once, so the doors start in that
            // pose instead of animating into it.
            openSprites[ind].speed = 1e8f;
            openSprites[ind].playKey(1, false, null);

            // World offsets times 4, truncated by the cast, give the grid cell: door 0 at (5.875,
            // 13.375) maps to (23, 53).
            Tile door = renderContext.getNativeAt(
                (short)(closedOffsets[ind][0] * 4),
                (short)(closedOffsets[ind][2] * 4),
                0
            );
            if (door != null)
            {
                door.onInteract(RuleTable.NO_RULE);
            }
        }

        for (int ind = 0; ind < blockedCells.length; ind++)
        {
            Tile cell = renderContext.getNativeAt(blockedCells[ind][0], blockedCells[ind][1], 0);
            if (cell != null)
            {
                cell.onInteract(RuleTable.NO_RULE);
            }
        }
    }

    @Override
    public final void setTimes(short[] times)
    {
        if (times.length > 0)
        {
            switch (times[0])
            {
            case 403:
                if (times.length >= 3)
                {
                    // times[1] must be 0 to 2, or the array access throws.
                    short offset = times[1];
                    short state = times[2];

                    // Speed 1 plays the change over time, unlike the snapping in the constructor
                    // and in 405.
                    closedSprites[offset].speed = 1;
                    closedSprites[offset].playKey(state, false, null);
                }
                break;
            case 404:
                if (times.length >= 3)
                {
                    short offset = times[1];
                    short state = times[2];

                    openSprites[offset].speed = 1;
                    Globals.soundManager.playSoundEffectMuted((byte) 2, (short) 1744, false);
                    // Sound 1744 starts with the opening, and the listener replaces it with 1747
                    // once the key finishes.
                    openSprites[offset].playKey(state, false, new AnimationController.AnimationListener() {
                        @Override
                        public final void onAnimationEnd() {
                            Globals.soundManager.stopAll();
                            Globals.soundManager.playSoundEffectMuted((byte) 2, (short) 1747, false);
                        }
                    });
                }
                break;
            case 405:
                if (times.length >= 4)
                {
                    for (int ind = 0; ind < 3; ind++)
                    {
                        short state = times[ind + 1];

                        openSprites[ind].speed = 1e8f;
                        // Open and closed keys are inverted. For {405, 0, 1, 0}, door 1 plays open
                        // key 0 and closed key 1, while doors 0 and 2 play open key 1 and closed
                        // key 0.
                        openSprites[ind].playKey(state == 0 ? 1 : 0, false, null);

                        closedSprites[ind].speed = 1e8f;
                        closedSprites[ind].playKey(state, false, null);
                    }
                }
                break;
            }
        }
    }
}
