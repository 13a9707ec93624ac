/*
 * Plays a WAV supplied by a mod as a sound effect through a fake libGDX audio device and checks
 * that its samples reach the device. It then checks that background music falling back to a silent
 * player is still tracked rather than failing. Gdx.audio, the error handler and the category
 * volumes are static, so the test sets them itself and restores them afterwards.
 */
package com.dortarix.client.sound;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;
import com.dortarix.client.rom.RomFile;
import com.dortarix.core.model.mod.Mod;
import com.dortarix.switch_.display.ThreadManager;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SoundManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Audio audio = Gdx.audio;

    /**
     * Runs after each test so the proxies, the ROM-backed error handler and the 100 % volumes do
     * not leak into other tests.
     */
    @After
    public void reset() {
        Gdx.audio = audio;
        SoundCategory.resetVolumes();
        Globals.errorHandler = null;
    }

    /** A mono 16-bit 44.1 kHz PCM WAV of a constant non-zero level. */
    private static byte[] wav(int frames) {
        // 44 header bytes plus two bytes per mono 16-bit frame; the size fields count the data as
        // frames * 2, and the byte rate 88200 is 44100 frames times 2 bytes.
        ByteBuffer b = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0x46464952).putInt(36 + frames * 2).putInt(0x45564157);
        b.putInt(0x20746D66).putInt(16).putShort((short) 1).putShort((short) 1).putInt(44100).putInt(88200)
                .putShort((short) 2).putShort((short) 16);
        b.putInt(0x61746164).putInt(frames * 2);
        for (int i = 0; i < frames; i++) b.putShort((short) 8000);
        return b.array();
    }

    private static void drainSoundThread() throws Exception {
        // Waits up to 10 s for an empty task on the sound thread, so the test goes on only once
        // that thread has reached the work queued before it.
        ThreadManager.getInstance().scheduleSound(() -> { }).get(10, TimeUnit.SECONDS);
    }

    @Test
    public void modClipIsDecodedAndMixedWhileMusicWithoutNativesStaysSilent() throws Exception {
        // The mixer's output device records what it is given.
        CountDownLatch heard = new CountDownLatch(1);
        AtomicReference<Float> peak = new AtomicReference<>(0f);
        AudioDevice device = (AudioDevice) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { AudioDevice.class }, (p, m, a) -> {
                    // Only float sample writes are inspected; the latch opens on the first sample
                    // that raises the recorded peak above zero.
                    if (m.getName().equals("writeSamples") && a[0] instanceof float[]) {
                        for (float f : (float[]) a[0]) {
                            if (f > peak.get()) { peak.set(f); heard.countDown(); }
                        }
                    }
                    // A proxy handler must return a value for primitive return types, since a null
                    // cannot be unboxed to int or boolean.
                    return m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null;
                });
        Gdx.audio = (Audio) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Audio.class },
                (p, m, a) -> m.getName().equals("newAudioDevice") ? device : null);

        // A loaded GBA rom enables its sound type.
        byte[] image = new byte[0x200];
        System.arraycopy("BPEE".getBytes("US-ASCII"), 0, image, 0xAC, 4);
        File romFile = tmp.newFile("rom.gba");
        Files.write(romFile.toPath(), image);
        RomFile rom = new RomFile(romFile);
        Globals.errorHandler = new ErrorHandler();
        Globals.errorHandler.primary = rom;
        // The region byte of the loaded ROM is used as the sound type for both the clip and the
        // music.
        byte type = rom.getRegion();
        SoundCategory.SFX.setVolumePercent(100);
        SoundCategory.BACKGROUND.setVolumePercent(100);

        // A mod zip holding a WAV replaces sound 42 of that type.
        File zip = tmp.newFile("mod.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("sfx/clip.wav"));
            // One second of audio: 44100 frames at 44.1 kHz.
            out.write(wav(44100));
        }
        SoundManager manager = new SoundManager();
        manager.modsById.put((short) 42, new Mod(zip, "sfx/clip.wav"));

        manager.playSoundEffect(type, (short) 42, true, 1f);
        drainSoundThread();
        SoundPlayer sfx = manager.activeSounds.get(0);
        assertTrue(!(sfx instanceof SilentSound) && sfx.getType() == type && sfx.getId() == 42);
        assertTrue("clip reached the audio device", heard.await(10, TimeUnit.SECONDS));
        // Each WAV sample is 8000, and 8000 / 32768 is about 0.244, so a peak above 0.2 shows the
        // clip reached the device at close to full volume.
        assertTrue(peak.get() > 0.2f);

        // Music of the same type needs the agbplayj native, which is absent: silence, no crash.
        manager.playBackground(type, (short) 7, false, false);
        drainSoundThread();
        assertTrue(manager.currentBackground instanceof SilentSound);
        assertTrue(manager.currentBackground.getId() == 7);
        // Stops the clip so it does not keep feeding the device after the test.
        sfx.stop(false);
    }
}
