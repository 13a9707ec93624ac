/*
 * Builds the auction broker's filter bar and results area for one category: a search field,
 * search, clear and refresh buttons, a sort box, a scroll pane and a pager. Every user action
 * (sort change, keystroke, search, cancel, clear, refresh, page turn) updates pageOffset or the
 * filter state and then hands control back to controller.loadTab for the panel's category. For
 * MONSTER and ITEM the search button swaps the scroll pane content to a lazily built advanced
 * search dialog. Its widgets are preset from the current conditions through findItemValue and
 * findEnhancementValue, and its search action rebuilds the category's condition list from them.
 * The condition lists, selectedBonus and lastSearchText are static, so every panel instance shares
 * them and they outlive a rebuilt panel.
 */
package com.dortarix.switch_.u.final_.market.auction.broker;

import com.badlogic.gdx.utils.Array;
import com.dortarix.ax.battle.EggGroup;
import com.dortarix.ax.battle.ItemCategory;
import com.dortarix.ax.battle.Nature;
import com.dortarix.ax.battle.Stat;
import com.dortarix.ax.battle.Tier;
import com.dortarix.ax.sprites.ClothingSlot;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.market.Category;
import com.dortarix.game.model.market.condition.BoolCondition;
import com.dortarix.game.model.market.condition.Condition;
import com.dortarix.game.model.market.condition.ConstantCondition;
import com.dortarix.game.model.market.condition.EitherSideCondition;
import com.dortarix.game.model.market.condition.FlagCondition;
import com.dortarix.game.model.market.condition.GroupCondition;
import com.dortarix.game.model.market.condition.MaxCondition;
import com.dortarix.game.model.market.condition.MinCondition;
import com.dortarix.game.model.market.condition.MinLevelCondition;
import com.dortarix.game.model.market.condition.PassCondition;
import com.dortarix.game.model.market.condition.RankCondition;
import com.dortarix.game.model.market.condition.SlotCondition;
import com.dortarix.ax.util.DelayTimer;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.final_.ui.widgets.NumberAdjuster;
import com.dortarix.switch_.u.final_.appearance.Pager;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.ComboBox;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.ValueAdjusterInt;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.model.SimpleChangableListModel;
import de.matthiasmann.twl.model.SimpleIntegerModel;

/**
 * The layout depends on the category: MONSTER and ITEM get the full search bar, while every other
 * category lays out only the refresh button, the results pane and the pager.
 */
public final class BrokerFilterPanel extends DialogLayout {

	// Limits how often a sort change reloads the listings
	private static final DelayTimer listingCache = new DelayTimer(100);
	// Search conditions for item and monster listings
	private static final Array<Condition> itemListings = new Array<>();
	/**
	 * getListings chooses between these two lists by comparing the panel's category with ITEM.
	 */
	private static final Array<Condition> monsterListings = new Array<>();
	// Currently selected tier filter
	static Tier selectedBonus = null;
	/** Whether the search dialog is currently shown. */
	boolean loading;
	/** Main controller */
	BrokerWindow controller;
	/**
	 * Page index for the controller's next load; the pager sets it, and sort, text and search
	 * changes reset it to 0 so a new filter starts on the first page.
	 */
	short pageOffset;
	/**
	 * Built once and kept until cancel or clear sets it to null, so reopening shows the widgets as
	 * they were left, while a rebuild re-reads their values from getListings().
	 */
	DialogLayout searchDialog;
	EditField searchField;
	ScrollPane scrollPane;
	Pager pager;
	Button clearButton;

	private Button searchButton;
	/**
	 * Static, so it keeps the text from the latest edit callback across panel instances.
	 */
	private static String lastSearchText = "";
	private ComboBox<String> sortBox;
	private Button refreshButton;
	private Category category;

	/**
	 * Creates every widget up front and wires each callback to reload through
	 * controller.loadTab(categ); the branch further down decides which widgets are actually placed
	 * in the layout.
	 */
	public BrokerFilterPanel(BrokerWindow controller, Category categ) {
		super();
		setTheme("dialoglayout");
		
		this.controller = controller;
		this.category = categ;

		// The labels come from four consecutive message ids, so the selected index is 0 to 3,
		// which getSelectedIndex reports as a byte.
		String[] SORT_METHODS = new String[4];
		for (int i = 0; i < SORT_METHODS.length; i++)
			SORT_METHODS[i] = Messages.get(8050 + i);
		sortBox = new ComboBox<>((new SimpleChangableListModel<>(SORT_METHODS)));
		sortBox.setSelected(0);
		sortBox.addCallback(new Runnable(){
			@Override
			public final void run() {
				// When tryFire returns false the box still shows the new choice but no reload or
				// page reset happens.
				if (listingCache.tryFire()) {
					pageOffset = 0;
					controller.loadTab(categ);
				}
			}
		});
		searchField = new EditField();
		searchField.addCallback(new EditField.Callback(){
			@Override
			public final void callback(int key) {
				// Runs on each edit callback, so typing reloads from page 0 once per key event.
				pageOffset = 0;
				controller.loadTab(categ);
				// Written after loadTab returns, so during that call lastSearchText still holds
				// the previous text.
				lastSearchText = searchField.getText();
			}
		});
		searchButton = new Button(Messages.get(8010));
		searchButton.addCallback(new Runnable(){
			@Override
			public final void run() {
				// The first press opens the dialog; a press while it is open closes it by
				// reloading the tab.
				if (!loading) {
					loading = true;
					if (categ == Category.MONSTER) {
						if (searchDialog == null) {
							DialogLayout d = searchDialog = new DialogLayout();
							searchDialog.setTheme("search-dialog");
							d.setHorizontalGroup(d.createParallelGroup());
							d.setVerticalGroup(d.createSequentialGroup());
							Label searchAreaTitle1 = new Label(Messages.get(8113));
							searchAreaTitle1.setTheme("label-title-medium2");
							// Preset from the value of the code-9 condition, or 0 when there is
							// none; showBlankWhenZero then leaves the field empty for the
							// no-filter state.
							SimpleIntegerModel model = new SimpleIntegerModel(0, Integer.MAX_VALUE, findItemValue(9, 0, 0));
							NumberAdjuster additionalFilter1 = new NumberAdjuster(model);
							additionalFilter1.setDisplayPrefix("$");
							additionalFilter1.showBlankWhenZero = true;
							Label searchAreaTitle2 = new Label(Messages.get(8114));
							searchAreaTitle2.setTheme("label-title-medium2");
							SimpleIntegerModel model2 = new SimpleIntegerModel(0, Integer.MAX_VALUE, findItemValue(10, 0, 0));
							NumberAdjuster additionalFilter2 = new NumberAdjuster(model2);
							additionalFilter2.setDisplayPrefix("$");
							additionalFilter2.showBlankWhenZero = true;
							d.getHorizontalGroup().addGroup(d.createSequentialGroup(searchAreaTitle1, additionalFilter1, searchAreaTitle2, additionalFilter2));
							d.getVerticalGroup().addGroup(d.createParallelGroup(searchAreaTitle1, additionalFilter1, searchAreaTitle2, additionalFilter2));
							//// Row 2
							Label searchAreaTitle3 = new Label(Messages.get(8100));
							searchAreaTitle3.setTheme("label-title-medium2");
							String[] SHINY_STATUSES = {"--", Messages.get(8101), Messages.get(8102)};
							ComboBox<String> shinyStatusBox = new ComboBox<>((new SimpleChangableListModel<>(SHINY_STATUSES)));
							// The search stores selected-1, so the offset of 1 maps a stored value
							// back to a box index: a stored 0 selects index 1, and when no
							// condition exists the box stays on 0, "--".
							shinyStatusBox.setSelected(findItemValue(1, 1, 0));
							Label searchAreaTitle4 = new Label(Messages.get(8103));
							searchAreaTitle4.setTheme("label-title-medium2");
							String[] MIN_LEVELS = {"--", Messages.get(8104), Messages.get(8105)};
							ComboBox<String> minLevelBox = new ComboBox<>((new SimpleChangableListModel<>(MIN_LEVELS)));
							// Offset 0 because the search stores this box's index unshifted, with
							// index 0 meaning no filter.
							minLevelBox.setSelected(findItemValue(8, 0, 0));
							d.getHorizontalGroup().addGroup(d.createSequentialGroup(searchAreaTitle3, shinyStatusBox, searchAreaTitle4, minLevelBox));
							d.getVerticalGroup().addGroup(d.createParallelGroup(searchAreaTitle3, shinyStatusBox, searchAreaTitle4, minLevelBox));

							//// Row 3
							Label searchAreaTitle5 = new Label(Messages.get(8106));
							searchAreaTitle5.setTheme("label-title-medium2");
							String[] NATURES = new String[Nature.values().length + 1];
							NATURES[0] = "--";
							
							for (Nature nature : Nature.values()) {
								// Index 0 holds "--", so each nature goes to id+1, which is why
								// the array has one extra slot.
								NATURES[(nature.id+1)] = nature.getName();
							}
							ComboBox<String> natureBox = new ComboBox<>((new SimpleChangableListModel<>(NATURES)));
							natureBox.setSelected(findItemValue(2, 1, 0));
							Label searchAreaTitle6 = new Label(Messages.get(8107));
							searchAreaTitle6.setTheme("label-title-medium2");
							String[] EGG_GROUPS = new String[EggGroup.values().length + 1];
							EGG_GROUPS[0] = "--";
							
							for (EggGroup eggGroup : EggGroup.values()) {
								EGG_GROUPS[eggGroup.id] = eggGroup.getName();
							}
							ComboBox<String> eggGroupBox = new ComboBox<>((new SimpleChangableListModel<>(EGG_GROUPS)));
							eggGroupBox.setSelected(findItemValue(7, 0, 0));
							d.getHorizontalGroup().addGroup(d.createSequentialGroup(searchAreaTitle5, natureBox, searchAreaTitle6, eggGroupBox));
							d.getVerticalGroup().addGroup(d.createParallelGroup(searchAreaTitle5, natureBox, searchAreaTitle6, eggGroupBox));
							Label searchAreaTitle7 = new Label(Messages.get(8115));
							searchAreaTitle7.setTheme("label-title-medium2");
							String[] TIERS = new String[Tier.values().length + 1];
							TIERS[0] = "--";
							
							for (Tier tier : Tier.values()) {
								// Tier labels are message lookups by displayId, placed at id+1
								// after the "--" entry.
								TIERS[(tier.id+1)] = Messages.get(tier.displayId);
							}
							ComboBox<String> bonusTargetBox = new ComboBox<>((new SimpleChangableListModel<>(TIERS)));
							bonusTargetBox.setSelected(findItemValue(11, 1, 0));
							d.getHorizontalGroup().addGroup(d.createSequentialGroup(searchAreaTitle7, bonusTargetBox));
							d.getVerticalGroup().addGroup(d.createParallelGroup(searchAreaTitle7, bonusTargetBox));
							//// Row 5
							Label searchAreaTitle8 = new Label(Messages.get(8108));
							searchAreaTitle8.setTheme("label-title-medium2");
							Label searchAreaTitle9 = new Label(Messages.get(8109));
							searchAreaTitle9.setTheme("label-title-medium2");
							ComboBox<String> minMaxLevelBox[] = new ComboBox[2];
							// Entries are "1" to "100", so box index i stands for level i+1.
							String[] LEVEL = new String[100];
							
							for (int i = 0; i < LEVEL.length; i++)
								LEVEL[i] = "" + (i + 1);
							for (int i = 0; i < 2; i++) {
								minMaxLevelBox[i] = new ComboBox<>((new SimpleChangableListModel<>(LEVEL)));
								// The min box defaults to index 0 (level 1) and the max box to
								// index 99 (level 100); the offset of -1 turns a stored level back
								// into an index, for example a stored 50 selects index 49, "50".
								minMaxLevelBox[i].setSelected(findItemValue(i == 0 ? 3 : 4, -1, (i * 99)));
							}
							d.getHorizontalGroup().addGroup(d.createSequentialGroup(searchAreaTitle8, minMaxLevelBox[0], searchAreaTitle9, minMaxLevelBox[1]));
							d.getVerticalGroup().addGroup(d.createParallelGroup(searchAreaTitle8, minMaxLevelBox[0], searchAreaTitle9, minMaxLevelBox[1]));

							//// Row 6
							Integer[] MIN_MAX = new Integer[32];
							for (int i = 0; i < MIN_MAX.length; i++)
								MIN_MAX[i] = i;
							SimpleIntegerModel[][] ivSliders = new SimpleIntegerModel[6][2];
							ValueAdjusterInt[][] ivSliderAdjusters = new ValueAdjusterInt[6][2];
							// Only stats that are not hidden get a row; the adjuster array has 6
							// rows indexed by stat.index, so each visible stat's index must be
							// below 6.
							for (Stat stat : Stat.VALUES) {
								if (!stat.hidden) {
									Label searchAreaTitle10 = new Label(Messages.format(8110, stat.toString()));
									searchAreaTitle10.setTheme("label-title-medium2");
									Label searchAreaTitle11 = new Label(Messages.format(8111, stat.toString()));
									searchAreaTitle11.setTheme("label-title-medium2");
									for (int i = 0; i < 2; i++) {
										SimpleIntegerModel ivModel = new SimpleIntegerModel(0, 31, 0);
										ivSliderAdjusters[stat.index][i] = new ValueAdjusterInt(ivModel);
										// Defaults are 0 for the minimum and 31 for the maximum,
										// the whole model range, so an untouched pair adds no
										// condition when searching.
										ivSliderAdjusters[stat.index][i].setValue(findEnhancementValue(i == 0 ? 5 : 6, i * 31, stat));
									}
									d.getHorizontalGroup().addGroup(d.createSequentialGroup(searchAreaTitle10, ivSliderAdjusters[stat.index][0], searchAreaTitle11, ivSliderAdjusters[stat.index][1]));
									d.getVerticalGroup().addGroup(d.createParallelGroup(searchAreaTitle10, ivSliderAdjusters[stat.index][0], searchAreaTitle11, ivSliderAdjusters[stat.index][1]));
								}
							}
							Button cancelButton = new Button(Messages.get(8008));
							cancelButton.setAlignment(Alignment.CENTER);
							cancelButton.setTheme("label-button-small2");
							cancelButton.addCallback(new Runnable(){
								@Override
								public final void run() {
									// Drops all of this category's conditions and the tier, and
									// nulls the dialog so the next open rebuilds it from the now
									// empty list.
									clearButton.setEnabled(false);
									loading = false;
									searchDialog = null;
									getListings().clear();
									selectedBonus = null;
									controller.loadTab(categ);
								}
							});
							Button searchActionButton = new Button(Messages.get(8112));
							searchActionButton.setAlignment(Alignment.CENTER);
							searchActionButton.setTheme("label-button-small2");
							searchActionButton.addCallback(new Runnable(){
								@Override
								public final void run() {
									// Rebuilds the list from scratch on each search, adding a
									// condition only for widgets moved off their no-filter value.
									loading = false;
									getListings().clear();
									selectedBonus = null;
									if (minLevelBox.getSelected() > 0)
										getListings().add(new BoolCondition((byte) minLevelBox.getSelected()));
									if (additionalFilter1.getValue() > 0)
										getListings().add(new ConstantCondition((byte) 9, additionalFilter1.getValue()));
									if (additionalFilter2.getValue() > 0)
										getListings().add(new ConstantCondition((byte) 10, additionalFilter2.getValue()));
									if (shinyStatusBox.getSelected() > 0)
										getListings().add(new MinLevelCondition((byte) (shinyStatusBox.getSelected() - 1)));
									if (natureBox.getSelected() > 0)
										getListings().add(new GroupCondition((byte) (natureBox.getSelected() - 1)));
									if (bonusTargetBox.getSelected() > 0) {
										getListings().add(new RankCondition((byte) (bonusTargetBox.getSelected() - 1)));
										// Kept alongside the rank condition so other code can read
										// the chosen tier without scanning the list.
										selectedBonus = Tier.fromId((byte) (bonusTargetBox.getSelected() - 1));
									} else {
										selectedBonus = null;
									}
									if (minMaxLevelBox[0].getSelected() > 0)
										getListings().add(new MinCondition((byte) (minMaxLevelBox[0].getSelected()+1)));
									if (minMaxLevelBox[1].getSelected() < 99)
										getListings().add(new MaxCondition((byte) (minMaxLevelBox[1].getSelected()+1)));
									if (eggGroupBox.getSelected() > 0)
										getListings().add(new EitherSideCondition((byte) eggGroupBox.getSelected()));
									for (Stat stat : Stat.VALUES) {
										if (!stat.hidden) {
											// Per visible stat, a minimum above 0 and a maximum
											// below 31 each add a condition carrying the stat and
											// the bound.
											if (ivSliderAdjusters[stat.index][0].getValue() > 0)
												getListings().add(new SlotCondition((byte) 5, stat, (byte) ivSliderAdjusters[stat.index][0].getValue()));
											if (ivSliderAdjusters[stat.index][1].getValue() < 31)
												getListings().add(new SlotCondition((byte) 6, stat, (byte) ivSliderAdjusters[stat.index][1].getValue()));
										}
									}

									// Enabled only if at least one condition was added, so a
									// search with every widget at its default leaves clear
									// disabled.
									clearButton.setEnabled(getListings().size > 0);
									pageOffset = 0;
									controller.loadTab(categ);
								}
							});
							d.getHorizontalGroup().addGroup(d.createSequentialGroup(cancelButton).addGap().addWidget(searchActionButton));
							d.getVerticalGroup().addGroup(d.createParallelGroup(cancelButton, searchActionButton));
						}
					} else if (categ == Category.ITEM) {
						// Items use the separate builder, which follows the same lazy, build-once
						// pattern.
						showSearchDialog(categ);
					}
					// Replaces the results with the dialog; the next reload from cancel, search or
					// a second press replaces it again.
					scrollPane.setContent(searchDialog);
				} else {
					loading = false;
					controller.loadTab(categ);
				}
			}
		});
		refreshButton = new Button("\u21BB");
		refreshButton.setTheme("button-symbol");
		refreshButton.setTooltipContent(Messages.get(8035));
		refreshButton.setTooltipDelay(100);
		refreshButton.addCallback(new Runnable(){
			@Override
			public final void run() {
				controller.loadTab(categ);
			}
		});
		scrollPane = new ScrollPane();
		// Compares category codes; only OWN_LISTINGS on non-touch input leaves the vertical axis
		// free, and every other case fixes it.
		if (category.code != Category.OWN_LISTINGS.code || Globals.isTouchInput())
			scrollPane.setFixed(ScrollPane.Fixed.VERTICAL);
		scrollPane.setTheme((Globals.isTouchInput() ? "mobile-" : "") + "broker-inner");

		// The field, sort box and search button are built for every category, but only this branch
		// adds them to the layout.
		if (category == Category.MONSTER || category == Category.ITEM) {
			clearButton = new Button("\u2612");
			clearButton.setTheme("button-symbol");
			clearButton.setTooltipContent(Messages.get(8036));
			clearButton.setTooltipDelay(100);
			clearButton.setEnabled(true);
			clearButton.addCallback(new Runnable(){
				@Override
				public final void run() {
					clearButton.setEnabled(false);
					loading = false;
					searchDialog = null;
					getListings().clear();
					controller.loadTab(categ);
				}
			});

			// A page change keeps the current filter and only moves pageOffset before reloading.
			pager = new Pager(10, 15) {
				@Override
				public final void goToPage(int page) {
					pageOffset = (short) page;
					controller.loadTab(categ);
				}
			};

			// The condition lists are static and can survive from an earlier panel, so clear
			// starts enabled only when some remain.
			if (getListings().size == 0) {
				clearButton.setEnabled(false);
			}
			// On touch input, gaps of 60 pad both ends of the top row and the field is centered
			// instead of filling the row.
			this.setHorizontalGroup(createParallelGroup()
				.addGroups(createSequentialGroup().addGap(Globals.isTouchInput() ? 60 : 0).addWidget(searchField, Globals.isTouchInput() ? Alignment.CENTER : Alignment.FILL).addWidgets(searchButton, clearButton, refreshButton, sortBox).addGap(Globals.isTouchInput() ? 60 : 0),
							createSequentialGroup(createParallelGroup(scrollPane).addWidget(pager, Alignment.TOP)))

			);
			this.setVerticalGroup(createSequentialGroup()
				.addGroups(createParallelGroup().addWidget(searchField, Globals.isTouchInput() ? Alignment.CENTER : Alignment.FILL).addWidgets(searchButton, clearButton, refreshButton, sortBox),
					createParallelGroup(createSequentialGroup(scrollPane, pager).addGap(Globals.isTouchInput() ? 0 : 5)))
			);
		} else {
			// Same paging behaviour as above, for categories without search conditions.
			pager = new Pager(10, 15) {
				@Override
				public final void goToPage(int page) {
					pageOffset = (short) page;
					controller.loadTab(categ);
				}
			};

			this.setHorizontalGroup(createParallelGroup()
				.addGroups(createSequentialGroup().addGap().addWidgets(refreshButton).addGap(Globals.isTouchInput() ? 60 : 0),
							createSequentialGroup(createParallelGroup(scrollPane).addWidget(pager, Alignment.TOP)))

			);
			this.setVerticalGroup(createSequentialGroup()
				.addGroups(createParallelGroup(refreshButton),
					createParallelGroup(createSequentialGroup(scrollPane, pager).addGap(Globals.isTouchInput() ? 0 : 5)))
			);
		}
		if (this.category == Category.OWN_LISTINGS) {
			// Hides the search field and sort box for the player's own listings.
			searchField.setVisible(false);
			sortBox.setVisible(false);
		}
	}

	/** Returns the value of the first condition with the given code plus the offset, or the default value. */
	final int findItemValue(int find, int valueToAdd, int defaultValue) {
		// Scans getListings() in order, so with duplicate codes the first match wins; for example
		// a code-9 condition with value 500 and offset 0 returns 500, and no match returns
		// defaultValue unchanged.
		for (Condition cond : getListings()) {
			if (cond.getCode() == find) {
				defaultValue = cond.getValue() + valueToAdd;
				break;
			}
		}
		return defaultValue;
	}

	/** Returns the value of the first slot condition with the given code and stat, or the default value. */
	final int findEnhancementValue(int find, int defaultValue, Stat stat) {
		for (Condition cond : getListings()) {
			// Matches both code and stat index, since a search can add one minimum and one maximum
			// condition for each visible stat.
			if (cond.getCode() == find && ((SlotCondition) cond).target.index == stat.index) {
				defaultValue = cond.getValue() + 0;
				break;
			}
		}
		return defaultValue;
	}

	/** Builds the search dialog for items. */
	final void showSearchDialog(Category categ) {
		// Item variant of the lazily built dialog; it stays cached in searchDialog until cancel or
		// clear nulls it.
		if (searchDialog == null) {
			DialogLayout d = searchDialog = new DialogLayout();
			searchDialog.setTheme("search-dialog");
			d.setHorizontalGroup(d.createParallelGroup());
			d.setVerticalGroup(d.createSequentialGroup());
			//// Row 1
			Label searchAreaTitle1 = new Label(Messages.get(8113));
			searchAreaTitle1.setTheme("label-title-medium2");
			SimpleIntegerModel model = new SimpleIntegerModel(0, Integer.MAX_VALUE, findItemValue(9, 0, 0));
			NumberAdjuster additionalFilter1 = new NumberAdjuster(model);
			additionalFilter1.setDisplayPrefix("$");
			additionalFilter1.showBlankWhenZero = true;
			Label searchAreaTitle2 = new Label(Messages.get(8114));
			searchAreaTitle2.setTheme("label-title-medium2");
			SimpleIntegerModel model2 = new SimpleIntegerModel(0, Integer.MAX_VALUE, findItemValue(10, 0, 0));
			NumberAdjuster additionalFilter2 = new NumberAdjuster(model2);
			additionalFilter2.setDisplayPrefix("$");
			additionalFilter2.showBlankWhenZero = true;

			d.getHorizontalGroup().addGroup(d.createSequentialGroup(searchAreaTitle1, additionalFilter1, searchAreaTitle2, additionalFilter2));
			d.getVerticalGroup().addGroup(d.createParallelGroup(searchAreaTitle1, additionalFilter1, searchAreaTitle2, additionalFilter2));
			//// Row 2
			Label searchAreaTitle3 = new Label(Messages.get(8120));
			searchAreaTitle3.setTheme("label-title-medium2");
			String[] CATEGORIES = new String[ItemCategory.values().length + 1];
			CATEGORIES[0] = "--";
			
			for (ItemCategory itemCategory : ItemCategory.values()) {
				CATEGORIES[itemCategory.categoryId] = Messages.get(itemCategory.nameId).toUpperCase();
			}
			ComboBox<String> categoryBox = new ComboBox<>((new SimpleChangableListModel<>(CATEGORIES)));
			// Offset 0 because the search stores the category box index unshifted.
			categoryBox.setSelected(findItemValue(32, 0, 0));
			Label searchAreaTitle4 = new Label(Messages.get(8121));
			searchAreaTitle4.setTheme("label-title-medium2");
			String[] ITEM_SLOTS = new String[ClothingSlot.values().length - 1];
			ITEM_SLOTS[0] = "--";
			
			for (ClothingSlot clothingSlot : ClothingSlot.values()) {
				// Fishing rod and bike slots are left out of the choices; each other slot goes to
				// slotIndex+1 after the "--" entry.
				if (clothingSlot != ClothingSlot.FISHING_ROD && clothingSlot != ClothingSlot.BIKE) {
					ITEM_SLOTS[(clothingSlot.slotIndex + 1)] = Messages.get(clothingSlot.getNameId()).toUpperCase();
				}
			}
			ComboBox<String> slotBox = new ComboBox<>((new SimpleChangableListModel<>(ITEM_SLOTS)));
			// The offset of 1 reverses the selected-1 that the search stores for the slot box.
			slotBox.setSelected(findItemValue(33, 1, 0));

			d.getHorizontalGroup().addGroup(d.createSequentialGroup(searchAreaTitle3, categoryBox, searchAreaTitle4, slotBox));
			d.getVerticalGroup().addGroup(d.createParallelGroup(searchAreaTitle3, categoryBox, searchAreaTitle4, slotBox));
			//// Actions
			Button cancelButton = new Button(Messages.get(8008));
			cancelButton.setAlignment(Alignment.CENTER);
			cancelButton.setTheme("label-button-small2");
			cancelButton.addCallback(new Runnable(){
				@Override
				public final void run() {
					clearButton.setEnabled(false);
					loading = false;
					searchDialog = null;
					getListings().clear();
					controller.loadTab(categ);
				}
			});
			Button searchActionButton = new Button(Messages.get(8112));
			searchActionButton.setAlignment(Alignment.CENTER);
			searchActionButton.setTheme("label-button-small2");
			searchActionButton.addCallback(new Runnable(){
				@Override
				public final void run() {
					// Unlike the monster search, this leaves selectedBonus as it is and only
					// rebuilds the item conditions.
					loading = false;
					getListings().clear();
					if (additionalFilter1.getValue() > 0)
						getListings().add(new ConstantCondition((byte) 9, additionalFilter1.getValue()));
					if (additionalFilter2.getValue() > 0)
						getListings().add(new ConstantCondition((byte) 10, additionalFilter2.getValue()));
					if (categoryBox.getSelected() > 0)
						getListings().add(new PassCondition((byte) categoryBox.getSelected()));
					if (slotBox.getSelected() > 0)
						getListings().add(new FlagCondition((byte) (slotBox.getSelected() - 1)));
					// Enabled only when at least one item condition was added.
					clearButton.setEnabled(getListings().size > 0);
					pageOffset = 0;
					controller.loadTab(categ);
				}
			});

			d.getHorizontalGroup().addGroup(d.createSequentialGroup(cancelButton).addGap().addWidget(searchActionButton));
			d.getVerticalGroup().addGroup(d.createParallelGroup(cancelButton, searchActionButton));
		}
	}

	public final void setContent(Widget widget) {
		// Recomputes the scrollbars right away so they match the new content.
		scrollPane.setContent(widget);
		scrollPane.updateScrollbarSizes();
	}

	public final void setSelectedIndex(int index) {
		this.sortBox.setSelected(index);
	}

	public final Array<Condition> getListings() {
		// Any category other than ITEM, OWN_LISTINGS included, shares monsterListings.
		return category == Category.ITEM ? itemListings : monsterListings;
	}

	@Override
	public final void layout() {
		super.layout();
		// On touch input the panel is made fullscreen again after every layout pass.
		if (Globals.isTouchInput()) {
			this.setFullscreen();
		}
	}

	public final byte getSelectedIndex() {
		// The cast cannot overflow because the sort box has only four entries.
		return (byte) this.sortBox.getSelected();
	}
}
