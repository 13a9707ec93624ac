/*
 * No-op SoundPlayer that only keeps a type and id: playback, looping and volume calls do nothing
 * and isFinished always reports true, so the manager still gets a player object to store, compare
 * by id or stop when a sound should stay quiet.
 */
package com.dortarix.client.sound;

public final class SilentSound implements SoundPlayer {
    private byte type;
    private short id;

    public SilentSound(byte kind, short code) {
        type = kind;
        id = code;
    }

    @Override
    public final short getId() {
        return id;
    }

    @Override
    public final byte getType() {
        return type;
    }

    @Override
    public final void play() {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void stop(boolean dopause) {
    }

    @Override
    public final void setLooping(boolean loop) {
    }

    @Override
    public final boolean isFinished() {
        // Always true, so removeFinished drops it and the still-playing checks in SoundManager
        // never match it.
        return true;
    }

    @Override
    public final void setVolume(float volume) {
    }

    @Override
    public final void setCategoryVolume(float volume) {
    }

    @Override
    public final void setType(byte type) {
        this.type = type;
    }

    @Override
    public final void setId(short id) {
        this.id = id;
    }
}
