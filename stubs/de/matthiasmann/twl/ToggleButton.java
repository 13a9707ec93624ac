// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

import de.matthiasmann.twl.model.ToggleButtonModel;

/** A button that stays selected (active) until pressed again. */
public class ToggleButton extends Button {

    public ToggleButton() {
        super(null, new ToggleButtonModel());
        setTheme("togglebutton");
    }

    public ToggleButton(String text) {
        this();
        setText(text);
    }

    public ToggleButton(ToggleButtonModel model) {
        super(null, model);
        setTheme("togglebutton");
    }

    public boolean isActive() {
        return getModel().isSelected();
    }

    public void setActive(boolean active) {
        getModel().setSelected(active);
    }
}
