// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.model;

/** An int kept within [min, max] that announces each change. */
public class SimpleIntegerModel implements IntegerModel {
    private final CallbackSupport<Runnable> callbacks = new CallbackSupport<Runnable>();
    private int minValue, maxValue, value;

    public SimpleIntegerModel(int minValue, int maxValue, int value) {
        if (maxValue < minValue) {
            throw new IllegalArgumentException("maxValue < minValue");
        }
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.value = Math.max(minValue, Math.min(maxValue, value));
    }

    public int getValue() { return value; }
    public int getMinValue() { return minValue; }
    public int getMaxValue() { return maxValue; }

    public void setValue(int value) {
        value = Math.max(minValue, Math.min(maxValue, value));
        if (this.value != value) {
            this.value = value;
            CallbackSupport.fire(callbacks);
        }
    }

    public void setMinMaxValue(int minValue, int maxValue) {
        if (maxValue < minValue) {
            throw new IllegalArgumentException("maxValue < minValue");
        }
        this.minValue = minValue;
        this.maxValue = maxValue;
        int old = value;
        value = Math.max(minValue, Math.min(maxValue, value));
        if (old != value) {
            CallbackSupport.fire(callbacks);
        }
    }

    public void setMaxValue(int maxValue) {
        setMinMaxValue(Math.min(minValue, maxValue), maxValue);
    }

    public void addCallback(Runnable callback) { callbacks.add(callback); }
    public void removeCallback(Runnable callback) { callbacks.remove(callback); }
}
