// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

/** A text that the user reads; it may name another widget (the label-for) that a click focuses. */
public class Label extends TextWidget {
    private Widget labelFor;
    private boolean autoSize = true;

    public Label() {
        this((AnimationState) null);
    }

    public Label(String text) {
        this((AnimationState) null);
        setText(text);
    }

    public Label(AnimationState animState) {
        super(animState);
        setTheme("label");
    }

    public void setText(String text) {
        setCharSequence(text);
    }

    public String getText() {
        return getCharSequence().toString();
    }

    /** With auto size off the label keeps its size instead of following its text. */
    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    @Override
    public int getPreferredInnerWidth() {
        return autoSize || getWidth() == 0 ? super.getPreferredInnerWidth() : getInnerWidth();
    }

    @Override
    public int getPreferredInnerHeight() {
        return autoSize || getHeight() == 0 ? super.getPreferredInnerHeight() : getInnerHeight();
    }

    public void setLabelFor(Widget labelFor) {
        this.labelFor = labelFor;
    }

    @Override
    protected boolean handleEvent(Event evt) {
        if (evt.getType() == Event.Type.MOUSE_CLICKED && labelFor != null) {
            labelFor.requestKeyboardFocus();
            return true;
        }
        if (evt.getType() == Event.Type.MOUSE_ENTERED || evt.getType() == Event.Type.MOUSE_EXITED) {
            getAnimationState().setAnimationState(STATE_HOVER, evt.getType() == Event.Type.MOUSE_ENTERED);
        }
        return super.handleEvent(evt);
    }
}
