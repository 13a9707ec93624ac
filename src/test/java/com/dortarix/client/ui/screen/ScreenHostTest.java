/*
 * Drives ScreenHost on a headless GL context. A pending battle task is advanced by render calls
 * and cleared once it is done, resize applies the static GUI scale, and setBattleScene builds a
 * scene at once.
 */
package com.dortarix.client.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.fishing.Task;
import com.dortarix.switch_.ui.native_.native_.BattleScene;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The host's frame runs a blocking task (as BaseSession.startNpcBattle queues it) until it is
 * done, and the UI size follows the window and the GUI scale setting. A battle scene shown over
 * the field is built before its first frame.
 */
public class ScreenHostTest {
    @BeforeClass
    public static void gl() {
        HeadlessGl.start();
    }

    @Test
    public void framesRunThePendingTaskAndTheUiFollowsTheScale() {
        // guiScale is static, so it is set at the start and put back to 1 at the end.
        GameSettings.guiScale = 1f;
        ScreenHost host = new ScreenHost();
        // updates[0] counts update calls and updates[1] counts cleanup calls; the task reports
        // done after two updates.
        final int[] updates = {0, 0};
        Task task = new Task() {
            @Override
            public boolean isDone() {
                return updates[0] >= 2;
            }

            @Override
            public void update() {
                updates[0]++;
            }

            @Override
            public void cleanup() {
                updates[1]++;
            }
        };
        host.pendingBattle = task;
        host.render(HeadlessGl.DELTA);
        // These assertions hold when each render does one update and then checks isDone. After
        // frame 1 the count is 1 and the task stays; after frame 2 it is 2, cleanup runs once and
        // the slot is cleared.
        assertSame(task, host.pendingBattle);
        host.render(HeadlessGl.DELTA);
        assertNull(host.pendingBattle);
        assertEquals(1, updates[1]);

        // guiScale is UI units per pixel: 0.5 shows a 1280x720 window as a 640x360 UI.
        GameSettings.guiScale = 0.5f;
        host.resize(1280, 720);
        assertEquals(640, host.getWidth());
        assertEquals(360, host.getHeight());
        assertEquals(0.5f, host.getScale(), 0f);
        GameSettings.guiScale = 1f;
    }

    @Test
    public void aBattleSceneIsBuiltWhenShown() {
        final boolean[] built = {false};
        // Empty initBatch and renderContent keep the scene from drawing; refresh only records that
        // it ran, which setBattleScene must cause before any render.
        BattleScene scene = new BattleScene(null, null) {
            @Override
            protected void initBatch() {
            }

            @Override
            public void renderContent() {
            }

            @Override
            public void refresh() {
                built[0] = true;
            }
        };
        new ScreenHost().setBattleScene(scene);
        assertTrue(built[0]);
    }
}
