package com.dortarix.client.sound;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.dortarix.ax.super_.archive.ArchiveFile;
import com.dortarix.ax.super_.archive.decoder.AdpcmDecoder;
import com.dortarix.ax.super_.archive.decoder.SampleIndex;
import com.dortarix.ax.super_.archive.table.TrackTable;
import com.dortarix.core.model.mod.Mod;
import com.dortarix.switch_.render.Globals;

import gnu.trove.map.hash.TShortObjectHashMap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * SfxPlayer
 * <p>
 * Builds WAV data from archived sound samples and plays it.
 */
public final class SfxPlayer {

    /**
     * Mods registered per sound id whose data is used instead of the generated WAV.
     */
    private static TShortObjectHashMap<Mod> wavCache = new TShortObjectHashMap<>();

    /**
     * Play an SFX on the main thread: on Android through the sound manager, elsewhere from generated WAV data.
     *
     * @param id     Sound id; ids from 1000 up fall back to 94.
     * @param hertz  Not used.
     * @param volume Passed to the clip when it is not 0.
     */
    public static void playSfxOnMainThread(final short id, final float hertz, final float volume) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                // Nothing to do while sound effects are muted
                if (SoundCategory.SFX.getVolume() <= SoundManager.minVolume) {
                    return;
                }
                short safeId = id;
                if (safeId >= 1000) {
                    safeId = 94;
                }
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    // Sent as sound 1 with the sfx id in the pitch argument and volume in the
                    // panning argument; force skips the duplicate check.
                    Globals.soundManager.playSoundWithPitchAndVolume((short) 1, safeId, true, volume, 1.0f);
                } else {
                    byte[] wav = buildWavBytes(safeId);
                    if (wav != null) {
                        // Not added to activeSounds, so SoundManager.stopAll does not reach it.
                        SoundClip clip = Globals.soundManager.decoder.decode(wav, wav.length, "cry-" + safeId + ".wav", SoundCategory.SFX);
                        clip.setCategoryVolume(SoundCategory.SFX.getVolume() );
                        // 0 keeps the clip's default volume.
                        if (volume != 0f) {
                            clip.setVolume(volume);
                        }
                        clip.play();
                    }
                }
            }
        });
    }

    /**
     * Play a local SFX.
     *
     * @param id Local SFX id.
     */
    public static void playSfx(short id) {
        playSfxOnMainThread(id, 1.0f, 0f);
    }

    /**
     * Get the total length in milliseconds of a local SFX id using the TrackTable and archive.
     * Uses the same lookup as {@link #buildWavBytes(short)}.
     */
    public static int getSfxLengthMs(short sfxId) {
        ArchiveFile arc = Globals.errorHandler.extraSlot.soundData;

        short id = sfxId;
        // Out-of-range ids use record 1, as buildWavBytes does.
        if (id < 0 || id >= arc.trackTable.tables[3].count) {
            id = 1;
        }

        TrackTable.RangeRecord range = (TrackTable.RangeRecord) arc.trackTable.tables[3].items[id];
        if (range.rangeStart >= arc.entryList.entries.length) {
            return 0;
        }

        SampleIndex sample = new SampleIndex(arc.entryList.entries[range.rangeStart]);
        AdpcmDecoder adpcm = sample.openFirstBlock();
        if (adpcm == null) {
            return 0;
        }

        // Samples × 1000 / bytes per second; e.g. 22050 samples, 8-bit at 22050 Hz, gives 1000.
        // Integer division truncates.
        int totalMs = (adpcm.sampleCount * 1000);
        int totalBytes = (adpcm.bitsPerSample / 8) * adpcm.sampleRate;
        return totalMs / totalBytes;
    }

    /**
     * Register a mod whose data is used instead of the generated WAV for this id.
     */
    public static void cacheWav(short soundId, Mod wavMod) {
        wavCache.put(soundId, wavMod);
    }

    /**
     * Raw WAV byte builder for SFX from local effect id. Reads cached WAV mod first; if none, builds from archive and sample rate.
     * Returns null on failure.
     */
    public static byte[] buildWavBytes(short sfxId) {
        // Try cached WAV bytes first
        if (wavCache.containsKey(sfxId)) {
            Mod wavMod = wavCache.get(sfxId);
            byte[] cached = wavMod.readEntry();
            // Only data of at least 5 bytes starting with "RIFF" is used; anything else is rebuilt
            // from the archive.
            if (cached != null && cached.length >= 5 && cached[0] == 'R' && cached[1] == 'I' && cached[2] == 'F' && cached[3] == 'F') {
                return cached;
            }
            // Corrupt or invalid cache entry; fall through to rebuild
        }

        ArchiveFile arc = Globals.errorHandler.extraSlot.soundData;
        short id = sfxId;
        if (id < 0 || id >= arc.trackTable.tables[3].count) {
            id = 1;
        }
        TrackTable.RangeRecord range = (TrackTable.RangeRecord) arc.trackTable.tables[3].items[id];
        if (range.rangeStart >= arc.entryList.entries.length) {
            return null;
        }
        SampleIndex sample = new SampleIndex(arc.entryList.entries[range.rangeStart]);
        AdpcmDecoder adpcm = sample.openFirstBlock();
        if (adpcm == null) {
            return null;
        }
        int bits = adpcm.bitsPerSample;
        int dataSize = adpcm.sampleCount;
        // Format 0 samples are widened from 8 to 16 bits below, taking two bytes each.
        if (adpcm.format == 0) {
            bits = 16;
            dataSize *= 2;
        }

        // 44-byte mono PCM header; e.g. 1000 format-0 samples give 2000 data bytes and a 2044-byte
        // buffer.
        int totalSize = dataSize + 44;
        ByteBuffer header = ByteBuffer.allocate(totalSize).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(0x46464952); //RIFF
        // Excludes the 8 bytes of the RIFF tag and this field.
        header.putInt(totalSize - 8);
        header.putInt(0x45564157); //WAVE
        header.putInt(0x20746d66); //fmt
        header.putInt(0x10); //chunkSize
        header.putShort((short) 1); //audioFormat
        header.putShort((short) 1); //numChannels
        header.putInt(adpcm.sampleRate);
        // Byte rate for one channel; block align below is bytes per sample.
        header.putInt((adpcm.sampleRate * 1) * (bits / 8));
        header.putShort((short) (bits / 8));
        header.putShort((short) bits);
        header.putInt(0x61746164); //data
        header.putInt(dataSize);

        // position(0) is called through Buffer so it links against the signature every Java
        // release has.
        ByteBuffer buffer = adpcm.dataBuffer;
        // Other formats leave the zero-filled data from allocate, so the result is silence.
        switch (adpcm.format) {
            case 0:
                ((Buffer) buffer).position(0);
                for (int i = 0; i < buffer.limit(); i++) {
                    // Byte moved into the high half of a signed 16-bit sample.
                    header.putShort((short) (buffer.get() << 8));
                }
                break;
            case 1:
                ((Buffer) buffer).position(0);
                for (int i = 0; i < buffer.limit() / 2; i++) {
                    header.putShort(buffer.getShort());
                }
                break;
            case 2:
                // The seed predictor is written as the first sample; then every byte yields two
                // samples, low nibble first.
                header.putShort((short) adpcm.extraSize);
                ((Buffer) buffer).position(0);
                int limit = buffer.limit();
                AdpcmDecoder.DecoderState state = adpcm.new DecoderState((byte) 0);
                state.predictor = adpcm.extraSize;
                state.stepIndex = adpcm.channelInfo;
                for (int i = 0; i < limit; i++) {
                    byte b = buffer.get();
                    AdpcmDecoder.decodeNibble(b, state);
                    header.putShort((short) state.predictor);
                    AdpcmDecoder.decodeNibble((byte) ((b & 0xf0) >> 4), state);
                    header.putShort((short) state.predictor);
                }
                break;
        }

        // Whole backing array: header plus samples.
        byte[] wavArray = header.array();
        return wavArray;
    }
}
