/*
 * Builds a dialog, centered in its parent, for answering the reward carried by a TextRecord. For
 * reward category 0 it offers an optional nature box, one move box per selectable move and, when
 * IVs are granted, a toggle per stat; submit validates these choices and sends them. For category
 * 3, two buttons send a money or points choice through chooseOption. Both paths send a Payload
 * under the record id with code 16 and then close, and destroy returns keyboard focus to the
 * widget given at construction.
 */
package com.dortarix.switch_.ui.final_.gui.mail.extends_;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.battle.Nature;
import com.dortarix.ax.battle.Stat;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.model.tournament.Reward;
import com.dortarix.client.game.pokemon.info.entries.Payload;
import com.dortarix.client.game.pokemon.info.entries.TextRecord;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.ComboBox;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ToggleButton;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.model.SimpleChangableListModel;

import gnu.trove.set.hash.TShortHashSet;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConfirmWidget extends Widget implements FocusMarker {

	/**
	 * Stays null unless the reward offers a nature choice; submit reads null as "no nature
	 * needed".
	 */
	private ComboBox<String> natureBox = null;

	/**
	 * Empty until category 0 builds one box per reward.moves. Each box's selected index is an
	 * index into moveOptions.
	 */
	private ComboBox<?>[] moveBoxes = new ComboBox[0];

	/**
	 * Null when the reward grants no IVs; otherwise indexed by Stat.index, with the slots of
	 * excluded stats left null.
	 */
	private ToggleButton[] ivToggles = null;

	private final Widget returnWidget;

	private final TextRecord textRecord;

	private final DialogLayout panel;

	private final Reward reward;

	private Move[] moveOptions;

	public ConfirmWidget(final TextRecord record, final Widget returnWidget) {
		super();
		setTheme("confirm-widget");
		this.returnWidget = returnWidget;
		this.textRecord = record;
		this.panel = new DialogLayout();
		panel.setTheme("confirm-panel");
		final Label titleLabel = new Label();
		// Categories 0 and 3 replace this text; any other category keeps it.
		titleLabel.setText("label-title");
		// The title starts both groups, and every later widget is added to the vertical and
		// horizontal groups alike, so it is placed on both axes.
		panel.setVerticalGroup(panel.createSequentialGroup(titleLabel));
		panel.setHorizontalGroup(panel.createParallelGroup(titleLabel));
		this.reward = record.state;

		switch (reward.category) {
			case 0:
				titleLabel.setText("Please select the configurable options.");
				final Species s = PokemonTable.getInstance().getSpecies(reward.speciesId);
				// reward.ivRange is shown as the level, and it is also the level passed to
				// canLearnMove below.
				final StringBuilder text = new StringBuilder("Lv. " + reward.ivRange + " ");
				if (reward.shiny) {
					text.append("Shiny ");
				}
				if (reward.gift) {
					text.append("Gift ");
				}
				text.append(s.getName());
				final Label nameLabel = new Label(text.toString());
				panel.getVerticalGroup().addWidget(nameLabel);
				panel.getHorizontalGroup().addWidget(nameLabel);

				if (reward.natureChoice) {
					/* Create Nature List */

					final Label l = new Label(Messages.get(8106));
					// Slot 0 holds "-" and nature id n sits at n + 1. submit subtracts 1 again, so
					// picking slot 4 calls Nature.fromId(3), and a null result is refused.
					final String[] natures = new String[Nature.values().length + 1];
					natures[0] = "-";
					for (Nature n : Nature.values()) {
						natures[n.id + 1] = n.getName();
					}
					final SimpleChangableListModel<String> model = new SimpleChangableListModel<String>(natures);
					natureBox = new ComboBox<String>(model);
					natureBox.setSelected(0);

					panel.getVerticalGroup().addGroup(panel.createParallelGroup().addWidgets(l, natureBox));
					panel.getHorizontalGroup().addGroup(panel.createSequentialGroup().addWidget(l).addGap().addWidget(natureBox));

				}
				/* Create list of moves */
				moveBoxes = new ComboBox[reward.moves];
				final List<Move> tempMoves = new ArrayList<Move>();
				// Move id 0 is listed as an option, but submit never counts a move whose id is not
				// above 0.
				tempMoves.add(MoveRepository.getInstance().getMove((short) 0));
				for (Move m : MoveRepository.getInstance().getMoves()) {
					// The offered moves are ids 1 to 999 that the species can learn at
					// reward.ivRange, sorted by localized name.
					if (m.id > 0 && m.id < 1000) {
						if (s.canLearnMove(m.id, reward.ivRange)) {
							tempMoves.add(m);
						}
					}
				}
				Collections.sort(tempMoves, new Comparator<Move>() {
					@Override
					public final int compare(final Move m, final Move n) {
						return Messages.get(m.nameKey).compareTo(Messages.get(n.nameKey));
					}
				});
				moveOptions = tempMoves.toArray(new Move[0]);
				for (int i = 0; i < reward.moves; ++i) {
					final Label l = new Label("Selectable Move " + (i + 1));

					// Every box gets its own model over the same moveOptions array, so a given
					// selected index means the same move in any box.
					final SimpleChangableListModel<Move> model = new SimpleChangableListModel<Move>(moveOptions);
					moveBoxes[i] = new ComboBox<Move>(model);
					moveBoxes[i].setSelected(0);

					panel.getVerticalGroup().addGroup(panel.createParallelGroup().addWidgets(l, moveBoxes[i]));
					panel.getHorizontalGroup().addGroup(panel.createSequentialGroup().addWidget(l).addGap().addWidget(moveBoxes[i]));

				}

				if (reward.ivCount > 0) {
					/* Create IV configuration */
					final Label ivLabel = new Label(reward.ivCount + "x " + reward.ivStat + " IVs");
					panel.getVerticalGroup().addWidget(ivLabel);
					panel.getHorizontalGroup().addWidget(ivLabel);
					ivToggles = new ToggleButton[6];
					final Label[] labels = new Label[6];
					// Only stats not marked excluded get a label and a toggle. The two fixed rows
					// of three read the arrays by index 0 to 5.
					for (Stat stat : Stat.ALL) {
						if (!stat.excluded) {
							labels[stat.index] = new Label(stat.toString());
							ivToggles[stat.index] = new ToggleButton();
						}
					}
					panel.getVerticalGroup().addGroup(
							panel.createParallelGroup().addWidgets(labels[0], ivToggles[0], labels[1], ivToggles[1], labels[2], ivToggles[2]));
					panel.getHorizontalGroup().addGroup(
							panel.createSequentialGroup().addWidgets(labels[0], ivToggles[0], labels[1], ivToggles[1], labels[2], ivToggles[2]));
					panel.getVerticalGroup().addGroup(
							panel.createParallelGroup().addWidgets(labels[3], ivToggles[3], labels[4], ivToggles[4], labels[5], ivToggles[5]));
					panel.getHorizontalGroup().addGroup(
							panel.createSequentialGroup().addWidgets(labels[3], ivToggles[3], labels[4], ivToggles[4], labels[5], ivToggles[5]));

				}

				final Button acceptButton = new Button(Messages.get(52));
				acceptButton.addCallback(new Runnable() {
					@Override
					public final void run() {
						submit();
					}
				});
				panel.getVerticalGroup().addWidget(acceptButton);
				panel.getHorizontalGroup().addWidget(acceptButton);

				break;
			case 3:
				titleLabel.setText("Please select either Money or Reward Points.");
				// Amounts use the default-locale NumberFormat grouping.
				final Button moneyButton = new Button("$" + NumberFormat.getInstance().format(reward.money));
				moneyButton.addCallback(new Runnable() {
					@Override
					public final void run() {
						// Choice 1 picks money and choice 2 picks reward points; chooseOption
						// sends the choice and closes at once.
						chooseOption((byte) 1);
					}
				});
				final Button rewardPointButton = new Button(NumberFormat.getInstance().format(reward.points) + " " + Messages.get(3002));
				rewardPointButton.addCallback(new Runnable() {
					@Override
					public final void run() {
						chooseOption((byte) 2);
					}
				});
				panel.getVerticalGroup().addWidgets(moneyButton, rewardPointButton);
				panel.getHorizontalGroup().addWidgets(moneyButton, rewardPointButton);

				break;
			default:
				break;
		}

		final Button closeButton = new Button(Messages.get(53));
		closeButton.addCallback(new Runnable() {
			@Override
			public final void run() {
				close();
			}
		});

		// A 25-pixel vertical gap separates the close button from the rest, in every category.
		panel.getVerticalGroup().addGap(25).addWidget(closeButton);
		panel.getHorizontalGroup().addWidget(closeButton);

		add(panel);
	}

	@Override
	protected void afterAddToGUI(GUI gui) {
		super.afterAddToGUI(gui);

		Gdx.app.postRunnable(new Runnable() {
			@Override
			public final void run() {

			}
		});
	}

	/**
	 * Acts only for category 0. The checks run in order (nature, moves, IVs); the first failure
	 * shows a notification and returns, leaving the dialog open for another try.
	 */
	protected final void submit() {
		if (reward.category == 0) {
			final Nature nature = natureBox == null ? null : Nature.fromId((byte) (natureBox.getSelected() - 1));

			if (natureBox != null && nature == null) {
				Globals.session.showNotification("Please select a nature.");
				return;
			}
			/* Selected Moves */
			final TShortHashSet moves = new TShortHashSet();
			// Duplicates and id-0 picks are dropped, so the count check fails on them. With
			// reward.moves 2 and the same move in both boxes, the set holds 1 and the user is
			// asked again.
			for (int i = 0; i < reward.moves; ++i) {
				final Move m = moveOptions[moveBoxes[i].getSelected()];
				if (m != null && m.id > 0 && !moves.contains(m.id)) {
					moves.add(m.id);
				}
			}
			if (moves.size() != reward.moves) {
				Globals.session.showNotification("Please select " + reward.moves + " unique moves.");
				return;
			}

			/* Get selected IV stats; no toggles exist when the reward has no IV choice */
			final Set<Stat> ivStats = new HashSet<Stat>();
			for (Stat s : Stat.ALL) {
				// With no toggles, no stat is collected, so this check passes only when
				// reward.ivCount is 0.
				if (!s.excluded && this.ivToggles != null && this.ivToggles[s.index].isActive())
					ivStats.add(s);
			}

			if (ivStats.size() != reward.ivCount) {
				Globals.session.showNotification("Please select exactly " + reward.ivCount + " IVs.");
				return;
			}

			// nature is null here when no nature box exists.
			final Payload data = new Payload(nature, moves.toArray(), ivStats.toArray(new Stat[0]));
			Globals.session.sendNestedPayload(this.textRecord.id, (byte) 16, data);

			close();
		}
	}

	protected final void close() {
		// Detaches before destroy; the destroy override then requests focus for returnWidget if
		// one was given.
		getParent().removeChild(this);
		destroy();
	}

	/**
	 * Restore the original keyboard focus.
	 * 
	 * @see de.matthiasmann.twl.Widget#destroy
	 */
	@Override
	public void destroy() {
		super.destroy();
		if (returnWidget != null) {
			FocusManager.tryRequestFocus(returnWidget);
		}
	}

	@Override
	protected void layout() {
		// Centers the panel in the parent's inner area, then sizes this widget to reach the
		// panel's far edges. Example: inner x 0, inner width 800 and panel width 300 give x 250.
		panel.adjustSize();
		panel.setPosition(getParent().getInnerX() + (getParent().getInnerWidth() - panel.getWidth()) / 2,
				getParent().getInnerY() + (getParent().getInnerHeight() - panel.getHeight()) / 2);
		this.setSize(panel.getX() + panel.getWidth(), panel.getY() + panel.getHeight());
	}

	protected final void chooseOption(final byte choice) {
		final Payload data = new Payload(choice);
		Globals.session.sendNestedPayload(this.textRecord.id, (byte) 16, data);
		close();
	}
}
