/*
 * Process-wide registry that loads items from ROM item tables or from an archive and keeps them in
 * two id-ordered maps, items and sortedItems. load starts items empty and reads each ROM in turn;
 * loadFromArchive turns a folder of per-item sections into ids from 5000 up, then scans the
 * archive buffer for a marker and reads map ids for move learner tools. getOrCreateItem adds
 * placeholders to items only, so they are absent from getAllItems, which iterates sortedItems in
 * id order.
 */
package com.dortarix.app.data.items;

import com.dortarix.ax.battle.ItemCategory;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.battle.Stat;
import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.codec.case_.TreeArchiveReader;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.format.default_.Section;
import com.dortarix.ax.super_.format.default_.Folder;
import com.dortarix.ax.super_.registry.Symbol;
import com.dortarix.game.graphics.math.ByteStrings;
import com.dortarix.game.graphics.math.OffsetValidator;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.util.BufferUtils2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class ItemRegistry {
    private static final ItemRegistry instance = new ItemRegistry();

    public Map<Short, Item> items = new TreeMap<>();
    public Map<Short, Item> sortedItems = new TreeMap<>();
    public Map<Short, Short> itemIds = new HashMap<>();

    public ItemRegistry() {
    }

    private void loadItemTables(RomFile file) {
        ByteBuffer buffer = file.getBuffer();

        // the item name table
        ((Buffer) buffer).position(file.romType.getOffset(Symbol.charToken));
        // The loop count comes from the same offset lookup under another symbol, not from the
        // table itself.
        for (int i = 0; i < file.romType.getOffset(Symbol.tokenCode22); i++) {
            Item item = new Item();
            byte region = file.getRegion();
            item.fromArchive = true;
            item.archiveKind = region;

            // Each record starts with a 14-byte encoded name, followed by id and value shorts and
            // two skipped bytes.
            byte[] dst = new byte[14];
            buffer.get(dst);
            String name = ByteStrings.decode(dst);
            item.id = buffer.getShort();
            item.value = buffer.getShort();
            buffer.get();
            buffer.get();

            // the item description text
            OffsetValidator offset1 = new OffsetValidator(buffer.getInt());
            // The description is read through a pointer held in the record.
            String description = ByteStrings.readStringAt(buffer, offset1);

            buffer.getShort();
            // Region 0 tables store a category id in this byte, other regions a pocket id.
            if (region == 0) {
                item.category = ItemCategory.fromCategoryId(buffer.get());
            } else {
                item.category = ItemCategory.fromPocketId(buffer.get());
            }
            // The byte after the category is the rank for balls and is skipped otherwise.
            if (item.category == ItemCategory.BALLS) {
                item.rank = buffer.get();
            } else {
                buffer.get();
            }
            // Three ints come before flagsExtra and none of them is kept.
            new OffsetValidator(buffer.getInt());
            buffer.getInt();
            new OffsetValidator(buffer.getInt());
            item.flagsExtra = buffer.getInt();
            // Move learner tool names keep their raw form; all others are normalized.
            if (item.category != ItemCategory.MOVE_LEARNER_TOOLS) {
                name = BufferUtils2.normalize(name);
            }

            // add the item name text to the repository
            item.nameKey = 240000 + item.id;
            // Each region writes its own copy 500 keys apart, so id 4 from region 1 goes to
            // 240504; the base key 240004 is filled only if empty, except that region 0 writes it
            // directly.
            Messages.put(item.nameKey + region * 500, name);
            if (!Messages.has(item.nameKey)) {
                Messages.put(item.nameKey, name);
            }

            // add the item description text to the repository
            item.descriptionKey = 130000 + item.id;
            Messages.put(item.descriptionKey + region * 500, description);
            // Ids 153..158 also get their description under the region 0 key.
            if (item.id >= 153 && item.id <= 158) {
                Messages.put(item.descriptionKey + 0 * 500, description);
            }
            switch (item.id) {
                // Ids 5289..5293 point at every second key from 100018, so 5291 uses 100022, and
                // 5294 uses 100016.
                case 5289:
                case 5290:
                case 5291:
                case 5292:
                case 5293:
                    item.descriptionKey = 100018 + (item.id - 5289) * 2;
                    break;
                case 5294:
                    item.descriptionKey = 100016;
                    break;
            }
            // If the chosen base description key has no text, the item name is stored there.
            if (!Messages.has(item.descriptionKey)) {
                Messages.put(item.descriptionKey, name);
            }

            item.sortKey = item.category.price;

            // A repeated id keeps the item loaded first, though its messages were still written
            // above.
            if (this.items.get(item.id) == null) {
                this.items.put(item.id, item);
                this.sortedItems.put(item.id, item);
            }
        }

        ((Buffer) buffer).position(file.romType.getOffset(Symbol.finalToken));
        // 58 shorts in a row set mapId for ids 289..346, creating placeholders for ids not yet
        // present.
        for (int i = 0; i < 58; i++) {
            short map = buffer.getShort();
            Item item = this.getOrCreateItem((short) (i + 289));
            if (item != null) {
                item.mapId = map;
            }
        }
    }

    public static ItemRegistry getInstance() {
        return instance;
    }

    public final void loadFromArchive(SoundArchive archive) {
        TreeArchiveReader itemReader = new TreeArchiveReader();
        Section node1 = archive.getTree().getFile("/a/0/2/4");
        Folder result1 = itemReader.parse(archive, node1);

        for (short i = 0; i < result1.sections.size(); i++) {
            Item item = new Item();
            // Section i becomes item id 5000 + i; every section is stored, replacing any item with
            // that id.
            short id = (short) (i + 5000);
            ByteBuffer entryBuffer = result1.sections.get(i).openBuffer(false);
            boolean fromArchive = true;
            byte region = 2;
            item.fromArchive = fromArchive;
            item.archiveKind = region;
            item.id = id;
            item.nameKey = 240000 + id;
            item.descriptionKey = 130000 + id;
            // Fields are read in a fixed order that consumes 34 bytes per section; the first short
            // is multiplied by ten to give value.
            item.value = entryBuffer.getShort() * 10;
            entryBuffer.get();
            byte param2 = entryBuffer.get();
            int sourceId = param2 & 0xFF;
            entryBuffer.get();
            entryBuffer.get();
            entryBuffer.get();
            entryBuffer.get();
            short elemental_data = entryBuffer.getShort();
            PokemonType.fromIndex((byte) (elemental_data & 0x001F));
            // Bits 7..9 of the short select the category, so 0x0180 gives slot 3; the kind byte
            // below can override it.
            item.category = ItemCategory.fromSlot((elemental_data & 0xFFFF) >> 7 & 0x7);
            byte type = entryBuffer.get();
            // sourceId is kept only when the type byte is 0x13.
            if (type == 0x13) {
                item.sourceId = (short) sourceId;
            }
            entryBuffer.get();
            entryBuffer.get();
            byte kind = entryBuffer.get();
            switch (kind) {
                case 3:
                    item.category = ItemCategory.BATTLE_ITEMS;
                    break;
                case 4:
                    item.category = ItemCategory.BALLS;
                    break;
                default:
                    break;
            }
            entryBuffer.get();
            entryBuffer.get();
            // For balls the next byte is the rank.
            if (kind == 4) {
                item.rank = entryBuffer.get();
            } else {
                entryBuffer.get();
            }
            entryBuffer.get();
            entryBuffer.get();
            entryBuffer.get();
            entryBuffer.get();
            short evStat = entryBuffer.getShort();
            // Bits 3..8 of the mask mark stats 0..5 and the loop keeps the highest set bit, so
            // 0x0018 selects stat 1.
            for (byte stat = 0; stat < 6; stat++) {
                if (((8 << stat) & evStat) != 0) {
                    item.hold = Stat.fromIndex(stat);
                }
            }
            // Six bytes follow, one per stat, and only the byte for the selected stat becomes
            // holdValue.
            for (byte stat = 0; stat < 6; stat++) {
                byte multi = entryBuffer.get();
                if (item.hold != null && item.hold.index == stat) {
                    item.holdValue = multi;
                }
            }
            item.pocket = (short) (entryBuffer.get() & 0xFF);
            // 0xFD, 0xFE and 0xFF stand for counts 25, 50 and 100 and set isHeavyCount; other
            // bytes are stored as read.
            switch (item.pocket) {
                case 0xFD:
                    item.pocket = 25;
                    item.isHeavyCount = true;
                    break;
                case 0xFE:
                    item.pocket = 50;
                    item.isHeavyCount = true;
                    break;
                case 0xFF:
                    item.pocket = 100;
                    item.isHeavyCount = true;
                    break;
            }
            item.subCategory = entryBuffer.get();
            entryBuffer.get();
            entryBuffer.get();
            entryBuffer.get();

            this.items.put(item.id, item);
            this.sortedItems.put(item.id, item);
        }

        ByteBuffer buffer = archive.getBuffer();

        // skip ahead until the four-int marker has been read
        while (true) {
            // Reads whole ints from the archive buffer's current position and restarts at the next
            // int after any mismatch, so the marker is found only at a multiple of four bytes from
            // the start. If it is absent, the reads run past the end and throw
            // BufferUnderflowException.
            int magic1 = buffer.getInt();
            if (magic1 != 56165208) continue;
            int magic2 = buffer.getInt();
            if (magic2 != 56492888) continue;
            int magic3 = buffer.getInt();
            if (magic3 != 59114373) continue;
            int magic4 = buffer.getInt();
            if (magic4 != 59245447) continue;
            break;
        }

        // The map ids after the marker are one short per move learner tool with archiveKind 2,
        // taken in ascending id order because sortedItems is a TreeMap.
        Iterator iterator = this.getAllItems().iterator();

        while (true) {
            Item item;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                item = (Item) iterator.next();
            } while (item.archiveKind != 2);

            if (item.category == ItemCategory.MOVE_LEARNER_TOOLS) {
                item.mapId = buffer.getShort();
            }
        }
    }

    public final Collection<Item> getAllItems() {
        return this.sortedItems.values();
    }

    public final void addItem(Item item) {
        // Unlike getOrCreateItem, this adds to both maps, replacing any item with the same id.
        this.items.put(item.id, item);
        this.sortedItems.put(item.id, item);
    }

    public final Item getOrCreateItem(short id) {
        Item item;
        // A null items map yields null.
        if (this.items == null) {
            item = null;
        } else {
            item = this.items.get(id);
            if (item == null) {
                // Placeholders use base id 0, message keys 1450 and 1451, value 0 and the MAIN
                // category.
                item = new Item(id, (short) 0, 1450, 1451, (short) 0, ItemCategory.MAIN);
                this.items.put(id, item);
            }
        }

        return item;
    }

    public final void load(RomFile... roms) {
        // ROMs are read in argument order and null ones are skipped, so earlier ROMs win for
        // repeated ids.
        this.items = new TreeMap<>();

        for (int i = 0; i < roms.length; i++) {
            if (roms[i] != null) {
                this.loadItemTables(roms[i]);
            }
        }
    }
}
