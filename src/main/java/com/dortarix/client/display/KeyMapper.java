/*
 * Two-way lookup between libGDX key codes and the UI's scan-code numbering, held in one flat table
 * of pairs: even indexes hold libGDX codes and odd indexes hold the matching UI code. normalize
 * scans the even entries and toGdxKey the odd ones, and each returns the partner of the first
 * match. Both directions therefore stay consistent as long as every key is added as one pair.
 */
package com.dortarix.client.display;

import com.badlogic.gdx.Input.Keys;

/**
 * Translates between libGDX key codes and the key codes of the UI toolkit and the key settings
 * (GameSettings.keyA and its neighbours), which number keys as a PC keyboard's scan codes do.
 */
public final class KeyMapper
{
    /** Pairs of libGDX key and UI key. */
    private static final int[] PAIRS = {
        Keys.ESCAPE, 1, Keys.NUM_1, 2, Keys.NUM_2, 3, Keys.NUM_3, 4, Keys.NUM_4, 5, Keys.NUM_5, 6,
        Keys.NUM_6, 7, Keys.NUM_7, 8, Keys.NUM_8, 9, Keys.NUM_9, 10, Keys.NUM_0, 11, Keys.MINUS, 12,
        Keys.EQUALS, 13, Keys.BACKSPACE, 14, Keys.TAB, 15, Keys.Q, 16, Keys.W, 17, Keys.E, 18,
        Keys.R, 19, Keys.T, 20, Keys.Y, 21, Keys.U, 22, Keys.I, 23, Keys.O, 24, Keys.P, 25,
        Keys.LEFT_BRACKET, 26, Keys.RIGHT_BRACKET, 27, Keys.ENTER, 28, Keys.CONTROL_LEFT, 29,
        Keys.A, 30, Keys.S, 31, Keys.D, 32, Keys.F, 33, Keys.G, 34, Keys.H, 35, Keys.J, 36,
        Keys.K, 37, Keys.L, 38, Keys.SEMICOLON, 39, Keys.APOSTROPHE, 40, Keys.GRAVE, 41,
        Keys.SHIFT_LEFT, 42, Keys.BACKSLASH, 43, Keys.Z, 44, Keys.X, 45, Keys.C, 46, Keys.V, 47,
        Keys.B, 48, Keys.N, 49, Keys.M, 50, Keys.COMMA, 51, Keys.PERIOD, 52, Keys.SLASH, 53,
        Keys.SHIFT_RIGHT, 54, Keys.NUMPAD_MULTIPLY, 55, Keys.ALT_LEFT, 56, Keys.SPACE, 57,
        Keys.CAPS_LOCK, 58, Keys.F1, 59, Keys.F2, 60, Keys.F3, 61, Keys.F4, 62, Keys.F5, 63,
        Keys.F6, 64, Keys.F7, 65, Keys.F8, 66, Keys.F9, 67, Keys.F10, 68, Keys.NUM_LOCK, 69,
        Keys.SCROLL_LOCK, 70, Keys.NUMPAD_7, 71, Keys.NUMPAD_8, 72, Keys.NUMPAD_9, 73,
        Keys.NUMPAD_SUBTRACT, 74, Keys.NUMPAD_4, 75, Keys.NUMPAD_5, 76, Keys.NUMPAD_6, 77,
        Keys.NUMPAD_ADD, 78, Keys.NUMPAD_1, 79, Keys.NUMPAD_2, 80, Keys.NUMPAD_3, 81,
        Keys.NUMPAD_0, 82, Keys.NUMPAD_DOT, 83, Keys.F11, 87, Keys.F12, 88,
        Keys.NUMPAD_ENTER, 156, Keys.CONTROL_RIGHT, 157, Keys.NUMPAD_DIVIDE, 181, Keys.PRINT_SCREEN, 183, Keys.ALT_RIGHT, 184,
        Keys.HOME, 199, Keys.UP, 200, Keys.PAGE_UP, 201, Keys.LEFT, 203, Keys.RIGHT, 205,
        Keys.END, 207, Keys.DOWN, 208, Keys.PAGE_DOWN, 209, Keys.INSERT, 210, Keys.FORWARD_DEL, 211,
    };

    private KeyMapper()
    {
    }

    /** The UI key for a libGDX key; 0 (no key) for one the UI does not know. */
    public static int normalize(int gdxKey)
    {
        // Linear scan over the even indexes only; e.g. Keys.A returns 30, and a code not in the
        // table returns 0.
        for (int i = 0; i < PAIRS.length; i += 2)
        {
            if (PAIRS[i] == gdxKey)
            {
                return PAIRS[i + 1];
            }
        }
        return 0;
    }

    /** The libGDX key for a UI key; Keys.UNKNOWN for one libGDX does not know. */
    public static int toGdxKey(int uiKey)
    {
        // Starting at index 1 and stepping by two means only UI numbers are compared. A UI number
        // that happens to equal some libGDX code is never matched against the wrong column. E.g.
        // 200 returns Keys.UP, while 84, which has no pair, returns Keys.UNKNOWN.
        for (int i = 1; i < PAIRS.length; i += 2)
        {
            if (PAIRS[i] == uiKey)
            {
                return PAIRS[i - 1];
            }
        }
        return Keys.UNKNOWN;
    }
}
