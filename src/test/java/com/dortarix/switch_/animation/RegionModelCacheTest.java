/*
 * Opens RegionModelCache with headless file access and no cache file, and waits for its reader to
 * finish. It then calls open again, as the render loop would, and checks that the cache ends
 * failed with no reader.
 */
package com.dortarix.switch_.animation;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;

import org.junit.After;
import org.junit.Test;

/**
 * The model cache is polled once a frame from the start (GameListener.render). With no cache file
 * its reader finishes, the index is not loaded, and polling stops there.
 */
public class RegionModelCacheTest
{
    private final Files files = Gdx.files;

    @After
    public void reset()
    {
        Gdx.files = files;
    }

    @Test
    public void pollingWithoutACacheFileEndsFailedWithNoNewReader() throws Exception
    {
        Gdx.files = new HeadlessFiles();
        RegionModelCache cache = new RegionModelCache();
        cache.open();
        CacheReader reader = cache.loader;
        // Waits at most 10 s for the background reader, polling every 10 ms.
        long until = System.currentTimeMillis() + 10000;
        while (!reader.isFinished() && System.currentTimeMillis() < until)
        {
            Thread.sleep(10);
        }
        // These two further calls stand for later frames; neither may start a new reader.
        cache.open();
        cache.open();
        assertTrue(cache.failed);
        assertNull("no new reader started", cache.loader);
    }
}
