/*
 * Builds the battle offerings table for a MatchmakingFrame from an array of ItemSpec and installs
 * it as the content of the frame's rulesScroll. A header row comes first. Then each spec adds one
 * row with both names truncated, a grade label, a duration and a challenge button whose callback
 * sends that spec's price through the session. With no specs, a single message row follows the
 * header. The frame's challengeButtons array is replaced on every run, so it matches the rows last
 * built.
 */
package com.dortarix.switch_.u.final_.matchmaking;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.ItemSpec;
import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Label;

public final class BattleListUpdate implements Runnable {
	final MatchmakingFrame frame;
	final ItemSpec[] specs;

	public BattleListUpdate(MatchmakingFrame frame, ItemSpec[] specs) {
		this.frame = frame;
		this.specs = specs;
	}

	@Override
	public void run() {
		Label rankLabel1 = new Label(Messages.get(5659));
		Label rankLabel2 = new Label(Messages.get(5669));
		Label nameLabel = new Label(Messages.get(5661));
		Label winsLabel = new Label("");

		rankLabel1.setTheme("label-battle");
		rankLabel2.setTheme("label-turn");
		nameLabel.setTheme("label-duration");
		winsLabel.setTheme("label-vs");

		DialogLayout headerLayout = new DialogLayout();
		headerLayout.setHorizontalGroup(headerLayout.createParallelGroup());
		headerLayout.setVerticalGroup(headerLayout.createSequentialGroup());
		headerLayout.getHorizontalGroup().addGroup(headerLayout.createSequentialGroup().addWidgets(rankLabel1, rankLabel2, nameLabel, winsLabel));
		headerLayout.getVerticalGroup().addGroup(headerLayout.createParallelGroup().addWidgets(rankLabel1, rankLabel2, nameLabel, winsLabel));

		// Sized to the specs and reassigned on each run, so buttons from an earlier run are no
		// longer referenced by the frame.
		frame.challengeButtons = new Button[specs.length];

		for (int i = 0; i < specs.length; i++) {
			final ItemSpec spec = specs[i];
			// spec.names must hold at least two entries. Names of 10 or more characters keep their
			// first 8 and gain "...", so a 12-character name shows as 11 characters, while a
			// 9-character name is left as is.
			String slot1 = spec.names[0];
			String slot2 = spec.names[1];

			// shorten long names; full names are shown in the tooltip
			if (slot1.length() >= 10) {
				slot1 = slot1.substring(0, 8) + "...";
			}

			if (slot2.length() >= 10) {
				slot2 = slot2.substring(0, 8) + "...";
			}

			Label player1Slot = new Label(slot1);
			Label player2Slot = new Label(slot2);
			Label vs = new Label("VS");
			player1Slot.setTooltipContent(spec.names[0]);
			player2Slot.setTooltipContent(spec.names[1]);

			// The grade text key is the minimum grade's id offset by 5770.
			Label gradeLabel = new Label(Messages.get(spec.getMinGrade().id + 5770));
			Label timeLabel = new Label(spec.cost + " Second(s).");

			frame.challengeButtons[i] = new Button("\u27a4");
			frame.challengeButtons[i].setTheme("button-symbol");
			// spec is a final local declared inside the loop, so each button sends the price of
			// its own row rather than that of the last row.
			frame.challengeButtons[i].addCallback(new Runnable() {
				@Override
				public void run() {
					Globals.session.sendSetIntValue(spec.price);
				}
			});

			player1Slot.setTheme("label-name");
			player2Slot.setTheme("label-name");
			vs.setTheme("label-vs");
			gradeLabel.setTheme("label-turn-value");
			timeLabel.setTheme("label-duration-value");

			headerLayout.getHorizontalGroup().addGroup(headerLayout.createSequentialGroup().addWidgets(player1Slot, vs, player2Slot, gradeLabel, timeLabel, frame.challengeButtons[i]));
			headerLayout.getVerticalGroup().addGroup(headerLayout.createParallelGroup().addWidgets(player1Slot, vs, player2Slot, gradeLabel, timeLabel, frame.challengeButtons[i]));
		}

		// Checked after the loop, so an empty array shows only the header and this message row.
		if (specs.length <= 0) {
			Label noOfferingsLabel = new Label(Messages.get(5662));
			noOfferingsLabel.setTheme("label-name");
			headerLayout.getHorizontalGroup().addGroup(headerLayout.createSequentialGroup().addWidgets(noOfferingsLabel));
			headerLayout.getVerticalGroup().addGroup(headerLayout.createParallelGroup().addWidgets(noOfferingsLabel));
		}

		frame.rulesScroll.setContent(headerLayout);
	}
}
