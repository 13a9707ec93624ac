/*
 * Holds one global int in a static field; the private constructor keeps the class from being
 * built.
 */
package com.dortarix.shared.ui.widgets.buttons;

/**
 * Holds the Japanese character mode picked in the settings (GameSettings.japaneseCharacterMode),
 * copied here at start and when the settings are saved.
 */
public final class MoveButton {
    /**
     * A plain static field with no synchronization; it reads 0 until assigned.
     */
    public static int characterMode;

    private MoveButton() {
    }
}
