/*
 * On-screen touch buttons that forward their pressed state to the input handler as presses and
 * releases of bound GameKeys. Each button's state callback keeps its own held flag, so a model
 * change sends a key event only when the pressed state actually flips. touch lets fingers other
 * than the one the GUI follows press the button under them until the same pointer lifts, with the
 * fingers array remembering which button each pointer holds. layout sizes and places the d-pad and
 * the A and B pair from the scale settings on every pass. isInside lets touches outside the
 * buttons fall through to the HUD.
 */
package com.dortarix.switch_.u.final_.hud;

import com.badlogic.gdx.math.Vector2;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.gamepad.GameKey;
import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Widget;

/**
 * The touch layouts' on-screen controls, over the HUD between its hotkey bar and its party panel:
 * the d-pad (up, down, left, right) at the left edge and the A and B buttons at the right edge. A
 * control held down holds its bound key (as a gamepad's button does, through
 * InputHandler.dispatchKey). The d-pad's size follows GameSettings.dpadScale, the buttons'
 * GameSettings.abScale; GameSettings.abReversed swaps A and B.
 */
public final class TouchPad extends Widget {
    /** The side of a d-pad arrow and of the A and B buttons at scale 1. */
    private static final int SIDE = 64;
    private final Button up = key("up", GameKey.KEY_UP, "touchpad-dpad");
    private final Button down = key("down", GameKey.KEY_DOWN, "touchpad-dpad");
    private final Button left = key("left", GameKey.KEY_LEFT, "touchpad-dpad");
    private final Button right = key("right", GameKey.KEY_RIGHT, "touchpad-dpad");
    private final Button a = key("A", GameKey.KEY_A, "touchpad-ab");
    private final Button b = key("B", GameKey.KEY_B, "touchpad-ab");
    /** The control each finger but the first holds, by its pointer (libGDX counts up to 20). */
    private final Button[] fingers = new Button[20];

    public TouchPad() {
        setTheme("touchpad");
        add(up);
        add(down);
        add(left);
        add(right);
        add(a);
        add(b);
    }

    /** A control whose press and release are those of the key bound to key; it takes no keyboard focus. */
    private static Button key(String word, final GameKey key, String theme) {
        final Button button = new Button(word);
        button.setTheme(theme);
        button.setCanAcceptKeyboardFocus(false);
        button.getModel().addStateCallback(new Runnable() {
            // Per-button memory of the last state sent, so callbacks for other state changes,
            // where the pressed state has not changed, send nothing.
            private boolean held;

            @Override
            public void run() {
                if (button.getModel().isPressed() != held) {
                    held = !held;
                    Globals.inputHandler.dispatchKey(key.getKeyCode(), held);
                }
            }
        });
        return button;
    }

    /**
     * A finger but the first (the GUI follows that one) put on or lifted from the device's pixel x,
     * y: it holds the control under it until it is lifted, as a direction and B are held together.
     */
    public boolean touch(int x, int y, int pointer, boolean down) {
        if (down) {
            // The device pixel is mapped through the screen host's viewport into GUI coordinates
            // before the hit test.
            Vector2 at = Globals.screenHost.getViewport().unproject(new Vector2(x, y));
            Widget w = getWidgetAt(Math.round(at.x), Math.round(at.y));
            // The button is chosen only when the finger goes down. A hidden pad or a touch that
            // misses every button stores null, so the matching lift does nothing and returns
            // false.
            fingers[pointer] = isVisible() && w instanceof Button ? (Button) w : null;
        }
        Button button = fingers[pointer];
        if (button != null) {
            button.getModel().setPressed(down);
        }
        // True tells the caller that a control used the touch.
        return button != null;
    }

    /** Only the controls take touches; elsewhere they reach the HUD beneath. */
    @Override
    public boolean isInside(int x, int y) {
        // getWidgetAt returns the pad itself for points on its empty area, so those points count
        // as outside.
        return super.isInside(x, y) && getWidgetAt(x, y) != this;
    }

    /**
     * The d-pad is a cross of three by three arrow sides, a quarter side from the left edge and one
     * side above the bottom; A sits a quarter side from the right edge and two sides above the
     * bottom, B left of it and half a side lower (the other way round when reversed).
     */
    @Override
    protected void layout() {
        int d = Math.round(SIDE * GameSettings.dpadScale);
        int x = getInnerX() + d / 4;
        // Starting four sides above the bottom leaves the lowest arrow one side above the bottom.
        // E.g. scale 1 gives d = 64, x 16 from the left, the top row at bottom - 256, and down's
        // lower edge at bottom - 64.
        int y = getInnerBottom() - 4 * d;
        up.setSize(d, d);
        up.setPosition(x + d, y);
        left.setSize(d, d);
        left.setPosition(x, y + d);
        right.setSize(d, d);
        right.setPosition(x + 2 * d, y + d);
        down.setSize(d, d);
        down.setPosition(x + d, y + 2 * d);
        int s = Math.round(SIDE * GameSettings.abScale);
        Button outer = GameSettings.abReversed ? b : a;
        Button inner = GameSettings.abReversed ? a : b;
        outer.setSize(s, s);
        // E.g. with s = 64, the outer button's left edge is 80 from the right and its top 192
        // above the bottom. The inner button's are 160 and 160, so it sits left of the outer one
        // and half a side lower.
        outer.setPosition(getInnerRight() - 5 * s / 4, getInnerBottom() - 3 * s);
        inner.setSize(s, s);
        inner.setPosition(getInnerRight() - 5 * s / 2, getInnerBottom() - 5 * s / 2);
    }
}
