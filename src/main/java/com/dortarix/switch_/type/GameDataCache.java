/*
 * Caches data read from one resource archive behind a single instance that init creates and
 * getInstance returns; getInstance gives null until init runs. Encounter entries and name bundles
 * are parsed from fixed archive paths on first request. Texture pages are decoded per selection
 * mode and index, then kept in a map together with a texture loader. getPage reuses a cached page
 * until its loader is disposed, and dispose releases every cached loader and empties the map, so
 * later getPage calls decode again.
 */
package com.dortarix.switch_.type;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.dortarix.ax.super_.F.texture.BaseArchive;
import com.dortarix.ax.super_.F.texture.BtxDecoder;
import com.dortarix.ax.super_.codec.case_.TreeArchiveReader;
import com.dortarix.ax.super_.format.default_.Folder;
import com.dortarix.ax.super_.format.default_.Section;
import com.dortarix.client.graphics.format.data.block.animation.AnimSequence;
import com.dortarix.client.graphics.format.data.block.animation.AnimTrackData;
import com.dortarix.client.graphics.format.data.block.animation.AnimationFile;
import com.dortarix.ax.super_.F.default_.model.Model2;
import com.dortarix.switch_.animation.ModelFactory;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.switch_.ui.animation.TextureScroll;

import java.nio.ByteBuffer;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameDataCache {
    private static final Logger LOG = LoggerFactory.getLogger(GameDataCache.class);

    public ObjectMap<Integer, SheetHolder> sheets;
    private static GameDataCache instance;
    public BaseArchive resources;
    /**
     * The archive's shared buffer; loadPage moves its position to the page it opens.
     */
    private ByteBuffer buffer = null;

    private Array<EncounterEntry> encounterEntries;
    private Array<NameBundle> nameBundles;

    /**
     * Keyed by (mode - 1) * 1000 + index, so keys stay distinct only while the index is below
     * 1000.
     */
    private ObjectMap<Integer, PageEntry> pageCache;

    private GameDataCache(BaseArchive resources) {
        encounterEntries = new Array<>();
        nameBundles = new Array<>();
        pageCache = new ObjectMap<>();
        sheets = new ObjectMap<>();

        this.resources = resources;
        this.buffer = resources.getBuffer();
    }

    public static GameDataCache getInstance() {
        return instance;
    }

    public static void init(BaseArchive resources) {
        instance = new GameDataCache(resources);
    }

    public final Array<EncounterEntry> getEncounterEntries() {
        // The array also serves as the loaded flag: an archive that yields no entries leaves it
        // empty, so every call reads it again.
        if (encounterEntries.size == 0) {
            Section section = this.resources.getTree().getFile("/a/0/6/9");
            Folder folder = new TreeArchiveReader().parse(this.resources, section);

            for (int i = 0; i < folder.sections.size(); i++) {
                AnimationFile file = AnimationFile.parseAnimation(folder.sections.get(i).openBuffer(false));

                // Each track of each sequence becomes one entry, labelled with its sequence's name
                // and given the sequence's count.
                for (AnimSequence sequence : file.animations) {
                    for (AnimTrackData track : sequence.tracks) {
                        EncounterEntry entry = new EncounterEntry();
                        entry.load(sequence.label, track, sequence.count);
                        encounterEntries.add(entry);
                    }
                }
            }
        }
        return encounterEntries;
    }

    public final Array<NameBundle> getNameBundles() {
        if (nameBundles.size == 0) {
            Section section = this.resources.getTree().getFile("/a/0/7/0");
            Folder folder = new TreeArchiveReader().parse(this.resources, section);

            for (int i = 0; i < folder.sections.size(); i++) {
                ByteBuffer buffer = folder.sections.get(i).openBuffer(false);

                // Section layout: an entry count, then that many pairs of ints whose second value
                // is an offset, then one more int.
                final int entryCount = buffer.getInt();
                int[] items = new int[entryCount];
                int[] offsets = new int[entryCount];

                for (int j = 0; j < entryCount; j++) {
                    items[j] = buffer.getInt();
                    offsets[j] = buffer.getInt();
                }

                // value after the entry table is skipped
                buffer.getInt();

                for (int j = 0; j < entryCount; j++) {
                    // Each page is decoded from 20 bytes past its table offset. A page that fails
                    // to decode is skipped after its stack trace is printed, so there can be fewer
                    // bundles than entries.
                    buffer.position(offsets[j] + 20);

                    BtxDecoder page = null;

                    try {
                        page = new BtxDecoder(buffer, false, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (page != null) {
                        nameBundles.add(new NameBundle(page));
                    }
                }
            }
        }
        return nameBundles;
    }

    public final PageEntry getPage(int mode, int i) {
        // Example: mode 2 with index 5 gives key 1005.
        int id = (mode - 1) * 1000 + i;
        PageEntry entry = pageCache.get(id);

        // A disposed renderer forces the page to be loaded again.
        if (entry == null || entry.renderer.disposed) {
            entry = new PageEntry(loadPage(mode, i));
            pageCache.put(id, entry);
        }

        return entry;
    }

    /**
     * Picks a directory id and a section index from the mode, parses that section as a folder, and
     * decodes its i-th section as a page. Any mode other than the three constants keeps directory
     * 0 and section 0.
     */
    public final BtxDecoder loadPage(int mode, int i) {
        Section section;
        int id = 0;
        int page = 0;

        switch (mode) {
            case SelectionMode.MODE_FIRST:
                id = 61444;
                page = 4;
                break;

            case SelectionMode.MODE_SECOND:
                id = 61461;
                page = 6;
                break;

            case SelectionMode.MODE_THIRD:
                id = 61461;
                page = 7;
                break;
        }

        section = this.resources.getTree().getDirectory(id).sections.get(page);

        Folder folder = new TreeArchiveReader().parse(this.resources, section);
        Section page2 = folder.sections.get(i);
        // Moves the shared archive buffer to the page's offset before the page's own buffer is
        // opened.
        this.buffer.position(page2.offset);

        ByteBuffer buffer = page2.openBuffer(false);

        return new BtxDecoder(buffer);
    }

    /**
     * Groups a page's object names by the text before their first dot, pairing each name with the
     * tile-section name at the same position.
     */
    public final class NameBundle {
        public ArrayMap<String, NameGroup> groups = new ArrayMap<>();
        public BtxDecoder page;

        public NameBundle(BtxDecoder page) {
            this.page = page;

            String[] names = page.header.objectSection.names;
            int j = 0;

            for (String name : names) {
                String[] nameGroup = name.split("\\.");

                // A name made only of dots splits into no parts; the counter still advances so
                // later names stay paired with the right tile name.
                if (nameGroup.length == 0) {
                    j++;
                    System.out.println("error in name = " + name.replace(".", "_"));
                    continue;
                }

                if (!groups.containsKey(nameGroup[0])) {
                    // The group's prefix is set to the full name of its first member.
                    groups.put(nameGroup[0], new NameGroup(name));
                }

                groups.get(nameGroup[0]).names.add(name);
                // tileSection.names must be at least as long as objectSection.names, because both
                // are indexed by j.
                groups.get(nameGroup[0]).indices.add(page.header.tileSection.names[j]);
                j++;
            }
        }
    }

    public final class NameGroup {
        public String prefix;
        public Array<String> names;
        public Array<String> indices;

        public NameGroup(String prefix) {
            this.names = new Array<>();
            this.indices = new Array<>();
            this.prefix = prefix;
        }
    }

    public final class EncounterEntry {
        public String mapName;
        public String species;
        public TextureScroll[] sheets;

        public EncounterEntry() {
        }

        public final void load(String mapName, AnimTrackData track, int i) {
            this.mapName = mapName;
            this.species = track.label;
            // Offsets are divided by 4096, so a stored 2048 becomes 0.5; the value arrays pass
            // through unscaled.
            sheets = ModelFactory.createTracks(i, track.zOffset / 4096f, track.wOffset / 4096f, track.xOffset / 4096f, track.yOffset / 4096f, track.zValues, track.wValues, track.xValues, track.yValues);
        }
    }

    /**
     * Pairs a decoded page with its own texture loader; getPage checks that loader's disposed flag
     * to decide whether to reload.
     */
    public static final class PageEntry {
        public BtxDecoder page;
        public ModelFactory.TextureLoader renderer;

        public PageEntry(BtxDecoder page) {
            this.page = page;
            this.renderer = new ModelFactory.TextureLoader();
        }

        /**
         * Loads this page's textures into the model through the entry's loader.
         */
        public final void render(Model2 model) {
            renderer.loadTextures(model, page);
        }
    }

    public final class SheetHolder {
        public ObjectMap<Integer, AnimatedModelInstance> frames;
        public Folder sheet;

        public SheetHolder(Folder sheet) {
            frames = new ObjectMap<>();
            this.sheet = sheet;
        }
    }

    /**
     * Disposes each cached loader before clearing the map, so no cached entry outlives its loader.
     */
    public final void dispose() {
        Iterator<PageEntry> iterator = pageCache.values().iterator();

        while (iterator.hasNext()) {
            iterator.next().renderer.dispose();
        }

        pageCache.clear();
    }
}
