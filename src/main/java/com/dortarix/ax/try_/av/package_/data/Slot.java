/*
 * Adds fixed count and size values and a changeable active flag to the envelope holder it extends.
 */
package com.dortarix.ax.try_.av.package_.data;

public final class Slot extends ImportHolder {
    public final int count;
    public final int size;
    public boolean active;

    public Slot(int count, int size, boolean active) {
        this.count = count;
        this.size = size;
        this.active = active;
    }
}
