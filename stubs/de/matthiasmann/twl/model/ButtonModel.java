// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.model;

/** The state behind a button: hover, armed (pointer over while pressed), pressed, selected. */
public interface ButtonModel {
    boolean isSelected();
    boolean isPressed();
    boolean isArmed();
    boolean isHover();
    boolean isEnabled();
    void setSelected(boolean selected);
    void setPressed(boolean pressed);
    void setArmed(boolean armed);
    void setHover(boolean hover);
    void setEnabled(boolean enabled);
    void addActionCallback(Runnable callback);
    void removeActionCallback(Runnable callback);
    void clearActionCallbacks();
    void fireActionCallback();
    void addStateCallback(Runnable callback);
    void removeStateCallback(Runnable callback);
}
