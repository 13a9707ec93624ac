/*
 * Reads an int tag and, only when it equals the expected tag, a second int into value with found
 * set; otherwise just the four tag bytes are consumed.
 */
package com.dortarix.app.data.format.files.records;

import java.nio.ByteBuffer;

public final class TaggedValue {
    public boolean found = false;
    public int value;

    public TaggedValue(ByteBuffer buffer, int tag) {
        int version = buffer.getInt();
        if (version == tag) {
            value = buffer.getInt();
            found = true;
        }
    }
}
