/*
 * Parses a WAV file held in a byte array chunk by chunk and turns its sample chunk into
 * interleaved 16-bit stereo at AudioTrack.sampleRate. decode walks the chunk headers and records
 * the format fields. When it reaches the samples it checks the format and hands them to toStereo.
 * The resulting array is wrapped in a PcmTrack, which plays it by copying it out in pieces through
 * fillBuffer until hasMoreData turns false. Malformed or unsupported input always ends in an
 * IllegalArgumentException that names the clip.
 */
package com.dortarix.client.audio.playback;

import com.dortarix.client.sound.SoundCategory;
import com.dortarix.client.sound.SoundClip;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Decodes a sound file held in memory into a clip that the AudioManager mixes. Only PCM WAV data
 * (8 or 16 bit, mono or stereo) is read; it is converted to stereo at AudioTrack.sampleRate.
 */
public final class ModSoundLoader {

    public SoundClip decode(byte[] data, int length, String name, SoundCategory category) {
        ByteBuffer buf = ByteBuffer.wrap(data, 0, length).order(ByteOrder.LITTLE_ENDIAN);
        // Only the first length bytes count. Anything shorter than the 12-byte header, or without
        // the two expected tags at offsets 0 and 8, is rejected before any chunk is read.
        if (length < 12 || buf.getInt(0) != 0x46464952 || buf.getInt(8) != 0x45564157) {
            throw new IllegalArgumentException("Not a WAV file: " + name);
        }
        int channels = 0, rate = 0, bits = 0;
        int pos = 12;
        // Each chunk is an 8-byte header (tag, size) followed by its body. The loop stops when no
        // full header remains, so a file cut off before its samples ends in the "without data"
        // error.
        while (pos + 8 <= length) {
            int chunk = buf.getInt(pos), size = buf.getInt(pos + 4);
            if (chunk == 0x20746D66) {
                // Format code 1 is the only one accepted. The fields between the rate and the bit
                // depth are not read, because toStereo derives the frame size from bits and
                // channels.
                if (buf.getShort(pos + 8) != 1) throw new IllegalArgumentException("Not PCM data: " + name);
                channels = buf.getShort(pos + 10);
                rate = buf.getInt(pos + 12);
                bits = buf.getShort(pos + 22);
            } else if (chunk == 0x61746164) {
                // The check happens here rather than when the format fields are read. That way a
                // sample chunk that comes before any format chunk also fails, since channels is
                // still 0.
                if (channels < 1 || channels > 2 || (bits != 8 && bits != 16)) {
                    throw new IllegalArgumentException("Unsupported WAV format: " + name);
                }
                // The size is clipped to the bytes actually present, so a header that claims more
                // than the file holds converts only what is there.
                return new PcmTrack(toStereo(buf, pos + 8, Math.min(size, length - pos - 8), channels, rate, bits), category);
            }
            // An odd-sized chunk is followed by one pad byte, hence size & 1; e.g. a 7-byte chunk
            // at 12 moves pos to 12 + 8 + 7 + 1 = 28.
            pos += 8 + size + (size & 1);
        }
        throw new IllegalArgumentException("WAV file without data: " + name);
    }

    private static short[] toStereo(ByteBuffer buf, int start, int size, int channels, int rate, int bits) {
        int bytes = bits / 8;
        int frames = size / (bytes * channels);
        // The frame count is scaled by the rate ratio in long arithmetic to avoid overflow; e.g.
        // 1000 frames at half of AudioTrack.sampleRate give 2000 output frames.
        int outFrames = (int) ((long) frames * AudioTrack.sampleRate / rate);
        short[] out = new short[outFrames * 2];
        for (int i = 0; i < outFrames; i++) {
            // Picks the nearest lower source frame, with no interpolation: output frame i reads
            // source frame i * rate / sampleRate, so at half the output rate every source frame is
            // used twice.
            int frame = (int) ((long) i * rate / AudioTrack.sampleRate);
            for (int c = 0; c < 2; c++) {
                // Math.min(c, channels - 1) makes mono feed both outputs from channel 0, while
                // stereo keeps its left and right channels.
                int at = start + (frame * channels + Math.min(c, channels - 1)) * bytes;
                // 8-bit samples are unsigned around 128. Subtracting 128 and shifting left by 8
                // maps 0x80 to 0 and 0xFF to 32512 on the 16-bit scale.
                out[i * 2 + c] = bits == 16 ? buf.getShort(at) : (short) (((buf.get(at) & 0xFF) - 128) << 8);
            }
        }
        return out;
    }

    /**
     * A fully decoded clip: samples holds interleaved stereo, next is the read position counted in
     * shorts, and gain scales each sample as it is copied out.
     */
    private static final class PcmTrack extends AudioTrack implements SoundClip {
        private final short[] samples;
        private int next;
        private float gain = 1f;

        PcmTrack(short[] samples, SoundCategory category) {
            super((byte) 0, (short) 0, category);
            this.samples = samples;
        }

        @Override
        public int fillBuffer(Buffer buffer, int count) {
            // Writes with absolute puts at indexes 0..n-1, so the buffer's position is left
            // unchanged. Returns how many shorts were written, which is 0 once the clip is
            // exhausted.
            ShortBuffer out = (ShortBuffer) buffer;
            int n = Math.min(count, samples.length - next);
            for (int i = 0; i < n; i++) out.put(i, (short) (samples[next + i] * gain));
            next += n;
            return n;
        }

        @Override
        public boolean hasMoreData() {
            return next < samples.length;
        }

        @Override
        public void setVolume(float volume) {
            gain = volume;
        }

        @Override
        public void dispose() {
        }
    }
}
