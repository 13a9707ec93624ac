// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.model;

/** A push button: releasing the pressed button over it (armed) runs the action callbacks. */
public class SimpleButtonModel implements ButtonModel {
    private boolean selected, pressed, armed, hover, enabled = true;
    private final CallbackSupport<Runnable> actionCallbacks = new CallbackSupport<Runnable>();
    private final CallbackSupport<Runnable> stateCallbacks = new CallbackSupport<Runnable>();

    public boolean isSelected() { return selected; }
    public boolean isPressed() { return pressed; }
    public boolean isArmed() { return armed; }
    public boolean isHover() { return hover; }
    public boolean isEnabled() { return enabled; }

    public void setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            fireStateCallback();
        }
    }

    public void setPressed(boolean pressed) {
        if (this.pressed != pressed) {
            this.pressed = pressed;
            fireStateCallback();
            if (!pressed && armed && enabled) {
                buttonAction();
            }
        }
    }

    public void setArmed(boolean armed) {
        if (this.armed != armed) {
            this.armed = armed;
            fireStateCallback();
        }
    }

    public void setHover(boolean hover) {
        if (this.hover != hover) {
            this.hover = hover;
            fireStateCallback();
        }
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            fireStateCallback();
        }
    }

    /** What a completed press does; a toggle button flips its selection first. */
    protected void buttonAction() {
        fireActionCallback();
    }

    public void fireActionCallback() {
        CallbackSupport.fire(actionCallbacks);
    }

    protected void fireStateCallback() {
        CallbackSupport.fire(stateCallbacks);
    }

    public void addActionCallback(Runnable callback) { actionCallbacks.add(callback); }
    public void removeActionCallback(Runnable callback) { actionCallbacks.remove(callback); }
    public void clearActionCallbacks() { actionCallbacks.clear(); }
    public void addStateCallback(Runnable callback) { stateCallbacks.add(callback); }
    public void removeStateCallback(Runnable callback) { stateCallbacks.remove(callback); }
}
