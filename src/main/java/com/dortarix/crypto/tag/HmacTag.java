/*
 * Appends and checks truncated HMAC-SHA256 tags, mixing a 4-byte big-endian message counter into
 * each MAC so identical bytes give a different tag per message. Sending and receiving keep
 * separate Mac objects and counters, so tags must be verified in the order they were made.
 */
package com.dortarix.crypto.tag;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.crypto.Mac;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

public final class HmacTag extends TagScheme {

    private Mac sendMac;
    private Mac recvMac;
    /**
     * Increments once per tag; past Integer.MAX_VALUE it wraps to negative values.
     */
    private int sendCounter = 0;
    private int recvCounter = 0;
    private ByteBuffer sendCounterBuf = ByteBuffer.allocate(4).order(
            ByteOrder.BIG_ENDIAN);
    private ByteBuffer recvCounterBuf = ByteBuffer.allocate(4).order(
            ByteOrder.BIG_ENDIAN);
    /**
     * Scratch space for the full 32-byte digest, reused by both directions.
     */
    private byte[] tagBuf = new byte[32];
    private final int tagLength;

    public HmacTag(byte[] data, int tagLength) {
        // Lengths outside 4 to 32 bytes are rejected with an unchecked exception, since the tag is
        // a prefix of the 32-byte digest.
        if (tagLength > 32 || tagLength < 4) {
            throw new RuntimeException();
        }
        this.tagLength = tagLength;

        try {
            SecretKeySpec secretKey = new SecretKeySpec(data, "HmacSHA256");
            sendMac = Mac.getInstance("HmacSHA256");
            sendMac.init(secretKey);
            recvMac = Mac.getInstance("HmacSHA256");
            recvMac.init(secretKey);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final int getTagLength() {
        return tagLength;
    }

    @Override
    public final void appendTag(byte[] data, int offset, int len) {
        sendMac.update(data, offset, len);
        // For the third message sendCounter is 2, so bytes 00 00 00 02 follow the data before the
        // digest is finished.
        sendMac.update(sendCounterBuf.putInt(0, sendCounter++).array());
        try {
            sendMac.doFinal(tagBuf, 0);
            // Copies the first tagLength digest bytes right after the message, so data needs that
            // much room past offset + len.
            System.arraycopy(tagBuf, 0, data, offset + len, tagLength);
        } catch (ShortBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean verifyTag(byte[] data, int offset, int len) {
        // Too short to hold a tag; the counter is not advanced in this case.
        if (len < tagLength) {
            return false;
        }
        recvMac.update(data, offset, len - tagLength);
        // The counter advances even when the tag then fails to match.
        recvMac.update(recvCounterBuf.putInt(0, recvCounter++).array());
        try {
            recvMac.doFinal(tagBuf, 0);
        } catch (ShortBufferException e) {
            e.printStackTrace();
            return false;
        }
        // Constant-time comparison of the computed and received tags
        int rc = 0;
        // ORs the XOR of every byte pair with no early exit, so each mismatch is caught and the
        // loop always runs tagLength times.
        for (int i = 0; i < tagLength; i++) {
            rc |= tagBuf[i] ^ data[offset + len - tagLength + i];
        }
        return rc == 0;
    }

}
