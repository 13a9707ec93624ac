/*
 * Loads a GIF entry from a mod file as animated sprites: loadGif decodes the bytes from readEntry,
 * and getSprites wraps each decoded frame in a texture that is built lazily, with a region over
 * it. The decoder, textures and regions go into one ResourceGroup so they are tracked together.
 * While that group is not released, later calls reuse the cached frames. Frame delays are recorded
 * once, on the first decode, and returned by getPalette.
 */
package com.dortarix.switch_.network.byte_;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.texture.ManagedResource;
import com.dortarix.ax.super_.texture.PixmapSource;
import com.dortarix.ax.super_.texture.ResourceGroup;
import com.dortarix.ax.super_.texture.TextureRegionHandle;
import com.dortarix.core.model.mod.Mod;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.client.display.codec.GifDecoder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GifFile extends Mod {
    private static final Logger log = LoggerFactory.getLogger(GifFile.class);
    private static final Logger modLog = LoggerFactory.getLogger("mod");
    private int[] frameDelays = null;
    private ResourceGroup animation = null;
    private TextureRegionHandle[] frames = null;

    public GifFile(File file, String entryName) {
        super(file, entryName);
    }

    // Decodes the entry; frame delays are captured on the first load.
    private GifDecoder loadGif() {
        try {
            GifDecoder decoder;
            (decoder = new GifDecoder()).tickStamp = TimingCounters.tickStampA;
            int status = decoder.load(new ByteArrayInputStream(this.readEntry()));
            // Delays are filled only while the array is null, so a reload after the group is
            // released keeps the first decode's delays; they are recorded even when the status
            // turns out non-zero.
            if (this.frameDelays == null) {
                this.frameDelays = new int[decoder.getFrameCount()];

                for(int i = 0; i < this.frameDelays.length; ++i) {
                    this.frameDelays[i] = decoder.getFrameDelay(i);
                }
            }

            // Only status 0 returns the decoder; a non-zero status returns null without logging,
            // while exceptions are logged to both the class logger and the "mod" logger.
            if (status == 0) {
                return decoder;
            }
        } catch (Exception e) {
            log.error("Error loading gif " + this.entryName + " from " + this.file.getName(), e);
            modLog.error("Error loading gif " + this.entryName + " from " + this.file.getName(), e);
        }

        return null;
    }

    @Override
    public final TextureRegionHandle[] getSprites() {
        // A cache hit needs the frames, a group, and that group not yet released; each hit
        // refreshes the group's lastUsed stamp.
        if (this.frames != null && this.animation != null && !this.animation.released) {
            this.animation.lastUsed = TimingCounters.tickStampA;
            return this.frames;
        } else {
            List<ManagedResource> resources = new ArrayList<>();
            GifDecoder decoder = this.loadGif();
            // Failure leaves the previous frames and group in place, so the next call tries to
            // decode again.
            if (decoder == null) {
                return null;
            }
            resources.add(decoder);
            int frameCount = decoder.getFrameCount();
            TextureRegionHandle[] regions = new TextureRegionHandle[frameCount];

            for(int i = 0; i < frameCount; ++i) {
                // Copy of the loop index, because the anonymous PixmapSource can only capture
                // effectively final locals.
                int frameIndex = i;
                // Each frame's pixmap is read from the shared decoder only when the texture asks
                // for it; a 3-frame GIF yields a group of 7 resources: the decoder, 3 textures and
                // 3 regions.
                LazyTexture texture = new LazyTexture(new PixmapSource() {
                    @Override
                    public final Pixmap createPixmap() {
                        return decoder.getFrame(frameIndex);
                    }
                });
                regions[i] = new TextureRegionHandle(texture, 0, 0, -1, -1);
                resources.add(texture);
                resources.add(regions[i]);
            }

            this.animation = new ResourceGroup(resources);
            this.frames = regions;
            return this.frames;
        }
    }

    @Override
    public final int[] getPalette() {
        // Indexed by frame; null until loadGif has run once.
        return this.frameDelays;
    }

    @Override
    public final boolean isComplete() {
        return true;
    }
}
