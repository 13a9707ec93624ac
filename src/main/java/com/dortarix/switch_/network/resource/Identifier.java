/*
 * Named holder of Base64-decoded bytes. valid becomes true only when decoding a non-null string
 * gives non-null data; an IllegalArgumentException leaves data null and valid false. Equality
 * compares names only, ignoring case and data.
 */
package com.dortarix.switch_.network.resource;

import com.dortarix.ax.util.Base64;

public final class Identifier {
    public boolean valid = false;
    public byte[] data = null;
    public String name;

    public Identifier(String name, String encoded) {
        this.name = name;
        if (encoded != null) {
            try {
                this.data = Base64.decode(encoded);
                if (this.data != null) {
                    this.valid = true;
                }
            } catch (IllegalArgumentException ignored) {
            }

        }
    }

    @Override
    public final boolean equals(Object other) {
        return !(other instanceof Identifier) ? false : ((Identifier)other).name.equalsIgnoreCase(this.name);
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
