/*
 * Gives packet classes a base that pulls typed fields from one ByteBuffer in the order a subclass
 * calls the helpers, each read advancing the buffer's position. A subclass reads its fields in
 * readBody and acts on them in handle. isValid wraps readBody, so a read past the buffer's limit,
 * or any other runtime failure, drops the packet instead of escaping. In the shown code the opcode
 * and connection fields feed only the warning logged for a malformed body.
 */
package com.engine.net.io;

import com.dortarix.ax.util.GzipUtil;
import com.net.ClientConnection;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of every received packet: reads little-endian fields from the frame's buffer. The body is
 * read by isValid() on the network thread; run() later hands the packet to the app thread.
 * Strings are a u16 byte count followed by that many UTF-8 bytes.
 */
public abstract class DataReader<T extends ClientConnection> implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(DataReader.class);

    protected final ByteBuffer buffer;
    protected T connection;
    protected int opcode;

    protected DataReader(ByteBuffer buffer, int opcode) {
        this.buffer = buffer;
        this.opcode = opcode;
    }

    /** Attaches the opcode the packet was received under. */
    public void setOffset(int offset) {
        this.opcode = offset;
    }

    /** Reads the body; false when it is malformed, and then the packet is dropped. */
    public boolean isValid() {
        // ByteBuffer throws BufferUnderflowException, a RuntimeException, when a body is shorter
        // than its fields, so a truncated frame ends up in the catch.
        try {
            readBody();
            return true;
        } catch (RuntimeException e) {
            log.warn("Malformed packet 0x" + Integer.toHexString(opcode) + " from " + connection, e);
            return false;
        }
    }

    protected abstract void readBody();

    protected abstract void handle();

    protected final byte readByte() {
        return buffer.get();
    }

    protected final int readUnsignedByte() {
        // The mask widens the byte without sign extension: byte 0xFF reads as 255, not -1.
        // readUnsignedShort does the same for 0xFFFF, giving 65535.
        return buffer.get() & 0xFF;
    }

    protected final short readShort() {
        return buffer.getShort();
    }

    protected final int readUnsignedShort() {
        return buffer.getShort() & 0xFFFF;
    }

    protected final int readInt() {
        return buffer.getInt();
    }

    protected final long readLong() {
        return buffer.getLong();
    }

    protected final float readFloat() {
        return buffer.getFloat();
    }

    protected final byte[] readBytes(int length) {
        byte[] data = new byte[length];
        buffer.get(data);
        return data;
    }

    /** Seven bits a byte, low bits first, the top bit marking that another byte follows. */
    protected final int readVarInt() {
        int value = 0;
        // At most five bytes are read. For example, 0xAC 0x02 gives 0x2C, then 2 << 7 = 256 is
        // added, so the result is 300.
        for (int shift = 0; shift < 35; shift += 7) {
            int b = buffer.get() & 0xFF;
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                break;
            }
        }
        return value;
    }

    protected final String readString() {
        return new String(readBytes(readUnsignedShort()), StandardCharsets.UTF_8);
    }

    /** A u16 byte count and the bytes as sent. */
    protected final byte[] readRawBytes() {
        return readBytes(readUnsignedShort());
    }

    /** Gzip-compressed bytes, inflated. */
    protected final byte[] readBlob(byte[] data) {
        // The whole array is inflated, with its length passed as the count of input bytes.
        return GzipUtil.decompress(data, data.length);
    }
}
