/*
 * A map cell whose dex index and flags are set directly instead of read from an attribute grid,
 * since it is built with no table. It keeps four directional neighbours, which getNeighbor returns
 * unless the cell's rules reroute that direction. Depth comes from position.y instead of the
 * computed height.
 */
package com.dortarix.switch_.map;

import com.badlogic.gdx.math.Vector3;
import com.dortarix.client.data.format.map.pointdata.geometry.Line;

public final class MapTile extends MapEntity
{
	private MapTile[] neighbors = new MapTile[4];
	public Vector3 position = new Vector3();
	public Line sprite;
	public String label = "";
	public float moveProgress;
	private short dexId;

	public MapTile(GameContext context, short x, short y, byte group, short tile, short priority)
	{
		// While this runs, computeFlags and getDexIndex already use the overrides below, before
		// dexId and flagBits are set, so both read 0.
		super(context, null, x, y, group);
		dexId = tile;
		flagBits = priority;
	}

	@Override
	public final short getDexIndex()
	{
		return dexId;
	}

	public final void advance(float amount)
	{
		moveProgress += amount;
	}

	@Override
	public final float getDepth()
	{
		return position.y;
	}

	@Override
	public final short computeFlags()
	{
		return flagBits;
	}

	public final MapTile getNeighbor(byte dir)
	{
		// Directions outside 0 to 3 give null; a direction the rules mark immune returns the
		// rules' trigger tile instead of the stored neighbour.
		return dir < 0 || dir > 3 ? null : getRules().isImmune(dir) ? getRules().getTrigger(this, dir) : neighbors[dir];
	}

	@Override
	public final byte getTileType()
	{
		return (byte) dexId;
	}

	@Override
	public final short computeDefence()
	{
		return 0;
	}

	@Override
	public final short computeGroup()
	{
		return 0;
	}

	@Override
	public final boolean isAnimated()
	{
		return true;
	}

	public final void setNeighbor(byte dir, MapTile neighbor)
	{
		// On map 209 two specific links between tile types are never stored
		if(neighbor != null && (context.overrideId != 209 || (type != 22 || getLocalX() != 0 || getLocalY() != 0 || dir != 1 || neighbor.type != 23) && (type != 25 || getLocalX() != 1 || getLocalY() != 0 || dir != 3 || neighbor.type != 16)))
			neighbors[dir] = neighbor;
	}
}
