/*
 * Starts the real launcher under Robolectric, waits for the render loop to draw a few frames, then
 * works the settings window only through the input multiplexer and widget taps. Each step runs on
 * the render thread through ShadowAndroidApplication.onRenderThread. A drag raises the max FPS
 * value, the word filter is turned off and key A is rebound, and a tap on the save icon writes
 * main.properties. That file is read back and checked, and the activity is torn down whatever the
 * outcome.
 */
package com.dortarix.switch_.u.final_.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.config.GameConfig;
import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.ToggleButton;
import de.matthiasmann.twl.ValueAdjusterInt;
import de.matthiasmann.twl.Widget;

import eu.garrivo.client.AndroidLauncher;
import eu.garrivo.client.ShadowAndroidApplication;

import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * From the program's start: in the settings window opened from the root, a number dragged with
 * the finger, a toggle and a key bound on the key tab are written to main.properties when the
 * window's save button is tapped (on the render thread, where the save runs on a device).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class SettingsPanelTest {

    @Test
    public void saveTappedWritesDraggedNumberToggleAndKeyToMainProperties() throws Exception {
        // The launcher's static flag is set back to false before the activity is built, so a value
        // left by an earlier test in the same JVM does not carry over.
        Field used = AndroidLauncher.class.getDeclaredField("JVM_ALREADY_USED");
        used.setAccessible(true);
        used.set(null, false);
        Globals.inputMultiplexer.clear(); // a new process: no earlier start's input handler takes the touches
        ActivityController<AndroidLauncher> activity = Robolectric.buildActivity(AndroidLauncher.class).setup();
        try {
            // One 30-second deadline covers both waits below; this loop ends once the graphics
            // report frame 5 or the deadline passes, so a stalled start falls through to the
            // assertions rather than hanging.
            long until = System.currentTimeMillis() + 30000;
            while (ShadowAndroidApplication.app.getGraphics().getFrameId() < 5 && System.currentTimeMillis() < until) {
                Thread.sleep(20);
            }
            // Message 1203 is set to "Keys" before the window is built, because the key tab is
            // found below by that text; the panel is taken as the root's last child, which relies
            // on showSettings(false) appending it.
            final SettingsPanel panel = ShadowAndroidApplication.onRenderThread(() -> {
                Messages.put(54, "Save");
                Messages.put(1203, "Keys");
                GameScreen.getInstance().showSettings(false);
                return (SettingsPanel) GameScreen.getInstance().getChild(GameScreen.getInstance().getNumChildren() - 1);
            });
            // Searches the whole panel for the adjuster holding the panel's own maxFpsModel
            // object.
            final ValueAdjusterInt fps = ShadowAndroidApplication.onRenderThread(() -> find(panel, panel.maxFpsModel));
            assertNotNull(fps);
            // Polls on the render thread, under the same deadline, until the adjuster has a width
            // and the panel is visible.
            while (ShadowAndroidApplication.onRenderThread(() -> fps.getWidth() == 0 || !panel.isVisible()) && System.currentTimeMillis() < until) {
                Thread.sleep(20); // frames lay the window out and show it (it fades in on touch input)
            }
            int before = ShadowAndroidApplication.onRenderThread(() -> fps.getValue());

            // A finger drags the value 30 pixels to the right.
            final Vector2 from = ShadowAndroidApplication.onRenderThread(() -> toScreen(fps));
            // The finger lands on the adjuster's centre with pointer 0, through the same
            // multiplexer the device's touches reach.
            ShadowAndroidApplication.onRenderThread(() -> Globals.inputMultiplexer.touchDown((int) from.x, (int) from.y, 0, Buttons.LEFT));
            // Three moves of 10 pixels: with from.x at 400 the finger passes 410, 420 and 430, and
            // is lifted at 430 below.
            for (int dx = 10; dx <= 30; dx += 10) {
                final int x = (int) from.x + dx;
                ShadowAndroidApplication.onRenderThread(() -> Globals.inputMultiplexer.touchDragged(x, (int) from.y, 0));
            }
            ShadowAndroidApplication.onRenderThread(() -> Globals.inputMultiplexer.touchUp((int) from.x + 30, (int) from.y, 0, Buttons.LEFT));
            final int after = ShadowAndroidApplication.onRenderThread(() -> fps.getValue());
            // Only a rise is asserted, since the test does not fix how much the value moves per
            // pixel.
            assertTrue("dragged from " + before + " to " + after, after > before);
            // The key tab, key A's bind button, then the key X; a tap on the touch layout's save icon.
            ShadowAndroidApplication.onRenderThread(() -> {
                // The toggle is switched off directly rather than by a tap; the saved value is
                // expected to be "false".
                panel.wordFilterToggle.setActive(false);
                for (ToggleButton tab : TouchScreen.all(panel, ToggleButton.class)) {
                    if ("Keys".equals(tab.getText())) {
                        TouchScreen.tap(tab);
                    }
                }
                // A tap on key A's row button, then an X press and release sent as keyboard input
                // through the multiplexer; the saved key_a entry is checked below.
                TouchScreen.tap(panel.keyARow.slider);
                Globals.inputMultiplexer.keyDown(Keys.X);
                Globals.inputMultiplexer.keyUp(Keys.X);
                TouchScreen.tap(findButton(panel, "mobile-save-icon"));
                return null;
            });
            // The immersive mode is set again on the UI thread.
            shadowOf(Looper.getMainLooper()).idle();

            // Read only after the main looper has run its queued work, from GameConfig.configDir,
            // the directory the program writes to.
            Properties saved = new Properties();
            try (FileReader reader = new FileReader(GameConfig.configDir + "main.properties")) {
                saved.load(reader);
            }
            assertEquals(String.valueOf(after), saved.getProperty("client.graphics.max_fpx"));
            assertEquals("false", saved.getProperty("client.ui.chat.word_filter.enabled"));
            assertEquals("45", saved.getProperty("client.controls.key_a"));
        } finally {
            // Paused, stopped and destroyed even when an assertion fails, so the activity does not
            // outlive the test.
            activity.pause().stop().destroy();
        }
    }

    /** The screen pixel (y down, as touches come) at the widget's centre; project answers y up. */
    private static Vector2 toScreen(Widget widget) {
        Vector2 at = Globals.screenHost.getViewport().project(new Vector2(widget.getX() + widget.getWidth() / 2,
                widget.getY() + widget.getHeight() / 2));
        // The vector from project is reused: with a screen height of 720, a projected y of 600
        // becomes pixel row 120.
        return at.set(at.x, Gdx.graphics.getHeight() - at.y);
    }

    /**
     * Depth-first from widget itself, matching the model by reference, so only the adjuster
     * holding that very object matches; returns the first match in child order, or null when none
     * does.
     */
    private static ValueAdjusterInt find(Widget widget, Object model) {
        if (widget instanceof ValueAdjusterInt && ((ValueAdjusterInt) widget).getModel() == model) {
            return (ValueAdjusterInt) widget;
        }
        for (int i = 0; i < widget.getNumChildren(); i++) {
            ValueAdjusterInt found = find(widget.getChild(i), model);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The same depth-first search, matching a Button whose theme name equals theme; theme must not
     * be null, and a widget with no theme never matches.
     */
    private static Button findButton(Widget widget, String theme) {
        if (widget instanceof Button && theme.equals(widget.getTheme())) {
            return (Button) widget;
        }
        for (int i = 0; i < widget.getNumChildren(); i++) {
            Button found = findButton(widget.getChild(i), theme);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
