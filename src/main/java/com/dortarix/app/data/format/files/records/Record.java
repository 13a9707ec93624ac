/*
 * Base type for RecordTable entries: read parses the fixed part, and readOffsetData runs later
 * only if read left offset non-negative.
 */
package com.dortarix.app.data.format.files.records;

import java.nio.ByteBuffer;

public abstract class Record {
    public String label;
    /**
     * -1 means the record has no offset data; RecordTable rewrites a non-negative value into an
     * absolute position.
     */
    public int offset = -1;
    public abstract void read(ByteBuffer buffer);
    public abstract void readOffsetData(ByteBuffer buffer);
}
