/*
 * Gives packet subclasses an opcode fixed at construction and a helper that writes length-prefixed
 * UTF-8 strings into a ByteBuffer.
 */
package com.dortarix.common.protocol.packet;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Base of the packets the client sends: holds the opcode and writes strings the way
 * com.engine.net.io.DataReader reads them (u16 byte count, then UTF-8 bytes).
 */
public abstract class Packet {

    public final int opcode;

    protected Packet() {
        // Subclasses that give no opcode get 0.
        this(0);
    }

    protected Packet(int opcode) {
        this.opcode = opcode;
    }

    protected static void writeString(ByteBuffer buffer, String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        // The prefix counts UTF-8 bytes, not chars, so "é" counts as 2. The cast keeps only the
        // low 16 bits, so text must stay under 65536 bytes for the prefix to match the bytes that
        // follow.
        buffer.putShort((short) data.length);
        buffer.put(data);
    }
}
