/*
 * Combo box themed "combobox" whose popup stays closed while the box is disabled; openPopup then
 * returns false.
 */
package com.dortarix.switch_.final_.ui.widgets;

import de.matthiasmann.twl.ComboBox;
import de.matthiasmann.twl.model.ListModel;

public final class ThemedComboBox<T> extends ComboBox<T> {
    public ThemedComboBox(ListModel<T> model) {
        super(model);
        this.setTheme("combobox");
    }

    protected final boolean openPopup() {
        return !this.isEnabled() ? false : super.openPopup();
    }
}
