/*
 * Mutable record of one item slot decoded from server packets. Kind and name are fixed at
 * construction. Data, label, amount and items can be replaced later, as AuthResultPacket does.
 */
package com.dortarix.switch_.strictfp_.packets;

import com.dortarix.ax.weighted.WeightedItem;

public final class ItemEntry
{
	public final byte kind;
	public final String name;
	public String label;
	public int amount;
	public int cost;
	public int extra;
	public byte[]data;
	public boolean single=false;
	/**
	 * Starts as an empty array rather than null; only weighted-item packets fill it.
	 */
	public WeightedItem[]items=new WeightedItem[]{};
	
	
	public ItemEntry(byte kind,String name,byte[]data,String label, int amount, int cost, int extra, boolean single) {
		this.kind=kind;
		this.name=name;
		this.data=data;
		this.label=label;
		this.amount=amount;
		this.cost=cost;
		this.extra=extra;
		this.single=single;
	}
	
	
}
