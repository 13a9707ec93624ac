/*
 * Shows one menuButton sprite moved by a hidden PuzzleBoard.Slot, which is advanced each frame
 * after the base update; dispose detaches the primary entity from any slot sprite.
 */
package com.dortarix.switch_.ui.else_.volatile_.transient_;

import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.map.GameContext;
import com.dortarix.switch_.type.AnimationFactory;
import com.dortarix.switch_.animation.ModelFactory;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.switch_.model.ModelInstanceRenderer;

public final class HallwayScene extends ModelInstanceRenderer
{
    private static final float[] bounds = new float[] {30f, 82f, 0, -10f};
    private static final byte[] flags = new byte[] {0, 0};

    private PuzzleBoard.Slot animation;
    private AnimatedModelInstance sprite;

    public HallwayScene(GameContext renderContext)
    {
        super(renderContext);

        // bounds is static and shared, so each construction rewrites x and z here, placing the
        // sprite at (7.5, 0, 20.25) whatever the initializer held.
        bounds[0] = 30f;
        bounds[1] = 81f;

        ModelFactory.begin();
        sprite = ModelFactory.createBlendedPart(AnimationFactory.menuButton, 1, false, false, 8, 11, 12);
        animation = new PuzzleBoard.Slot(sprite, 0, bounds, flags, 0, false);
        animation.visible = false;
        addModel(animation.sprite);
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
        // Moves the sprite only while the slot's state and lastState differ.
        animation.animate();
    }
}
