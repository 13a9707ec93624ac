/*
 * Lets the player enter battle matchmaking in one of two layouts fixed at construction. Single
 * mode shows one panel per Tournament; otherwise BattleFormat panels are grouped by tierRank under
 * tier tabs, and ranked leaderboard and battle offerings tabs are added. A panel click runs
 * onSlotClicked and then startChallenge, which sends the request and sets pending. The reply
 * reaches onChallengeResult, which either records activeChallenger and activeSlot or resets and
 * opens the party tab. Those fields, together with pending and cancelled, decide whether the tier
 * tabs, the minimize button and the cancel confirmation apply, and paint drives periodic panel
 * refreshes.
 */
package com.dortarix.switch_.u.final_.matchmaking;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.battle.BattleFormat;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.Clause;
import com.dortarix.ax.battle.RegistrationResult;
import com.dortarix.ax.battle.Tier;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.ax.super_.tiles.SpriteCache2;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.try_.model.tournament.Tournament;
import com.dortarix.game.domain.pokemon.entity.info.ItemEntry;
import com.dortarix.ax.util.DelayTimer;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.battle.model.position.PositionKey;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.config.ClientFlags;
import com.dortarix.switch_.sprite.SharedTextures;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.appearance.FrameWindow;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.u.final_.bX.bM.slot.MonsterSlot;
import com.dortarix.switch_.u.final_.breeding.BreedingSlot;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.TabbedPane;

import gnu.trove.set.hash.TShortHashSet;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

public final class MatchmakingFrame extends FrameWindow implements FocusMarker {
	private TabbedPane tabs;
	private TabbedPane tierTabs;
	private DialogLayout modeLayout;
	private TabbedPane.Tab mainTab;
	private TabbedPane battleTabs;
	private TabbedPane.Tab statsTab;
	private DialogLayout statsLayout;
	private ScrollPane statsPane;
	/**
	 * Created only when singleMode is false; BattleListUpdate replaces its content with the
	 * offerings table.
	 */
	ScrollPane rulesScroll;
	/**
	 * Navigation grid read by selectedButton and selectCell. rebuildLayout always makes it a
	 * single row that holds every panel's action button.
	 */
	private Button[][] buttonGrid;
	private Button actionButton;
	/**
	 * Panels currently shown in modeLayout; each rebuildLayout replaces them.
	 */
	private GameModePanel[] entries;

	/**
	 * Written by BattleListUpdate, one button per listed offering.
	 */
	Button[] challengeButtons;

	/**
	 * The tierRank whose formats rebuildLayout lists in multi mode. It is set by selectTier and by
	 * a successful registration in another group.
	 */
	private int selectedGroup = 0;
	private int currentGroup = 0;
	private boolean leaderboardRequested;
	private BattleFormat selectedMode = null;

	/**
	 * pending is true from the moment a request is sent until onChallengeResult arrives or the
	 * wait is cancelled. cancelled stays true after a confirmed cancel until reset, so a late
	 * success is ignored and the tier tabs stay disabled.
	 */
	private boolean pending = false;
	private boolean cancelled = false;

	/**
	 * Format and slot of the accepted registration; null and -1 mean none is active.
	 */
	private BattleFormat activeChallenger = null;
	private int activeSlot = -1;

	private final MainGui screen;
	private MonsterSlot[] partySlots;

	/**
	 * Tiers that updateSlotStates checks party members against. startChallenge replaces them with
	 * the chosen format's or tournament's tiers.
	 */
	private Tier[] filters = Tier.standardTiers;

	private final PositionKey[] requirements;
	private final Clause[] ruleSet;

	/**
	 * Index of the party requirements tab, which is opened when a registration is rejected.
	 */
	private int resultTabIndex;

	public boolean singleMode = true;

	private Tournament[] playerSlots = new Tournament[0];

	private int selectedColumn = 0;
	private int selectedRow = 0;

	/**
	 * Polled in paint; each time tryFire reports true, the panels are refreshed.
	 */
	private DelayTimer refreshTimer = new DelayTimer(250);

	private Label timeLabel;

	public MatchmakingFrame(final MainGui screen, boolean singleMode, Tournament[] playerSlots, Clause[] ruleSet, PositionKey[] requirements) {
		super("matchmakingframe", Globals.isTouchInput());

		this.screen = screen;

		// Closing the window runs requestCancel, which asks for confirmation while a registration
		// is active or pending.
		addCloseCallback(new Runnable() {
			@Override
			public void run() {
				requestCancel();
			}
		});

		this.singleMode = singleMode;
		this.playerSlots = playerSlots;
		this.ruleSet = ruleSet;
		this.requirements = requirements;

		setTheme("matchmakingframe");
		if (singleMode) {
			setTitle(Messages.get(9150));
		} else {
			setTitle(Messages.get(5500));
		}
		setResizableAxis(ResizableFrame.ResizableAxis.NONE);

		tabs = new TabbedPane();

		if (!singleMode) {
			tierTabs = new TabbedPane();
			tierTabs.setTheme("tier-tabbed-pane");
		}

		modeLayout = new DialogLayout();
		// In single mode the first tab shows modeLayout itself. Otherwise it shows tierTabs, and
		// selectTier later takes the active tier tab's pane as modeLayout.
		mainTab = tabs.addTab(Messages.get(5525), singleMode ? modeLayout : tierTabs);

		DialogLayout rulesLayout = new DialogLayout();
		DialogLayout partyLayout = new DialogLayout();
		DialogLayout emptyLayout = new DialogLayout();

		if (!singleMode) {
			// stats & ladder tabs
			battleTabs = new TabbedPane();
			battleTabs.setTheme("tier-tabbed-pane");
			statsTab = tabs.addTab(Messages.get(1127), battleTabs);
			statsTab.addCallback(new Runnable() {
				@Override
				public void run() {
				}
			});

			// battle offerings tab
			DialogLayout offeringsLayout = new DialogLayout();
			rulesScroll = new ScrollPane();
			rulesScroll.setTheme("stats");
			rulesScroll.setContent(new Label(Messages.get(74)));
			offeringsLayout.setHorizontalGroup(offeringsLayout.createParallelGroup(rulesScroll));
			offeringsLayout.setVerticalGroup(offeringsLayout.createSequentialGroup(rulesScroll));
			final TabbedPane.Tab offeringsTab = tabs.addTab(Messages.get(5667), offeringsLayout);
			offeringsTab.addCallback(new Runnable() {
				@Override
				public void run() {
					if (offeringsTab == tabs.getActiveTab()) {
						/* request most recent battle offerings. */
						Globals.session.sendBoolean();
					}
				}
			});
		}

		rulesLayout.setTheme("info-layout");

		Label allRulesLabel = new Label(Messages.get(5526));
		DialogLayout.Group rulesGroup = rulesLayout.createParallelGroup(allRulesLabel);
		DialogLayout.Group rulesGroup2 = rulesLayout.createSequentialGroup(allRulesLabel);

		for (Clause clause : ruleSet) {
			// Each clause becomes one row; its type and description texts come from keys offset
			// from the clause code by 5700 and 5710.
			Label labelType = new Label(Messages.get(clause.code + 5700));
			labelType.setTheme("label-type");
			Label labelDesc = new Label(Messages.get(clause.code + 5710));
			labelDesc.setTheme("label-desc");

			rulesGroup.addGroup(rulesLayout.createSequentialGroup(labelType, labelDesc));
			rulesGroup2.addGroup(rulesLayout.createParallelGroup(labelType, labelDesc));
		}

		rulesLayout.setHorizontalGroup(rulesGroup.addGroup(rulesLayout.createSequentialGroup()));
		rulesLayout.setVerticalGroup(rulesGroup2.addGroup(rulesLayout.createParallelGroup()));
		tabs.addTab(Messages.get(5527), rulesLayout);

		partyLayout.setTheme("info-layout");

		DialogLayout.Group partyParallelGroup = partyLayout.createParallelGroup();
		DialogLayout.Group partySequentialGroup = partyLayout.createSequentialGroup();

		// requirements
		Label teamRequirementsLabel = new Label(Messages.get(5528));
		partyParallelGroup.addGroup(partyLayout.createSequentialGroup(teamRequirementsLabel));
		partySequentialGroup.addGroup(partyLayout.createParallelGroup(teamRequirementsLabel));

		// party slots
		partySlots = new MonsterSlot[6];
		// Six fixed slot widgets, matched by index to party members in updateSlotStates, which
		// needs the party container to have at least as many slots.
		for (int i = 0; i < partySlots.length; i++) {
			partySlots[i] = new BreedingSlot((short) 0);
		}
		partyParallelGroup.addGroup(partyLayout.createSequentialGroup().addGap().addWidgets(partySlots).addGap());
		partySequentialGroup.addGroup(partyLayout.createParallelGroup(partySlots)).addGap(30);

		// other requirements
		Label requirementsLabel = new Label(Messages.get(5529));
		partyParallelGroup.addGroup(partyLayout.createSequentialGroup(requirementsLabel));
		partySequentialGroup.addGroup(partyLayout.createParallelGroup(requirementsLabel));

		// Requirement icons are laid out in rows of at most eight. With 19 requirements the arrays
		// hold 8, 8 and 3 entries: a row is added after the 8th and the 16th icon, and the last 3
		// are added after the loop. With exactly 16, the next array is empty, iconIndex is 0 and
		// no extra row is added.
		SpriteLabel[] requirementIcons = new SpriteLabel[requirements.length > 8 ? 8 : requirements.length];
		int iconIndex = 0;
		int size = 0;
		for (PositionKey req : requirements) {
			SpriteLabel icon = new SpriteLabel(36, 36);
			partyLayout.add(icon);
			icon.setTheme("label-desc");

			boolean p = false;

			// The icon source is chosen by priority: species sprite at the full 36 size, else held
			// item atlas frames, else the move's type icon, else a default atlas entry. p marks
			// the atlas icons that get inset. A move id with no Move leaves p false and sets no
			// frames.
			if (req.id > 0) {
				icon.sprite.setFrames(SpriteCache2.getInstance().getLazySprites(req.id, (byte) 0)[0]);
			} else if (req.layer > 0) {
				icon.sprite.setAtlasFrames(PixmapCache.getInstance().getFramesFor(req.layer, false));
				p = true;
			} else if (req.column > 0) {
				Move m = MoveRepository.getInstance().getMove(req.column);
				if (m != null) {
					icon.sprite.setAtlasFrames(PixmapCache.getInstance().getFramesFor(m.type.textId, false));
					p = true;
				}
			} else {
				icon.sprite.setAtlasFrames(PixmapCache.getInstance().getFramesFor((short) 0, false));
				p = true;
			}

			// smaller icons are inset and scaled down
			if (p) {
				icon.sprite.setOffset(6, 6);
				icon.sprite.setSize(24, 24);
			} else {
				icon.sprite.setSize(36, 36);
			}

			// The tooltip joins every set field with " + ", whichever field chose the icon; a
			// species plus a move reads as the species name + the move name.
			StringBuilder sb = new StringBuilder();

			if (req.id > 0) {
				Species sp = PokemonTable.getInstance().getSpecies(req.id);
				if (sp != null) {
					sb.append(sp.getName());
				}
			}

			if (req.column > 0) {
				Move m = MoveRepository.getInstance().getMove(req.column);
				if (m != null) {
					if (sb.length() > 0) {
						sb.append(" + ");
					}
					sb.append(Messages.get(m.nameKey));
				}
			}

			if (req.row > 0) {
				// The form text key is 210000 plus row, and it is used only if Messages has it.
				int form = 210000 + req.row;
				if (Messages.has(form)) {
					if (sb.length() > 0) {
						sb.append(" + ");
					}
					sb.append(Messages.get(form));
				}
			}

			if (req.layer > 0) {
				Item itm = ItemRegistry.getInstance().getOrCreateItem(req.layer);
				if (itm != null) {
					if (sb.length() > 0) {
						sb.append(" + ");
					}
					sb.append(Messages.get(itm.nameKey));
				}
			}

			if (req.map != null) {
				if (sb.length() > 0) {
					sb.append(" + ");
				}
				sb.append(Messages.get(req.map.extra));
			}

			if (req.slot != null) {
				if (sb.length() > 0) {
					sb.append(" + ");
				}
				sb.append(Messages.get(req.slot.displayId));
			}

			icon.setTooltipContent(sb.toString());
			icon.setTooltipDelay(0);

			requirementIcons[iconIndex++] = icon;

			size++;
			if (size % 8 == 0) {
				partyParallelGroup.addGroup(partyLayout.createSequentialGroup().addGap().addWidgets(requirementIcons).addGap());
				partySequentialGroup.addGroup(partyLayout.createParallelGroup(requirementIcons));
				iconIndex = 0;
				requirementIcons = new SpriteLabel[requirements.length - size > 8 ? 8 : requirements.length - size];
			}
		}

		if (iconIndex > 0) {
			partyParallelGroup.addGroup(partyLayout.createSequentialGroup().addGap().addWidgets(requirementIcons).addGap());
			partySequentialGroup.addGroup(partyLayout.createParallelGroup(requirementIcons));
		}

		partyLayout.setHorizontalGroup(partyParallelGroup.addGroup(partyLayout.createSequentialGroup()));
		partyLayout.setVerticalGroup(partySequentialGroup.addGap().addGroup(partyLayout.createParallelGroup()));

		// Read before addTab, so it equals the new tab's index.
		resultTabIndex = tabs.getNumTabs();
		TabbedPane.Tab t = tabs.addTab(Messages.get(5530), partyLayout);
		// Opening the party tab re-runs the eligibility check against the current party.
		t.addCallback(new Runnable() {
			@Override
			public void run() {
				updateSlotStates();
			}
		});

		emptyLayout.setTheme("info-layout");

		DialogLayout.Group nullParallelGroup = emptyLayout.createParallelGroup();
		DialogLayout.Group nullSequentialGroup = emptyLayout.createSequentialGroup();

		// Three fixed info rows built from consecutive keys: i = 0 uses 5532 and 5533, and i = 2
		// uses 5536 and 5537.
		for (int i = 0; i < 3; i++) {
			Label nameLabel = new Label(Messages.get(i * 2 + 5532));
			nameLabel.setTheme("label-type");
			Label descriptionLabel = new Label(Messages.get(i * 2 + 5533));
			descriptionLabel.setTheme("label-desc");

			nullParallelGroup.addGroup(emptyLayout.createSequentialGroup(nameLabel, descriptionLabel));
			nullSequentialGroup.addGroup(emptyLayout.createParallelGroup(nameLabel, descriptionLabel));
		}

		emptyLayout.setHorizontalGroup(nullParallelGroup.addGroup(emptyLayout.createSequentialGroup()));
		emptyLayout.setVerticalGroup(nullSequentialGroup.addGap().addGroup(emptyLayout.createParallelGroup()));
		tabs.addTab(Messages.get(5531), emptyLayout);

		add(tabs);
		contentWidget = tabs;

		// minimize button
		minimizeButton = new Button();
		minimizeButton.setTheme("minimizeButton");
		minimizeButton.setCanAcceptKeyboardFocus(false);
		minimizeButton.setVisible(false);
		minimizeButton.addCallback(new Runnable() {
			@Override
			public void run() {
				// Minimizing is allowed only while a registration is active.
				if (activeChallenger != null || activeSlot > 0)
					setMinimized(true);
			}
		});
		add(minimizeButton);
		positionMinimizeButton();

		// The first check runs against the standard tiers held in filters.
		updateSlotStates();

		// state is the button shown in minimizedContent. Its text and overlay mirror the
		// registration progress, and clicking it restores the window.
		state = new SizedButton("", 200, 30);

		state.overlay.setAtlasFrames(SharedTextures.getInstance().getDropTexture());
		state.overlay.setOffset(4, 3);
		state.overlay.frameDuration = 25;
		state.overlay.setSize(32, 32);
		state.overlay.hoverAnimated = true;

		state.addCallback(new Runnable() {
			@Override
			public void run() {
				setMinimized(false);
			}
		});

		minimizedContent.add(state);
		add(minimizedContent);

		minimizedContent.setVisible(false);

		// populateTabs needs tierTabs and battleTabs, which exist only in multi mode. It also
		// creates the tier tabs whose active pane rebuildLayout's setPane call reads.
		if (!singleMode) {
			populateTabs();
		}

		// In multi mode this is a second rebuild, after the one run by selectTier(0) inside
		// populateTabs.
		rebuildLayout();
	}

	/**
	 * Does nothing while minimized. Otherwise it advances each panel's timer display and
	 * re-applies the tier tab enablement.
	 */
	private void refreshEntries() {
		if (isMinimized()) {
			return;
		}

		if (entries != null) {
			for (GameModePanel entry : entries) {
				entry.updateTimer();
			}
		}

		updateTierButtons();
	}

	/**
	 * Returns null instead of throwing when the stored row or column lies outside the grid, as
	 * after a rebuild that produced fewer buttons.
	 */
	private Button selectedButton() {
		if (selectedRow >= buttonGrid.length) {
			return null;
		}

		if (selectedColumn >= buttonGrid[selectedRow].length) {
			return null;
		}

		return buttonGrid[selectedRow][selectedColumn];
	}

	/**
	 * Tier tab per tierRank, used to reactivate a group's tab when a registration succeeds there.
	 */
	private TreeMap<Integer, TabbedPane.Tab> modeTabs;

	/**
	 * Builds one tier tab per tierRank and one leaderboard tab per ranked tierRank. Formats are
	 * scanned in FORMATS order and only the first teamPreview format per rank is kept; the TreeMap
	 * orders the tabs by ascending rank. With teamPreview formats at ranks 2, 0, 2, 1 the tier
	 * tabs are 0, 1 and 2, and the rank 2 tab is named after the first rank 2 format.
	 */
	private void populateTabs() {
		TreeMap<Integer, BattleFormat> ordered = new TreeMap<Integer, BattleFormat>();

		HashSet<Integer> added = new HashSet<Integer>();

		for (final BattleFormat format : BattleFormat.FORMATS) {
			if (format.teamPreview && !added.contains(format.tierRank)) {
				ordered.put(format.tierRank, format);
				added.add(format.tierRank);
			}
		}

		modeTabs = new TreeMap<Integer, TabbedPane.Tab>();

		for (final BattleFormat format : ordered.values()) {
			TabbedPane.Tab tab = tierTabs.addTab(format.toString(), new DialogLayout().createEmptyGroups());

			tab.addCallback(new Runnable() {
				@Override
				public void run() {
					selectTier(format.tierRank);
				}
			});

			modeTabs.put(format.tierRank, tab);
		}

		// Builds the rank 0 panels into the active tier tab's pane.
		selectTier(0);
		// The collections are reused for a second pass limited to ranked formats.
		ordered.clear();
		added.clear();

		for (final BattleFormat format : BattleFormat.FORMATS) {
			if (format.teamPreview && format.ranked && !added.contains(format.tierRank)) {
				ordered.put(format.tierRank, format);
				added.add(format.tierRank);
			}
		}

		BattleFormat defaultFormat = null;

		for (final BattleFormat format : ordered.values()) {
			if (format.teamPreview && format.ranked) {
				// Leaderboard tabs are labelled with the unranked sibling's name from getModeName.
				TabbedPane.Tab tab = battleTabs.addTab(getModeName(format), new DialogLayout().createEmptyGroups());

				tab.addCallback(new Runnable() {
					@Override
					public void run() {
						selectMode(format);
					}
				});

				if (defaultFormat == null) {
					defaultFormat = format;
				}
			}
		}

		// The lowest-ranked ranked format is selected first. If there is none, null is passed and
		// selectMode shows an empty leaderboard.
		selectMode(defaultFormat);
	}

	/**
	 * Returns every panel to its idle text and availability, clears the active registration and
	 * hides the minimize button. pending and cancelled are left to the caller; reset clears them.
	 */
	private void resetSelection() {
		activeChallenger = null;
		activeSlot = -1;

		for (final GameModePanel panel : entries) {
			panel.descriptionLabel.setText("");
			panel.available = true;

			panel.updateButtonState();

			panel.actionButton.setTooltipContent(null);

			panel.animationWidget.sprite.enabled = false;
			panel.animationWidget.setText("");

			if (panel.isRequestMode) {
				panel.actionButton.setText(Messages.get(5515));
			} else {
				panel.actionButton.setText(Messages.get(5507));
			}
		}

		actionButton.setText(Messages.get(65));
		actionButton.setEnabled(true);

		minimizeButton.setEnabled(false);
		minimizeButton.setVisible(false);
	}

	/**
	 * Applies a queue update to the request panel whose tournament matches. Its text shows the
	 * position and the round count, and the same text goes to the minimized state button so it
	 * stays visible while minimized.
	 */
	public void onBattleUpdate(int tournamentId, short position) {
		for (GameModePanel panel : entries) {
			SizedButton button = this.state;

			if (panel.isRequestMode && panel.request.tournamentId == tournamentId) {
				panel.actionButton.setText(Messages.get(5504));
				panel.animationWidget.setText(Messages.format(5521, String.valueOf(position), "" + (int) panel.request.roundCount));
				panel.actionButton.setTooltipContent(Messages.get(5522));
				panel.actionButton.setTooltipDelay(250);

				button.setText(panel.animationWidget.getText());
			}
		}

	}

	@Override
	public void adjustSize() {
		// On touch input the unminimized window fills the whole GUI; otherwise the frame's own
		// sizing applies.
		if (Globals.isTouchInput()) {
			if (!isMinimized()) {
				layoutTitle();
				setSize(getGUI().getWidth(), getGUI().getHeight());
			} else {
				super.adjustSize();
			}
		} else {
			super.adjustSize();
		}
	}

	@Override
	protected void afterAddToGUI(GUI gui) {
		// Focuses the remembered grid button when there is one, else the frame.
		if (selectedButton() == null) {
			FocusManager.tryRequestFocus(this);
		} else {
			FocusManager.tryRequestFocus(selectedButton());
		}
	}

	/**
	 * Adds a newline only between entries, so appending "a" and then "b" gives "a\nb".
	 */
	private static void appendLine(StringBuilder sb, String str) {
		if (sb.length() > 0) {
			sb.append("\n");
		}
		sb.append(str);
	}

	/**
	 * Looks up the first unranked format with the same tierRank and returns its name, or an empty
	 * string when there is none.
	 */
	private static String getModeName(BattleFormat format) {
		for (BattleFormat format2 : BattleFormat.FORMATS) {
			if (!format2.ranked && format2.tierRank == format.tierRank) {
				return format2.toString();
			}
		}
		return "";
	}

	/**
	 * Two decimals with at least one integer digit: 0.5 becomes "0.50" and 75 becomes "75.00".
	 */
	static DecimalFormat percentFormat = new DecimalFormat("#0.00");
	/**
	 * Day/month/year with a 12-hour clock, an AM/PM marker and the time zone.
	 */
	static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a z");

	/**
	 * Clears the stats pane to a placeholder with a "-" timestamp, installs it in the active
	 * leaderboard tab and requests data. Without a mode, the empty leaderboard is drawn locally
	 * through loadLeaderboard. Otherwise the format is sent through the session, and
	 * loadLeaderboard drops any reply whose format is no longer selectedMode.
	 */
	public void selectMode(BattleFormat format) {
		selectedMode = format;
		if (format != null) {
			// currentGroup follows the mode only when one is given; null keeps the old value.
			currentGroup = format.tierRank;
		}

		/* leaderboard not yet requested for this mode. */
		leaderboardRequested = false;

		/* clear stats layout & leaderboard. */
		statsLayout = new DialogLayout();
		statsPane = new ScrollPane();
		statsPane.setTheme("stats");
		statsPane.setContent(new Label(Messages.get(74)));

		timeLabel = new Label(Messages.format(5650, "-"));

		statsLayout.setHorizontalGroup(statsLayout.createParallelGroup(statsPane, timeLabel));
		statsLayout.setVerticalGroup(statsLayout.createSequentialGroup(statsPane, timeLabel));
		if (battleTabs.getActiveTab() != null) {
			battleTabs.getActiveTab().setPane(statsLayout);
		}

		if (!leaderboardRequested) {
			leaderboardRequested = true;
			if (selectedMode == null) {
				loadLeaderboard(0, null, null);
			} else {
				Globals.session.sendBattleFormat(selectedMode);
			}
		}
	}

	/**
	 * Responses are matched by identity against selectedMode, so a reply for a mode the player has
	 * left is dropped. The widgets are built in a runnable posted with Gdx.app.postRunnable, which
	 * libGDX runs on its application thread. statsPane and timeLabel are read when the runnable
	 * runs, so they are the ones from the latest selectMode.
	 */
	public void loadLeaderboard(final int time, final BattleFormat format, final ItemEntry[] results) {
		if (format != selectedMode) {
			return;
		}
		leaderboardRequested = true;

		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				Label rankLabel1 = new Label(Messages.get(5663));
				Label rankLabel2 = new Label("");
				Label nameLabel = new Label(Messages.get(9155));
				Label winsLabel = new Label(Messages.get(5664));
				winsLabel.setTooltipContent(Messages.get(5665));
				Label lossesLabel = new Label(Messages.get(5666));
				Label winPercentLabel = new Label(Messages.get(5668));

				rankLabel1.setTheme("label-rank");
				rankLabel2.setTheme("label-title-icon");
				nameLabel.setTheme("label-title");
				winsLabel.setTheme("label-title-smallest");
				lossesLabel.setTheme("label-title-smallest");
				winPercentLabel.setTheme("label-title-stat");

				DialogLayout headerLayout = new DialogLayout();
				headerLayout.setHorizontalGroup(headerLayout.createParallelGroup());
				headerLayout.setVerticalGroup(headerLayout.createSequentialGroup());
				headerLayout.getHorizontalGroup().addGroup(headerLayout.createSequentialGroup().addWidgets(rankLabel1, nameLabel, winsLabel, lossesLabel, winPercentLabel));
				headerLayout.getVerticalGroup().addGroup(headerLayout.createParallelGroup().addWidgets(rankLabel1, nameLabel, winsLabel, lossesLabel, winPercentLabel));

				List<ItemEntry> all = new ArrayList<ItemEntry>();

				// A null array shows a message row; an empty array shows only the header.
				if (results == null) {
					Label noEntriesLabel = new Label("There is no available leaderboard for this mode.");
					headerLayout.getHorizontalGroup().addGroup(headerLayout.createSequentialGroup(noEntriesLabel));
					headerLayout.getVerticalGroup().addGroup(headerLayout.createParallelGroup(noEntriesLabel));
				} else {
					for (ItemEntry element : results) {
						all.add(element);
					}
				}

				for (ItemEntry leaderDeal : all) {
					Label rankLabel = new Label("Rank");

					com.dortarix.switch_.u.final_.appearance.SpriteLabel imgLabel = new com.dortarix.switch_.u.final_.appearance.SpriteLabel(24, 24, leaderDeal.appearance);

					Label nameLabel2 = new Label("Name");
					// hp and maxHp are shown as a pair, and they also give the win rate computed
					// below.
					Label winsLosses = new Label(leaderDeal.hp + " / " + leaderDeal.maxHp);
					Label winPercentLabel2 = new Label("Win %");
					Label ratingLabel2 = new Label("Rating");

					rankLabel.setTheme("label-rank-value");
					nameLabel2.setTheme("label-name-value");
					winsLosses.setTheme("label-value-smallest");
					winPercentLabel2.setTheme("label-value-smallest");
					ratingLabel2.setTheme("label-value-stat");

					rankLabel.setText("" + (int) leaderDeal.code);
					nameLabel2.setText(leaderDeal.appearance.text);
					// The rate is hp over hp plus maxHp: hp 30 and maxHp 10 give 30 / 40 × 100,
					// shown as "75.00%".
					winPercentLabel2.setText(percentFormat.format(((double) leaderDeal.hp / (double) (leaderDeal.hp + leaderDeal.maxHp)) * 100d) + "%");
					ratingLabel2.setText(percentFormat.format(leaderDeal.rate));

					headerLayout.getHorizontalGroup().addGroup(headerLayout.createSequentialGroup().addWidgets(rankLabel, imgLabel, nameLabel2, winsLosses, winPercentLabel2, ratingLabel2));
					headerLayout.getVerticalGroup().addGroup(headerLayout.createParallelGroup().addWidgets(rankLabel, imgLabel, nameLabel2, winsLosses, winPercentLabel2, ratingLabel2));
				}

				// time is in seconds. Multiplying by 1000L yields long milliseconds, which avoids
				// int overflow for values such as 1,700,000,000.
				timeLabel.setText(Messages.format(5650, dateFormat.format(time * 1000L)));
				statsPane.setContent(headerLayout);
			}
		});
	}

	/**
	 * Ignored while a registration is active. The eligibility tiers are taken from the format or,
	 * for a tournament, from the mask in its trainerClass. The request is then sent, pending is
	 * set and every panel is disabled, with only the chosen one showing the waiting text.
	 */
	protected void startChallenge(BattleFormat format, Tournament difficulty) {
		if (activeChallenger != null || activeSlot > 0) {
			return;
		}

		if (difficulty == null) {
			filters = format.tiers;
		} else {
			filters = Tier.fromMask(difficulty.trainerClass);
		}

		// Keeps the tier tabs disabled until onChallengeResult or a confirmed cancel clears
		// pending.
		this.pending = true;
		this.cancelled = false;

		Globals.session.sendReference(format, difficulty);

		for (GameModePanel panel : entries) {
			panel.descriptionLabel.setText("");
			panel.available = false;

			panel.updateButtonState();

			if (panel.isRequestMode) {
				if (difficulty.tournamentId == panel.request.tournamentId) {
					panel.descriptionLabel.setText(Messages.format(5505, panel.request.getName()));
				}
			} else {
				if (format == panel.gameMode) {
					panel.descriptionLabel.setText(Messages.format(5505, Messages.get(5507)));
				}
			}
		}

		actionButton.setText(Messages.get(5504));

		minimizeButton.setEnabled(true);
		minimizeButton.setVisible(true);

		// refreshEntries updates the tier tabs only when not minimized, so the second call covers
		// the minimized case.
		refreshEntries();
		updateTierButtons();
	}

	/**
	 * A click while activeChallenger is set or activeSlot is not -1 becomes a cancel request.
	 * Unranked formats start at once, and ranked ones start after a confirmation that shows
	 * ClientFlags.shortSetting as a formatted number. Tournaments of tier 2 ask for confirmation
	 * with the prize description when prizeType is 2 or 3, and start directly otherwise.
	 * Tournaments of other tiers start with the null format and the tournament.
	 */
	public void onSlotClicked(final BattleFormat format, final Tournament difficulty) {
		if (activeChallenger != null || activeSlot != -1) {
			requestCancel();
		} else if (format != null) {
			if (!format.ranked) {
				startChallenge(format, null);
			} else {
				ConfirmWidget widget = new ConfirmWidget(Messages.format(5520, NumberFormat.getInstance().format(ClientFlags.shortSetting)), new Runnable() {
					@Override
					public void run() {
						startChallenge(format, null);
					}
				}, this);
				GameScreen.getInstance().showDialog(widget);
			}
		} else if (difficulty != null) {
			if (difficulty.tier == 2) {
				switch (difficulty.prizeType) {
					case 2:
					case 3:
						ConfirmWidget widget = new ConfirmWidget(Messages.format(9120, difficulty.describePrize()), new Runnable() {
							@Override
							public void run() {
								startChallenge(null, difficulty);
							}
						}, this);
						GameScreen.getInstance().showDialog(widget);
						break;
					default:
						startChallenge(null, difficulty);
				}
			} else {
				startChallenge(format, difficulty);
			}
		}
	}

	/**
	 * In multi mode the tier tabs are enabled only with no registration, no pending request and no
	 * cancel left unreset, so the group cannot change mid-request.
	 */
	private void updateTierButtons() {
		if (!singleMode) {
			boolean state = activeChallenger == null && activeSlot <= 0 && !pending && !cancelled;

			for (int i = 0; i < tierTabs.getNumTabs(); i++) {
				Button button = tierTabs.getTab(i).getButton();
				button.setEnabled(state);
			}
		}
	}

	/**
	 * Checks each party member in order against the current tiers, clauses and requirements,
	 * writes the reasons into the slot's tooltip and disables failing slots. The species and item
	 * sets hold only earlier members, so with two of the same species the second is flagged and
	 * the first is not.
	 */
	private void updateSlotStates() {
		TShortHashSet speciesIds = new TShortHashSet();
		TShortHashSet itemIds = new TShortHashSet();

		List<Clause> rules = Arrays.asList(ruleSet);
		List<Tier> battleTiers = Arrays.asList(filters);

		Tier specialTier = null;

		// If several filter tiers are special, the last one wins.
		for (Tier tier : battleTiers) {
			if (tier.special) {
				specialTier = tier;
			}
		}

		for (byte i = 0; i < partySlots.length; i++) {
			PartyPokemon mon = Globals.session.getContainer(BoxType.PARTY).getSlots()[i];
			MonsterSlot slot = partySlots[i];

			slot.updateSlot(mon);

			boolean success = true;

			StringBuilder failed = new StringBuilder();

			// Empty slots and eggs fail with a single message.
			if (mon != null && !mon.isEgg()) {
				if (specialTier != null) {
					if (!mon.species.rarityTags.contains(specialTier)) {
						appendLine(failed, Messages.format(5625, Messages.get(specialTier.displayId)));
						success = false;
					}
				} else {
					// An empty tier list skips the tier check.
					if (!battleTiers.isEmpty() && !battleTiers.contains(mon.species.rarity)) {
						appendLine(failed, Messages.format(5629, Messages.get(mon.species.rarity.displayId)));
						success = false;
					}
				}

				if (rules.contains(Clause.UNIQUE_SPECIES) && speciesIds.contains(mon.data.speciesId)) {
					appendRequirement(failed, Clause.UNIQUE_SPECIES.extra);
					success = false;
				}

				if (rules.contains(Clause.UNIQUE_ITEM) && mon.data.heldItem > 0 && itemIds.contains(mon.data.heldItem)) {
					appendRequirement(failed, Clause.UNIQUE_ITEM.extra);
					success = false;
				}

				// Members under level 50 fail unless a special tier with a positive extra is in
				// force.
				if ((specialTier == null || specialTier.extra <= 0) && mon.data.level < 50) {
					appendLine(failed, Messages.get(5627));
					success = false;
				}

				// The listed held item ids are rejected only when the OP_ITEM clause is in the
				// rule set.
				if (rules.contains(Clause.OP_ITEM) && (mon.data.heldItem == 5217 ||
						mon.data.heldItem == 5213 ||
						mon.data.heldItem == 5230 ||
						mon.data.heldItem == 5221 ||
						mon.data.heldItem == 5255))
				{
					appendRequirement(failed, Clause.OP_ITEM.extra);
					success = false;
				}

				// a party member matching every set field of a restriction is rejected
				for (PositionKey req : requirements) {
					// Unset fields (0 or null) leave this true, so a requirement with species S
					// and move M rejects only a member that is S and knows M; either one alone
					// passes.
					boolean fulfilled = true;

					if (req.id > 0) {
						if (mon.data.speciesId != req.id) {
							fulfilled = false;
						}
					}

					if (req.column > 0) {
						if (!mon.data.hasMove(req.column)) {
							fulfilled = false;
						}
					}

					if (req.row > 0) {
						if (mon.data.abilityIndex != req.row) {
							fulfilled = false;
						}
					}

					if (req.layer > 0) {
						if (mon.data.heldItem != req.layer) {
							fulfilled = false;
						}
					}

					// The map and slot fields test the rule set and the tier list, not the member.
					if (req.map != null) {
						if (!rules.contains(req.map)) {
							fulfilled = false;
						}
					}

					if (req.slot != null) {
						if (battleTiers != null && !battleTiers.isEmpty()) {
							if (!battleTiers.contains(req.slot)) {
								fulfilled = false;
							}
						}
					}

					if (fulfilled) {
						appendLine(failed, Messages.get(5628));
						success = false;
					}
				}

				// Recorded after the checks, so a member is compared only with those before it.
				// Held item 0 is stored but never matched, because of the heldItem > 0 test.
				speciesIds.add(mon.data.speciesId);
				itemIds.add(mon.data.heldItem);
			} else {
				appendLine(failed, Messages.get(5626));
				success = false;
			}

			// A passing slot gets an empty tooltip.
			if (success) {
				failed = new StringBuilder();
			}

			slot.setTooltipContent(failed.toString());
			slot.setTooltipDelay(0);
			slot.setEnabled(success);
		}
	}

	private static void appendRequirement(StringBuilder sb, int message) {
		appendLine(sb, Messages.get(message));
	}

	/**
	 * Left alone while minimized. On touch input the button is at least 60 by 60 and placed by
	 * top-right alignment with a -60 offset. Otherwise it is fixed at 16 by 16, 38 px left of the
	 * frame's right edge and 10 px below its top.
	 */
	private void positionMinimizeButton() {
		if (!isMinimized()) {
			if (Globals.isTouchInput()) {
				minimizeButton.adjustSize();

				minimizeButton.setMinSize(60, 60);
				minimizeButton.setMinSize(60, 60);
				minimizeButton.setMinSize(60, 60);
				minimizeButton.setPosition(Alignment.TOPRIGHT, -60, 0);
			} else {
				minimizeButton.adjustSize();

				minimizeButton.setMinSize(16, 16);
				minimizeButton.setMaxSize(16, 16);
				minimizeButton.setSize(16, 16);

				minimizeButton.setPosition(getRight() - 38, getY() + 10);
			}
		}
	}

	/**
	 * Rebuilds modeLayout from scratch. Single mode makes one panel per tournament; otherwise
	 * there is one panel per teamPreview format in selectedGroup, with the last ranked one
	 * supplying the stats block. Panels go two per row, so five panels give rows of 2, 2 and 1. A
	 * new actionButton is created each time, and requestCancel reads the current one.
	 */
	private void rebuildLayout() {
		modeLayout.removeAllChildren();

		List<Button> buttons = new ArrayList<Button>();
		List<GameModePanel> panels = new ArrayList<GameModePanel>();

		BattleFormat statsFormat = null;

		if (singleMode) {
			for (int i = 0; i < playerSlots.length; i++) {
				panels.add(new GameModePanel(this, playerSlots[i]));
			}
		} else {
			for (final BattleFormat format : BattleFormat.FORMATS) {
				if (format.teamPreview && format.tierRank == selectedGroup) {
					if (format.ranked) {
						statsFormat = format;
					}
					panels.add(new GameModePanel(this, format));
				}
			}
		}

		// entries must be replaced before refreshEntries and the layout loop read it.
		entries = panels.toArray(new GameModePanel[panels.size()]);
		refreshEntries();

		actionButton = new Button(Messages.get(65));
		actionButton.addCallback(new Runnable() {
			@Override
			public void run() {
				requestCancel();
			}
		});

		modeLayout.setVerticalGroup(modeLayout.createSequentialGroup());
		modeLayout.setHorizontalGroup(modeLayout.createParallelGroup());

		// horizontal collects one row's panels for the vertical group, and vertical does so for
		// the horizontal group. Both are flushed after every second panel (i = 1, 3, ...) and once
		// more after the loop for an odd last panel.
		DialogLayout.Group horizontal = modeLayout.createParallelGroup();
		DialogLayout.Group vertical = modeLayout.createSequentialGroup();

		for (byte i = 0; i < entries.length; i++) {
			DialogLayout modeContent = entries[i].contentLayout;

			vertical.addWidget(modeContent);
			horizontal.addWidget(modeContent);

			// two panels per row
			if (i > 0 && (i + 1) % 2 == 0) {
				vertical.addGap();
				modeLayout.getVerticalGroup().addGroup(horizontal);
				modeLayout.getHorizontalGroup().addGroup(vertical);

				horizontal = modeLayout.createParallelGroup();
				vertical = modeLayout.createSequentialGroup();
			}

			Button button = entries[i].actionButton;
			buttons.add(button);
		}
		vertical.addGap();
		modeLayout.getVerticalGroup().addGroup(horizontal);
		modeLayout.getHorizontalGroup().addGroup(vertical);
		modeLayout.getVerticalGroup().addGap(5);
		modeLayout.getHorizontalGroup().addGap(5);

		// A single row, so left and right move across all panels in list order.
		buttonGrid = new Button[][] { buttons.toArray(new Button[buttons.size()]) };

		if (statsFormat != null) {
			DialogLayout statsLayout = StatsLayoutFactory.createStatsLayout(statsFormat);
			modeLayout.getVerticalGroup().addWidget(statsLayout);
			modeLayout.getHorizontalGroup().addWidget(statsLayout);
		}

		if (entries.length == 1) {
			modeLayout.getVerticalGroup().addGap(5);
			modeLayout.getHorizontalGroup().addGap(5);
		}

		// With no panels, the message is added to the groups already flushed into the layout.
		if (entries.length <= 0) {
			Label disabledLabel = new Label(Messages.get(9151));
			disabledLabel.setTheme("label-game-mode");
			horizontal.addGroup(modeLayout.createParallelGroup(disabledLabel));
			vertical.addGroup(modeLayout.createSequentialGroup().addWidget(disabledLabel).addGap());
		}

		// In multi mode this needs an active tier tab.
		if (singleMode) {
			mainTab.setPane(modeLayout);
		} else {
			tierTabs.getActiveTab().setPane(modeLayout);
		}

		// Focus goes to the first panel's button; selectedRow and selectedColumn are not reset
		// here.
		if (buttonGrid.length > 0 && buttonGrid[0].length > 0) {
			FocusManager.tryRequestFocus(buttonGrid[0][0]);
		}
	}

	/**
	 * A disabled actionButton blocks the call; it stays disabled after a confirmed cancel until
	 * reset or until rebuildLayout creates a new one. With an active or pending registration the
	 * player confirms first: then every panel is disabled, the cancel is sent, pending is cleared
	 * and cancelled is set. Otherwise the target popup is closed and sendProceed is called.
	 */
	protected void requestCancel() {
		if (!actionButton.isEnabled()) {
			return;
		}

		final MatchmakingFrame mainWindow = this;

		if (activeChallenger != null || activeSlot > 0 || pending) {
			ConfirmWidget dialog = new ConfirmWidget(Messages.get(5524), new Runnable() {
				@Override
				public void run() {
					for (final GameModePanel panel : entries) {
						panel.descriptionLabel.setText("");
						panel.available = false;
						panel.updateButtonState();

						panel.animationWidget.sprite.enabled = false;
						panel.animationWidget.setText("");

						if (panel.isRequestMode) {
							panel.actionButton.setText(Messages.get(5515));
						} else {
							panel.actionButton.setText(Messages.get(5507));
						}
					}

					Globals.session.sendDefault();
					pending = false;
					cancelled = true;
					actionButton.setText(Messages.get(65));
					actionButton.setEnabled(false);
				}
			}, mainWindow);
			dialog.focusCancelOnOpen = true;

			GameScreen.getInstance().showDialog(dialog);
		} else {
			screen.closeTargetPopup();
			Globals.session.sendProceed();
		}
	}

	/**
	 * pending clears on every reply, and a success after a confirmed cancel is ignored. Otherwise
	 * the view switches to the format's tier group if needed, marks the matching panel as waiting
	 * and the rest as unavailable, and records the registration. A rejection plays a sound, resets
	 * the panels, re-runs the party check and opens the party tab.
	 */
	public void onChallengeResult(BattleFormat format, int challengerSlot, RegistrationResult result) {
		pending = false;

		if (result == RegistrationResult.RESULT_SUCCESS) {
			if (!cancelled) {
				// The group is switched and rebuilt before the panel loop, so that entries holds
				// the accepted format's panel.
				if (format != null && format.tierRank != selectedGroup) {
					selectedGroup = format.tierRank;

					if (!singleMode) {
						tierTabs.setActiveTab(modeTabs.get(format.tierRank));
					}

					rebuildLayout();
				}

				for (final GameModePanel panel : entries) {
					// update the panel state
					if (panel.isRequestMode) {
						// Request panels match by tournament id against challengerSlot; format
						// panels match by identity with format.
						if (panel.request.tournamentId != challengerSlot) {
							panel.descriptionLabel.setText("");
							panel.available = false;
							panel.updateButtonState();

							panel.actionButton.setText(Messages.get(5515));
						} else {
							panel.animationWidget.sprite.enabled = true;
							panel.actionButton.setText(Messages.get(5504));
							panel.available = true;
							panel.updateButtonState();
						}
					} else {
						if (format != panel.gameMode) {
							panel.descriptionLabel.setText("");
							panel.available = false;
							panel.updateButtonState();

							panel.actionButton.setText(Messages.get(5507));
						} else {
							panel.animationWidget.sprite.enabled = true;
							panel.animationWidget.setText(Messages.format(5501));
							panel.actionButton.setText(Messages.get(5504));
							panel.available = true;
							panel.updateButtonState();
						}
					}
				}

				// The minimized button's overlay shows which kind of registration is waiting: one
				// texture in single mode, and in multi mode one for ranked and another for
				// unranked formats.
				if (singleMode) {
					state.overlay.setAtlasFrames(SharedTextures.getInstance().getMistTexture());
				} else {
					state.setText(Messages.format(5501));
					state.overlay.setAtlasFrames(format.ranked ? SharedTextures.getInstance().getRainTexture() : SharedTextures.getInstance().getSplashTexture());
				}
				state.overlay.setSize(24, 24);
				state.overlay.enabled = true;

				activeChallenger = format;
				activeSlot = challengerSlot;

				actionButton.setText(Messages.get(5504));

				minimizeButton.setEnabled(true);
				minimizeButton.setVisible(true);

				refreshEntries();
			}
		} else {
			/* registration rejected; show the party requirements tab. */
			Globals.soundManager.playSoundEffectMuted((byte) 0, (short) 26, false);
			resetSelection();
			updateSlotStates();
			tabs.setActiveTab(tabs.getTab(resultTabIndex));
		}
		// Runs for both outcomes, so the tier tabs reflect the new flags.
		updateTierButtons();
	}

	/**
	 * Key presses are handled only when input isn't blocked for this frame. On the first tab, left
	 * and right move along the button grid, down opens the next tab, A fires the selected button
	 * and B cancels. On other tabs, up and down step between tabs and B cancels; anything else
	 * goes to the frame.
	 */
	@Override
	public boolean handleEvent(Event evt) {
		int key;

		if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {
			if (GameScreen.isInputBlocked(this)) {
				return super.handleEvent(evt);
			}

			key = evt.getKeyCode();

			if (tabs.getActiveTabIndex() == 0) {
				if (GameSettings.keysMatch(key, GameSettings.keyLeft)) {
					selectCell(selectedRow, selectedColumn - 1);
					return true;
				}
				if (GameSettings.keysMatch(key, GameSettings.keyRight)) {
					selectCell(selectedRow, selectedColumn + 1);
					return true;
				}
				if (GameSettings.keysMatch(key, GameSettings.keyDown) && tabs.getActiveTabIndex() + 1 < tabs.getNumTabs()) {
					tabs.setActiveTab(tabs.getTab(tabs.getActiveTabIndex() + 1));
					return true;
				}
				if (GameSettings.keysMatch(key, GameSettings.keyA)) {
					if (selectedButton() != null) {
						selectedButton().getModel().fireActionCallback();
					}
					return true;
				}
				if (GameSettings.keysMatch(key, GameSettings.keyB)) {
					requestCancel();
					return true;
				}
			} else {
				if (GameSettings.keysMatch(key, GameSettings.keyUp) && tabs.getActiveTabIndex() > 0) {
					tabs.setActiveTab(tabs.getTab(tabs.getActiveTabIndex() - 1));
					return true;
				}
				if (GameSettings.keysMatch(key, GameSettings.keyDown) && tabs.getActiveTabIndex() + 1 < tabs.getNumTabs()) {
					tabs.setActiveTab(tabs.getTab(tabs.getActiveTabIndex() + 1));
					return true;
				}
				if (GameSettings.keysMatch(key, GameSettings.keyB)) {
					requestCancel();
					return true;
				}
			}
		}

		return super.handleEvent(evt);
	}

	/**
	 * Clamps the target into the grid, so column -1 becomes 0 and column 5 in a row of 4 becomes
	 * 3. A hidden target leaves the selection unchanged.
	 */
	private void selectCell(int row, int column) {
		if (row < 0) {
			row = 0;
		}
		if (row >= buttonGrid.length) {
			row = buttonGrid.length - 1;
		}
		if (column < 0) {
			column = 0;
		}
		if (column >= buttonGrid[row].length) {
			column = buttonGrid[row].length - 1;
		}
		if (!buttonGrid[row][column].isVisible()) {
			return;
		}
		this.selectedColumn = column;
		this.selectedRow = row;

		if (selectedButton() != null) {
			FocusManager.tryRequestFocus(selectedButton());
		}
	}

	/**
	 * Adopts the active tier tab's pane as modeLayout and rebuilds it for the given rank, so it
	 * relies on that tab being active when called. The rank goes to selectedGroup; the parameter
	 * shadows the currentGroup field, which is not changed.
	 */
	public void selectTier(int currentGroup) {
		this.modeLayout = (DialogLayout) tierTabs.getActiveTab().getPane();
		this.selectedGroup = currentGroup;

		rebuildLayout();
	}

	@Override
	protected void layout() {
		// Repositions the minimize button after each layout so it follows the frame.
		super.layout();
		positionMinimizeButton();
	}

	@Override
	protected void paint(GUI gui) {
		// Refreshes are driven by painting, so they stop while the frame isn't painted.
		if (refreshTimer.tryFire()) {
			refreshEntries();
		}
		super.paint(gui);
	}

	/**
	 * Clears both request flags before resetSelection, then re-enables the tier tabs, which
	 * updateTierButtons does only once pending and cancelled are false.
	 */
	public void reset() {
		cancelled = false;
		pending = false;

		resetSelection();
		updateTierButtons();
	}
}
