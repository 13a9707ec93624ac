// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.model;

/** A button model whose completed press flips the selected state. */
public class ToggleButtonModel extends SimpleButtonModel {
    public ToggleButtonModel() {
    }

    @Override
    protected void buttonAction() {
        setSelected(!isSelected());
        super.buttonAction();
    }
}
