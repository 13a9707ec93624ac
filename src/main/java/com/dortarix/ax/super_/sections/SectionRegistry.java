package com.dortarix.ax.super_.sections;

import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.registry.Symbol;

import gnu.trove.map.hash.TShortObjectHashMap;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Provides access to sections
 */
public final class SectionRegistry {
    private static final SectionRegistry INSTANCE = new SectionRegistry();
    private SectionBucket[] buckets = null;
    public SectionEntry firstEntry = null;

    public SectionRegistry() {
        // Loaded entries go into the bucket indexed by their file's region, and special entries
        // always go into bucket 2. Any region outside 0..2 fails with an index error.
        this.buckets = new SectionBucket[3];
        for (byte i = 0; i < this.buckets.length; i++) {
            this.buckets[i] = new SectionBucket();
        }
    }

    /**
     * Gets the instance of the section registry
     * @return Instance
     */
    public static SectionRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Adds a 'special' entry to the registry.
     * @param entry SectionEntry
     */
    public final void addSpecialEntry(final SectionEntry entry) {
        this.buckets[2].put(entry.getId(), entry);
    }

    /**
     * Loads an entry
     * @param region Region
     * @param id ID
     * @return Found entry, or null
     */
    public final SectionEntry getEntry(final byte region, final short id) {
        return this.buckets[region].get(id);
    }

    /**
     * Loads section archives
     *
     * @param files One or more files to load
     */
    public final void loadArchives(final RomFile... files) {
        for (RomFile file : files) {
            if (file == null) continue;
            ByteBuffer buffer = file.getBuffer();
            int offset = file.romType.getOffset(Symbol.tokenCode71);
            ((Buffer) buffer).position(offset);
            // Ids restart at 0 for every file. A second file with the same region puts entries
            // under ids the first file already used.
            short id = 0;
            while (true) {
                // The table ends at the first layer byte outside 0..3. get() is signed, so bytes
                // 0x80 and above are negative and also end it.
                int layer = buffer.get();
                if (layer < 0 || layer > 3) {
                    break;
                }
                ((Buffer) buffer).position(buffer.position() - 1);
                SectionEntry entry = new NamedEntry(file.getRegion(), id++, buffer);
                // Set only by the first entry loaded across all calls, and never reset.
                if (this.firstEntry == null) {
                    this.firstEntry = entry;
                }
                this.buckets[file.getRegion()].put(entry.getId(), entry);
            }
        }
    }

    private final class SectionBucket {
        private TShortObjectHashMap<SectionEntry> entries = new TShortObjectHashMap<>();

        public final SectionEntry get(final short group) {
            return this.entries.get(group);
        }

        public final void put(final short group, final SectionEntry entry) {
            this.entries.put(group, entry);
        }
    }
}
