/*
 * Parses a 48-byte item record and then, still inside the constructor, links it to archive data.
 * The item id, adjusted by the current season for a fixed range, picks an ItemTable.ItemRecord
 * through getTextEntry, and that record's slot picks a TimeOfDayTrack through getSoundEntry.
 * Display text comes from Messages, with keys built from nameIndex.
 */
package com.dortarix.client.assets.format.files.map;

import com.dortarix.ax.time.DayNightClock;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.text.Messages;

import java.nio.ByteBuffer;

public final class ItemEntry {

  /**
   * The constructor calls resolveReferences, so this archive must be usable for lookups before
   * construction ends.
   */
  private SoundArchive tableSource;

  private ByteBuffer buffer;
  private int startOffset;

  public byte category;

  public byte subCategory;

  public short itemId;
  /** Index of this entry in its ShapeList, the map's block code. */
  public short entryId;
	/**
	 * Unlike the other fields, charEntry and graphics are not read from the buffer;
	 * resolveReferences fills them in.
	 */
	public ItemTable.ItemRecord charEntry;
	public TimeOfDayTrack graphics;
	public short flags;
  public short reserved1;
  public short reserved2;
  public short reserved3;
  public short spring;
  public short summer;
  public short autumn;
  public short winter;
  public short reserved8;
  public short reserved9;
  public short reserved10;

  public byte nameIndex;

  public byte attributeA;

  public byte attributeB;

  public byte attributeC;

  public short reserved11;
  public short reserved12;

  public byte attributeD;

  public byte attributeE;

  public int priceA;

  public int priceB;

  public int priceC;

  public ItemEntry (SoundArchive tableSource, ByteBuffer buffer) {

                this.tableSource = tableSource;

                this.buffer = buffer;
                startOffset = buffer.position();

                category = buffer.get();
                subCategory = buffer.get();
                itemId = buffer.getShort();
                flags = buffer.getShort();
                reserved1 = buffer.getShort();
                reserved2 = buffer.getShort();
                reserved3 = buffer.getShort();
                spring = buffer.getShort();
                summer = buffer.getShort();
                autumn = buffer.getShort();
                winter = buffer.getShort();
                reserved8 = buffer.getShort();
                reserved9 = buffer.getShort();
                reserved10 = buffer.getShort();
                nameIndex = buffer.get();
                attributeA = buffer.get();
                attributeB = buffer.get();
                attributeC = buffer.get();
                reserved11 = buffer.getShort();
                reserved12 = buffer.getShort();
                attributeD = buffer.get();
                attributeE = buffer.get();
                priceA = buffer.getInt();
                priceB = buffer.getInt();
                priceC = buffer.getInt();

                // resolve references.
                resolveReferences();

                }

	/**
	 * Ids from 2 to 206 inclusive get the current season added; for example, itemId 10 with season
	 * 2 looks up entry 12, while ids 1 or 207 are used unchanged. Calling this again redoes both
	 * lookups with whatever season is current at that time.
	 */
	public final void resolveReferences() {

		short id_ = itemId;

		if (id_ >= 2 && id_ <= 206)
			id_ += DayNightClock.getInstance().getSeason();

		charEntry = tableSource.getTextEntry(id_);
		// Depends on the lookup above: the slot byte of the item record just fetched is the key
		// for the second lookup.
		graphics = tableSource.getSoundEntry(charEntry.slot);

		}

	public final String getName() {
		// nameIndex is read as unsigned, so the keys run from 142000 to 142255; for example, a
		// byte of 0xFF gives 142255. "???" is passed as the default.
		return Messages.getOrDefault(142000 + (nameIndex & 0xFF), "???");
		}

	public final String getDisplayName() {

		// Only a flags value of exactly 0xAF (175) adds the parenthesized text of message 142069
		// to the name.
		if (flags == 0xAF)
			return getName() + " (" + Messages.get(142069) + ")";

		return getName();

		}

  }
