/*
 * Reads a block offset table from an archive Region and derives each block's byte size.
 * openFirstBlock then cuts the first block out of the region and parses it as an AdpcmDecoder.
 * Both calls take fresh slices of the region, so they never share a buffer position.
 */
package com.dortarix.ax.super_.archive.decoder;

import com.dortarix.ax.super_.archive.table.Region;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class SampleIndex {
    private Region archive;
    private int[] sizes;
    private int[] offsets;

    public SampleIndex(Region archive) {
        this.archive = archive;
        ByteBuffer buffer = archive.slice();
        // The block count sits at byte 56, followed by the block offsets.
        ((Buffer) buffer).position(56);
        int count = buffer.getInt();
        // A count outside 1..9999 leaves both arrays empty, so openFirstBlock returns null.
        if (count > 0 && count < 10000) {
            this.offsets = new int[count];
            this.sizes = new int[count];
            ((Buffer) buffer).position(60);

            for (int i = 0; i < count; ++i) {
                this.offsets[i] = buffer.getInt();
            }

            // Each size is the gap to the next offset. Example: offsets {64, 200, 500} in an
            // 800-byte region give sizes {136, 300, 300}.
            for (int i = 0; i < count - 1; ++i) {
                this.sizes[i] = this.offsets[i + 1] - this.offsets[i];
            }

            int last = this.sizes.length - 1;
            // The last block runs to the region's recorded size, not to the next offset.
            this.sizes[last] = archive.size - this.offsets[last];
        } else {
            this.offsets = new int[0];
            this.sizes = new int[0];
        }
    }

    public final AdpcmDecoder openFirstBlock() {
        // Returns null unless a first block exists and its offset lies inside the region's slice.
        if (this.offsets.length > 0 && this.offsets[0] >= 0 && this.offsets[0] < this.archive.slice().limit()) {
            ByteBuffer buffer = this.archive.slice();
            ((Buffer) buffer).position(this.offsets[0]);
            ((Buffer) buffer).limit(Math.min(buffer.limit(), this.offsets[0] + this.sizes[0]));

            // The slice is set to little-endian because slice() returns big-endian, and the
            // decoder reads its header from this order.
            return new AdpcmDecoder(buffer.slice().order(ByteOrder.LITTLE_ENDIAN));
        }
        return null;
    }
}
