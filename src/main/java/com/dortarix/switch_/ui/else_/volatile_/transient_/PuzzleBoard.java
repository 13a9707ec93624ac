/*
 * Runs a board of seven platforms that each rest at one of two heights, moving their sprites and
 * the entities standing on them between levels. Each slot keeps a target state and the state it
 * rests in. While these differ, the animate call in update slides the sprite 10 quarter units per
 * second and carries occupants by attaching them to the sprite; on arrival it gives them the cell
 * type of the new side. SlotBlocker effects on each slot's cells use the target state to decide
 * passage, setTimes picks targets by command, and slot 5 reaching state 1 also plays the finish
 * pin.
 */
package com.dortarix.switch_.ui.else_.volatile_.transient_;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.gamepad.ToggleHandler;
import com.dortarix.switch_.map.GameContext;
import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.bq.effect.MoveEffect;
import com.dortarix.switch_.type.AnimationFactory;
import com.dortarix.switch_.animation.ModelFactory;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.switch_.model.ModelInstanceRenderer;
import com.dortarix.switch_.pokemon.MapEntity;

import java.util.ArrayList;
import java.util.List;

public final class PuzzleBoard extends ModelInstanceRenderer
{
    /**
     * state is the target and lastState the level the slot rests at. setState makes them equal at
     * once, while assigning state alone starts a gradual move in animate.
     */
    static final class Slot extends ToggleHandler
    {
        /**
         * Entities being carried; non-null only from the first moving frame until arrival.
         */
        private List<MapEntity> pendingCells = null;
        PuzzleBoard board = null;
        private Vector3 position = new Vector3();

        int row;
        float[] heights;
        byte[] cellIndexes;
        public boolean visible = true;

        int state;
        int lastState;
        boolean flipped;
        AnimatedModelInstance sprite;

        private static AnimatedModelInstance createSlotModel(int row)
        {
            // Row 5 gets a different puzzleBoard part from the other rows.
            boolean mold = row == 5;
            ModelFactory.begin();
            return ModelFactory.createPart(AnimationFactory.puzzleBoard, mold ? 1 : 0, mold ? 5 : 3, mold ? 6 : 4);
        }

        public Slot(
            int row,
            float[] heights,
            byte[] cellIndexes,
            int startState,
            boolean flip
        ) {
            this(createSlotModel(row), row, heights, cellIndexes, startState, flip);
        }

        public Slot(
            AnimatedModelInstance sprite,
            int row,
            float[] heights,
            byte[] cellIndexes,
            int startState,
            boolean flip
        ) {
            this.row = row;
            this.heights = heights;
            this.cellIndexes = cellIndexes;
            state = startState;
            lastState = startState;
            flipped = flip;

            // Heights are in quarter units, and flip adds 0.375 to x and z. Slot 0 with flip
            // starts at (5.125, 12.5, 6.375).
            sprite.transform.setTranslation(
                (flip ? 0.375f : 0f) + heights[0] * 0.25f,
                heights[startState + 2] * 0.25f,
                (!flip ? 0 : 0.375f) + heights[1] * 0.25f
            );

            sprite.speed = 1e8f;
            sprite.update(Gdx.graphics.getDeltaTime(), null);
            sprite.playKey(startState, false, null);
            this.sprite = sprite;
        }

        private List<MapEntity> findOccupants(int fromState)
        {
            List<MapEntity> occupants = new ArrayList<MapEntity>();
            // Searches a 5 by 3 block of cells, the same block the board fills with blockers; for
            // slot 0 that is x 18 to 22 and y 24 to 26.
            int minX = (int)(tileBounds[row][0] - 1);
            int minY = (int)tileBounds[row][1];

            int maxX = minX + 4;
            int maxY = minY + 2;

            // Only entities on the cell type of the side being left are carried.
            byte type = tileSides[row][fromState];
            for (MapEntity ent : Globals.world)
            {
                if (ent.position.localX >= minX &&
                    ent.position.localX <= maxX &&
                    ent.position.localY >= minY &&
                    ent.position.localY <= maxY &&
                    ent.position.form == type)
                {
                    occupants.add(ent);
                }
            }

            // The primary entity is added whenever it exists, whatever its position.
            if (Globals.world != null && Globals.world.primaryEntity != null)
            {
                occupants.add(Globals.world.primaryEntity);
            }

            return occupants;
        }

        @Override
        public final boolean onToggle(boolean dirRight, int playerState)
        {
            // Accepted only while the slot is moving and the primary object's kind is 'a'.
            return (Globals.world.getPrimaryObject() != null &&
                    Globals.world.getPrimaryObject().getKind() == 'a' &&
                    lastState != state);
        }

        public final void setState(int target)
        {
            this.state = target;
            this.lastState = state;
            this.position.x = heights[0];
            this.position.y = heights[state + 2];
            this.position.z = heights[1];
            this.position.scl(0.25f);
            if (flipped) {
                position.x += 0.375f;
                position.z += 0.375f;
            }
            if (visible) {
                sprite.speed = 1e8f;
                sprite.playKey(state, false, null);
            }
            sprite.transform.setTranslation(position);

            // Snapping slot 5 to state 1 sets progress far above 2.75, so animate never holds it
            // at -36.8 afterwards, and it shows the pin at once.
            if (board != null && board.progress < 1f && row == 5 && state == 1)
            {
                board.progress = 10000f;
                board.finishPin.speed = 1e8f;
                board.finishPin.playKey(0, false, null);
            }
        }

        public final void animate()
        {
            if (lastState != state)
            {
                int orig = lastState;
                int target = state;

                // Works in quarter units. The flip offset is scaled up and back down unchanged,
                // and only y moves.
                sprite.transform.getTranslation(position);
                position.scl(4f);

                // Steps toward the target height and clamps so it never overshoots; slot 5 going
                // from 50 to -59 needs 10.9 seconds of travel.
                if (heights[target + 2] > heights[orig + 2])
                {
                    position.y += Gdx.graphics.getDeltaTime() * 10;
                    if (position.y >= heights[target + 2])
                    {
                        position.y = heights[target + 2];
                    }
                }
                else
                {
                    position.y -= Gdx.graphics.getDeltaTime() * 10;
                    if (position.y <= heights[target + 2])
                    {
                        position.y = heights[target + 2];
                    }
                }

                // Slot 5 is held in place while the finish pin animation plays
                if (board != null && board.progress < 2.75f && row == 5 && position.y < -36.8f)
                {
                    // Holds slot 5 for 2.75 seconds, counted in progress. On the first held frame
                    // progress is 0, so the pin starts at speed 2.5; from height 50 the hold
                    // begins after about 8.7 seconds.
                    position.y = -36.8f;
                    if (board.progress == 0f)
                    {
                        board.finishPin.speed = 2.5f;
                        board.finishPin.playKey(0, false, null);
                    }

                    board.progress += Gdx.graphics.getDeltaTime();
                }

                // The clamps above make the arrival value exact, so this fires on the frame the
                // target is reached.
                if (MathUtils.isEqual(position.y, heights[target + 2]))
                {
                    if (visible) {
                        sprite.speed = 1;
                        sprite.playKey(target, false, null);
                    }
                    lastState = target;

                    // Releases carried entities and gives each the cell type of the target side.
                    if (pendingCells != null)
                    {
                        for (MapEntity ent : pendingCells)
                        {
                            ent.behavior.setModel(null, false);
                            ent.position.setForm(cellIndexes[target]);
                        }
                        pendingCells = null;
                    }

                    Globals.soundManager.playSoundEffectMuted((byte) 2, (short) 1747, false);
                }
                else if (pendingCells == null)
                {
                    // First moving frame: captures the occupants of the side being left and
                    // attaches them to the sprite so they move with it.
                    pendingCells = findOccupants(lastState);

                    for (MapEntity ent : pendingCells)
                    {
                        ent.behavior.setModel(sprite, true);
                    }

                    Globals.session.pendingTask = this;
                }

                // scl changes position in place, turning it back into world units before it is
                // stored.
                sprite.transform.setTranslation(position.scl(0.25f));
                sprite.updateBounds();
            }
        }
    }

    /**
     * Blocks movement on its cells whenever the owner's target state is not its side. Because
     * state changes when a move starts, passage flips before the platform arrives.
     */
    static final class SlotBlocker extends MoveEffect
    {
        private Slot owner;
        private int side;

        public SlotBlocker(Slot owner, int side)
        {
            this.owner = owner;
            this.side = side;
        }

        @Override
        public final boolean isBlocked(Tile source, MapEntity entity, byte dx, byte dy)
        {
            return owner.state != side;
        }
    }

    /**
     * For each slot: grid x and y of its area, then the heights of states 0 and 1 in quarter
     * units.
     */
    private static final float[][] tileBounds = {
        {19f, 24f, 50f, 40f},
        {19f, 20f, 50f, 40f},
        {9f, 24f, 40f, 30f},
        {14f, 24f, 40f, 30f},
        {9f, 20f, 50f, 30f},
        {14f, 20f, 50f, -59f},
        {14f, 24f, 70f, 50f}
    };

    // Cell type of each slot for each of its two states.
    private static final byte[][] tileSides = {
        {3, 2},
        {3, 2},
        {2, 1},
        {2, 1},
        {3, 1},
        {3, 0},
        {3, 3}
    };

    /**
     * Start state of each slot.
     */
    private static int[] tileVariants = {
        0,
        1,
        0,
        1,
        1,
        0,
        1
    };

    /**
     * Seconds slot 5 has been held at -36.8. A value of 0 means the pin has not started, and 10000
     * marks it finished by setState.
     */
    private float progress = 0;

    private Slot[] slots = new Slot[tileBounds.length];
    private AnimatedModelInstance finishPin;

    public PuzzleBoard(GameContext renderContext)
    {
        super(renderContext);

        for (int ind = 0; ind < tileBounds.length; ind++)
        {
            Slot slot = new Slot(ind, tileBounds[ind], tileSides[ind], tileVariants[ind], true);
            slot.board = this;
            addModel(slot.sprite);
            slots[ind] = slot;

            // Cells of each side's type only let entities through while
            // the slot is in that side's state.
            for (int roomSide = 0; roomSide < 2; roomSide++)
            {
                // Slot 6 has the same type on both sides, so it gets no blockers.
                if (tileSides[ind][0] != tileSides[ind][1])
                {
                    byte type = tileSides[ind][roomSide];
                    SlotBlocker blocker = new SlotBlocker(slots[ind], roomSide);

                    int minX = (int)(tileBounds[ind][0] - 1);
                    int minY = (int)tileBounds[ind][1];

                    // Each of the 15 cells, looked up with the side's type, gets the blocker for
                    // that side.
                    for (int x = 0; x < 5; x++)
                    {
                        for (int y = 0; y < 3; y++)
                        {
                            ((com.dortarix.switch_.map.MapEntity)this.renderContext.getNativeAt(x + minX, y + minY, type)).behavior = blocker;
                        }
                    }
                }
            }
        }

        ModelFactory.begin();
        finishPin = ModelFactory.createPart(AnimationFactory.puzzleBoard, 2, 7, -1, -1, -1);
        finishPin.transform.setTranslation(3.875f, -9.9375f, 6f);
        addModel(finishPin);
    }

    @Override
    public final void setTimes(short[] times)
    {
        if (times.length > 0)
        {
            switch (times[0])
            {
            case 400:
                if (times.length >= 3)
                {
                    short offset = times[1];
                    short state = times[2];
                    // Only the target changes, so animate moves the slot gradually; times[1] must
                    // be 0 to 6.
                    slots[offset].state = state;
                }
                break;
            case 401:
                if (times.length >= 7)
                {
                    // Snaps slots 0 to 5 to elements 1 to 6 and leaves slot 6 alone.
                    for (int ind = 0; ind < 6; ind++)
                    {
                        slots[ind].setState(times[ind + 1]);
                    }
                }
                break;
            case 402:
                if (times.length >= 2)
                {
                    // Snaps slot 6 to the given state, then targets the other one: {402, 1} jumps
                    // to height 50 and rises to 70 over two seconds. times[1] must be 0 or 1.
                    slots[6].setState(times[1]);
                    slots[6].state = times[1] == 1 ? 0 : 1;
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
            // Clears the primary entity's model, which animate attaches to a slot sprite while the
            // entity is carried.
            Globals.world.primaryEntity.behavior.setModel(null, false);
        }
    }

    @Override
    public final void update(float deltaSeconds)
    {
        // Slots move before the base update, as in LeverScene.
        for (int ind = 0; ind < tileBounds.length; ind++)
        {
            slots[ind].animate();
        }
        super.update(deltaSeconds);
    }
}
