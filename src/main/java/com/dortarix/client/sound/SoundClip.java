/*
 * Marker type for decoded clips; adds no members to SoundPlayer.
 */
package com.dortarix.client.sound;

public interface SoundClip extends SoundPlayer {
}
