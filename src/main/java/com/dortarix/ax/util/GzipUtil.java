/*
 * Inflates the first length bytes of a gzip stream into a new array; any IOException, such as from
 * malformed data, is rethrown unchecked.
 */
package com.dortarix.ax.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;

public final class GzipUtil {
    public static byte[] decompress(byte[] source, int length) {
        // length only sets the starting capacity; the buffer grows to fit the output.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(length);
        try {
            IOUtils.copy(new GZIPInputStream(new ByteArrayInputStream(source, 0, length)), buffer);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return buffer.toByteArray();
    }
}
