/*
 * Lists the outfit parts with their array positions, their envelope mask slot and whether each may
 * be left empty, and holds each part's loaded forms so the flag queries can answer per form.
 * SpriteLoader fills forms and baseForms per part; the query methods look a form up by index and
 * test its flag bits, so they only give real answers after loading. index, id, slotIndex and
 * colorSlot are the same number, and fromIndex, fromId and fromCode are one lookup.
 */
package com.dortarix.ax.sprites;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * The parts of a player's outfit. index is the part's place in the outfit arrays (ids, colours)
 * and its id in addons.pak and the packets; maskIndex is its place in an envelope's masks and
 * extras (hair, eyes, facial hair and hat, as a player's appearance is read), or -1 for parts an
 * envelope does not carry. forms holds the part's forms by form index,
 * as SpriteLoader reads them. The order is the one the first commit's readers imply: the
 * appearance dialog's twelve rows (it leaves out BODY's, having its body choice in row 0) and
 * default looks, the wardrobe's columns (below index 5 on the left), the broker's slot filter
 * (bike and rod last) and the record's pairs (HAIR to LEGGINGS).
 */
public enum ClothingSlot
{
	BODY(0, -1, true, false),
	HAT(1, 3, true, false),
	HAIR(2, 0, false, false),
	EYES(3, 1, false, false),
	FACIAL_HAIR(4, 2, true, false),
	BACK(5, -1, true, false),
	TOP(6, -1, false, false),
	GLOVES(7, -1, true, false),
	FOOTWEAR(8, -1, false, false),
	LEGGINGS(9, -1, false, false),
	BIKE(10, -1, false, true),
	FISHING_ROD(11, -1, false, true);

	/** The base (body) forms of the last addons.pak loaded. */
	public static Form[] baseForms = new Form[0];

	private static final ClothingSlot[] VALUES = values();

	public final byte index;
	public final byte id;
	public final byte slotIndex;
	public final byte colorSlot;
	public final byte maskIndex;
	/** Can be left empty when the outfit is picked. */
	public final boolean optional;
	/** Can be left empty when the outfit is customised or set by an item. */
	public final boolean customOptional;
	/**
	 * One Forms per constant, shared by every user of the enum for the life of the program.
	 */
	public final Forms forms = new Forms();

	private ClothingSlot(int index, int maskIndex, boolean optional, boolean customOptional)
	{
		this.index = (byte) index;
		this.id = (byte) index;
		this.slotIndex = (byte) index;
		this.colorSlot = (byte) index;
		this.maskIndex = (byte) maskIndex;
		this.optional = optional;
		this.customOptional = customOptional;
	}

	/** The text id of the part's name. */
	public final int getNameId()
	{
		// e.g. HAT gives 2811.
		return 2810 + index;
	}

	/** The first text id of the part's form names (a form's id is this plus its index). */
	public final int baseIndex()
	{
		// e.g. HAT gives 16801000, and its form 3 the id 16801003.
		return 16800000 + id * 1000;
	}

	public final Form findForm(byte formIndex)
	{
		return forms.get(formIndex);
	}

	/** Whether the form takes a colour. */
	public final boolean accepts(byte formIndex)
	{
		Form form = findForm(formIndex);
		// A form that is not loaded answers false here and in drawsInFront.
		return form != null && form.hasBit16();
	}

	/** Whether the form is drawn over hair and hat when seen from behind. */
	public final boolean drawsInFront(byte formIndex)
	{
		Form form = findForm(formIndex);
		return form != null && form.hasBit2048();
	}

	/** Whether a top leaves the leggings visible. */
	public final boolean showsLeggings(byte formIndex)
	{
		Form form = findForm(formIndex);
		// An unknown form hides nothing, so the answer is true, as in showsFootwear.
		return form == null || !form.hasBit4096();
	}

	/** Whether a top leaves the footwear visible. */
	public final boolean showsFootwear(byte formIndex)
	{
		Form form = findForm(formIndex);
		return form == null || (form.flags & Form.FLAG_BIT_512) == 0;
	}

	/**
	 * Returns null for an index out of range.
	 */
	public static ClothingSlot fromIndex(int index)
	{
		return index >= 0 && index < VALUES.length ? VALUES[index] : null;
	}

	public static ClothingSlot fromId(int id)
	{
		return fromIndex(id);
	}

	public static ClothingSlot fromCode(int id)
	{
		return fromIndex(id);
	}

	/** Forms of one part, ordered by form index. */
	public static final class Forms
	{
		/**
		 * Byte keys sort signed, so getAll lists negative indexes before 0.
		 */
		private final Map<Byte, Form> byIndex = new TreeMap<Byte, Form>();

		public synchronized void put(byte index, Form form)
		{
			byIndex.put(index, form);
		}

		public synchronized Form get(byte index)
		{
			return byIndex.get(index);
		}

		public synchronized Collection<Form> getAll()
		{
			// A copy, so callers can iterate it while another thread puts forms.
			return new ArrayList<Form>(byIndex.values());
		}
	}
}
