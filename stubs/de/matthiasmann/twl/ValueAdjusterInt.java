// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

import de.matthiasmann.twl.model.IntegerModel;

/** A ValueAdjuster for an int, optionally bound to an IntegerModel. */
public class ValueAdjusterInt extends ValueAdjuster {
    private int value, minValue, maxValue = 100;
    private int dragStartValue;
    private IntegerModel model;
    private final Runnable modelCallback = new Runnable() {
        public void run() {
            syncWithModel();
        }
    };

    public ValueAdjusterInt() {
        setDisplayText();
    }

    public ValueAdjusterInt(IntegerModel model) {
        setModel(model);
    }

    public IntegerModel getModel() {
        return model;
    }

    public void setModel(IntegerModel model) {
        if (this.model != null) {
            this.model.removeCallback(modelCallback);
        }
        this.model = model;
        if (model != null) {
            model.addCallback(modelCallback);
            syncWithModel();
        }
    }

    void syncWithModel() {
        minValue = model.getMinValue();
        maxValue = model.getMaxValue();
        value = model.getValue();
        setDisplayText();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        value = Math.max(minValue, Math.min(maxValue, value));
        if (this.value != value) {
            this.value = value;
            if (model != null) {
                model.setValue(value);
            }
            setDisplayText();
        }
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMinMaxValue(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        setValue(value);
    }

    @Override
    public void doDecrement() {
        setValue(value - 1);
    }

    @Override
    public void doIncrement() {
        setValue(value + 1);
    }

    @Override
    protected void onDragStart() {
        dragStartValue = value;
    }

    /** A small range spans the adjuster's width; a large one moves a step every 3 pixels. */
    @Override
    protected void onDragUpdate(int dragDelta) {
        setValue(dragStartValue + dragDelta / Math.max(3, getWidth() / Math.max(1, maxValue - minValue)));
    }

    @Override
    protected String formatText() {
        return Integer.toString(value);
    }

    @Override
    protected String onEditStart() {
        return formatText();
    }

    @Override
    protected boolean onEditEnd(String text) {
        try {
            setValue(Integer.parseInt(text.trim()));
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    @Override
    protected String validateEdit(String text) {
        try {
            Integer.parseInt(text.trim());
            return null;
        } catch (NumberFormatException ex) {
            return ex.toString();
        }
    }
}
