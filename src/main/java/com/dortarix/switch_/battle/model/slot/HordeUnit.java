/*
 * Boss unit for a group in a slot, created visible with flags 1. Category, description, status
 * text and animation id all come from Globals.battleState, mostly from the first battler in this
 * unit's row. Under HORDE_BATTLE rules, description and status are fixed messages. Species from a
 * fixed list get category 2, and that category in turn steers getAnimationId for rows with more
 * than one battler.
 */
package com.dortarix.switch_.battle.model.slot;

import com.dortarix.shared.battle.SlotKind;
import com.dortarix.ax.battle.BattleType;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.render.Globals;

public final class HordeUnit extends BattleUnit {
	public HordeUnit(byte slot) {
		super(slot, (short) 1);
		// Set visible here, so isOccupied is true from construction on.
		this.visible = true;
	}

	@Override
	public byte getCategory() {
		// With no battle state, or no first battler, the world's currentKind is returned.
		if (Globals.battleState == null) return super.getCategory();

		PartyPokemon entry = Globals.battleState.getBattler(slot, (byte) 0);
		if (entry == null) return super.getCategory();

		// Species in this list get category 2; every other species falls back to currentKind.
		switch (entry.speciesId) {
		case 144:
		case 145:
		case 146:
		case 150:
		case 151:
		case 243:
		case 244:
		case 245:
		case 249:
		case 250:
		case 251:
		case 377:
		case 378:
		case 379:
		case 380:
		case 381:
		case 382:
		case 383:
		case 384:
		case 385:
		case 386:
		case 480:
		case 481:
		case 482:
		case 483:
		case 484:
		case 485:
		case 486:
		case 487:
		case 488:
		case 489:
		case 490:
		case 491:
		case 492:
		case 493:
		case 494:
		case 638:
		case 639:
		case 640:
		case 641:
		case 642:
		case 643:
		case 644:
		case 645:
		case 646:
		case 647:
		case 648:
		case 649:
			return 2;
		default:
			return super.getCategory();
		}
	}

	@Override
	public String getDescription() {
		// Needs a non-null battle state. Horde battles use the fixed message 5020; otherwise the name
		// of the first entry is used, or "" when there is none.
		if (Globals.battleState.rules == BattleType.HORDE_BATTLE) return Messages.get(5020);
		else {
			PartyPokemon entry = Globals.battleState.getBattler(slot, (byte) 0);
			return entry != null ? entry.getDisplayName() : "";
		}
	}

	@Override
	public SlotKind getBaseType() {
		return SlotKind.HORDE;
	}

	@Override
	public String describeStatus() {
		// Outside horde rules, message 1 takes the description. A row of exactly two with a
		// present second battler switches to message 2, adding that battler's species name.
		if (Globals.battleState.rules == BattleType.HORDE_BATTLE) return Messages.get(5021);
		else {
			String[] params = { this.getDescription() };
			int id = 1;
			if (Globals.battleState.getRowLength(this.slot) == 2) {
				PartyPokemon another = Globals.battleState.getRowLength(this.slot) != 2 ? null : Globals.battleState.getBattler(this.slot, (byte) 1);
				if (another != null) {
					id = 2;
					params = new String[] { this.getDescription(), another.getSpeciesName() };
				}
			}
			return Messages.format(MessageMode.MESSAGES, 15, id, params);
		}
	}

	@Override
	public short getAnimationId() {
		// Species ids are checked first: 643, 644 and 646 each have their own id, and the rest of
		// the listed set gets 1143.
		if (Globals.battleState == null) return super.getAnimationId();

		PartyPokemon entry = Globals.battleState.getBattler(slot, (byte) 0);
		if (entry != null) switch (entry.speciesId) {
		case 144:
		case 145:
		case 146:
		case 150:
		case 151:
		case 243:
		case 244:
		case 245:
		case 249:
		case 250:
		case 251:
		case 377:
		case 378:
		case 379:
		case 380:
		case 381:
		case 382:
		case 383:
		case 384:
		case 385:
		case 386:
		case 480:
		case 481:
		case 482:
		case 483:
		case 484:
		case 485:
		case 486:
		case 487:
		case 488:
		case 489:
		case 490:
		case 491:
		case 492:
		case 493:
		case 494:
		case 638:
		case 639:
		case 640:
		case 641:
		case 642:
		case 645:
		case 647:
		case 648:
		case 649:
			return 1143;
		case 643:
			return 1140;
		case 644:
			return 1142;
		case 646:
			return 1141;
		}

		// Only for rows of more than one battler. Category 2 gives 1129 and category 0 gives 341;
		// any other category falls through to the base lookup. For a species outside the list with
		// currentKind 0, getCategory returns 0 and the result is 341.
		if (Globals.battleState.getRowLength(this.slot) > 1) switch (this.getCategory()) {
		case 2:
			return 1129;
		case 0:
			return 341;
		default:
			break;
		}

		return super.getAnimationId();
	}

	@Override
	public boolean isBoss() {
		return true;
	}
}
