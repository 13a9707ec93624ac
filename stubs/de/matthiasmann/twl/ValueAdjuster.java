// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

/**
 * A value between a decrease and an increase button. A click on the value opens an edit field;
 * Return ends the edit through onEditEnd, Escape or a step by either button cancels it. Dragging
 * the value sideways changes it by the distance dragged.
 */
public abstract class ValueAdjuster extends Widget {
    /** The theme gives the two buttons their look and word ("text"). */
    private final Button decButton = new Button();
    private final Button incButton = new Button();
    private final Label label = new Label();
    private final EditField editField = new EditField();
    private String displayPrefix = "";
    /** Where a drag on the value started; Integer.MIN_VALUE while no drag is on. */
    private int dragStartX = Integer.MIN_VALUE;

    public ValueAdjuster() {
        setTheme("valueadjuster");
        setCanAcceptKeyboardFocus(true);
        decButton.setTheme("decButton");
        incButton.setTheme("incButton");
        label.setTheme("valueDisplay");
        editField.setTheme("valueEdit");
        editField.setVisible(false);
        // Each click steps once here; TWL's ValueAdjuster also keeps stepping on a timer while a
        // button is held down.
        decButton.addCallback(new Runnable() {
            public void run() {
                stopEdit();
                doDecrement();
            }
        });
        incButton.addCallback(new Runnable() {
            public void run() {
                stopEdit();
                doIncrement();
            }
        });
        editField.addCallback(new EditField.Callback() {
            public void callback(int key) {
                if (key == Event.KEY_RETURN) {
                    if (validateEdit(editField.getText()) == null && onEditEnd(editField.getText())) {
                        stopEdit();
                    }
                } else if (key == Event.KEY_ESCAPE) {
                    stopEdit();
                }
            }
        });
        add(decButton);
        add(label);
        add(editField);
        add(incButton);
    }

    public abstract void doDecrement();

    public abstract void doIncrement();

    protected abstract String formatText();

    protected abstract String onEditStart();

    protected abstract boolean onEditEnd(String text);

    protected abstract String validateEdit(String text);

    /** A drag on the value begins. */
    protected abstract void onDragStart();

    /** The drag is dragDelta pixels right (negative: left) of where it began. */
    protected abstract void onDragUpdate(int dragDelta);

    public boolean isEditing() {
        return editField.isVisible();
    }

    public void startEdit() {
        editField.setText(onEditStart());
        label.setVisible(false);
        editField.setVisible(true);
        editField.requestKeyboardFocus();
    }

    private void stopEdit() {
        editField.setVisible(false);
        label.setVisible(true);
        setDisplayText();
    }

    /** Refreshes the shown value; subclasses call it when the value changed. */
    protected void setDisplayText() {
        label.setText(displayPrefix + formatText());
    }

    /** Text shown before the value, e.g. a currency sign. */
    public void setDisplayPrefix(String displayPrefix) {
        this.displayPrefix = displayPrefix != null ? displayPrefix : "";
        setDisplayText();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public int getPreferredInnerWidth() {
        return decButton.getPreferredWidth() + Math.max(label.getPreferredWidth(), 30) + incButton.getPreferredWidth();
    }

    @Override
    public int getPreferredInnerHeight() {
        return Math.max(label.getPreferredHeight(), Math.max(decButton.getPreferredHeight(), incButton.getPreferredHeight()));
    }

    @Override
    protected void layout() {
        int dw = decButton.getPreferredWidth(), iw = incButton.getPreferredWidth();
        int h = getInnerHeight();
        decButton.setPosition(getInnerX(), getInnerY());
        decButton.setSize(dw, h);
        incButton.setPosition(getInnerRight() - iw, getInnerY());
        incButton.setSize(iw, h);
        int mid = Math.max(0, getInnerWidth() - dw - iw);
        label.setPosition(getInnerX() + dw, getInnerY());
        label.setSize(mid, h);
        editField.setPosition(getInnerX() + dw, getInnerY());
        editField.setSize(mid, h);
    }

    @Override
    protected boolean handleEvent(Event evt) {
        if (evt.getType() == Event.Type.MOUSE_BTNDOWN && label.isVisible() && label.isInside(evt.getMouseX(), evt.getMouseY())) {
            dragStartX = evt.getMouseX();
            onDragStart();
        } else if (evt.getType() == Event.Type.MOUSE_DRAGGED && dragStartX != Integer.MIN_VALUE) {
            onDragUpdate(evt.getMouseX() - dragStartX);
            return true;
        } else if (evt.getType() == Event.Type.MOUSE_BTNUP) {
            dragStartX = Integer.MIN_VALUE;
        }
        if (evt.getType() == Event.Type.MOUSE_CLICKED && label.isVisible() && label.isInside(evt.getMouseX(), evt.getMouseY())) {
            startEdit();
            return true;
        }
        if (evt.isKeyPressedEvent() && !isEditing()) {
            if (evt.getKeyCode() == Event.KEY_LEFT) {
                doDecrement();
                return true;
            }
            if (evt.getKeyCode() == Event.KEY_RIGHT) {
                doIncrement();
                return true;
            }
        }
        return super.handleEvent(evt) || evt.isMouseEventNoWheel();
    }
}
