/*
 * Finds a byte pattern with XX wildcards in the file, then reads a 4-byte pointer next to the
 * match, validates it and clears bit 27. The constructor parses the hex string once. The first
 * resolve scans the whole file and caches its result, so later calls skip the scan. occurrence
 * picks which match to use, counting from 0, and searchBackward says whether the pointer lies
 * before the match or after it.
 */
package com.dortarix.ax.super_.syntax.offset;

import com.dortarix.client.rom.RomFile;
import com.dortarix.game.graphics.math.OffsetValidator;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PatternIntOffset extends OffsetResolver {
    private static final Logger log = LoggerFactory.getLogger(PatternIntOffset.class);
    /**
     * -1 means unresolved. The mask clears bit 27, so a cached value is never -1.
     */
    private int cachedOffset = -1;

    private boolean[] wildcards;
    private byte[] patternBytes;

    private boolean searchBackward;
    private int offsetAdjust;
    private int occurrence;

    public PatternIntOffset(String hexPattern, boolean searchBackward, int offsetAdjust) {
        this(hexPattern, searchBackward, offsetAdjust, 0);
    }

    public PatternIntOffset(String hexPattern, boolean searchBackward, int offsetAdjust, int occurrence) {
        // An odd-length string drops its last character. Each pair must be hex digits or exactly
        // XX, or parseInt throws NumberFormatException. Example: "0AXXFF" gives bytes {0x0A, 0,
        // 0xFF} and wildcards {false, true, false}.
        int length = hexPattern.length() / 2;

        wildcards = new boolean[length];
        patternBytes = new byte[length];

        String string;
        for (int i = 0; i < length; ++i) {
            string = hexPattern.substring(2 * i, 2 * (i + 1));

            if (string.equals("XX")) {
                wildcards[i] = true;
            } else {
                // Values above 0x7F wrap to negative bytes, which is the same form the file bytes
                // are compared in.
                patternBytes[i] = (byte) Integer.parseInt(string, 16);
            }
        }

        this.searchBackward = searchBackward;
        this.offsetAdjust = offsetAdjust;
        this.occurrence = occurrence;
    }

    @Override
    public int resolve(RomFile romFile) {
        if (cachedOffset != -1) {
            return cachedOffset;
        }

        ByteBuffer buffer = romFile.getBuffer();
        byte[] bytes;

        // The backing array is scanned in place from index 0.
        if (buffer.hasArray()) {
            bytes = buffer.array();
        } else {
            // Without a backing array, buffer.limit() bytes are copied out. This reads from the
            // buffer's current position and advances it.
            bytes = new byte[buffer.limit()];
            buffer.get(bytes);
            if (logSlowSearch) {
                log.error("Slow search");
            }
        }

        // Starts at -1 so that the first idx++ begins the scan at byte 0.
        int idx = -1;
        // Each pass resumes one byte after the previous match's start, so matches may overlap.
        // Occurrence 1 returns the second match.
        for (int i = 0; i <= occurrence; ++i) {
            idx++;
            byte[] patternBytes = this.patternBytes;
            int pLen = patternBytes.length;
            boolean[] wildcards = this.wildcards;
            for (int patternIndex = 0; ; ++idx) {
                // Running off the end yields -1, which the check after the loop turns into an
                // exception. A missing pattern, or too few occurrences, therefore throws rather
                // than returning.
                if (idx >= bytes.length) {
                    idx = -1;
                    break;
                }

                // A mismatch after a partial match restarts the pattern. The search then resumes
                // one byte after where the partial match began.
                if (patternIndex > 0 && !wildcards[patternIndex] && patternBytes[patternIndex] != bytes[idx]) {
                    idx = idx - patternIndex + 1;
                    patternIndex = 0;
                }

                // After a reset, this same iteration compares pattern byte 0 with the new idx.
                // Example: "AAAB" over "AAAAB" fails at byte 3, resets idx to 1, and matches
                // starting at 1.
                if ((wildcards[patternIndex] || patternBytes[patternIndex] == bytes[idx])) {
                    patternIndex++;
                }

                if (patternIndex == pLen) {
                    // idx is at the last matched byte, so subtracting pLen - 1 gives the start.
                    // For example, a last byte at 10 with pLen 4 gives 7.
                    idx = idx - pLen + 1;
                    break;
                }
            }
            if (idx < 0) {
                throw new RuntimeException("Invalid Offset");
            }
        }

        // Backward, the pointer ends offsetAdjust bytes before the match. Forward, it starts
        // offsetAdjust bytes after the match's last byte. Example: a match at 100 of length 8 with
        // adjust 4 reads bytes 112 to 115 forward, and adjust 0 backward reads 96 to 99.
        if (searchBackward) {
            ((Buffer) buffer).position(idx - offsetAdjust - 4);
        } else {
            ((Buffer) buffer).position(idx + patternBytes.length + offsetAdjust);
        }

        int offset = buffer.getInt();

        if (!OffsetValidator.isValid(offset)) {
            throw new RuntimeException("Invalid Offset");
        }

        // clear bit 27 of the stored pointer
        cachedOffset = 0xF7FFFFFF & offset;

        return cachedOffset;
    }
}
