/*
 * Builds one row of toggles and folds their states into bit flags through getFlags. The label
 * shows row + 1, so row 0 reads "1". Without a Pokemon the toggles are disabled.
 */
package com.dortarix.client.ui.gui.battle.appearance.widgets;

import com.dortarix.ax.try_.av.pokemon.package_.Pokemon;

import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ToggleButton;
import de.matthiasmann.twl.Widget;

/**
 * One row of the status settings: a label and one toggle per status column. Row r, column c is
 * flag bit r * 3 + c; the rows' flags are OR-ed together and sent when the settings are saved.
 */
public final class PokemonRow {
    private static final int COLUMNS = 3;
    private final byte row;
    private final ToggleButton[] toggles = new ToggleButton[COLUMNS];
    private final Widget[] widgets = new Widget[COLUMNS + 1];

    public PokemonRow(byte row, Pokemon pokemon) {
        this.row = row;
        Label label = new Label(String.valueOf(row + 1));
        label.setTheme("label-settings-title");
        this.widgets[0] = label;
        for (int c = 0; c < COLUMNS; c++) {
            this.toggles[c] = new ToggleButton();
            this.toggles[c].setTheme("checkbox");
            this.toggles[c].setEnabled(pokemon != null);
            this.widgets[c + 1] = this.toggles[c];
        }
    }

    public Widget[] getWidgets() {
        return this.widgets;
    }

    public short getFlags() {
        short flags = 0;
        for (int c = 0; c < COLUMNS; c++) {
            if (this.toggles[c].isActive()) {
                // Example: row 2, column 1 is bit 7, value 128. A short holds bits 0 to 15, so
                // rows 0 to 4 fit; row 5 column 0 lands on the sign bit, and its higher columns
                // fall outside the cast.
                flags |= (short) (1 << (this.row * COLUMNS + c));
            }
        }
        return flags;
    }
}
