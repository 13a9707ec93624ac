/*
 * Base for conditions holding a set of short ids; it always writes code 0 and reports empty
 * exactly when the set is empty.
 */
package com.dortarix.game.model.market.condition;

import gnu.trove.set.hash.TShortHashSet;

import java.nio.ByteBuffer;

public abstract class SetCondition extends Condition {
	
	protected TShortHashSet set;
	
	protected SetCondition(TShortHashSet set) {
		super((byte) 0);
		this.set = set;
	}

	@Override
	public final void write(ByteBuffer btb) {
		// Layout is the code, a short count, then each id, in the order the hash set's toArray
		// returns, which has no defined order.
		btb.put(code);
		btb.putShort((short) set.size());
		for (short id : set.toArray()) {
			btb.putShort(id);
		}
	}
	
	@Override
	public final boolean isEmpty() {
		return set.isEmpty();
	}

}
