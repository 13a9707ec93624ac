// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

import de.matthiasmann.twl.model.ButtonModel;
import de.matthiasmann.twl.model.SimpleButtonModel;
import de.matthiasmann.twl.renderer.AnimationState.StateKey;

/**
 * A push button: pressing the left button over it and releasing it there (or Return/Space while
 * it has focus) runs its callbacks through its model.
 */
public class Button extends TextWidget {

    public static final StateKey STATE_ARMED = StateKey.get("armed");
    public static final StateKey STATE_PRESSED = StateKey.get("pressed");
    public static final StateKey STATE_SELECTED = StateKey.get("selected");

    private ButtonModel model;
    private final Runnable stateChangedCB = new Runnable() {
        public void run() {
            modelStateChanged();
        }
    };

    public Button() {
        this(null, new SimpleButtonModel());
    }

    public Button(String text) {
        this(null, new SimpleButtonModel());
        setText(text);
    }

    public Button(ButtonModel model) {
        this(null, model);
    }

    public Button(AnimationState animState) {
        this(animState, new SimpleButtonModel());
    }

    public Button(AnimationState animState, ButtonModel model) {
        super(animState);
        setTheme("button");
        setCanAcceptKeyboardFocus(true);
        setModel(model);
    }

    public ButtonModel getModel() {
        return model;
    }

    public void setModel(ButtonModel model) {
        if (model == null) {
            throw new NullPointerException("model");
        }
        if (this.model != null) {
            this.model.removeStateCallback(stateChangedCB);
        }
        this.model = model;
        model.addStateCallback(stateChangedCB);
        modelStateChanged();
    }

    void modelStateChanged() {
        AnimationState as = getAnimationState();
        as.setAnimationState(STATE_SELECTED, model.isSelected());
        as.setAnimationState(STATE_HOVER, model.isHover());
        as.setAnimationState(STATE_ARMED, model.isArmed());
        as.setAnimationState(STATE_PRESSED, model.isPressed());
    }

    public void setText(String text) {
        setCharSequence(text);
    }

    public String getText() {
        return getCharSequence().toString();
    }

    public void addCallback(Runnable callback) {
        model.addActionCallback(callback);
    }

    public void removeCallback(Runnable callback) {
        model.removeActionCallback(callback);
    }

    /** Runs the button's action callbacks, as a completed press does. */
    protected void doCallback() {
        model.fireActionCallback();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        model.setEnabled(enabled);
    }

    @Override
    protected boolean handleEvent(Event evt) {
        if (evt.isMouseEvent()) {
            boolean hover = evt.getType() != Event.Type.MOUSE_EXITED && isInside(evt.getMouseX(), evt.getMouseY());
            model.setHover(hover);
            model.setArmed(hover && model.isPressed());
        }
        switch (evt.getType()) {
            case MOUSE_BTNDOWN:
                if (evt.getMouseButton() == Event.MOUSE_LBUTTON) {
                    model.setPressed(true);
                    model.setArmed(true);
                }
                return true;
            case MOUSE_BTNUP:
                if (evt.getMouseButton() == Event.MOUSE_LBUTTON) {
                    model.setArmed(model.isPressed() && isInside(evt.getMouseX(), evt.getMouseY()));
                    model.setPressed(false);
                    model.setArmed(false);
                }
                return true;
            case KEY_PRESSED:
                if (evt.getKeyCode() == Event.KEY_RETURN || evt.getKeyCode() == Event.KEY_SPACE) {
                    model.setPressed(true);
                    model.setArmed(true);
                    return true;
                }
                break;
            case KEY_RELEASED:
                if ((evt.getKeyCode() == Event.KEY_RETURN || evt.getKeyCode() == Event.KEY_SPACE) && model.isPressed()) {
                    model.setPressed(false);
                    model.setArmed(false);
                    return true;
                }
                break;
            case MOUSE_ENTERED:
            case MOUSE_EXITED:
            case MOUSE_MOVED:
            case MOUSE_CLICKED:
                return true;
            default:
                break;
        }
        return super.handleEvent(evt);
    }
}
