/*
 * Challenge summary prompt with button labels 200 and 201: tier and clause bitmasks become
 * comma-separated name lists, which text 2200 combines with name, level, tr, gtsR, battle type,
 * reuse mode and team limit. With battle notifications on, sound 1619 plays on creation and once
 * more near expiry.
 */
package com.dortarix.switch_.ui.final_.confirm;

import com.dortarix.ax.battle.BattleType;
import com.dortarix.ax.battle.Clause;
import com.dortarix.ax.battle.Tier;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.u.final_.battle.MainGui;

import de.matthiasmann.twl.GUI;

public final class SummaryDialog extends ConfirmDialog {
	
	/**
	 * Set on the first near-expiry sound so later frames don't replay it.
	 */
	private boolean warningSent = false;

	public SummaryDialog(final MainGui mainGui, final byte slot, final String name, final int level, final int tr, final int gtsR, final BattleType battleType, final boolean reuseMode, final byte maxTeams, final byte tiers, final byte clauses) {
		super(mainGui, slot, 200, 201);
		
		final Tier[] ta = Tier.fromMask(tiers);
		final String tst;
		
		// An empty mask shows text 61; otherwise the fifth entry starts an indented line, e.g. six
		// tiers give four then two.
		if (ta.length <= 0) {
			tst = Messages.get(61);
		} else {
			String t = "";
			for (int i = 0; i < ta.length; i++) {
				if (i > 0)
					t += ", ";
				// wrap the list onto a new line after four entries
				if (i > 0 && i == 4)
					t += "\n     ";
				t += Messages.get(ta[i].displayId);
			}
			tst = t;
		}
		
		final Clause[] ca = Clause.fromBitmask(clauses);
		final String cst;
		if (ca.length <= 0) {
			cst = Messages.get(61);
		} else {
			String c = "";
			for (int i = 0; i < ca.length; i++) {
				if (i > 0)
					c += ", ";
				if (i > 0 && i == 4)
					c += "\n     ";
				c += Messages.get(ca[i].extra);
			}
			cst = c;
		}
		
		// Zero or negative maxTeams shows text 61; positive values go through text 226.
		final String teams = maxTeams <= 0 ? (Messages.get(61)) : (Messages.format(226, String.valueOf(maxTeams)));
		
		setMessage(Messages.format(2200, name, String.valueOf(level), String.valueOf(tr), String.valueOf(gtsR), Messages.get(battleType.textId), Messages.get(reuseMode ? 111 : 110), teams, tst, cst));
		
		if (GameSettings.battleNotification) {
			Globals.soundManager.playSystem((short) 1619);
		}
	}
	
	protected final void paint(final GUI gui) {
		final float countdown = (deadline - System.currentTimeMillis()) / 1000.0f;
		// The cast truncates toward zero, so the warning fires from 5.99 seconds left.
		int secondsTillNow = (int) countdown;
		
		if (GameSettings.battleNotification && secondsTillNow <= 5) {
			if (warningSent == false) {
				warningSent = true;
				Globals.soundManager.playSystem((short) 1619);
			}
		}
		
		super.paint(gui);
	}
	
}
