package com.dortarix.ax.try_.av.package_.data;

import com.dortarix.ax.sprites.ClothingSlot;

public final class Envelope {
    public String text;
    private byte mode;
    public int index;
    public byte status;
    public byte[] masks;
    public byte[] extras;

    /**
     * masks start as four -1 values and extras as four zeros.
     */
    public Envelope() {
        this.text = null;
        this.mode = 0;
        this.index = 0;
        this.status = 0;
        this.masks = new byte[]{-1, -1, -1, -1};
        this.extras = new byte[4];
    }

    public Envelope(String text, byte mode, int i) {
        this.text = null;
        this.mode = 0;
        this.index = 0;
        this.status = 0;
        this.masks = new byte[]{-1, -1, -1, -1};
        this.extras = new byte[4];

        this.text = text;
        this.mode = mode;
        this.index = i;
    }

    public final void copyFrom(Envelope x) {
        this.text = x.text;
        this.mode = x.mode;
        this.index = x.index;
        // The masks and extras arrays are copied, so setMask on either envelope leaves the other
        // alone. status is not copied.
        this.masks = x.masks.clone();
        this.extras = x.extras.clone();
    }

    /**
     * The default arrays hold four entries, one for each slot with a maskIndex.
     */
    public final void setMask(ClothingSlot x, byte mask, byte extra) {
        this.masks[x.maskIndex] = mask;
        this.extras[x.maskIndex] = extra;
    }
}
