/*
 * A weighted item carries a category, label, name, score and weight. shuffleByWeight builds a
 * random ordering in which items with higher weight tend to come earlier.
 */
package com.dortarix.ax.weighted;

import com.dortarix.ax.util.Rng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class WeightedItem
{
	public byte priority = 0;
	public byte mode = 1;

	private byte category;
	private byte weight;
	public String name;
	private String label;
	public short score;

	public WeightedItem( byte category, String label, String name, short score, byte weight )
	{
		this.category = category;
		this.label = label;
		this.name = name;
		this.score = score;
		this.weight = weight;
	}

	/**
	 * Orders the items randomly, picking each next one with a chance proportional to its weight.
	 */
	public static List<WeightedItem> shuffleByWeight( WeightedItem[] weightedItems )
	{
		List<WeightedItem> newList = new ArrayList<WeightedItem>();
		// The HashSet drops repeated references, so an item listed twice appears once.
		Set<WeightedItem> wIs = new HashSet<WeightedItem>( Arrays.asList( weightedItems ) );
		int weightSum, cumulative, r;
		int nbAttempt = wIs.size();
		while ( newList.size() < nbAttempt )
		{
			weightSum = 0;
			for ( WeightedItem item : wIs )
			{
				weightSum += item.weight;
			}
			// When the remaining weights sum to zero, the leftover items are appended in set
			// iteration order.
			if ( weightSum == 0 )
			{
				newList.addAll( wIs );
				break;
			}
			// For example, with weights 1 and 3 the sum is 4: r = 0 picks the first item, and r =
			// 1 to 3 picks the second.
			r = Rng.nextIntBelow( weightSum );
			cumulative = 0;
			for ( WeightedItem item : wIs )
			{
				cumulative += item.weight;

				if ( r < cumulative )
				{
					newList.add( item );
					wIs.remove( item );
					// Breaking right after the removal keeps the loop from continuing over a set
					// it has just modified.
					break;
				}
			}
		}

		return newList;
	}
}
