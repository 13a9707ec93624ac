package com.dortarix.client.audio.playback;

import com.badlogic.gdx.utils.Disposable;
import com.dortarix.client.sound.FanfareTask;
import com.dortarix.client.sound.SoundCategory;
import com.dortarix.client.sound.SoundPlayer;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.display.ThreadManager;
import com.dortarix.switch_.render.Globals;

import java.nio.Buffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AudioTrack implements Disposable, SoundPlayer {

    private static final Logger log = LoggerFactory.getLogger(AudioTrack.class);
    public static int bufferSize = GameSettings.samplesBufferSize;
    public static int sampleRate = 44100;
    /**
     * Integer division, so the result rounds down: a bufferSize of 4096 gives 4096 * 1000 / 44100
     * = 92 ms. It is computed once from the initial values and does not follow later changes to
     * either field.
     */
    public static int bufferMillis = bufferSize * 1000 / sampleRate;

    private byte priority;
    private short pitch;
    private SoundCategory kind;
    protected long position;
    private boolean active;

    public AudioTrack(byte priority, short pitch, SoundCategory kind) {
        this.position = 0L;
        this.active = false;

        this.priority = priority;
        this.pitch = pitch;
        this.kind = kind;
    }

    boolean finished = false;

    /**
     * Fills the given buffer with sample data.
     *
     * @param buffer  target buffer
     * @param samples number of samples requested
     * @return the number of samples written
     */
    public abstract int fillBuffer(Buffer buffer, int samples);

    private boolean fading = false;
    private long startTime;
    private long endTime;
    private float fadeStartVolume;

    public abstract boolean hasMoreData();

    protected float volume = 0.0f;

    @Override
    public void setCategoryVolume(float vol) {
        volume = vol;
    }

    /**
     * Advances a running fade-out by lowering the volume.
     *
     * @return true once the fade has run past its end time
     */
    public final boolean fadeStep() {
        if (!fading) return false;

        float duration = endTime - startTime;
        // Falls from 1 at startTime to 0 at endTime and goes negative after it; 225 ms into a 450
        // ms fade it is 0.5.
        float multiplier = 1.0F - (System.currentTimeMillis() - startTime) / duration;
        float curVol = fadeStartVolume * multiplier;
        // Clamped because a negative multiplier would give a negative volume.
        setCategoryVolume(curVol < 0.0f ? 0.0f : curVol);

        // Reports done only past 110% of the duration, e.g. 495 ms for a 450 ms fade.
        return multiplier < -0.1;
    }

    @Override
    public final void play() {
        AudioManager.getInstance().addTrack(this);
        active = true;
    }

    @Override
    public final void setType(byte priority) {
        this.priority = priority;
    }

    @Override
    public final byte getType() {
        return this.priority;
    }

    @Override
    public final short getId() {
        return pitch;
    }

    @Override
    public final boolean isFinished() {
        return finished;
    }

    @Override
    public final void setLooping(boolean loops) {

    }

    /**
     * Stops this track. A quick stop on an active track starts a 450 ms fade-out;
     * otherwise the track is removed and disposed right away.
     *
     * @param quick whether to fade out instead of stopping at once
     */
    @Override
    public final void stop(boolean quick) {
        // Makes repeat calls no-ops, so dispose runs at most once.
        if (finished) return;
        // A paused or never-played track skips the fade and stops at once.
        if (quick && active) {
            if (!fading) {
                fading = true;
                fadeStartVolume = volume;
                startTime = System.currentTimeMillis();
                endTime = System.currentTimeMillis() + 450L;
                try {
                    // Blocks the calling thread for the whole fade. The track stays registered and
                    // is not marked finished here.
                    Thread.sleep(450L);
                } catch (InterruptedException e) {
                }
            }
        } else {
            finished = true;
            if (this.kind == SoundCategory.FANFARE && Globals.soundManager != null)
                ThreadManager.getInstance().scheduleSound(new FanfareTask(Globals.soundManager));
            AudioManager.getInstance().removeTrack(this);
            dispose();
        }
    }

    @Override
    public final void resume() {
        AudioManager.getInstance().addTrack(this);
        active = true;
    }

    @Override
    public final void setId(short id) {
        // The id lives in the pitch field, so this replaces the constructor's pitch.
        this.pitch = id;
    }

    @Override
    public final void pause() {
        AudioManager.getInstance().removeTrack(this);
        active = false;
    }
}
