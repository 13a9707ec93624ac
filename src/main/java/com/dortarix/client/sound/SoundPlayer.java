package com.dortarix.client.sound;

/**
 * Contract shared by real and silent players; the manager matches players by type and id and drops
 * the finished ones.
 */
public interface SoundPlayer {
    short getId();

    byte getType();

    boolean isFinished();

    void setLooping(boolean loop);

    void play();

    void pause();

    void resume();

    void setType(byte type);

    void setId(short id);

    void setVolume(float volume);

    void stop(boolean dopause);

    void setCategoryVolume(float volume);
}
