/*
 * A lazily created singleton owns the track list and one daemon mixing thread, which the first
 * addTrack starts and which then runs for the life of the process. Each pass snapshots the list,
 * lets every track render into a shared ShortBuffer, sums the samples as volume-scaled floats,
 * clamps them and writes them to the device. createTrack picks the native player by type, loading
 * its library and game data once per type.
 */
package com.dortarix.client.audio.playback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.utils.SharedLibraryLoader;
import com.dortarix.agbplayj.Agbplayj;
import com.dortarix.ax.bytes.BitFlags;
import com.dortarix.ax.super_.F.texture.BaseArchive;
import com.dortarix.client.rom.RomFile;
import com.dortarix.client.sound.SoundCategory;
import com.dortarix.client.sound.SoundPlayer;
import com.dortarix.sseqj.Sseqj;
import com.dortarix.switch_.render.Globals;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mixes the playing tracks into one audio device on its own thread, and creates the music tracks:
 * songs of the GBA roms through Agbplayj, sequences of the DS rom's sound data through Sseqj.
 * Their native libraries are loaded on first use; when that fails createTrack returns null.
 */
public final class AudioManager implements Runnable {
    private static final Logger log = LoggerFactory.getLogger(AudioManager.class);
    private static AudioManager instance;
    /**
     * Types whose rom or sound data the native player already accepted; loadGame guards it with
     * the class lock.
     */
    private static final Set<Byte> loadedGames = new HashSet<>();

    private final List<AudioTrack> tracks = new ArrayList<>();
    /**
     * Null until the first addTrack, then set once under the tracks lock and never cleared.
     */
    private Thread thread;

    public static synchronized AudioManager getInstance() {
        if (instance == null) instance = new AudioManager();
        return instance;
    }

    public void addTrack(AudioTrack track) {
        synchronized (tracks) {
            // Adding a track that is already present has no effect.
            if (!tracks.contains(track)) tracks.add(track);
            if (thread == null) {
                thread = new Thread(this, "AudioManager");
                thread.setDaemon(true);
                thread.start();
            }
        }
    }

    public void removeTrack(AudioTrack track) {
        synchronized (tracks) {
            tracks.remove(track);
        }
    }

    /** Stereo 16-bit frames of AudioTrack.bufferSize, each track scaled by its volume. */
    @Override
    public void run() {
        // The device is opened on the mixing thread itself, so it exists only once a track has
        // been added.
        AudioDevice device = Gdx.audio.newAudioDevice(AudioTrack.sampleRate, false);
        // Four bytes per stereo 16-bit frame gives bufferSize * 2 shorts; the buffer is direct and
        // in native order so the native generateSamples calls can fill it.
        ShortBuffer buffer = ByteBuffer.allocateDirect(AudioTrack.bufferSize * 4).order(ByteOrder.nativeOrder()).asShortBuffer();
        float[] mix = new float[AudioTrack.bufferSize * 2];
        while (true) {
            Arrays.fill(mix, 0f);
            AudioTrack[] playing;
            synchronized (tracks) {
                // The snapshot is taken under the lock, so the lock is not held while tracks
                // render or stop.
                playing = tracks.toArray(new AudioTrack[0]);
            }
            for (AudioTrack track : playing) {
                ((Buffer) buffer).clear();
                // A track may return fewer samples than asked, and only those are summed; the min
                // also caps an oversized return.
                int n = Math.min(track.fillBuffer(buffer, mix.length), mix.length);
                // Dividing by 32768 scales shorts to [-1, 1), so 16384 at volume 0.5 adds 0.25.
                for (int i = 0; i < n; i++) mix[i] += buffer.get(i) / 32768f * track.volume;
                // The track is stopped when fadeStep reports its fade finished or its player has
                // stopped.
                if (track.fadeStep() || !track.hasMoreData()) track.stop(false);
            }
            // Clamping keeps the sum of several tracks within the device's float range.
            for (int i = 0; i < mix.length; i++) mix[i] = Math.max(-1f, Math.min(1f, mix[i]));
            // writeSamples blocks until the device takes the samples, which paces the loop.
            device.writeSamples(mix, 0, mix.length);
        }
    }

    /**
     * Type 2 plays a sequence of the DS rom's sound data, other types a song of the GBA rom of
     * that type. Returns null when the rom is missing or the player cannot be loaded.
     */
    public static SoundPlayer createTrack(byte type, short id, short pitch, SoundCategory category) {
        try {
            if (BitFlags.isTypeTwo(type)) {
                BaseArchive archive = Globals.errorHandler.getExtra(type);
                // A missing archive or missing sound data, or a failed load, gives null and no
                // track.
                if (archive == null || archive.soundData == null || !loadGame(type, "sseqj", archive.soundData.data)) return null;
                return new SequenceTrack(type, id, pitch, category);
            }
            RomFile rom = Globals.errorHandler.getOfKind(type);
            if (rom == null || !loadGame(type, "agbplayj", rom.getBuffer())) return null;
            return new SongTrack(type, id, category);
        } catch (Throwable t) {
            log.error("Cannot play sound " + type + " " + id, t);
            return null;
        }
    }

    private static synchronized boolean loadGame(byte type, String library, ByteBuffer data) {
        // After a type has loaded, later calls return true without reloading the library or the
        // data.
        if (loadedGames.contains(type)) return true;
        try {
            // A failed library load returns false without marking the type, so the next call tries
            // again.
            new SharedLibraryLoader().load(library);
        } catch (Throwable t) {
            log.error("Native library " + library + " is not available, music stays silent", t);
            return false;
        }
        int result = BitFlags.isTypeTwo(type) ? Sseqj.loadSDAT(type, data, data.remaining())
                : Agbplayj.loadRom(type, data, data.remaining());
        // A negative native result means the load failed; the type stays unmarked and will be
        // retried.
        if (result < 0) return false;
        loadedGames.add(type);
        return true;
    }

    private static final class SongTrack extends AudioTrack {
        /**
         * Each track gets its own native player handle when created, and dispose frees it.
         */
        private final long player = Agbplayj.newPlayer();

        SongTrack(byte type, short id, SoundCategory category) {
            super(type, id, category);
            // A negative result throws, and createTrack turns that into null.
            if (Agbplayj.loadSong(player, type, id) < 0) throw new IllegalStateException("No song " + id);
        }

        @Override
        public int fillBuffer(Buffer buffer, int samples) {
            return Agbplayj.generateSamples(player, buffer, samples);
        }

        @Override
        public boolean hasMoreData() {
            return !Agbplayj.isStopped(player);
        }

        @Override
        public void setVolume(float volume) {
            Agbplayj.setVolume(player, volume);
        }

        @Override
        public void dispose() {
            Agbplayj.deletePlayer(player);
        }
    }

    private static final class SequenceTrack extends AudioTrack {
        private final long player = Sseqj.newPlayer();

        SequenceTrack(byte type, short id, short pitch, SoundCategory category) {
            super(type, id, category);
            // The pitch goes to the native player together with the sequence id.
            if (Sseqj.loadSSEQ(player, type, id, pitch) < 0) throw new IllegalStateException("No sequence " + id);
        }

        @Override
        public int fillBuffer(Buffer buffer, int samples) {
            return Sseqj.generateSamples(player, buffer, samples);
        }

        @Override
        public boolean hasMoreData() {
            return !Sseqj.isStopped(player);
        }

        @Override
        public void setVolume(float volume) {
            Sseqj.setVolume(player, volume);
        }

        @Override
        public void dispose() {
            Sseqj.deletePlayer(player);
        }
    }
}
