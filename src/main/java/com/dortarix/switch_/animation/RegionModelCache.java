/*
 * Maps a local binary cache file read-only into memory and records where each model entry starts,
 * so readModel can hand ModelSerializer a buffer positioned at one entry. Callers poll open until
 * it returns true: the first call starts a CacheReader, later calls wait for it to finish and then
 * run loadIndex, which fills the three offset maps. Every read repositions the one shared buffer,
 * so reads must not overlap.
 */
package com.dortarix.switch_.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.IntIntMap;
import com.dortarix.switch_.display.ModelSerializer;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.switch_.type.SelectionMode;

import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Cache file layout: a version int, then a keyed section of length-prefixed
 * model entries, followed by two nested sections (count per group, then
 * length-prefixed entries) indexed as group * 100 + entry.
 */

public class RegionModelCache
{
   private static final Logger LOG = LoggerFactory.getLogger(RegionModelCache.class);
   
    /**
     * These three flags record how far open has got. Once ready or failed is set, open does
     * nothing further.
     */
    public boolean opening = false;
    public boolean failed = false;
    public boolean ready = false;

   public CacheReader loader = null;

    
    public ByteBuffer buffer;
    public IntIntMap mainIndex = new IntIntMap();
    private IntIntMap secondIndex = new IntIntMap();
    private IntIntMap thirdIndex = new IntIntMap();

    private FileHandle cacheFile = Gdx.files.local("cache/region-models-2.bin");

    /**
     * Returns null until the index is loaded, and also when the key is absent. paramInt1 picks the
     * index. paramInt2 and paramInt3 form the key as group * 100 + entry, so group 3 entry 7 is
     * key 307; keys stay distinct only while a group has fewer than 100 entries.
     */
    public final AnimatedModelInstance readModel(int paramInt1, int paramInt2, int paramInt3, ModelFactory.TextureLoader textureLoader)
    {
        AnimatedModelInstance model = null;

        if (this.ready)
        {
            IntIntMap map;
            if (paramInt1 == SelectionMode.MODE_THIRD)
            {
                map = thirdIndex;
            }
            else
            {
                map = secondIndex;
            }

            int offset = map.get(paramInt2 * 100 + paramInt3, -1);
            // Absent keys come back as -1. 0 can never be a real entry start, because the version
            // and count ints come first in the file.
            if (offset > 0)
            {
                ((Buffer) this.buffer).position(offset);

                // ModelSerializer reads from the buffer's current position, which was just set to
                // the entry start.
                ModelSerializer serializer = new ModelSerializer(this.buffer, textureLoader);
                model = serializer.model;
            }
        }

        return model;
    }

    /**
     * Returns false while the cache is still being prepared and true once nothing more will
     * happen, including after a failure. A true result therefore does not mean the cache is
     * usable; ready tells that.
     */
    public final boolean open()
    {
        boolean isReady = false;

        try
        {
            if (!this.ready && !this.failed)
            {
                if (this.loader == null)
                {
                    this.opening = true;
                    this.loader = new CacheReader(this.cacheFile);
                }
                else if (this.loader.isFinished())
                {
                    this.opening = false;

                    this.loader = null;
                    isReady = loadIndex();
                    // A bad or missing index marks the cache failed, so later calls return true
                    // without retrying.
                    this.failed = !isReady;
                }
            }
            else
            {
                isReady = true;
            }

        }
        catch (Exception exception)
        {
            this.opening = false;
            this.failed = true;
            this.loader = null;
            LOG.error("Could not create cache", exception);
            isReady = true;
        }

        return isReady;
    }

    /**
     * Reads the header and walks every section by skipping over each entry using its length,
     * storing the start position of each entry body. The entries themselves are not parsed here.
     */
    public final boolean loadIndex()
    {
        boolean loaded = false;

        int len = (int)this.cacheFile.length();
        // Empty files and files over 60 MiB (62914560 bytes) are rejected without being read.
        if ((len != 0) && (len <= 62914560))
        {
            try
            {
                RandomAccessFile file = new RandomAccessFile(this.cacheFile.file(), "r");
                // Native byte order must match the order the file was written in. Closing the file
                // afterwards leaves the mapping valid, as FileChannel.map specifies.
                this.buffer = file.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, file.length()).order(ByteOrder.nativeOrder());
                file.close();

                int paramInt1 = this.buffer.getInt();
                // Only format version 1 is accepted. On a mismatch, ready stays false and the maps
                // keep their earlier contents.
                if (paramInt1 != 1)
                {
                    return false;
                }
                this.mainIndex.clear();
                int typeIndexCount = this.buffer.getInt();
                for (int i = 0; i < typeIndexCount; i++)
                {
                    // Entries in the main section carry their own id as the key, unlike the two
                    // grouped sections.
                    int modelId = this.buffer.getInt();
                    int modelLen = this.buffer.getInt();
                    
                    int index = this.buffer.position();
                    this.mainIndex.put(modelId, index);
                    ((Buffer) this.buffer).position(index + modelLen);
                }
                
                this.secondIndex.clear();
                int subIndexCount = this.buffer.getInt();
                
                for (int i = 0; i < subIndexCount; i++)
                {
                    // Each group starts with its entry count, and entry k of group i is keyed i *
                    // 100 + k.
                    int modelCount = this.buffer.getInt();
                    for (int k = 0; k < modelCount; k++)
                    {
                        int modelLen = this.buffer.getInt();
                        
                        int index = this.buffer.position();
                        this.secondIndex.put(i * 100 + k, index);
                        ((Buffer) this.buffer).position(index + modelLen);
                    }
                }
                
                this.thirdIndex.clear();
                int unknownCount = this.buffer.getInt();
                for (int i = 0; i < unknownCount; i++)
                {
                    int modelCount = this.buffer.getInt();
                    for (int k = 0; k < modelCount; k++)
                    {
                        int modelLen = this.buffer.getInt();
                        
                        int index = this.buffer.position();
                        this.thirdIndex.put(i * 100 + k, index);
                        ((Buffer) this.buffer).position(index + modelLen);
                    }
                }

                this.ready = true;
                loaded = true;
            }
            catch (Exception exception)
            {
                // A truncated or corrupt file ends up here, for example as a buffer underflow or
                // an out-of-range position, and leaves ready false.
                LOG.error("Error loading", exception);
            }
        }
        else
        {
            loaded = false;
        }

        return loaded;
    }
}
