/*
 * Static native bindings for a sound player: newPlayer returns a long handle, which setVolume,
 * loadSong, isStopped, generateSamples and deletePlayer all take as their first argument.
 */
package com.dortarix.agbplayj;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Agbplayj {
	public static int version = 2;
	
	public static native int loadRom(byte gameId, ByteBuffer rom, int romSize);
	public static native long newPlayer();
	public static native void deletePlayer(long player);
	public static native void setVolume(long player, float volume);
	public static native int loadSong(long player, byte trackId, int sample_rate);
	public static native boolean isStopped(long player);
	public static native int generateSamples(long player, Buffer samples, int count);
}
