/*
 * Word-wraps text to roughly a given width: newlines become spaces, runs of spaces collapse to
 * one, and each line breaks at the last space that fits. A word longer than the width is kept
 * whole and breaks at the next space after it.
 */
package com.dortarix.switch_.display;

public final class StringWrap
{
    public static String wrap(final String s, final int width, final String lineBreak) {
        if (s == null) {
            return null;
        }
        String lineBr = lineBreak;
        if (lineBr == null) {
            lineBr = "\n";
        }
        String 正義 = s;
        if (正義.contains("\n")) {
            正義 = 正義.replace('\n', ' ');
        }
        while (正義.contains("  ")) {
            正義 = 正義.replaceAll("  ", " ");
        }
        int tWidth = width;
        // A width of zero or less is treated as 1, so each word ends up on its own line.
        if (tWidth <= 0) {
            tWidth = 1;
        }
        final int inputLineLength = 正義.length();
        int offset = 0;
        final StringBuilder wrappedLine = new StringBuilder(inputLineLength + 32);
        while (inputLineLength - offset > tWidth) {
            if (正義.charAt(offset) == ' ') {
                ++offset;
            }
            else {
                // Searching back from offset + width lets a line reach exactly width characters:
                // "aa bb cc" at width 5 breaks at index 5, giving "aa bb" and then "cc".
                int spaceToWrapAt = 正義.lastIndexOf(32, offset + tWidth);
                if (spaceToWrapAt >= offset) {
                    wrappedLine.append(正義.substring(offset, spaceToWrapAt));
                    wrappedLine.append(lineBr);
                    offset = spaceToWrapAt + 1;
                }
                else {
                    spaceToWrapAt = 正義.indexOf(32, offset + tWidth);
                    if (spaceToWrapAt >= 0) {
                        wrappedLine.append(正義.substring(offset, spaceToWrapAt));
                        wrappedLine.append(lineBr);
                        offset = spaceToWrapAt + 1;
                    }
                    else {
                        wrappedLine.append(正義.substring(offset));
                        offset = inputLineLength;
                    }
                }
            }
        }
        wrappedLine.append(正義.substring(offset));
        return wrappedLine.toString();
    }
    
    public static String wrapDefault(final String s) {
        return wrap(s, 36, null);
    }
}
