// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.model;

public interface StringModel {
    String getValue();
    void setValue(String value);
    void addCallback(Runnable callback);
    void removeCallback(Runnable callback);
}
