/*
 * Builds a scene from a front sprite moved by a hidden PuzzleBoard.Slot, a fixed back sprite and
 * four tiles, then reacts to short arrays passed to setTimes, whose first element picks the
 * action. Code 442 shows each tile as set or unset from four flags and, once all four are set,
 * plays key 0 on the front and back sprites. Code 443 starts the slot moving. update advances the
 * slot after the base update, and dispose detaches the primary entity from any slot sprite.
 */
package com.dortarix.switch_.ui.else_.volatile_.transient_;

import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.map.GameContext;
import com.dortarix.switch_.type.AnimationFactory;
import com.dortarix.switch_.animation.ModelFactory;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.switch_.model.ModelInstanceRenderer;

public final class BedroomScene extends ModelInstanceRenderer
{
    /**
     * Slot height layout: x and z in quarter units, then the heights for states 0 and 1. With
     * start state 0 and no flip, the front sprite sits at (8, 0, 10.5).
     */
    private static final float[] spriteParams = new float[] {32f, 42f, 0, -10f};
    private static final byte[] flags = new byte[] {0, 0};

    private AnimatedModelInstance frontSprite;
    private AnimatedModelInstance backSprite;
    private AnimatedModelInstance[] tiles = new AnimatedModelInstance[4];
    private PuzzleBoard.Slot animation;

    public BedroomScene(GameContext renderContext)
    {
        super(renderContext);

        ModelFactory.begin();
        frontSprite = ModelFactory.createBlendedPart(AnimationFactory.menuButton, 0, false, false, 9, 11);
        animation = new PuzzleBoard.Slot(frontSprite, 0, spriteParams, flags, 0, false);
        // Hidden, so setState and animate move the sprite without ever playing a key on it.
        animation.visible = false;
        addModel(animation.sprite);

        ModelFactory.begin();
        backSprite = ModelFactory.createPart(AnimationFactory.menuButton, 3, 23);
        backSprite.transform.setTranslation(8f, 0, 10.5f);
        addModel(backSprite);

        // Tile positions in quarter units, scaled by 0.25 below, so tile 0 lands at (6.5, 0, 11).
        float[][] tileCoords = {
            {26, 44}, {26, 37}, {34, 44}, {34, 37}
        };

        for (int ind = 0; ind < 4; ind++)
        {
            ModelFactory.begin();
            tiles[ind] = ModelFactory.createPart(AnimationFactory.menuButton, 4, 9, 15, 19);
            tiles[ind].transform.setTranslation(tileCoords[ind][0] * 0.25f, 0, tileCoords[ind][1] * 0.25f);
            tiles[ind].playKey(2, true, null);
            addModel(tiles[ind]);
        }
    }

    @Override
    public final void setTimes(short[] times)
    {
        if (times.length > 0)
        {
            switch (times[0])
            {
            case 442:
                // Needs the code plus four flags; a shorter array does nothing.
                if (times.length >= 5)
                {
                    int count = 0;
                    for (int ind = 0; ind < 4; ind++)
                    {
                        if (times[ind + 1] != 0)
                        {
                            tiles[ind].playKey(1, true, null);
                            count++;
                        }
                        else
                        {
                            tiles[ind].playKey(2, true, null);
                        }
                    }

                    if (count >= 4)
                    {
                        frontSprite.playKey(0, true, null);
                        backSprite.playKey(0, true, null);
                    }
                }
                break;
            case 443:
                // setState(0) snaps to height 0 and sets lastState to 0, then state 1 makes the
                // two differ, so animate lowers the sprite to -10 quarter units, which takes one
                // second at 10 per second.
                animation.setState(0);
                animation.state = 1;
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
        super.update(deltaSeconds);
        animation.animate();
    }
}
