/*
 * Reads one block's position and flags from a buffer, and reads four extra shorts only when the
 * map header's flags equal 1. It then works over the block's elements. sortElements keeps a sorted
 * copy beside the original array, and computeBounds measures the elements' bounding box. Both need
 * the elements array set first, and the constructor doesn't set it.
 */
package com.dortarix.ax.super_.F.default_.map;

import com.badlogic.gdx.math.Vector2;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class MapBlock {

	public short blockX, blockY;
	public int blockFlags;
	public short extraX, extraY, extraW, extraH;

	public MapElement[] elements, sortedElements;
	public Vector2 size;
	public Vector2 offset;

	{
		// These stay zero when the header flag isn't 1, because the constructor then skips them.
		extraX = extraY = extraW = extraH = 0;
		size = new Vector2();
		offset = new Vector2();
	}

	public MapBlock (MapHeader header, ByteBuffer buf) {
		blockX = buf.getShort();
		blockY = buf.getShort();
		blockFlags = buf.getInt();
		if (header.headerFlags == 1) {
			extraX = buf.getShort();
			extraY = buf.getShort();
			extraW = buf.getShort();
			extraH = buf.getShort();
		}
	}

	public final void sortElements () {
		// Sorting a copy leaves elements in file order; Collections.sort is stable, so equal
		// sortKeys keep that order.
		List<MapElement> list = new ArrayList<MapElement>(Arrays.asList(elements));
		Collections.sort(list);
		sortedElements = list.toArray(new MapElement[list.size()]);
	}

	public final void computeBounds () {
		int[] min = { Integer.MAX_VALUE, Integer.MAX_VALUE }, max = { Integer.MIN_VALUE, Integer.MIN_VALUE };
		for (int i = 0; i < elements.length; i++) {
			MapElement obj = elements[i];
			int w = obj.sizeW, h = obj.sizeH;
			// A double-size element covers twice its width and height, so 16x8 becomes 32x16.
			if (obj.doubleSize == true) {
				w *= 2;
				h *= 2;
			}
			min[0] = Math.min(min[0], obj.posX);
			min[1] = Math.min(min[1], obj.posY);
			max[0] = Math.max(max[0], w + obj.posX);
			max[1] = Math.max(max[1], h + obj.posY);
		}

		size.x = max[0] - min[0];
		size.y = max[1] - min[1];
		// The offset shifts the leftmost and topmost element to zero; a minimum x of -20 gives
		// offset.x 20.
		offset.x = 0 - min[0];
		offset.y = 0 - min[1];
	}

}
