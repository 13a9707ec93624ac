/*
 * Placeholder for an empty slot: flags 0, never visible, the EMPTY base type and blank text
 * everywhere.
 */
package com.dortarix.switch_.battle.model.slot;

import com.dortarix.shared.battle.SlotKind;

public final class EmptyUnit extends BattleUnit {
	public EmptyUnit(byte slot) {
		super(slot, (short) 0);
	}

	@Override
	public String describe(byte mode) {
		return "";
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public SlotKind getBaseType() {
		return SlotKind.EMPTY;
	}

	@Override
	public String describeStatus() {
		return "";
	}
}
