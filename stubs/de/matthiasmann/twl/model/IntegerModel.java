// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.model;

public interface IntegerModel {
    int getValue();
    int getMinValue();
    int getMaxValue();
    void setValue(int value);
    void addCallback(Runnable callback);
    void removeCallback(Runnable callback);
}
