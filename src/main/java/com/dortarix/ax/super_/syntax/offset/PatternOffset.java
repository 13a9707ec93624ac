/*
 * Uses the same wildcard pattern search as PatternIntOffset, but returns a file position computed
 * from the match rather than reading a pointer there. Parsing, occurrence counting and caching
 * follow the same steps. The result is neither validated nor masked.
 */
package com.dortarix.ax.super_.syntax.offset;

import com.dortarix.client.rom.RomFile;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PatternOffset extends OffsetResolver {
    private static final Logger log = LoggerFactory.getLogger(PatternOffset.class);
    /**
     * -1 means unresolved.
     */
    private int cachedOffset = -1;

    private boolean[] wildcards;
    private byte[] patternBytes;

    private boolean searchBackward;
    private int offsetAdjust;
    private int occurrence;

    public PatternOffset(String hexPattern, boolean searchBackward, int offsetAdjust) {
        this(hexPattern, searchBackward, offsetAdjust, 0);
    }

    public PatternOffset(String hexPattern, boolean searchBackward, int offsetAdjust, int occurrence) {
        int length = hexPattern.length() / 2;

        wildcards = new boolean[length];
        patternBytes = new byte[length];

        String string;
        for (int i = 0; i < length; ++i) {
            string = hexPattern.substring(2 * i, 2 * (i + 1));

            if (string.equals("XX")) {
                wildcards[i] = true;
            } else {
                patternBytes[i] = (byte) Integer.parseInt(string, 16);
            }
        }

        this.searchBackward = searchBackward;
        this.offsetAdjust = offsetAdjust;
        this.occurrence = occurrence;
    }

    @Override
    public final int resolve(RomFile romFile) {
        if (cachedOffset != -1) {
            return cachedOffset;
        }

        ByteBuffer buffer = romFile.getBuffer();

        byte[] bytes;
        if (buffer.hasArray()) {
            bytes = buffer.array();
        } else {
            bytes = new byte[buffer.limit()];
            buffer.get(bytes);
            if (logSlowSearch) {
                log.error("Slow search");
            }
        }

        // Starts at -1 so that the first idx++ begins the scan at byte 0, and each later pass
        // resumes one byte past the last match start.
        int idx = -1;
        for (int i = 0; i <= occurrence; ++i) {
            idx++;
            byte[] patternBytes = this.patternBytes;
            int pLen = patternBytes.length;
            boolean[] wildcards = this.wildcards;
            for (int patternIndex = 0; ; ++idx) {
                if (idx >= bytes.length) {
                    idx = -1;
                    break;
                }

                // On a mismatch after a partial match, idx goes back to the partial match's start,
                // and continue's ++idx resumes one byte later with pattern index 0. Example:
                // "AAAB" over "AAAAB" fails at byte 3, moves idx back to 0, resumes at 1, and
                // matches there.
                if (patternIndex > 0 && !wildcards[patternIndex] && patternBytes[patternIndex] != bytes[idx]) {
                    idx -= patternIndex;
                    patternIndex = 0;
                    continue;
                }

                if (wildcards[patternIndex] || patternBytes[patternIndex] == bytes[idx]) {
                    patternIndex++;
                }

                if (patternIndex == pLen) {
                    // idx is at the last matched byte, so subtracting pLen - 1 gives the match
                    // start.
                    idx = idx - pLen + 1;
                    break;
                }
            }
            if (idx < 0) {
                throw new RuntimeException("Invalid Offset");
            }
        }

        // Backward gives offsetAdjust bytes before the match start; forward gives offsetAdjust
        // bytes past its last byte. Example: a match at 200 of length 6 with adjust 2 gives 208
        // forward and 198 backward.
        if (searchBackward) {
            cachedOffset = idx - offsetAdjust;
        } else {
            cachedOffset = idx + patternBytes.length + offsetAdjust;
        }

        return cachedOffset;
    }
}
