/*
 * Holds one Envelope: the first append keeps it by reference, later appends copy into it, and
 * setIndex or setText before any append throw NullPointerException.
 */
package com.dortarix.ax.try_.av.package_.data;

public abstract class ImportHolder {
    public Envelope bundle;

    {
        this.bundle = null;
    }

    public final void setIndex(int x) {
        this.bundle.index = x;
    }

    public final void setText(String x) {
        this.bundle.text = x;
    }

    public final void append(Envelope x) {
        if (this.bundle == null)
            this.bundle = x;
        else
            this.bundle.copyFrom(x);
    }
}
