// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

import de.matthiasmann.twl.model.CallbackSupport;
import de.matthiasmann.twl.model.ListModel;

/**
 * Shows the selected entry of a list model; a click opens a popup list, and choosing an entry
 * there (or Up/Down while focused) selects it and runs the callbacks.
 */
public class ComboBox<T> extends Widget {
    private ListModel<T> model;
    private int selected = -1;
    private final CallbackSupport<Runnable> callbacks = new CallbackSupport<Runnable>();
    private final Label label = new Label();
    private PopupWindow popup;
    private final ListModel.ChangeListener modelListener = new ListModel.ChangeListener() {
        public void entriesInserted(int first, int last) {
            if (selected >= first) {
                selected += last - first + 1;
            }
            updateLabel();
        }

        public void entriesDeleted(int first, int last) {
            if (selected > last) {
                selected -= last - first + 1;
            } else if (selected >= first) {
                selected = -1;
            }
            updateLabel();
        }

        public void entriesChanged(int first, int last) {
            updateLabel();
        }

        public void allChanged() {
            if (selected >= model.getNumEntries()) {
                selected = -1;
            }
            updateLabel();
        }
    };

    public ComboBox() {
        this(null);
    }

    public ComboBox(ListModel<T> model) {
        setTheme("combobox");
        setCanAcceptKeyboardFocus(true);
        label.setTheme("display");
        // The label is the box's only child in this stub, while TWL's ComboBox also has an arrow
        // button beside it.
        add(label);
        setModel(model);
    }

    public ListModel<T> getModel() {
        return model;
    }

    public void setModel(ListModel<T> model) {
        if (this.model != null) {
            this.model.removeChangeListener(modelListener);
        }
        this.model = model;
        selected = -1;
        if (model != null) {
            model.addChangeListener(modelListener);
        }
        updateLabel();
    }

    public int getSelected() {
        return selected;
    }

    /** Selects an entry (-1 for none); a changed selection runs the callbacks. */
    public boolean setSelected(int selected) {
        if (selected < -1 || model == null || selected >= model.getNumEntries()) {
            return false;
        }
        if (this.selected != selected) {
            this.selected = selected;
            updateLabel();
            CallbackSupport.fire(callbacks);
        }
        return true;
    }

    public void addCallback(Runnable cb) {
        callbacks.add(cb);
    }

    public void removeCallback(Runnable cb) {
        callbacks.remove(cb);
    }

    private void updateLabel() {
        label.setText(selected >= 0 && model != null ? getModelData(selected) : "");
    }

    @Override
    public int getPreferredInnerWidth() {
        return label.getPreferredWidth();
    }

    @Override
    public int getPreferredInnerHeight() {
        return label.getPreferredHeight();
    }

    @Override
    protected void layout() {
        label.setPosition(getInnerX(), getInnerY());
        label.setSize(getInnerWidth(), getInnerHeight());
    }

    /** The text shown for entry index. */
    protected String getModelData(int index) {
        return String.valueOf(model.getEntry(index));
    }

    /** Opens the list of entries below the box. */
    protected boolean openPopup() {
        if (model == null) {
            return false;
        }
        popup = new PopupWindow(this);
        popup.setTheme("comboboxPopup");
        // The popup here holds one Button per entry in a vertical BoxLayout, unlike TWL's
        // ComboBox, which lists its entries in a ListBox.
        BoxLayout list = new BoxLayout(BoxLayout.Direction.VERTICAL);
        for (int i = 0; i < model.getNumEntries(); i++) {
            final int index = i;
            Button b = new Button(getModelData(i));
            b.setTheme("entry");
            // rows are at least as tall as the box itself
            b.setMinSize(0, getHeight());
            b.addCallback(new Runnable() {
                public void run() {
                    popup.closePopup();
                    setSelected(index);
                }
            });
            list.add(b);
        }
        popup.add(list);
        if (!popup.openPopup()) {
            return false;
        }
        popup.setPosition(getX(), getBottom());
        popup.setSize(Math.max(getWidth(), list.getPreferredWidth() + popup.getBorderHorizontal()),
                list.getPreferredHeight() + popup.getBorderVertical());
        popup.validateLayout();
        return true;
    }

    @Override
    protected boolean handleEvent(Event evt) {
        switch (evt.getType()) {
            case MOUSE_BTNDOWN:
                if (evt.getMouseButton() == Event.MOUSE_LBUTTON) {
                    openPopup();
                }
                return true;
            case KEY_PRESSED:
                if (model != null && model.getNumEntries() > 0) {
                    if (evt.getKeyCode() == Event.KEY_UP && selected > 0) {
                        setSelected(selected - 1);
                        return true;
                    }
                    if (evt.getKeyCode() == Event.KEY_DOWN && selected < model.getNumEntries() - 1) {
                        setSelected(selected + 1);
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.handleEvent(evt) || evt.isMouseEventNoWheel();
    }
}
