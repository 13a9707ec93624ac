/*
 * Places three lamp models and two layers of nine grid models built from menuTitle parts, then
 * drives their animations from event arrays passed to setTimes, where tv[0] is the event id and
 * tv[1] its data. Lamps respond to events 390 and 392, and the second grid layer to 391 and 393.
 */
package com.dortarix.switch_.ui.else_.volatile_.transient_;

import com.dortarix.switch_.animation.ModelFactory;
import com.dortarix.switch_.map.GameContext;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.switch_.model.ModelInstanceRenderer;
import com.dortarix.switch_.type.AnimationFactory;

public final class LightPanel extends ModelInstanceRenderer {
    private AnimatedModelInstance[] lamps = new AnimatedModelInstance[3];
    private AnimatedModelInstance[][] grid = new AnimatedModelInstance[2][9];

    public LightPanel(GameContext context) {
        super(context);

        for (int i = 0; i < lamps.length; i++) {
            lamps[i] = ModelFactory.createPart(AnimationFactory.menuTitle, i * 2 + 9, i * 2 + 10, -1, -1, -1);
            // Lamps step 10 quarter units apart in z: i = 0, 1, 2 give 34.5, 24.5 and 14.5, that
            // is 8.625, 6.125 and 3.625.
            lamps[i].transform.translate(3.125F, -0.01F, ((10 * (2 - i)) + 14.5F) * 0.25F);
            addModel(lamps[i]);
        }

        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 9; j++) {
                // j % 3 selects part keys 0 to 2, 3 to 5 or 6 to 8, the switch sets z by j, and x
                // cycles through 9.5 + ((j + 1) % 3) * 3, so j = 4 uses parts 3 to 5 at (15.5,
                // 26.5) quarter units.
                int row = j % 3;
                grid[i][j] = ModelFactory.createPart(AnimationFactory.menuTitle, row * 3 + 0, row * 3 + 1, row * 3 + 2, -1, -1);
                float y;
                switch (j) {
                    case 1:
                    case 3:
                    case 5:
                        y = 36.5F;
                        break;
                    case 2:
                    case 4:
                    case 6:
                        y = 26.5F;
                        break;
                    default:
                        y = 16.5F;
                        break;
                }
                float x = 9.5F + ((j + 1) % 3) * 3;
                // Each layer is raised by 0.001, so the two layers are not coplanar.
                grid[i][j].transform.translate(x * 0.25F, i * 0.001F, y * .25F);
                addModel(grid[i][j]);
            }
        }
    }

    @Override
    public void setTimes(short[] tv) {
        // Shorter arrays are ignored because every event reads tv[1].
        if (tv.length < 2) return;

        short eventId = tv[0];
        short data = tv[1];
        switch (eventId) {
            case 390:
                // one bit per lamp
                for (int i = 0; i < lamps.length; i++) {
                    // Example: data 5 (binary 101) plays lamps 0 and 2, at a very large speed
                    // rather than the speed 1 used by event 392.
                    if ((data & (1 << i)) != 0) {
                        lamps[i].speed = 100000000;
                        lamps[i].playKey(0, false, null);
                    }
                }
                break;
            case 391:
            case 393:
                // Only the second layer is driven; 391 plays key 0 at speed 1 and 393 plays it at
                // speed 0.
                if (data < grid[1].length) {
                    grid[1][data].speed = eventId == 391 ? 1 : 0;
                    grid[1][data].playKey(0, false, null);
                }
                break;
            case 392:
                if (data < lamps.length) {
                    lamps[data].speed = 1;
                    lamps[data].playKey(0, false, null);
                }
                break;
        }
    }
}
