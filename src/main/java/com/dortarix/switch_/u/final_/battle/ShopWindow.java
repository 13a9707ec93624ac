/*
 * Shows an in-game shop as a draggable frame whose tabs hold item cards, built from a server
 * catalogue that is grouped by shop section. setItems buckets the catalogue into itemsByCategory
 * and calls rebuildTabs. rebuildTabs posts its work to the libGDX render thread, where it sorts
 * each section by the combo box choice and lays the cards out two per row. The vanity section gets
 * nested tabs per clothing slot, bundles and add-ons. Until a catalogue arrives, rebuildTabs shows
 * a placeholder tab and asks the session for items; layout places the labels, combo box and button
 * for touch or desktop.
 */
package com.dortarix.switch_.u.final_.battle;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.sprites.ClothingSlot;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.core.model.shop.ItemInfo;
import com.dortarix.ax.battle.ShopSection;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.final_.ui.widgets.ShopItemAddon;
import com.dortarix.switch_.final_.ui.widgets.GameShopItemDialog;
import com.dortarix.switch_.u.final_.appearance.ManagedWidget;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.ComboBox;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.TabbedPane;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.model.SimpleChangableListModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ShopWindow extends ManagedWidget implements FocusMarker {
    /**
     * Indexed by ShopSection id, not by enum ordinal, and null until setItems runs. rebuildTabs
     * indexes it with every section's id, so it must have at least max id + 1 entries; setItems
     * guarantees that.
     */
    public ItemInfo[][] itemsByCategory = null;
    /**
     * Set on the first desktop layout so the frame is centered only once. After that, a window the
     * user has dragged keeps its place on later layouts.
     */
    private boolean centered = false;
    private final Button actionButton;
    /**
     * Its selected index (0 to 4) picks the comparator in rebuildTabs, in the same order as the
     * message ids built in the constructor.
     */
    private ComboBox<String> sortBox;
    private final TabbedPane categoryTabs;
    final DialogLayout contentLayout;
    /**
     * Replaced with a new pane each time the vanity section is rebuilt. It stays null if no vanity
     * tab has ever been built.
     */
    private TabbedPane vanityTabs;
    private Label sortLabel;
    private Label pointsLabel;
    /**
     * Holds at most one caller-supplied child; it is cleared again in removeChild.
     */
    private Widget extraWidget;

    /**
     * Called from the action button's callback; it only forwards to the session and changes no
     * state of this window.
     */
    public static void closeShop() {
        Globals.session.sendPublic();
    }

    @Override
    protected final void onFadeOut() {
        super.onFadeOut();
        FocusManager.tryRequestFocus(this);
    }

    public final void addExtraWidget(Widget widget) {
        // A second widget is ignored while one is present. It is accepted again only after
        // removeChild has dropped the first.
        if (extraWidget == null) {
            extraWidget = widget;
            add(extraWidget);
        }
    }

    public ShopWindow(final MainGui mainGui) {
        super(Globals.isTouchInput());
        // Closing the frame hides the main GUI's side panel through the instance passed in.
        addCloseCallback(new Runnable() {
            public final void run() {
                mainGui.toggleSidePanel(false);
            }
        });
        actionButton = new Button(Messages.get(3003));
        actionButton.addCallback(new Runnable() {
            public final void run() {
                ShopWindow.closeShop();
                giveupKeyboardFocus();
            }
        });
        String[] sortOptions = new String[5];
        // The five labels follow this order: index 0 rank sort, 1 the same without level, 2 name,
        // 3 price ascending, 4 price descending. rebuildTabs relies on that index order.
        int[] sortMessageIds = new int[]{3024, 3020, 3021, 3022, 3023};

        for (int i = 0; i < sortOptions.length; ++i) {
            sortOptions[i] = Messages.get(sortMessageIds[i]);
        }

        SimpleChangableListModel sortModel = new SimpleChangableListModel(sortOptions);
        sortBox = new ComboBox(sortModel);
        sortBox.setSelected(0);
        // Changing the sort order rebuilds every tab from itemsByCategory; no new catalogue is
        // requested.
        sortBox.addCallback(new Runnable() {
            public final void run() {
                rebuildTabs();
            }
        });
        if (Globals.isTouchInput()) {
            setTheme("mobile-gameshop");
        } else {
            setTheme("gameshop");
        }

        setTitle(Messages.get(3000));
        setResizableAxis(ResizableFrame.ResizableAxis.NONE);
        setDraggable(true);
        categoryTabs = new TabbedPane();
        categoryTabs.setScrollTabs(false);
        contentLayout = new DialogLayout();
        // The category tabs sit 10 pixels in from the left of the content layout, which has no
        // other widgets.
        contentLayout.setHorizontalGroup(contentLayout.createParallelGroup().addGroups(contentLayout.createSequentialGroup().addGap(10).addWidgets(categoryTabs)));
        contentLayout.setVerticalGroup(contentLayout.createSequentialGroup().addGroups(contentLayout.createParallelGroup().addWidgets(categoryTabs)));
        sortLabel = new Label(Messages.get(3016));
        sortLabel.setTheme("sortby");
        pointsLabel = new Label(Messages.get(55));
        pointsLabel.setTheme("points");
        add(contentLayout);
        add(actionButton);
        add(sortBox);
        add(sortLabel);
        add(pointsLabel);
        // The frame starts with no extra child; addExtraWidget fills this slot later.
        extraWidget = null;
        // itemsByCategory is still null here, so the posted rebuild adds a placeholder tab and
        // requests the shop items from the session.
        rebuildTabs();
    }

    /**
     * Takes the shop catalogue (the ItemInfo list the server sends with the auth key, ProfileUpdate
     * 0x59), groups it by ShopSection id into itemsByCategory and rebuilds the tabs.
     */
    public final void setItems(ItemInfo[] items) {
        // The bucket count is the highest section id plus one, not the number of sections. For
        // example, ids 0, 1 and 3 give four buckets, and bucket 2 stays an empty array.
        ShopSection[] sections = ShopSection.values();
        int size = 0;
        for (ShopSection section : sections) {
            size = Math.max(size, section.id + 1);
        }
        List<List<ItemInfo>> grouped = new ArrayList<List<ItemInfo>>();
        for (int i = 0; i < size; ++i) {
            grouped.add(new ArrayList<ItemInfo>());
        }
        // A null array, null entries and items without a category are skipped. The result is then
        // a set of empty buckets, which rebuildTabs shows as its "no items" tab.
        if (items != null) {
            for (ItemInfo item : items) {
                if (item != null && item.category != null) {
                    // The bucket is chosen by the section id carried on the item, so items keep
                    // their catalogue order inside each bucket.
                    grouped.get(item.category.id).add(item);
                }
            }
        }
        ItemInfo[][] byCategory = new ItemInfo[size][];
        for (int i = 0; i < size; ++i) {
            byCategory[i] = grouped.get(i).toArray(new ItemInfo[0]);
        }
        // The whole array is swapped in at once, so the posted rebuild sees either the old
        // grouping or the new one.
        itemsByCategory = byCategory;
        rebuildTabs();
    }

    public final void rebuildTabs() {
        // The work is deferred to the libGDX render thread, so widgets are changed there. The sort
        // choice and the data are read when the runnable runs, not when rebuildTabs is called.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                boolean resetTab = false;
                // The active indices are captured before the tabs are removed, so the same tab
                // positions can be reselected after the rebuild.
                int tab = categoryTabs.getActiveTabIndex();
                int vTab = vanityTabs == null ? 0 : vanityTabs.getActiveTabIndex();
                if (ShopWindow.this.itemsByCategory == null) {
                    // The placeholder tab appears while waiting for data. The session request is
                    // expected to lead to setItems, which rebuilds the tabs again.
                    ShopWindow.this.categoryTabs.addTab(Messages.get(55), new Widget());
                    Globals.session.requestShopItems();
                } else {
                    updatePointsText();
                    // All category tabs are dropped and rebuilt from scratch on each run.
                    categoryTabs.removeAllTabs();
                    ShopSection[] sections;
                    int sectionCount = (sections = ShopSection.values()).length;
                    for (int sectionIndex = 0; sectionIndex < sectionCount; ++sectionIndex) {
                        ShopSection category = sections[sectionIndex];
                        // A section gets a tab only if it has items. The DECO section also needs
                        // errorHandler.hasKind with byte 1 to be true.
                        if (itemsByCategory[category.id].length > 0 && (category != ShopSection.DECO || Globals.errorHandler.hasKind((byte) 1))) {
                            // This records that at least one section tab was added; if none was, a
                            // single fallback tab is shown below.
                            resetTab = true;
                            List sortedList = new ArrayList();
                            ItemInfo[] categoryItems = itemsByCategory[category.id];
                            int itemCount = categoryItems.length;
                            for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
                                ItemInfo itemId = categoryItems[itemIndex];
                                sortedList.add(itemId);
                            }
                            // Sorting works on a copy, so itemsByCategory keeps its catalogue
                            // order.
                            if (sortBox.getSelected() == 0) {
                                Collections.sort(sortedList, new UnlistedLastRankComparator());
                            } else if (sortBox.getSelected() == 1) {
                                Collections.sort(sortedList, new UnlistedLastComparator());
                            } else if (sortBox.getSelected() == 2) {
                                Collections.sort(sortedList, new NameComparator());
                            } else if (sortBox.getSelected() == 3) {
                                Collections.sort(sortedList, new AscendingPriceComparator());
                            } else if (sortBox.getSelected() == 4) {
                                Collections.sort(sortedList, new DescendingPriceComparator());
                            }

                            DialogLayout tabContent = new DialogLayout();
                            DialogLayout horizontal = new DialogLayout();
                            de.matthiasmann.twl.DialogLayout.Group vertical = horizontal.createSequentialGroup();
                            de.matthiasmann.twl.DialogLayout.Group dialogs = horizontal.createParallelGroup();
                            // The vanity section builds its own inner tab pane instead of a plain
                            // card grid. It holds per-slot tabs, then bundles, then add-ons, each
                            // only when it has at least one item.
                            if (category == ShopSection.VANITY_ITEMS) {
                                vanityTabs = new TabbedPane();
                                ClothingSlot[] addonDialogsRow = ClothingSlot.values();
                                int group = addonDialogsRow.length;
                                // One inner tab per ClothingSlot, in enum order. Each tab collects
                                // the type 1 items whose registry form species equals that slot.
                                for (int parallel = 0; parallel < group; ++parallel) {
                                    ClothingSlot sequential = addonDialogsRow[parallel];
                                    DialogLayout dialog2 = new DialogLayout();
                                    de.matthiasmann.twl.DialogLayout.Group group1 = dialog2.createSequentialGroup();
                                    de.matthiasmann.twl.DialogLayout.Group parallel1 = dialog2.createParallelGroup();
                                    ShopItemAddon[] sequential1 = new ShopItemAddon[2];
                                    int row = 0;
                                    int counter = 0;
                                    for (int row1 = 0; row1 < itemsByCategory[category.id].length; ++row1) {
                                        ItemInfo group2 = (ItemInfo) sortedList.get(row1);
                                        // getOrCreateItem is looked up for every type 1 item on
                                        // every slot pass. The item's own type is checked first,
                                        // so other types never reach the registry.
                                        if (group2.type == 1 && ItemRegistry.getInstance().getOrCreateItem(group2.shopId).form.species == sequential) {
                                            ++counter;
                                            ++row;
                                            sequential1[row - 1] = new ShopItemAddon(group2);
                                            // Cards fill a two-slot array; each time the second
                                            // slot fills, the pair becomes one row and a fresh
                                            // array starts. Five matches give two full rows, then
                                            // one card left over.
                                            if (row % 2 == 0) {
                                                row = 0;
                                                group1.addGroup(dialog2.createParallelGroup(sequential1).addGap(5));
                                                parallel1.addGroup(dialog2.createSequentialGroup(sequential1));
                                                sequential1 = new ShopItemAddon[2];
                                            }
                                        }
                                    }
                                    de.matthiasmann.twl.DialogLayout.Group parallel2 = dialog2.createParallelGroup();
                                    de.matthiasmann.twl.DialogLayout.Group sequential2 = dialog2.createSequentialGroup();
                                    // A leftover single card gets its own last row. Unlike the
                                    // add-on and plain grids, no empty card is added to fill the
                                    // second column.
                                    if (row > 0) {
                                        for (int row2 = 0; row2 < 2; ++row2) {
                                            if (sequential1[row2] != null) {
                                                parallel2.addWidget(sequential1[row2]);
                                                sequential2.addWidget(sequential1[row2]);
                                            }
                                        }
                                    }
                                    group1.addGroup(parallel2);
                                    parallel1.addGroup(sequential2);
                                    dialog2.setVerticalGroup(group1);
                                    dialog2.setHorizontalGroup(parallel1);
                                    ScrollPane scrollPane = new ScrollPane(dialog2);
                                    scrollPane.setFixed(ScrollPane.Fixed.HORIZONTAL);
                                    scrollPane.setTheme("sp");
                                    // Slots without matching items get no tab. Message text for
                                    // the slot name has line breaks turned into spaces so the tab
                                    // title stays on one line.
                                    if (counter > 0) {
                                        vanityTabs.addTab(Messages.get(sequential.getNameId()).replaceAll("\\n", " "), scrollPane);
                                    }
                                }

                                DialogLayout dialog2 = new DialogLayout();
                                de.matthiasmann.twl.DialogLayout.Group group1 = dialog2.createSequentialGroup();
                                de.matthiasmann.twl.DialogLayout.Group parallel1 = dialog2.createParallelGroup();
                                ShopItemAddon[] sequential1 = new ShopItemAddon[2];
                                int row = 0;
                                int counter = 0;
                                for (int row1 = 0; row1 < itemsByCategory[category.id].length; ++row1) {
                                    ItemInfo group2 = (ItemInfo) sortedList.get(row1);
                                    // Type 4 items go to the bundles tab with the same pairing
                                    // rule. Here a flexible gap comes before the last, possibly
                                    // half-filled, row.
                                    if (group2.type == 4) {
                                        ++counter;
                                        ++row;
                                        sequential1[row - 1] = new ShopItemAddon(group2);
                                        if (row % 2 == 0) {
                                            row = 0;
                                            group1.addGroup(dialog2.createParallelGroup(sequential1).addGap(5));
                                            parallel1.addGroup(dialog2.createSequentialGroup(sequential1));
                                            sequential1 = new ShopItemAddon[2];
                                        }
                                    }
                                }
                                group1.addGap();
                                de.matthiasmann.twl.DialogLayout.Group parallel2 = dialog2.createParallelGroup();
                                de.matthiasmann.twl.DialogLayout.Group sequential2 = dialog2.createSequentialGroup();
                                if (row > 0) {
                                    for (int row2 = 0; row2 < 2; ++row2) {
                                        if (sequential1[row2] != null) {
                                            parallel2.addWidget(sequential1[row2]);
                                            sequential2.addWidget(sequential1[row2]);
                                        }
                                    }
                                }
                                group1.addGroup(parallel2);
                                parallel1.addGroup(sequential2);
                                dialog2.setVerticalGroup(group1);
                                dialog2.setHorizontalGroup(parallel1);
                                ScrollPane scrollPane = new ScrollPane(dialog2);
                                scrollPane.setFixed(ScrollPane.Fixed.HORIZONTAL);
                                scrollPane.setTheme("sp");
                                // The bundles tab title is a fixed string rather than a message
                                // id.
                                if (counter > 0) vanityTabs.addTab("Bundles", scrollPane);

                                DialogLayout addonDialogLayout = new DialogLayout();
                                de.matthiasmann.twl.DialogLayout.Group verticalGroup = addonDialogLayout.createSequentialGroup();
                                de.matthiasmann.twl.DialogLayout.Group horizontalGroup = addonDialogLayout.createParallelGroup();
                                GameShopItemDialog[] addonDialogs = new GameShopItemDialog[2];
                                int addonCounter = 0;
                                int addonCount = 0;
                                for (int i = 0; i < itemsByCategory[category.id].length; i++) {
                                    ItemInfo item = (ItemInfo) sortedList.get(i);
                                    // Type 5 items become GameShopItemDialog cards rather than
                                    // ShopItemAddon cards, grouped in pairs as above.
                                    if (item.type == 5) {
                                        addonCount++;
                                        addonDialogs[addonCounter++] = new GameShopItemDialog(item, false);
                                        if (addonCounter % 2 == 0) {
                                            verticalGroup.addGroup(addonDialogLayout.createParallelGroup(addonDialogs).addGap(5));
                                            horizontalGroup.addGroup(addonDialogLayout.createSequentialGroup(addonDialogs));
                                            addonDialogs = new GameShopItemDialog[2];
                                            addonCounter = 0;
                                        }
                                    }
                                }

                                de.matthiasmann.twl.DialogLayout.Group addonHorizontal = addonDialogLayout.createParallelGroup();
                                de.matthiasmann.twl.DialogLayout.Group addonVertical = addonDialogLayout.createSequentialGroup();
                                // An odd last card is paired with an empty GameShopItemDialog, so
                                // the final row keeps two columns the same width as the others.
                                if (addonCounter > 0) {
                                    for (int i = 0; i < 2; i++) {
                                        if (addonDialogs[i] == null) {
                                            addonDialogs[i] = new GameShopItemDialog();
                                        }
                                        addonHorizontal.addWidget(addonDialogs[i]);
                                        addonVertical.addWidget(addonDialogs[i]);
                                    }
                                }
                                verticalGroup.addGroup(addonHorizontal);
                                horizontalGroup.addGroup(addonVertical);
                                addonDialogLayout.setVerticalGroup(verticalGroup);
                                addonDialogLayout.setHorizontalGroup(horizontalGroup);

                                ScrollPane addonScrollPane = new ScrollPane(addonDialogLayout);
                                addonScrollPane.setFixed(ScrollPane.Fixed.HORIZONTAL);
                                addonScrollPane.setTheme("sp");

                                if (addonCount > 0) {
                                    vanityTabs.addTab(Messages.get(3030), addonScrollPane);
                                }

                                // The inner tab pane is the only widget of this section's content
                                // layout.
                                vertical.addWidget(vanityTabs);
                                dialogs.addWidget(vanityTabs);
                                horizontal.setVerticalGroup(vertical);
                                horizontal.setHorizontalGroup(dialogs);
                                tabContent.setHorizontalGroup(tabContent.createParallelGroup(horizontal));
                                tabContent.setVerticalGroup(tabContent.createSequentialGroup(horizontal));
                            } else {
                                // Every other section shows all of its sorted items as
                                // GameShopItemDialog cards, two per row, with no type filtering.
                                GameShopItemDialog[] itemDialogs = new GameShopItemDialog[2];
                                int column = 0;
                                for (int i = 0; i < itemsByCategory[category.id].length; ++i) {
                                    ItemInfo item = (ItemInfo) sortedList.get(i);
                                    itemDialogs[column++] = new GameShopItemDialog(item, false);
                                    if (column % 2 == 0) {
                                        column = 0;
                                        // A full pair becomes one row: parallel in the vertical
                                        // group, sequential in the horizontal group. Seven items
                                        // make three full rows and one padded row.
                                        vertical.addGroup(horizontal.createParallelGroup(itemDialogs));
                                        dialogs.addGroup(horizontal.createSequentialGroup(itemDialogs));
                                        itemDialogs = new GameShopItemDialog[2];
                                    }
                                }
                                de.matthiasmann.twl.DialogLayout.Group lastRowParallel = horizontal.createParallelGroup();
                                de.matthiasmann.twl.DialogLayout.Group parallelGroup1 = horizontal.createSequentialGroup();
                                if (column > 0) {
                                    for (int i = 0; i < 2; ++i) {
                                        if (itemDialogs[i] == null) {
                                            itemDialogs[i] = new GameShopItemDialog();
                                        }

                                        lastRowParallel.addWidget(itemDialogs[i]);
                                        parallelGroup1.addWidget(itemDialogs[i]);
                                    }
                                }

                                vertical.addGroup(lastRowParallel);
                                dialogs.addGroup(parallelGroup1);
                                horizontal.setVerticalGroup(vertical);
                                horizontal.setHorizontalGroup(dialogs);
                                // The scroll pane is fixed horizontally, so only vertical
                                // scrolling is offered for long lists.
                                ScrollPane itemScrollPane = new ScrollPane();
                                itemScrollPane.setFixed(ScrollPane.Fixed.HORIZONTAL);
                                itemScrollPane.setContent(horizontal);
                                tabContent.setHorizontalGroup(tabContent.createParallelGroup(itemScrollPane));
                                tabContent.setVerticalGroup(tabContent.createSequentialGroup(itemScrollPane));
                            }

                            // Tabs are added in ShopSection enum order, so a saved index points to
                            // a different section if the set of non-empty sections changes.
                            categoryTabs.addTab(Messages.get(category.menuId), tabContent);
                        }
                    }

                    // With no section shown, a single empty tab titled by message 3004 keeps the
                    // pane from being empty.
                    if (!resetTab) {
                        categoryTabs.addTab(Messages.get(3004), new DialogLayout());
                    }

                    // Restoring can throw when the old index is now out of range, or when
                    // vanityTabs is null because no vanity tab was ever built. If the category
                    // restore throws, the vanity restore is skipped.
                    try {
                        categoryTabs.setActiveTab(categoryTabs.getTab(tab));
                        vanityTabs.setActiveTab(vanityTabs.getTab(vTab));
                    } catch (Exception ex) {
                        // the previously selected tabs may no longer exist
                    }
                }
            }
        });
    }

    public final boolean handleEvent(Event event) {
        // Only key presses are handled here; releases and other events go to the superclass.
        if (event.isKeyEvent() && event.isKeyPressedEvent()) {
            // When game input is blocked for this window, the keys are not used for tab switching
            // and go straight to the superclass.
            if (GameScreen.isInputBlocked(this)) {
                return super.handleEvent(event);
            }

            int key = event.getKeyCode();
            // The left and right keys from the settings cycle through the category tabs only, not
            // the vanity tabs.
            if (GameSettings.keysMatch(key, GameSettings.keyLeft)) {
                categoryTabs.cycleTabs(-1);
                return true;
            }

            if (GameSettings.keysMatch(key, GameSettings.keyRight)) {
                categoryTabs.cycleTabs(1);
                return true;
            }

            // The B key hides the side panel through the MainGui singleton rather than closing the
            // frame directly.
            if (GameSettings.keysMatch(key, GameSettings.keyB)) {
                MainGui.instance.toggleSidePanel(false);
                return true;
            }
        }

        return super.handleEvent(event);
    }

    protected final void layout() {
        super.layout();
        // Touch input makes the frame fullscreen and anchors the widgets to its edges.
        // layoutInvalid is then reset to 0 after the manual positioning.
        if (Globals.isTouchInput()) {
            setFullscreen();
            pointsLabel.adjustSize();
            pointsLabel.setPosition(Alignment.BOTTOMLEFT, 20, 0);
            sortBox.setSize(200, 60);
            sortBox.setPosition(Alignment.TOP);
            sortLabel.adjustSize();
            sortLabel.setPosition(sortBox.getX() - sortLabel.getWidth() - 20, 15);
            actionButton.adjustSize();
            actionButton.setPosition(Alignment.BOTTOMRIGHT, -20, 0);
            layoutInvalid = 0;
        } else {
            if (!centered) {
                centered = true;
                setPosition(Alignment.CENTER);
            }

            sortLabel.adjustSize();
            // On desktop, positions are absolute, from the frame origin. With a width of 600, the
            // label's right edge is at x + 440, just left of the combo box, and it is centered
            // vertically in a 30-pixel band starting 60 pixels down.
            sortLabel.setPosition(getX() + (getWidth() - 160) - sortLabel.getWidth(), getY() + 60 + (30 - sortLabel.getHeight()) / 2);
            pointsLabel.adjustSize();
            pointsLabel.setPosition(getX() + 20, getY() + 60);
            sortBox.setSize(120, 30);
            // The 120-pixel combo box ends 20 pixels before the right edge, so with a width of 600
            // it starts at x + 460.
            sortBox.setPosition(getX() + (getWidth() - 20) - sortBox.getWidth(), getY() + 58);
            actionButton.setMinSize(170, 32);
            actionButton.adjustSize();
            // The button's right edge is 10 pixels from the frame's right edge, and its top is a
            // fixed 554 pixels below the frame's top.
            actionButton.setPosition(getX() + (getWidth() - 10) - actionButton.getWidth(), getY() + 490 + 40 + 24);
        }
    }

    public final boolean removeChild(Widget widget) {
        // The slot is cleared before removal so addExtraWidget accepts a new widget afterwards.
        if (widget == extraWidget) {
            extraWidget = null;
        }
        return super.removeChild(widget);
    }

    public final void updatePointsText() {
        // The points text is rebuilt from the session account's money each time it is called;
        // rebuildTabs calls it on every rebuild with data.
        pointsLabel.setText(Messages.get(3001) + ": " + Globals.session.getAccount().money + " " + Messages.get(3002) + ".");
    }

    /**
     * Items without an icon sort last. The rest sort by minLevel descending, then weight
     * descending, then itemId descending.
     */
    private final class UnlistedLastRankComparator implements Comparator {
        public final int compare(Object first, Object second) {
            ItemInfo firstItem = (ItemInfo) first;
            ItemInfo secondItem = (ItemInfo) second;
            int iconDiff = (firstItem.icon == null ? 1 : 0) - (secondItem.icon == null ? 1 : 0);
            if (iconDiff != 0) {
                // For a null first icon against a non-null second, this gives 1 - 0 = 1, so the
                // first goes after. The reverse gives 0 - 1 = -1, so the first goes before.
                return (secondItem.icon == null ? 0 : 1) - (firstItem.icon != null ? 1 : 0);
            }
            if (firstItem.minLevel != secondItem.minLevel) {
                return secondItem.minLevel - firstItem.minLevel;
            }
            if (firstItem.weight != secondItem.weight) {
                return secondItem.weight - firstItem.weight;
            }
            return secondItem.itemId - firstItem.itemId;
        }
    }

    /**
     * Orders items like the rank sort, but without the minLevel step: icon-less items last, then
     * weight descending, then itemId descending.
     */
    private final class UnlistedLastComparator implements Comparator {
        public final int compare(Object first, Object second) {
            ItemInfo firstItem = (ItemInfo) first;
            ItemInfo secondItem = (ItemInfo) second;
            int iconDiff = (firstItem.icon == null ? 1 : 0) - (secondItem.icon == null ? 1 : 0);
            if (iconDiff != 0) {
                return (secondItem.icon == null ? 0 : 1) - (firstItem.icon != null ? 1 : 0);
            } else if (firstItem.weight != secondItem.weight) {
                return secondItem.weight - firstItem.weight;
            } else {
                return secondItem.itemId - firstItem.itemId;
            }
        }
    }

    private final class NameComparator implements Comparator {
        public final int compare(Object first, Object second) {
            ItemInfo firstItem = (ItemInfo) first;
            ItemInfo secondItem = (ItemInfo) second;
            // Only the text before the first "(" is compared, so "Hat (Red)" and "Hat (Blue)" both
            // compare as "Hat ". Such ties fall back to itemId ascending.
            String firstName = firstItem.getName().split("\\(")[0];
            String secondName = secondItem.getName().split("\\(")[0];
            return firstName.compareTo(secondName) != 0 ? firstName.compareTo(secondName) : firstItem.itemId - secondItem.itemId;
        }
    }

    private final class AscendingPriceComparator implements Comparator {
        public final int compare(Object first, Object second) {
            ItemInfo firstItem = (ItemInfo) first;
            ItemInfo secondItem = (ItemInfo) second;
            // Cheapest first. Equal prices fall back to minLevel descending, weight descending,
            // then itemId descending.
            if (firstItem.price - secondItem.price != 0) {
                return firstItem.price - secondItem.price;
            } else if (firstItem.minLevel != secondItem.minLevel) {
                return secondItem.minLevel - firstItem.minLevel;
            } else {
                return firstItem.weight != secondItem.weight ? secondItem.weight - firstItem.weight : secondItem.itemId - firstItem.itemId;
            }
        }
    }

    private final class DescendingPriceComparator implements Comparator {
        public final int compare(Object first, Object second) {
            ItemInfo firstItem = (ItemInfo) first;
            ItemInfo secondItem = (ItemInfo) second;
            // Most expensive first, with the same tie-breakers as the ascending price order.
            if (secondItem.price - firstItem.price != 0) {
                return secondItem.price - firstItem.price;
            } else if (firstItem.minLevel != secondItem.minLevel) {
                return secondItem.minLevel - firstItem.minLevel;
            } else {
                return firstItem.weight != secondItem.weight ? secondItem.weight - firstItem.weight : secondItem.itemId - firstItem.itemId;
            }
        }
    }
}
