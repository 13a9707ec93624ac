/*
 * Gives tests a themed GUI on a fixed screen, and taps that reach widgets the way device touches
 * do. A widget's centre is projected through the screen host's viewport, flipped to y-down pixels
 * and sent to Globals.inputHandler. show must come before tap or touch, since it resizes the
 * screen host, builds the GUI and points the input handler at it. Every tap ends with frame, so
 * layout and posted work settle before the test looks.
 */
package com.dortarix.switch_.u.final_.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.math.Vector2;
import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.renderer.twl.FileHandleURL;
import de.matthiasmann.twl.theme.ThemeManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the root on a 1280x720 screen in the GUI that GameListener makes, with the shipped
 * theme; taps go to the input handler that the program hands the device's touches to, and each
 * one is followed by a frame of the GUI.
 */
public final class TouchScreen {

    private TouchScreen() {
    }

    public static GUI show(Widget root) throws Exception {
        Globals.screenHost.resize(1280, 720);
        GUI gui = new GUI(root, Globals.screenHost.renderer, Globals.inputHandler);
        // A path relative to the working directory, so tests must run from the project root.
        URL theme = FileHandleURL.toURL(Gdx.files.local("src/main/assets/data/themes/default/theme.xml"));
        gui.applyTheme(ThemeManager.createThemeManager(theme, Globals.screenHost.renderer));
        // The input handler is pointed at this GUI so the touches sent below reach it.
        Globals.inputHandler.gui = gui;
        frame(gui);
        return gui;
    }

    /**
     * The frames after an input, as the device's loop runs them: the GUI's update, then the work
     * posted meanwhile (at the next frame's start), and the update again.
     */
    public static void frame(GUI gui) {
        update(gui);
        // When Gdx.app is a test's proxy it is not a HeadlessApplication, and its posted work has
        // already run, so this step is skipped.
        if (Gdx.app instanceof HeadlessApplication) {
            ((HeadlessApplication) Gdx.app).executeRunnables();
        }
        update(gui);
    }

    private static void update(GUI gui) {
        // The GUI update draws, so it runs between the sprite batch's begin and end.
        Globals.screenHost.spriteBatch.begin();
        gui.update();
        Globals.screenHost.spriteBatch.end();
    }

    /** The widgets of the type under widget (itself first), in the order they are painted. */
    public static <T> List<T> all(Widget widget, Class<T> type) {
        List<T> out = new ArrayList<T>();
        if (type.isInstance(widget)) {
            out.add(type.cast(widget));
        }
        for (int i = 0; i < widget.getNumChildren(); i++) {
            out.addAll(all(widget.getChild(i), type));
        }
        return out;
    }

    /** A tap on the middle of the widget, then a frame. */
    public static void tap(Widget widget) {
        // Taken before the touches, so the frame still reaches the GUI if the tap removes the
        // widget; the widget must be in a GUI.
        GUI gui = widget.getGUI();
        touch(widget, 0, true);
        touch(widget, 0, false);
        frame(gui);
    }

    /** A finger (the first: pointer 0) put on (down) or lifted from the middle of the widget. */
    public static void touch(Widget widget, int pointer, boolean down) {
        // the device's pixel under the widget's middle (the screen's y grows upwards)
        Vector2 at = new Vector2(widget.getX() + widget.getWidth() / 2, widget.getY() + widget.getHeight() / 2);
        Globals.screenHost.getViewport().project(at);
        // Rounded to the nearest pixel, then flipped: at a height of 720, a projected y of 700
        // becomes row 20.
        int x = Math.round(at.x);
        int y = Math.round(Gdx.graphics.getHeight() - at.y);
        if (down) {
            Globals.inputHandler.touchDown(x, y, pointer, Input.Buttons.LEFT);
        } else {
            Globals.inputHandler.touchUp(x, y, pointer, Input.Buttons.LEFT);
        }
    }
}
