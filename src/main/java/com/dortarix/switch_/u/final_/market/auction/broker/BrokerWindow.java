/*
 * Builds a broker market window with three browse tabs for monsters, items and the player's own
 * listings, plus a fourth tab that holds either a listing form or an info message, depending on
 * seller mode. Browsing goes through loadTab, which turns a tab's search text and filters into
 * Condition objects, bumps a per-tab version byte, shows a placeholder and sends the request.
 * Replies come through populateListings, which drops any reply whose version is no longer the
 * latest and then rebuilds that tab's rows. The form keeps at most one of its item or monster
 * slots filled, and updateTotal recomputes price bounds and the fee whenever either slot changes.
 * handleResult receives market outcomes, re-enables submit and reloads the affected tab.
 */
package com.dortarix.switch_.u.final_.market.auction.broker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.dortarix.ax.battle.Tier;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.game.model.market.Category;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.game.model.market.Search;
import com.dortarix.game.model.market.condition.Condition;
import com.dortarix.game.model.market.condition.IdSetCondition;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.game.state.result.MarketResult;
import com.dortarix.switch_.final_.ui.widgets.NumberAdjuster;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.u.final_.appearance.ManagedWidget;
import com.dortarix.switch_.u.final_.appearance.Pager;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.bX.bM.slot.MonsterSlot;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.u.final_.ui.panels.MenuBuilder;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;
import com.dortarix.switch_.u.final_.window.popup.float_.IntegerPickerWidget;
import com.dortarix.switch_.ui.final_.appearance.preview.TooltipPreviewWidget;
import com.dortarix.switch_.ui.text.TextFormatter;
import com.dortarix.ui.menu.MenuPopupManager;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.TabbedPane;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.model.SimpleIntegerModel;

import gnu.trove.set.hash.TShortHashSet;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** Window for posting and browsing broker listings. */
public final class BrokerWindow extends ManagedWidget implements FocusMarker {
    /* FIELDS FOR UI */
    private static Tier monsterFilter = null;
    /**
     * Category of the listing whose buy button was last clicked, set before any confirmation
     * dialog. handleResult reads it on BUY_SUCCESS to reload that tab, and it stays null until the
     * first buy click, so that reload is skipped until then.
     */
    private Category lastListingType;
    /* Helper store for currently loaded tab. */
    protected boolean[] tabLoaded = new boolean[Category.values().length];

    /**
     * Guards the desktop branch of layout() so the window is centered only on its first layout
     * pass and is not re-centered on later passes.
     */
    private boolean layoutDone = false;
    /**
     * Fixed at construction: it picks the content of the fourth tab, and it is checked again by
     * the cancel and claim row buttons and by closeWindow.
     */
    private final boolean sellerMode;
    private TabbedPane tabPane;
    /**
     * One request counter per category, indexed by Category.code. loadTab increments it for each
     * request, and populateListings ignores replies carrying any other value. Being a byte it
     * wraps from 127 to -128, which only matters to the equality test if 256 requests for one tab
     * pass between a send and its reply.
     */
    private byte[] tabVersions;
    /**
     * One filter panel per category, indexed by Category.code. Each panel holds the search field,
     * the sort selection, the page offset and an optional pager that loadTab and populateListings
     * read.
     */
    BrokerFilterPanel[] tabPanels;
    private DialogLayout mainLayout, scrollLayout;
    /**
     * Form slot for an item listing; its callback empties monsterSlot whenever an item is chosen,
     * so the two slots are never both filled by user selection.
     */
    ItemSlot itemSlot;
    MonsterSlot monsterSlot;
    /**
     * Replaced by a new model on every updateTotal call, because the allowed price range depends
     * on what the form currently holds.
     */
    private SimpleIntegerModel priceModel;
    NumberAdjuster priceSpinner;
    Button submitButton;
    /**
     * Display-only field showing the listing fee that updateTotal computes; it is disabled so the
     * user cannot type into it.
     */
    private EditField totalField;

    /**
     * Order matters here: tab panels are created first because the form and tabs refer to them,
     * and all form widgets exist before the first updateTotal call, which reads both slots and the
     * spinner.
     */
    public BrokerWindow(boolean sellerMode) {
        super(Globals.isTouchInput());
        this.sellerMode = sellerMode;
        // Touch devices get the theme prefixed with "mobile-"; the inner scroll pane below picks
        // its theme the same way.
        setTheme((Globals.isTouchInput() ? "mobile-" : "") + "broker-window");
        setTitle(Messages.get(8000));
        setResizableAxis(ResizableFrame.ResizableAxis.NONE);
        // Routes the frame's close control to closeWindow, the same method that the B key reaches
        // through handleEvent.
        addCloseCallback(new Runnable() {
            @Override
            public void run() {
                closeWindow();
            }
        });

        // BEGIN TABBED PANE

        /* Build tab pane. */
        tabPane = new TabbedPane();
        tabPane.setScrollTabs(false);

        // Create panels for tabs.
        final Category[] categories = Category.values();
        // Both arrays are sized by the number of categories and indexed by Category.code, so each
        // category's code must be a distinct index below that count.
        tabVersions = new byte[categories.length];
        tabPanels = new BrokerFilterPanel[categories.length];
        for (final Category category : categories) {
            BrokerFilterPanel panel = new BrokerFilterPanel(this, category);
            // Panels are stored by code, while the tabs below take tabPanels[0], [1] and [2]
            // directly and load MONSTER, ITEM and OWN_LISTINGS from them. The tab order therefore
            // matches only if those categories have codes 0, 1 and 2.
            tabPanels[category.code] = panel;
        }

        // Build main layout,
        mainLayout = new DialogLayout();
        // The main layout holds just the tab pane, indented by a 10-pixel gap on the left and
        // stacked alone vertically.
        mainLayout.setHorizontalGroup(mainLayout.createParallelGroup().addGroups(mainLayout.createSequentialGroup()
                .addGap(10).addWidgets(tabPane)));
        mainLayout.setVerticalGroup(
                mainLayout.createSequentialGroup().addGroups(mainLayout.createParallelGroup(tabPane)));

        // END TABBED PANE

        // BEGIN SCROLL PANES

        /* Set up layout. */
        scrollLayout = new DialogLayout();

        // Create scroll pane.
        ScrollPane innerScroll = new ScrollPane();
        innerScroll.setTheme((Globals.isTouchInput() ? "mobile-gap-" : "") + "broker-inner");

        // BEGIN BROKER

        /* Listing form views... */

        // Items form.
        final Label labelItem = new Label(Messages.get(8005));
        labelItem.setTheme("label-title-medium");
        itemSlot = new ItemSlot();
        // Choosing an item (id above 0) clears the monster slot, so a listing carries a single
        // kind of goods. The fee is then recomputed for the new contents.
        itemSlot.addCallback(new Runnable() {
            @Override
            public void run() {
                if (itemSlot.getItemId() > 0) {
                    monsterSlot.updateSlot(null);
                }
                updateTotal();
            }
        });
        // Clicking the slot opens an item menu limited by privateItemFilter. The last argument is
        // true when the slot already holds an item.
        itemSlot.clickAction = new Runnable() {
            @Override
            public void run() {
                MenuPopupManager.openMenu(MenuBuilder.createTargetItemMenu(itemSlot,
                        MenuBuilder.privateItemFilter, itemSlot.getItemId() > 0), itemSlot);
            }
        };

        // Monster form.
        final Label labelPokemon = new Label(Messages.get(0));
        labelPokemon.setTheme("label-title-medium");
        monsterSlot = new ItemCountButton(false);
        monsterSlot.enabled = true;
        monsterSlot.highlighted = true;
        // Mirror of the item slot rule: picking a monster clears the item slot, and then the fee
        // is recomputed.
        monsterSlot.addCallback(new Runnable() {
            @Override
            public void run() {
                if (monsterSlot.getMonster() != null) {
                    itemSlot.selectItem(null);
                }
                updateTotal();
            }
        });
        // Clicking the monster slot opens a party menu anchored on the slot so the player can
        // choose which monster to list.
        monsterSlot.onClick = new Runnable() {
            @Override
            public void run() {
                MenuPopupManager.openMenu(MenuBuilder.createPartyMenu(monsterSlot), monsterSlot);
            }
        };

        // Price form.
        final Label labelPrice = new Label(Messages.get(8006));
        labelPrice.setTheme("label-title-medium");
        // The initial range of 0 to Integer.MAX_VALUE only lasts until updateTotal below installs
        // the real bounds.
        priceModel = new SimpleIntegerModel(0, Integer.MAX_VALUE, 0);
        priceSpinner = new NumberAdjuster(priceModel);
        priceSpinner.setDisplayPrefix("$");

        // Submit button.
        submitButton = new Button(Messages.get(8009));
        submitButton.setAlignment(Alignment.CENTER);
        submitButton.setTheme("label-button-small2");
        // Submit disables itself at once so repeated clicks send only one trade. Local validation
        // failures pass UNKNOWN_ERROR to handleResult, which re-enables it. After a trade is sent,
        // the button stays disabled until handleResult is called again.
        submitButton.addCallback(new Runnable() {
            @Override
            public void run() {
                submitButton.setEnabled(false);
                int price = priceSpinner.getValue();
                // A price of zero or less is rejected before anything is sent, and the form keeps
                // its contents.
                if (price <= 0) {
                    handleResult(MarketResult.UNKNOWN_ERROR);
                    return;
                }
                Category category;
                int item;
                short total = 1;
                // A filled monster slot takes precedence, and its listing always has a total of 1.
                // Otherwise the item branch needs both a positive item id and a positive stack
                // count.
                if (monsterSlot.getMonster() != null) {
                    category = Category.MONSTER;
                    item = monsterSlot.getMonster().index;
                } else {
                    if (itemSlot.getItemId() <= 0 || itemSlot.getStackCount() <= 0) {
                        handleResult(MarketResult.UNKNOWN_ERROR);
                        return;
                    }
                    category = Category.ITEM;
                    item = itemSlot.getMaxStack();
                    total = itemSlot.getStackCount();
                }
                // Sends the chosen category, id value, price and quantity; the outcome is reported
                // through handleResult, not here.
                Globals.session.sendTrade(category, item, price, total);
            }
        });

        // Cancel button.
        Button cancelButton = new Button(Messages.get(8008));
        cancelButton.setAlignment(Alignment.CENTER);
        cancelButton.setTheme("label-button-small2");
        // Cancel only clears the form through resetForm; it neither closes the window nor sends
        // anything.
        cancelButton.addCallback(new Runnable() {
            @Override
            public void run() {
                resetForm();
            }
        });

        // Total cost of listing.
        final Label labelTotal = new Label(Messages.get(8007));
        labelTotal.setTheme("label-title-medium");
        totalField = new EditField();
        totalField.setEnabled(false);
        // First fee computation, which also replaces the placeholder price model with one whose
        // range fits the empty form.
        updateTotal();

        // Finally... add listing form to group.
        DialogLayout formGroup = new DialogLayout();
        // Five rows, each a label beside its control, with the last row holding cancel and submit
        // separated by a flexible gap. Each row is sequential horizontally and parallel
        // vertically, so both axes must list the same widgets.
        formGroup.setHorizontalGroup(formGroup.createParallelGroup(
                formGroup.createSequentialGroup(labelItem, itemSlot),
                formGroup.createSequentialGroup(labelPokemon, monsterSlot),
                formGroup.createSequentialGroup(labelPrice, priceSpinner),
                formGroup.createSequentialGroup(labelTotal, totalField),
                formGroup.createSequentialGroup(cancelButton).addGap().addWidget(submitButton)));
        formGroup.setVerticalGroup(formGroup.createSequentialGroup(
                formGroup.createParallelGroup(labelItem, itemSlot),
                formGroup.createParallelGroup(labelPokemon, monsterSlot),
                formGroup.createParallelGroup(labelPrice, priceSpinner),
                formGroup.createParallelGroup(labelTotal, totalField),
                formGroup.createParallelGroup(cancelButton, submitButton)));

        // Set final form group.
        innerScroll.setContent(formGroup);
        scrollLayout.setHorizontalGroup(
                scrollLayout.createParallelGroup().addGroups(scrollLayout.createSequentialGroup(innerScroll)));
        // The form scroll pane sits 30 pixels below the top of its tab.
        scrollLayout.setVerticalGroup(scrollLayout.createSequentialGroup().addGap(30)
                .addGroups(scrollLayout.createParallelGroup().addWidget(innerScroll)));

        // END BROKER

        // END SCROLL PANES

        /* Add main content. */

        // BEGIN TABBED PANE POPULATE

        // Initially load first tab.
        loadTab(Category.MONSTER);

        // Add the listing tabs.
        tabPane.addTab(Messages.get(8001), tabPanels[0]).addCallback(new Runnable() {
            // Tab callback: the active-index check means the monster listings are requested only
            // when this tab is the one actually shown. loadTab itself decides whether a request is
            // needed.
            @Override
            public void run() {
                if (tabPane.getActiveTabIndex() == 0) {
                    loadTab(Category.MONSTER);
                }
            }
        });
        // Same pattern for the item tab at index 1.
        tabPane.addTab(Messages.get(8002), tabPanels[1]).addCallback(new Runnable() {
            @Override
            public void run() {
                if (tabPane.getActiveTabIndex() == 1) {
                    loadTab(Category.ITEM);
                }
            }
        });
        // Same pattern for the own-listings tab at index 2.
        tabPane.addTab(Messages.get(8003), tabPanels[2]).addCallback(new Runnable() {
            @Override
            public void run() {
                if (tabPane.getActiveTabIndex() == 2) {
                    loadTab(Category.OWN_LISTINGS);
                }
            }
        });

        // END TABBED PANE POPULATE

        // Sellers get the listing form.
        if (sellerMode) {
            // Only seller mode places the listing form in the fourth tab. Other modes get a
            // centered info label under the same tab title.
            tabPane.addTab(Messages.get(8004), scrollLayout);
        } else {
            // Others see an info message instead.
            DialogLayout panel = new DialogLayout();
            Label label = new Label(Messages.get(8029));
            label.setTheme("label-info");
            // Flexible gaps on both sides of the label, on both axes, center it within the tab.
            panel.setHorizontalGroup(panel.createSequentialGroup().addGap().addWidgets(label).addGap());
            panel.setVerticalGroup(panel.createSequentialGroup().addGap().addWidget(label).addGap());
            tabPane.addTab(Messages.get(8004), panel);
        }

        // Add main layout.
        add(mainLayout);

        // Add to focus manager.
        FocusManager.register(this);
    }

    /**
     * Rebuilds the price model and then writes the fee. The new model gets a callback that calls
     * updateTotal, so each price change rebuilds the model again and the previous model, with its
     * callback, is dropped. Example for a monster at $40,000: the fee is 40,000 × 0.05 = 2,000,
     * which is above the 1,500 minimum, so $2,000 is shown.
     */
    private void updateTotal() {
        // Defaults for an empty form: a minimum price of 1, a quantity of 1, and a maxStack of 1,
        // which selects the higher price ceiling below.
        int startPrice = 1;
        short maxStack = 1;
        short total = 1;
        // An item sets the minimum price to 150 and takes the quantity from its stack count. Its
        // maxStack comes from the registry entry for that id.
        if (itemSlot.getItemId() > 0) {
            startPrice = 150;
            if (itemSlot.getStackCount() > 0) {
                total = itemSlot.getStackCount();
            }
            final Item item = ItemRegistry.getInstance().getOrCreateItem(itemSlot.getItemId());
            maxStack = item.maxStack;
        }
        if (monsterSlot.getMonster() != null) {
            // A monster raises the minimum price to 1,500. Normally the item slot is empty at this
            // point because the slot callbacks clear each other.
            startPrice = 1500;
        }
        int maxPrice = 20000000;
        // The ceiling is 20,000,000 for stackable items (maxStack above 1) and 800,000,000 for
        // everything else, including monsters and an empty form.
        if (maxStack <= 1) {
            maxPrice = 800000000;
        }
        // The new model starts at the spinner's current value, so the entered price carries over
        // into the new bounds.
        priceModel = new SimpleIntegerModel(startPrice, maxPrice, priceSpinner.getValue());
        priceSpinner.setModel(priceModel);
        priceSpinner.setValue(priceSpinner.getValue());
        priceModel.addCallback(new Runnable() {
            @Override
            public void run() {
                updateTotal();
            }
        });
        // The fee is 5% of the price, truncated to an int, then floored and capped. The branch
        // order means a monster fee below 1,500 becomes 1,500. Any other fee below 150 becomes
        // 150, and a fee above 25,000 becomes 25,000. Example: an item at $1,000 gives 50, raised
        // to 150. A price of $1,000,000 gives 50,000, capped at 25,000.
        int calculatedFee = (int) (priceSpinner.getValue() * 0.05f);
        // Minimum of $1500 if a Monster, otherwise $150.
        if (calculatedFee < 1500 && monsterSlot.getMonster() != null) {
            calculatedFee = 1500;
        } else if (calculatedFee < 150) {
            calculatedFee = 150;
        } else if (calculatedFee > 25000) {
            // The fee is capped at $25,000.
            calculatedFee = 25000;
        }
        // The per-unit fee is multiplied by the stack quantity. Example: 10 items at $4,000 give
        // 200 per unit, for $2,000 in total. Even the cap times the largest short quantity stays
        // within int range.
        int fee = calculatedFee * total;
        // Formatted with the default locale's grouping, for example 2000 becomes "$2,000" in an
        // English locale.
        totalField.setText("$" + NumberFormat.getInstance().format(fee));
    }

    /**
     * Clears price and both slots, then recomputes so the fee and price bounds match the empty
     * form. Used by the cancel button and by a SUCCESS result.
     */
    private void resetForm() {
        priceSpinner.setValue(0);
        monsterSlot.updateSlot(null);
        itemSlot.selectItem(null);
        updateTotal();
    }

    /** Loads a specific tab. */
    public void loadTab(final Category category) {
        // If already loaded then don't do it again.
        if (tabLoaded[category.code]) {
            // When this category's tabLoaded flag is set, the whole request, including the version
            // bump and placeholder, is skipped.
            return;
        }
        /* Populate a request for the server. */
        Array<Condition> conds = new Array<Condition>();
        // The search text is read from this category's panel and normalized with BufferUtils2
        // before it is matched against names.
        final BrokerFilterPanel panel = tabPanels[category.code];
        // Add any relevant filters...
        final String filterTerm = BufferUtils2.normalize(panel.searchField.getText());
        switch (category) {
            // Filter for listings to the specific text searched.
            case MONSTER:
                // Starts from the panel's own conditions. An id-set condition is added only when a
                // search term or the static tier filter is active, so with neither set, no species
                // restriction is sent.
                conds.addAll(panel.getListings());
                if (!filterTerm.isEmpty() || monsterFilter != null) {
                    TShortHashSet matches = new TShortHashSet();
                    for (final Species sp : PokemonTable.getInstance().getAllSpecies()) {
                        // Only base species with ids below 1000 enter the set: entries with a
                        // baseForm and ids of 1000 or more are skipped.
                        if (sp.baseForm != null) {
                            continue;
                        }
                        if (sp.id >= 1000) {
                            continue;
                        }
                        if (!BufferUtils2.containsText(sp.getName(), filterTerm)) {
                            continue;
                        }
                        // Find by Tier options.
                        boolean canAdd = monsterFilter == null;
                        // A species passes the tier test when no tier filter is set, when its
                        // rarity equals the filter, or when its rarityTags contain it. Only
                        // species that also passed the name test reach this point.
                        if (!canAdd) {
                            canAdd = sp.rarity == monsterFilter;
                        }
                        if (!canAdd) {
                            canAdd = sp.rarityTags.contains(monsterFilter);
                        }
                        if (canAdd) {
                            matches.add(sp.id);
                        }
                    }
                    conds.add(new IdSetCondition(matches));
                }
                break;
            // Filter for listings to the specific text searched.
            case ITEM:
                // The item tab matches the search term against each registered item's display name
                // and has no tier filter. Without a term, no id-set condition is added.
                conds.addAll(panel.getListings());
                if (!filterTerm.isEmpty()) {
                    TShortHashSet matches = new TShortHashSet();
                    for (final Item item : ItemRegistry.getInstance().getAllItems()) {
                        if (BufferUtils2.containsText(item.getDisplayName(), filterTerm)) {
                            matches.add(item.id);
                        }
                    }
                    conds.add(new IdSetCondition(matches));
                }
                break;
            // No extra conditions for own listings.
            case OWN_LISTINGS:
                // Own listings send only the sort index and page offset; the search text is
                // ignored.
                break;
        }

        // Bump request.
        tabVersions[category.code]++;
        // The version is captured after the increment. The same value is sent with the request or
        // passed to the local populateListings call, so that only the newest request for this tab
        // can fill it.
        final byte reqVersion = tabVersions[category.code];
        // Stops at the first condition that reports isEmpty. One such condition is enough to
        // answer locally without contacting the server.
        boolean foundEmptyCondition = false;
        for (final Condition condition : conds) {
            if (!condition.isEmpty()) {
                continue;
            }
            foundEmptyCondition = true;
            break;
        }
        if (foundEmptyCondition) {
            // A condition that matches nothing means there can be no results.
            populateListings(reqVersion, category, 0, 0, new Search[0]);
            // An empty result for page 0 with total 0 shows the no-results row and hides both
            // paging buttons, all without a request.
            return;
        }
        // The placeholder is posted to the render thread before the request is sent. It is
        // therefore queued ahead of the reply's populateListings runnable, which will replace it.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                DialogLayout panel = new DialogLayout();
                panel.setHorizontalGroup(panel.createParallelGroup());
                panel.setVerticalGroup(panel.createSequentialGroup());
                // buildTabHeader resets the panel's groups and adds the header row; the loading
                // row is appended after it.
                buildTabHeader(category, panel);
                // Placeholder row until the listings arrive.
                Button label = new Button(Messages.get(55));
                label.setTheme("label-value-small");
                panel.getHorizontalGroup().addGroup(panel.createSequentialGroup(label));
                panel.getVerticalGroup().addGroup(panel.createParallelGroup(label));
                tabPanels[category.code].setContent(panel);
            }
        });
        // Send it over.
        Condition[] condition = conds.toArray(Condition.class);
        // The request carries the version, the category, the panel's selected sort index, the page
        // offset and the conditions.
        Globals.session.sendEntryArray(reqVersion, category, panel.getSelectedIndex(),
                tabPanels[category.code].pageOffset, condition);
    }

    @Override
    protected void onFadeOut() {
        super.onFadeOut();
        // After the fade-out, this window asks FocusManager for focus through tryRequestFocus.
        FocusManager.tryRequestFocus(this);
    }

    /** Callback method to display listings to the window. */
    public void populateListings(final byte version, final Category category, final int page, final int total,
            final Search[] listings) {
        // The whole rebuild runs on the render thread, because replies may arrive from elsewhere
        // and widgets are created and attached here.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                /* Do not do this if not on latest version. */
                if (tabVersions[category.code] != version) {
                    // Stale reply: a later loadTab for this category has already bumped the
                    // counter, so this page is dropped.
                    return;
                }
                DialogLayout panel = new DialogLayout();
                final ArrayList<Widget> widgets = new ArrayList<Widget>();
                // Create our header...
                buildTabHeader(category, panel);
                // Pages hold 10 listings. Example: page 2 with 7 listings and a total of 27 shows
                // 21, 27 and 27. An empty page 0 shows 0, 0 and the total.
                int listingStart = page * 10;
                String firstIndex = NumberFormat.getInstance().format(listingStart + (listings.length > 0 ? 1 : 0));
                String lastIndex = NumberFormat.getInstance().format(listingStart + listings.length);
                String totalCount = NumberFormat.getInstance().format(total);
                // The page summary is created here but added only after all rows, so it appears
                // below them.
                final Label currentPage = new Label(Messages.format(8028, firstIndex, lastIndex, totalCount));
                // Start adding search results...
                for (Search listing : listings) {
                    // Clear the set.
                    widgets.clear();

                    // Each category builds its own columns.
                    if (listing.category == Category.MONSTER) {
                        // Labels.
                        final ItemCountButton monsterButton = new ItemCountButton(true);
                        monsterButton.showNickname = false;
                        monsterButton.enabled = false;
                        monsterButton.highlighted = true;
                        // Listing rows use the same button class as the form's monster slot, but
                        // disabled and filled from the listing.
                        monsterButton.setItem(listing);
                        widgets.add(monsterButton);

                        // Pokemon name button...

                        Button monsterLabel = new Button(Messages.get(
                                (listing.player != null ? listing.player.speciesId : listing.sortKey) + 150000));
                        // The name's message key is the species id plus 150000, where the id comes
                        // from the listing's player when present and from sortKey otherwise. Only
                        // rows with a player get clickable themes.
                        if (listing.player != null) {
                            monsterButton.setTheme("label-button-medium2");
                            // The icon button and the name label share one runnable, which opens
                            // the default window for the button's monster, parented to this
                            // window's parent.
                            final Runnable functionality = monsterButton.onClick = new Runnable() {
                                @Override
                                public void run() {
                                    // Open menu on this pokemon.
                                    MainGui.getInstance().openDefaultWindow(monsterButton.pokemon,
                                            BrokerWindow.this.getParent());
                                }
                            };
                            monsterLabel.setTheme("label-button-small");
                            monsterLabel.addCallback(functionality);
                        } else {
                            monsterButton.setTheme("label-value-small2");
                            monsterLabel.setTheme("label-value-small");
                        }
                        widgets.add(monsterLabel);

                        // Gender label.
                        if (category != Category.OWN_LISTINGS) {
                            Label genderLabel = new Label(
                                    Messages.get(new PartyPokemon(listing.player).getGender() == 0 ? 50 : 51));
                            // Browse tabs add a gender column: gender 0 selects message key 50,
                            // and any other value selects 51.
                            genderLabel.setTheme("label-value-smallest");
                            widgets.add(genderLabel);
                        }
                    } else if (listing.category == Category.ITEM) {
                        // The item is looked up by sortKey; the sprite, name and tooltip all come
                        // from this registry entry.
                        final Item item = ItemRegistry.getInstance().getOrCreateItem(listing.sortKey);

                        // Label.
                        SpriteLabel spriteLabel = new SpriteLabel();
                        spriteLabel.sprite.setOffset(0, 2);
                        // The icon uses the cached atlas frames for the item at 24×24 with a
                        // 2-pixel vertical offset. On touch devices it is drawn at double scale.
                        spriteLabel.sprite.setAtlasFrames(PixmapCache.getInstance().resolve(item, false));
                        spriteLabel.sprite.setSize(24, 24);
                        spriteLabel.adjustSize();
                        spriteLabel.setTheme("label-value-icon");
                        if (Globals.isTouchInput()) {
                            spriteLabel.sprite.setScale(2.0F);
                        }
                        widgets.add(spriteLabel);

                        String name = item.getDisplayName();
                        // Names longer than 20 characters are cut to 17 plus "...", so at most 20
                        // are shown. For example, a 25-character name keeps its first 17
                        // characters.
                        if (name.length() > 20) {
                            name = name.substring(0, 17) + "...";
                        }
                        Label itemNameLabel = new Label(name);
                        itemNameLabel.setTheme("label-value-medium2");
                        widgets.add(itemNameLabel);

                        // Amount available label.
                        if (category != Category.OWN_LISTINGS) {
                            // Browse tabs show the available quantity from listing.offset. Own
                            // listings show the same value later, in a "remaining" column before
                            // the price.
                            Label quantityLabel = new Label(NumberFormat.getInstance().format(listing.offset));
                            quantityLabel.setTheme("label-value-smallest");
                            widgets.add(quantityLabel);
                        }

                        // Tooltips.
                        spriteLabel.setTooltipDelay(1);
                        itemNameLabel.setTooltipDelay(1);
                        // Items with a form get a preview widget as their tooltip, and others get
                        // a text description. Both the icon and the name receive their own tooltip
                        // instance, shown after a 1-unit delay.
                        if (item.form != null) {
                            spriteLabel.setTooltipContent(new TooltipPreviewWidget(item, listing.status));
                            itemNameLabel.setTooltipContent(new TooltipPreviewWidget(item, listing.status));
                        } else {
                            spriteLabel.setTooltipContent(TextFormatter.getItemDescription(item, true));
                            itemNameLabel.setTooltipContent(TextFormatter.getItemDescription(item, true));
                        }
                    }

                    // Remaining quantity is shared.
                    if (category == Category.OWN_LISTINGS) {
                        // Placed after the name and before the price so the own-listings columns
                        // line up with that tab's header order.
                        Label remaining = new Label(NumberFormat.getInstance().format(listing.offset));
                        remaining.setTheme("label-value-smallest");
                        widgets.add(remaining);
                    }

                    // Price label, also shared.
                    Label priceLabel = new Label("$" + NumberFormat.getInstance().format(listing.priority));
                    // Unit price comes from listing.priority. Own listings add a second money
                    // column showing priority times listing.total.
                    priceLabel.setTheme("label-value-small2");
                    widgets.add(priceLabel);

                    // My listings specific columns.
                    if (category == Category.OWN_LISTINGS) {
                        Label totalLabel = new Label(
                                "$" + NumberFormat.getInstance().format((listing.priority * listing.total)));
                        totalLabel.setTheme("label-value-small2");
                        widgets.add(totalLabel);
                    }

                    // Tooltip times.
                    final SimpleDateFormat tooltipText = new SimpleDateFormat("yyyy-MM-dd hh:mm a z");
                    // Listing times arrive in seconds and are converted to milliseconds. The cast
                    // to long before multiplying avoids int overflow, since present-day second
                    // counts times 1000 exceed the int range. slotIndex is the posting time and
                    // count is the later time shown in tooltips.
                    final Date listingDate = new Date();
                    listingDate.setTime((long) (listing.slotIndex) * 1000);
                    final Date soldDate = new Date();
                    soldDate.setTime((long) (listing.count) * 1000);

                    // Cancel and claim buttons for my listings tab.
                    if (category == Category.OWN_LISTINGS) {
                        // The status text depends on whether state is 0. Its tooltip shows the
                        // count time, formatted with the local time zone.
                        Button postedTime = new Button(Messages.get(listing.state == 0 ? 8022 : 8023));
                        postedTime.setTheme("label-value-smallest");
                        postedTime.setTooltipContent(tooltipText.format(soldDate));
                        postedTime.setTooltipDelay(150);
                        widgets.add(postedTime);

                        // Cancel is enabled only while state is 0, and its label changes with the
                        // state.
                        Button cancelButton = new Button(Messages.get(listing.state == 0 ? 8020 : 8024));
                        cancelButton.setEnabled(listing.state == 0);
                        cancelButton.setAlignment(Alignment.CENTER);
                        cancelButton.setTheme("label-button-smallest");
                        cancelButton.addCallback(new Runnable() {
                            @Override
                            public void run() {
                                // Non-sellers get a notification instead of an action. The same
                                // check guards claim.
                                if (!sellerMode) {
                                    Globals.session.showNotification(Messages.get(8029));
                                    return;
                                }
                                // Cancellation goes through a confirm dialog; only its confirm
                                // runnable sends the listing's searchKey.
                                GameScreen.getInstance()
                                        .showDialog(new ConfirmWidget(Messages.get(8030), new Runnable() {
                                            @Override
                                            public void run() {
                                                // Confirm cancel action.
                                                Globals.session.sendSetIntTwo(listing.searchKey);
                                            }
                                        }, null));
                            }
                        });
                        widgets.add(cancelButton);

                        Button claimButton = new Button(Messages.get(8021));
                        // Claim is enabled when state is 1 or when listing.total is above zero,
                        // and it sends a one-element array with this listing's searchKey.
                        claimButton.setEnabled(listing.state == 1 || listing.total > 0);
                        claimButton.setAlignment(Alignment.CENTER);
                        claimButton.setTheme("label-button-smallest");
                        claimButton.addCallback(new Runnable() {
                            @Override
                            public void run() {
                                if (!sellerMode) {
                                    Globals.session.showNotification(Messages.get(8029));
                                    return;
                                }
                                int[] searchKeys = {listing.searchKey};
                                Globals.session.sendIdList(searchKeys);
                            }
                        });
                        widgets.add(claimButton);
                    } else {
                        // Not my listings tab, show purchase button.
                        // "Posted" info label
                        int lastDate = (int) (System.currentTimeMillis() / 1000) - (listing.slotIndex);
                        // Age in seconds is bucketed with integer division: under 60 gives "Just
                        // now", under 3,600 gives minutes, under 86,400 gives hours, and anything
                        // longer gives days. Example: 7,300 seconds gives "2 hour(s)".
                        String sinceWhen = "Just now";
                        if (lastDate < 60) {
                            sinceWhen = "Just now";
                        } else if (lastDate < 60 * 60) {
                            sinceWhen = (lastDate / 60) + " minute(s)";
                        } else if (lastDate < 60 * 60 * 24) {
                            sinceWhen = (lastDate / 60 / 60) + " hour(s)";
                        } else {
                            sinceWhen = (lastDate / 60 / 60 / 24) + " day(s)";
                        }
                        Button postedTime = new Button(sinceWhen);
                        postedTime.setTheme("label-value-small2");
                        postedTime.setTooltipContent(tooltipText.format(listingDate));
                        postedTime.setTooltipDelay(150);
                        widgets.add(postedTime);

                        // "Expires" info label
                        int expires = (int) (listing.count - (System.currentTimeMillis() / 1000));
                        // Time left uses the same buckets. A negative value, meaning the listing
                        // is past its end time, also falls under "Very soon". Example: 90,000
                        // seconds gives "1 day(s)".
                        String whenExpires = "Very soon";
                        if (expires < 60) {
                            whenExpires = "Very soon";
                        } else if (expires < 60 * 60) {
                            whenExpires = (expires / 60) + " minute(s)";
                        } else if (expires < 60 * 60 * 24) {
                            whenExpires = (expires / 60 / 60) + " hour(s)";
                        } else {
                            whenExpires = (expires / 60 / 60 / 24) + " day(s)";
                        }
                        Button expiringTime = new Button(whenExpires);
                        expiringTime.setTheme("label-value-small2");
                        expiringTime.setTooltipContent(tooltipText.format(soldDate));
                        expiringTime.setTooltipDelay(150);
                        widgets.add(expiringTime);

                        // Button to purchase item.
                        Button buyButton = new Button(Messages.get(8014));
                        buyButton.setAlignment(Alignment.CENTER);
                        buyButton.setTheme("label-button-small2-centered");
                        // Buying branches three ways: item listings open a quantity picker,
                        // monsters above the level check get their own confirm dialog, and all
                        // remaining monster listings get the generic confirm dialog.
                        buyButton.addCallback(new Runnable() {
                            @Override
                            public void run() {
                                // Remember the category so it can be reloaded after buying.
                                lastListingType = listing.category;

                                if (listing.category == Category.ITEM) {
                                    // Create a picker for the quantity to purchase.

                                    IntegerPickerWidget existingPicker = WidgetHelper.findChildOfType(
                                            GameScreen.getInstance(), IntegerPickerWidget.class);
                                    // Any quantity picker already on the game screen is removed
                                    // first, so only one is open at a time.
                                    if (existingPicker != null) {
                                        GameScreen.getInstance().removeChild(existingPicker);
                                    }
                                    final String productName = Messages
                                            .get(ItemRegistry.getInstance().getOrCreateItem(listing.sortKey).nameKey);
                                    // The picker's limit is the listing's available quantity
                                    // (listing.offset), and its title names the product.
                                    IntegerPickerWidget picker = new IntegerPickerWidget(
                                            Messages.format(8031, productName),
                                            listing.offset, new IntegerPickerWidget.ValueSelectListener() {
                                                @Override
                                                public void onValueSelected(final int selection) {
                                                    // Buying more than one unit asks for confirmation
                                                    // and shows the total price, priority times
                                                    // selection; a single unit is bought at once. The
                                                    // quantity is sent as a short.
                                                    if (selection > 1) {
                                                        // Confirm...
                                                        GameScreen.getInstance()
                                                                .showDialog(new ConfirmWidget(Messages.format(
                                                                        8039, Integer.toString(selection), productName,
                                                                        "$"
                                                                                + NumberFormat.getInstance()
                                                                                        .format(listing.priority
                                                                                                * selection)),
                                                                        new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                // Buy product(s)
                                                                                Globals.session.sendIntAndShort(
                                                                                        listing.searchKey,
                                                                                        (short) selection);
                                                                            }
                                                                        }, null));
                                                    } else {
                                                        // Buy product(s)
                                                        Globals.session.sendIntAndShort(listing.searchKey,
                                                                (short) selection);
                                                    }
                                                }

                                                // The listener's run method does nothing; only a
                                                // selected value triggers a purchase.
                                                @Override
                                                public void run() {
                                                    // do nothing
                                                }
                                            }, null);
                                    GameScreen.getInstance().add(picker);
                                    // Returning here keeps item purchases from reaching the
                                    // generic monster confirmation below.
                                    return;
                                }

                                if (listing.category == Category.MONSTER) {
                                    // This message shows the species name and the listing's
                                    // pokerus value. Returning after adding the dialog prevents a
                                    // second, generic confirmation.
                                    final Species species = PokemonTable.getInstance().getSpecies(listing.sortKey);
                                    // Extra confirmation when the monster is above the region's level cap (as in PartyPokemon.isLevelCapped).
                                    if (listing.player.pokerus > Globals.session.getSessionData()
                                            .getLevel(Globals.world.currentKind)) {
                                        GameScreen.getInstance().add(new ConfirmWidget(
                                                Messages.format(8038, species.getName(),
                                                        Integer.toString(listing.player.pokerus)),
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Buy the listing.
                                                        Globals.session.sendIntAndShort(listing.searchKey, (short) 1);
                                                    }
                                                }, null));
                                        return;
                                    }
                                }

                                // Confirm our actions.
                                GameScreen.getInstance().add(
                                        new ConfirmWidget(Messages.get(8032), new Runnable() {
                                            @Override
                                            public void run() {
                                                // Buy the listing.
                                                Globals.session.sendIntAndShort(listing.searchKey, (short) 1);
                                            }
                                        }, null));
                            }
                        });
                        widgets.add(buyButton);
                    }

                    // Each search result gets added in a new line.
                    Widget[] array = widgets.toArray(new Widget[0]);
                    // Add result to panel.
                    panel.getHorizontalGroup().addGroup(panel.createSequentialGroup(array));
                    // Each listing becomes its own row: its widgets run sequentially across and
                    // share a parallel group vertically, so columns align only through the order
                    // widgets were added.
                    panel.getVerticalGroup().addGroup(panel.createParallelGroup(array));
                }

                // Special checks...

                if (listings.length <= 0) {
                    // Add a row saying nothing was found.
                    Button noResults = new Button(Messages.get(1655));
                    // With no listings, a single no-results row replaces the rows.
                    noResults.setTheme("label-value-small");
                    panel.getHorizontalGroup().addGroup(panel.createSequentialGroup(noResults));
                    panel.getVerticalGroup().addGroup(panel.createParallelGroup(noResults));
                }

                // Add page buttons for navigation.
                Button previousPage = new Button("<-");
                previousPage.setAlignment(Alignment.CENTER);
                previousPage.setTheme("label-button-small2");
                previousPage.addCallback(new Runnable() {
                    @Override
                    public void run() {
                        // Build request and send to server again.
                        tabPanels[category.code].pageOffset--;
                        // The offset is clamped at 0, so stepping back from the first page reloads
                        // page 0.
                        if (tabPanels[category.code].pageOffset < 0) {
                            tabPanels[category.code].pageOffset = 0;
                        }
                        loadTab(category);
                    }
                });
                // The previous button is enabled and visible only when this panel's offset is
                // above 0.
                previousPage.setEnabled(tabPanels[category.code].pageOffset > 0);
                previousPage.setVisible(previousPage.isEnabled());
                Button nextPage = new Button("->");
                nextPage.setAlignment(Alignment.CENTER);
                nextPage.setTheme("label-button-small2");
                nextPage.addCallback(new Runnable() {
                    @Override
                    public void run() {
                        // Build request and send to server again.
                        tabPanels[category.code].pageOffset++;
                        // Next only increments the offset and reloads; whether another page exists
                        // is decided by the check below.
                        loadTab(category);
                    }
                });
                // A next page exists when the total is above the listings that end at this page.
                // Example: a total of 27 on page 1 gives 27 > 20, so it is enabled; on page 2 it
                // gives 27 > 30, so it is not.
                nextPage.setEnabled(total > ((page + 1) * 10));
                nextPage.setVisible(nextPage.isEnabled());
                // Add the page summary to the panel.
                panel.getHorizontalGroup().addGroup(panel.createSequentialGroup()
                        .addWidget(currentPage, Alignment.CENTER));
                // The page summary row is centered horizontally under the results.
                panel.getVerticalGroup().addGroup(panel.createParallelGroup(currentPage));
                // Update the pager of this tab, if any.
                Pager pager = tabPanels[category.code].pager;
                if (pager != null) {
                    // The pager receives the panel's own page offset, not the page reported in the
                    // reply.
                    pager.updatePager(tabPanels[category.code].pageOffset, total);
                }
                // Assign panel to content.
                tabPanels[category.code].setContent(panel);
            }
        });
    }

    @Override
    protected void beforeRemoveFromGUI(GUI gui) {
        // Unregistering and restoring focus happen before the superclass removal, pairing with the
        // registration done in the constructor.
        FocusManager.unregister(this);
        FocusManager.restoreFocus();
        super.beforeRemoveFromGUI(gui);
    }

    /** Called when the window closes or the back key is pressed. */
    protected void closeWindow() {
        // Sellers send sendPublic on close. In every mode, closing then calls
        // toggleTutorialPanel(false, false) on MainGui.
        if (sellerMode) {
            Globals.session.sendPublic();
        }
        MainGui.instance.toggleTutorialPanel(false, false);
    }

    /**
     * Replaces both layout groups of the panel with new ones and adds the column header row. It
     * must be called before any rows are added, because later calls would discard them. Columns
     * follow the same order that populateListings uses for each category.
     */
    protected final void buildTabHeader(final Category category, DialogLayout panel) {
        ArrayList<Widget> headers = new ArrayList<Widget>();

        // First row is the column headers.
        if (category == Category.MONSTER) {
            // Monster tabs head a name column and a second label column; item and own-listings
            // tabs use their own message keys for these.
            Label filterNameLabel = new Label(Messages.get(0));
            filterNameLabel.setTheme("label-title-medium3");
            headers.add(filterNameLabel);
            Label setFilterLabel = new Label(Messages.get(8011));
            setFilterLabel.setTheme("label-title-smallest");
            headers.add(setFilterLabel);
        } else if (category == Category.ITEM) {
            Label filterNameLabel = new Label(Messages.get(8015));
            filterNameLabel.setTheme("label-title-medium3");
            headers.add(filterNameLabel);
            Label setFilterLabel = new Label(Messages.get(8016));
            setFilterLabel.setTheme("label-title-smallest");
            headers.add(setFilterLabel);
        } else if (category == Category.OWN_LISTINGS) {
            Label filterNameLabel = new Label(Messages.get(8015));
            filterNameLabel.setTheme("label-title-medium3");
            headers.add(filterNameLabel);
            Label setFilterLabel = new Label(Messages.get(8017));
            setFilterLabel.setTheme("label-title-smallest");
            headers.add(setFilterLabel);
        }

        // Price sort toggle.
        Button priceFilterButton = new Button(Messages.get(8012));
        headers.add(priceFilterButton);
        // Own listings get a static price header. Browse tabs show the sort state from the panel's
        // single selected index, where 2 is descending and 3 is ascending price. Clicking from 2
        // goes to 3, and from any other state goes to 2.
        if (category == Category.OWN_LISTINGS) {
            priceFilterButton.setTheme("label-title-small2");
        } else {
            // Show the current sort state.
            if (tabPanels[category.code].getSelectedIndex() == 2) {
                // descending
                priceFilterButton.setTheme("label-title-desc");
            } else if (tabPanels[category.code].getSelectedIndex() == 3) {
                // ascending
                priceFilterButton.setTheme("label-title-asc");
            } else {
                // none
                priceFilterButton.setTheme("label-title-normal");
            }
            priceFilterButton.addCallback(new Runnable() {
                @Override
                public void run() {
                    // Toggle state, does not affect other buttons.
                    if (tabPanels[category.code].getSelectedIndex() == 2) {
                        // was descending, now ascending
                        tabPanels[category.code].setSelectedIndex(3);
                    } else {
                        // was none or ascending, now descending
                        tabPanels[category.code].setSelectedIndex(2);
                    }
                }
            });
        }

        // Own listings add four info columns. Browse tabs add the quantity sort toggle plus
        // remaining and expires headers.
        if (category == Category.OWN_LISTINGS) {
            Label myListingInfoLabel = new Label(Messages.get(8018));
            myListingInfoLabel.setTheme("label-title-small2");
            headers.add(myListingInfoLabel);
            Label myListingStatsLabel = new Label(Messages.get(8019));
            myListingStatsLabel.setTheme("label-title-smallest");
            headers.add(myListingStatsLabel);
            Label myListingStatusLabel = new Label(Messages.get(8020));
            myListingStatusLabel.setTheme("label-title-smallest");
            headers.add(myListingStatusLabel);
            Label myListingSoldLabel = new Label(Messages.get(8021));
            myListingSoldLabel.setTheme("label-title-smallest");
            headers.add(myListingSoldLabel);
        } else {
            // Quantity sort toggle.
            Button quantityFilterButton = new Button(Messages.get(8037));
            // Quantity sorting uses indices 0 (descending) and 1 (ascending) of the same selected
            // index as price. Choosing either sort therefore replaces the other, and at most one
            // header shows a direction.
            if (tabPanels[category.code].getSelectedIndex() == 0) {
                // descending
                quantityFilterButton.setTheme("label-title-desc");
            } else if (tabPanels[category.code].getSelectedIndex() == 1) {
                // ascending
                quantityFilterButton.setTheme("label-title-asc");
            } else {
                // none
                quantityFilterButton.setTheme("label-title-normal");
            }
            quantityFilterButton.addCallback(new Runnable() {
                @Override
                public void run() {
                    // Toggle state, does not affect other buttons.
                    if (tabPanels[category.code].getSelectedIndex() == 0) {
                        // was descending, now ascending
                        tabPanels[category.code].setSelectedIndex(1);
                    } else {
                        // was none or ascending, now descending
                        tabPanels[category.code].setSelectedIndex(0);
                    }
                }
            });
            headers.add(quantityFilterButton);

            Button remainingQuantityButton = new Button(Messages.get(8013));
            remainingQuantityButton.setTheme("label-title-small2");
            headers.add(remainingQuantityButton);

            Label expiresLabel = new Label(Messages.get(8014));
            expiresLabel.setTheme("label-title-small2");
            headers.add(expiresLabel);
        }

        // Set our header row.
        Widget[] array = headers.toArray(new Widget[0]);
        // Fresh groups are installed here, which is why callers may build on a newly created
        // DialogLayout.
        panel.setHorizontalGroup(panel.createParallelGroup());
        panel.setVerticalGroup(panel.createSequentialGroup());
        panel.getHorizontalGroup().addGroup(panel.createSequentialGroup(array));
        panel.getVerticalGroup().addGroup(panel.createParallelGroup(array));
    }

    /** Handles tab switching and closing via keys. */
    @Override
    public boolean handleEvent(Event evt) {
        // Only key presses are handled, and only while GameScreen does not block input for this
        // window. Otherwise the event goes to the superclass.
        if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {
            if (GameScreen.isInputBlocked(this)) {
                return super.handleEvent(evt);
            }
            final int keyCode = evt.getKeyCode();
            // The left and right keys step through tabs by -1 and +1, and the B key closes. Each
            // consumes the event by returning true.
            if (GameSettings.keysMatch(keyCode, GameSettings.keyLeft)) {
                tabPane.cycleTabs(-1);
                return true;
            } else if (GameSettings.keysMatch(keyCode, GameSettings.keyRight)) {
                tabPane.cycleTabs(1);
                return true;
            } else if (GameSettings.keysMatch(keyCode, GameSettings.keyB)) {
                closeWindow();
                return true;
            }
        }
        return super.handleEvent(evt);
    }

    @Override
    protected void layout() {
        super.layout();
        // On touch devices the window fills the whole GUI from the origin, with the tab strip
        // placed 60 pixels below the top-right corner and the close button at that corner.
        if (Globals.isTouchInput()) {
            setPosition(0, 0);
            setFixedSize(getGUI().getWidth(), getGUI().getHeight());
            tabPane.tabBoxClip.adjustSize();
            tabPane.tabBoxClip.setPositionGUI(Alignment.TOPRIGHT, 0, 60);
            closeButton.adjustSize();
            closeButton.setPosition(Alignment.TOPRIGHT, 0, 0);
            layoutInvalid = 0;
        } else if (!layoutDone) {
            // On desktop the window is centered once; after that, layoutDone keeps its position.
            layoutDone = true;
            setPosition(Alignment.CENTER);
        }
    }

    /**
     * Called with the result of a market request.
     */
    public void handleResult(MarketResult result) {
        // Submit is re-enabled for every result, so both local validation failures and market
        // replies unlock the form.
        submitButton.setEnabled(true);
        switch (result) {
        case SUCCESS:
            // Clear the form.
            resetForm();
            break;
        case UNKNOWN_ERROR:
            break;
        case NOT_ENOUGH_MONEY:
            break;
        case COULD_NOT_FIND_ITEM:
        case COULD_NOT_FIND_MONSTER:
        case MONSTER_LAST_ALIVE:
        case TOO_MUCH_MONEY:
        case MONSTER_EGG:
        case HELD_ITEM:
        case MONSTER_GIFT:
        case ITEM_UNTRADABLE:
        case MAX_LISTING_COUNT_REACHED_ITEM:
        case MAX_LISTING_COUNT_REACHED_MONSTER:
        case YOU_CANNOT_DO_THAT_NOW:
        case NOT_ENOUGH_BADGES:
            submitButton.setEnabled(true);
            break;
        case BUY_SUCCESS:
            // Repost last listing request...
            if (lastListingType != null) {
                // Reloads the category that was last bought from, so the purchased listing's new
                // quantity or removal shows up.
                loadTab(lastListingType);
            }
            break;
        // Claiming or cancelling changes only the player's own listings, so that tab is the one
        // reloaded.
        case CLAIM_SUCCESS:
        case CANCEL_SUCCESS:
            // Repost last listing request...
            loadTab(Category.OWN_LISTINGS);
            break;
        }
    }

}
