package com.dortarix.ax.super_.F.at.camera;

import java.nio.ByteBuffer;

/**
 * Camera settings entry: a byte passed in by the caller followed by
 * 22 consecutive shorts read from the buffer.
 *
 * <p>Values that represent angles are converted via {@link #shortToAngle} and
 * {@link #normalizeAngle}; the fields themselves are kept as raw signed shorts.</p>
 */
public final class CameraHeader {

    public byte rotationIndex;

    /** 22 short fields read consecutively. Declaration order matches binary layout. */
    public short yaw;
    public short pitch;
    public short roll;
    public short distance;
    public short offsetX;
    public short offsetY;
    public short minYaw;
    public short maxYaw;
    public short minPitch;
    public short maxPitch;
    public short minDistance;
    public short maxDistance;
    public short fovMin;
    public short fovMax;
    public short targetX;
    public short targetY;
    public short targetZ;
    public short startYaw;
    public short startPitch;
    public short startDistance;
    public short easing;
    public short flags;

    /** Build from a ByteBuffer positioned at the start of the 22 shorts. */
    public CameraHeader(byte rotationIndex, ByteBuffer buf) {
        this.rotationIndex = rotationIndex;
        // The order of these reads fixes the binary layout, so reordering the assignments shifts
        // every field. Together they consume 22 × 2 = 44 bytes in the buffer's byte order.
        this.yaw         = buf.getShort();
        this.pitch       = buf.getShort();
        this.roll        = buf.getShort();
        this.distance    = buf.getShort();
        this.offsetX     = buf.getShort();
        this.offsetY     = buf.getShort();
        this.minYaw      = buf.getShort();
        this.maxYaw      = buf.getShort();
        this.minPitch    = buf.getShort();
        this.maxPitch    = buf.getShort();
        this.minDistance  = buf.getShort();
        this.maxDistance  = buf.getShort();
        this.fovMin      = buf.getShort();
        this.fovMax      = buf.getShort();
        this.targetX     = buf.getShort();
        this.targetY     = buf.getShort();
        this.targetZ     = buf.getShort();
        this.startYaw    = buf.getShort();
        this.startPitch  = buf.getShort();
        this.startDistance = buf.getShort();
        this.easing      = buf.getShort();
        this.flags       = buf.getShort();
    }

    /**
     * Wrap an angle in degrees into the range [0, 360).
     */
    public static float normalizeAngle(float degrees) {
        // Java's % keeps the sign of the dividend, so -90 % 360 is -90. Adding 360 and taking %
        // again gives 270, which works for any finite input.
        return ((degrees % 360f) + 360f) % 360f;
    }

    /**
     * Unpack a raw short angle value into [0, 360) degrees.
     *
     * <p>Cast to unsigned, then divide by 65536 and multiply by 360.</p>
     */
    public static float shortToAngle(short raw) {
        // Masking with 0xFFFF reads the short as unsigned, so -32768 becomes 32768 and maps to
        // 180°. A raw value of 16384 maps to 90°.
        return normalizeAngle((raw & 0xFFFF) / 65536f * 360f + 360f);
    }
}
