/*
 * Holds a fixed catalog of items, each with a short index, a group byte and a rarity byte, built
 * once in the constructor and kept in one shared instance. The constructor fills a primitive-keyed
 * map through put, so each index maps to exactly one ItemEntry. Display names are not stored:
 * ItemEntry.getName fetches them on demand from section 1 of the SectionRegistry, keyed by the
 * item index.
 */
package com.dortarix.ax.super_.data.moves;

import com.dortarix.ax.super_.sections.SectionEntry;
import com.dortarix.ax.super_.sections.SectionRegistry;

import gnu.trove.map.hash.TShortObjectHashMap;

public final class ItemCatalog {
  /**
   * Created eagerly when the class loads, so the whole table below is built before the first
   * getInstance call returns.
   */
  private static final ItemCatalog instance = new ItemCatalog();
  /**
   * Keyed by item index; public and mutable, so callers can read or change it directly.
   */
  public TShortObjectHashMap<ItemEntry> entries;

  /**
   * The constructor is public, so creating another catalog rebuilds a separate map rather than
   * sharing the singleton's.
   */
  public ItemCatalog() {
    this.entries = new TShortObjectHashMap();

    // Indices that appear twice, such as 481, 287 and 687, carry identical values, and the second
    // put replaces the first, so the map still holds one entry for each index. Within this block
    // every entry has group 50 and rarity rises from 17 to 43.
    put((short)318, (byte)50, (byte)17);
    put((short)481, (byte)50, (byte)18);
    put((short)481, (byte)50, (byte)18);
    put((short)293, (byte)50, (byte)18);
    put((short)604, (byte)50, (byte)19);
    put((short)136, (byte)50, (byte)19);
    put((short)114, (byte)50, (byte)19);
    put((short)737, (byte)50, (byte)20);
    put((short)339, (byte)50, (byte)21);
    put((short)155, (byte)50, (byte)22);
    put((short)740, (byte)50, (byte)23);
    put((short)64, (byte)50, (byte)24);
    put((short)57, (byte)50, (byte)24);
    put((short)358, (byte)50, (byte)25);
    put((short)353, (byte)50, (byte)25);
    put((short)512, (byte)50, (byte)25);
    put((short)302, (byte)50, (byte)25);
    put((short)44, (byte)50, (byte)26);
    put((short)94, (byte)50, (byte)26);
    put((short)78, (byte)50, (byte)26);
    put((short)627, (byte)50, (byte)27);
    put((short)434, (byte)50, (byte)28);
    put((short)419, (byte)50, (byte)28);
    put((short)143, (byte)50, (byte)29);
    put((short)206, (byte)50, (byte)29);
    put((short)307, (byte)50, (byte)30);
    put((short)183, (byte)50, (byte)30);
    put((short)427, (byte)50, (byte)30);
    put((short)280, (byte)50, (byte)31);
    put((short)273, (byte)50, (byte)31);
    put((short)364, (byte)50, (byte)32);
    put((short)545, (byte)50, (byte)32);
    put((short)538, (byte)50, (byte)32);
    put((short)369, (byte)50, (byte)32);
    put((short)287, (byte)50, (byte)32);
    put((short)287, (byte)50, (byte)32);
    put((short)37, (byte)50, (byte)33);
    put((short)196, (byte)50, (byte)33);
    put((short)552, (byte)50, (byte)34);
    put((short)559, (byte)50, (byte)34);
    put((short)406, (byte)50, (byte)35);
    put((short)226, (byte)50, (byte)35);
    put((short)254, (byte)50, (byte)36);
    put((short)127, (byte)50, (byte)36);
    put((short)767, (byte)50, (byte)36);
    put((short)238, (byte)50, (byte)38);
    put((short)249, (byte)50, (byte)38);
    put((short)195, (byte)50, (byte)38);
    put((short)449, (byte)50, (byte)39);
    put((short)687, (byte)50, (byte)39);
    put((short)687, (byte)50, (byte)39);
    put((short)492, (byte)50, (byte)40);
    put((short)377, (byte)50, (byte)41);
    put((short)672, (byte)50, (byte)42);
    put((short)376, (byte)50, (byte)43);
    put((short)386, (byte)50, (byte)43);

    // Second block, all group 74, with rarity running from 1 to 62.
    put((short)392, (byte)74, (byte)1);
    put((short)681, (byte)74, (byte)1);
    put((short)681, (byte)74, (byte)1);
    put((short)621, (byte)74, (byte)11);
    put((short)313, (byte)74, (byte)12);
    put((short)1, (byte)74, (byte)12);
    put((short)216, (byte)74, (byte)13);
    put((short)474, (byte)74, (byte)13);
    put((short)9, (byte)74, (byte)17);
    put((short)108, (byte)74, (byte)20);
    put((short)657, (byte)74, (byte)43);
    put((short)144, (byte)74, (byte)56);
    put((short)642, (byte)74, (byte)62);
    put((short)642, (byte)74, (byte)62);
  }

  /**
   * Any earlier entry with the same index is overwritten.
   */
  private void put(short index, byte group, byte rarity)
  {
    this.entries.put(index, new ItemEntry(index, group, rarity));
  }

  public static ItemCatalog getInstance() { return instance; }

  public final class ItemEntry {
    public short index;
    private byte group;
    private byte rarity;

    public ItemEntry(short index, byte group, byte rarity) {
      this.index = index;
      this.group = group;
      this.rarity = rarity;
    }

    /**
     * Returns the registry name when section 1 has an entry for this index, and the placeholder
     * "???" otherwise.
     */
    public final String getName() {
      SectionEntry entry = SectionRegistry.getInstance().getEntry((byte)1, this.index);

      return entry != null ? entry.getName() : "???";
    }
  }
}
