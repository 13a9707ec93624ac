/*
 * Native bindings for a sound player: newPlayer returns a long handle that the per-player calls
 * take as ptr until deletePlayer releases it; loadSDAT takes no handle.
 */
package com.dortarix.sseqj;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Sseqj {
    public static int channels = 3;

    public static native long newPlayer();

    public static native int generateSamples(long ptr, Buffer buffer, int offset);

    public static native void setVolume(long ptr, float volume);

    public static native void setPan(long ptr, float pan);

    public static native void setTrackMuted(long ptr, int trackIndex, boolean muted);

    public static native int loadSSEQ(long ptr, byte trackIndex, int length, short bank);

    public static native int loadSDAT(byte soundId, ByteBuffer data, int i);

    public static native boolean isStopped(long ptr);

    public static native void deletePlayer(long ptr);
}
