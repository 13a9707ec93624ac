/*
 * Concrete SetCondition of short ids, written with code 0 and matching everything.
 */
package com.dortarix.game.model.market.condition;

import gnu.trove.set.hash.TShortHashSet;

public final class IdSetCondition extends SetCondition {
	
	public IdSetCondition(TShortHashSet set) {
		super(set);
	}
	
}
