/*
 * Holds a serialisable reference to a tile: map group, map coordinates, local coordinates, form
 * and the shiny switch, which selects linked rather than native lookup. resolveNative looks the
 * tile up in Globals.world and caches it, and every setter clears that cache so the next call
 * looks it up again. refresh works the other way, copying the resolved tile's current map and
 * position back into the fields.
 */
package com.dortarix.switch_.map;

import com.dortarix.ax.bytes.Bytes;
import com.dortarix.ax.bytes.BitFlags;
import com.dortarix.switch_.render.Globals;

public final class MapPosition
{
	public byte mapGroup;
	public byte mapX;
	public byte mapY;
	public short localX;
	public short localY;
	public byte form;
	public byte flags;
	/**
	 * Set only by the full constructor; copy() therefore records the current flags as the new
	 * copy's originals.
	 */
	public byte originalFlags;
	public boolean shiny = false;
	private Tile cachedNative = null;

	public MapPosition(byte mapGroup, byte mapX, byte mapY, boolean shiny, short localX, short localY, byte form, byte flags)
	{
		this.mapGroup = mapGroup;
		this.mapX = mapX;
		this.mapY = mapY;
		this.shiny = shiny;
		this.localX = localX;
		this.localY = localY;
		this.form = form;
		this.flags = flags;
		originalFlags = flags;
	}

	public MapPosition(MapPosition from)
	{
		// Does not set originalFlags, so a copy made here keeps the default 0.
		assign(from);
	}

	private short computeKey()
	{
		return Bytes.toShort(mapX, mapY);
	}

	public final MapPosition copy()
	{
		return new MapPosition(mapGroup, mapX, mapY, shiny, localX, localY, form, flags);
	}

	public final void assign(MapPosition from)
	{
		mapGroup = from.mapGroup;
		mapX = from.mapX;
		mapY = from.mapY;
		localX = from.localX;
		localY = from.localY;
		form = from.form;
		shiny = from.shiny;
		flags = from.flags;
		cachedNative = null;
	}

	public final void refresh()
	{
		final Tile tile = resolveNative();
		if(tile != null)
		{
			mapX = tile.getMap().getCol();
			mapY = tile.getMap().getRow();
			shiny = tile.isAnimated();
			localX = tile.getLocalX();
			localY = tile.getLocalY();
			// Form is taken from the tile only when its map is not focusable; otherwise the stored
			// form stays.
			if(!tile.getMap().isFocusable())
				form = tile.getPriority();

			// Cleared because the coordinates may now differ from the key the cached tile was
			// found by.
			cachedNative = null;
		}
	}

	public final String describe()
	{
		// Fields are space separated: group, map part, localX, localY, form, plus " NG" when
		// shiny; the map part is "x.y" for groups accepted by BitFlags and the combined key
		// otherwise.
		return mapGroup + " " + (BitFlags.isTypeZeroOrOne(mapGroup) ? mapX + "." + mapY : computeKey()) + " " + localX + " " + localY + " " + form + (shiny ? " NG" : "");
	}

	public final float getDisplayHeight()
	{
		final Tile tile = resolveNative();
		// An unresolvable position reports height 0.
		return tile == null ? 0 : tile.getDepth();
	}

	public final void update(boolean shiny, short localX, short localY, byte form, byte flags)
	{
		this.shiny = shiny;
		this.localX = localX;
		this.localY = localY;
		this.form = form;
		this.flags = flags;
		cachedNative = null;
	}

	public final Tile resolveNative()
	{
		if(cachedNative != null)
			return cachedNative;

		MapObject map = Globals.world.getObject(mapGroup, mapX, mapY);
		// A missing map is not cached, so each later call retries the lookup.
		if(map == null)
			return null;

		if(shiny)
			cachedNative = map.findLink(form, localX, localY);
		else cachedNative = map.getNativeAt(localX, localY, form);

		return cachedNative;
	}

	public final void setForm(byte form)
	{
		this.form = form;
		cachedNative = null;
	}

	public final void setPosition(byte mapX, byte mapY)
	{
		this.mapX = mapX;
		this.mapY = mapY;
		cachedNative = null;
	}

	@Override
	public final Object clone()
	{
		return copy();
	}

	@Override
	public final boolean equals(Object o)
	{
		if(!(o instanceof MapPosition))
			return false;

		MapPosition pos = ((MapPosition) o);
		// Compares every field except originalFlags and the cached tile.
		return mapGroup == pos.mapGroup && mapX == pos.mapX && mapY == pos.mapY && localX == pos.localX && localY == pos.localY && form == pos.form && shiny == pos.shiny && flags == pos.flags;
	}
}
