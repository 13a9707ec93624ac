/*
 * Battle menu panel that lists the player's battle-usable inventory items one category at a time
 * and turns a choice into an item-use request. showCategory filters the inventory by category and
 * usability, sorts the result, and builds one ItemButton per entry. Focusing a button fills the
 * icon and description area and records selectedIndex, which keyboard navigation and the touch use
 * button both read. Items that need a target replace the whole panel content with a
 * PartySelectPanel, and showSummary swaps in a MoveSelectPanel the same way; while either is set,
 * handleKeyEvent forwards keys to it. setVisible drops both sub-panels and rebuilds the list, and
 * every use ends in sendItemUse on the owning screen, which must be a BattlePanel2.
 */
package com.dortarix.switch_.u.final_.bX.bM.items;

import com.dortarix.ax.battle.ItemCategory;
import com.dortarix.ax.battle.ItemTarget;
import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.BattlePanel2;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;
import com.dortarix.switch_.u.final_.view.GameScreen;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ScrollPane;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BattleItemPanel extends DialogLayout implements BattleActionListener
{
    /**
     * List entry for one inventory stack; its index is its position in itemButtons and becomes
     * selectedIndex when the button gains keyboard focus.
     */
    final class ItemButton extends Button
    {
        public final ItemSlot item;
        private final int index;

        public ItemButton(final ItemSlot item, final int index)
        {
            // The label is the translated name followed by " x" and item.item.length as an int,
            // e.g. " x3" for a value of 3.
            super(Messages.get(item.data.nameKey) + " x" + (int) item.item.length);
            setTheme("button");
            this.item = item;
            this.index = index;
            setEnabled(item.data.getUsability(true) != ItemTarget.NOT_USABLE);
            // A click acts on the item only when isNotForceTouch holds; the touch use button built
            // in the constructor runs the same dispatch for the selected entry.
            if (Globals.isNotForceTouch()) {
                addCallback(new Runnable() {
					@Override
					public void run() {
                        // DEFAULT items are sent at once with type 0, slot 0 and party slot -1;
                        // MONSTER and SKILL items first open the party target panel; any other
                        // usability does nothing.
                        switch (item.data.getUsability(true)) {
                        case DEFAULT:
                            useItem(item.item.width, 0, 0, (byte) -1, false);
                            break;
                        case MONSTER:
                        case SKILL:
                            showItemTargets(item);
                            break;
                        }
						
					}
                });
            }
        }

        @Override
        protected void keyboardFocusGained()
        {
            // Descriptions mark line breaks as "|br|", which become newlines for the label.
            // Setting selectedIndex here keeps keyboard navigation and the touch use button in
            // step with whatever button has focus.
            descriptionLabel.setText(item.data.getDescription(item.item.status).replace("|br|", "\n"));
            selectedIndex = index;
            itemIcon.sprite.setAtlasFrames(PixmapCache.getInstance().resolve(item.data, false));
            // The icon is drawn at 48x48 inside the 64x64 label, using the 6 pixel offset set in
            // the constructor.
            itemIcon.sprite.setSize(48, 48);
        }
    }

    /**
     * The currently used target panel, if one exists.
     * <p>
     * Instanceof {@link PartySelectPanel}
     */
    PartySelectPanel targetPanel;

    /**
     * The move selection panel, if one is shown.
     */
    private MoveSelectPanel moveSelectPanel;

    /**
     * The currently selected item category.
     *
     * @see #selectedIndex
     */
    private ItemCategory selectedCategory;

    /**
     * The current index of the item that has been selected.
     * <p>
     * Only valid/in bounds if itemButtons contains the corresponding indexes.
     *
     * @see #selectedCategory
     */
    private int selectedIndex = 0;

    /**
     * Screen that receives the item use requests
     */
    private final GameScreen gameScreen;

    /**
     * Label that contains the name of the current category.
     */
    private final Label categoryLabel;

    /**
     * Button to switch to the previous category
     */
    private final Button prevButton;

    /**
     * Button to switch to the next category
     */
    private final Button nextButton;

    /**
     * Scrollpane that contains the list of item of the current category
     */
    private final ScrollPane itemScroll;

    /**
     * One button for each item
     * <p>
     * The selected item can be chosen via press of the enter key or pressing the button with the mouse
     */
    private ItemButton [] itemButtons;

    // details of the selected item
    private final DialogLayout itemLayout;
    /**
     * descriptionLabel and itemIcon are filled by ItemButton.keyboardFocusGained and cleared by
     * refreshSelection when no entry is selected. itemButtons stays null until showCategory first
     * runs and is rebuilt on every category change.
     */
    private final Label descriptionLabel;
    private final SpriteLabel itemIcon;
    /**
     * Created only when touch input is active at construction; otherwise it stays null, which
     * showCategory checks before touching it.
     */
    private Button useButton;

    /**
     * Builds the category header and detail area. The groups set for the list and details near the
     * end are replaced by layoutControls, which also adds the header row above the list.
     */
    public BattleItemPanel(final GameScreen gameScreen)
    {
        this.gameScreen = gameScreen;
        setTheme("battle-panel");
        categoryLabel = new Label();
        prevButton = new Button("\u226a");
        nextButton = new Button("\u226b");
        prevButton.addCallback(new Runnable() {	
			@Override
			public void run() {
				// The arrows step the quick index by one. showCategory disables an arrow when
				// fromQuickIndex finds no category on that side, and it ignores a null category.
				showCategory(ItemCategory.fromQuickIndex(selectedCategory.quickIndex - 1));
			}
        });
        nextButton.addCallback(new Runnable() {
			
			@Override
			public void run() {
				showCategory(ItemCategory.fromQuickIndex(selectedCategory.quickIndex + 1));
			}
        });
        itemScroll = new ScrollPane();
        // The list scrolls only vertically; its width is fixed to the pane.
        itemScroll.setFixed(ScrollPane.Fixed.HORIZONTAL);
        itemLayout = new DialogLayout();
        descriptionLabel = new Label("");
        itemIcon = new SpriteLabel(64, 64);
        itemIcon.sprite.setOffset(6, 6);
        itemIcon.setTheme("battle-item-pic");
        // Touch layout puts the icon and description above a full-width use button; otherwise the
        // icon and description simply sit side by side.
        if (Globals.isTouchInput()) {
            useButton = new Button(Messages.get(1410));
            useButton.addCallback(new Runnable() {
				@Override
				public void run() {
                    // should be only called when TOUCH_INPUT is used
                    if (selectedIndex >= 0 && selectedIndex < itemButtons.length) {
                        final ItemSlot item = itemButtons[selectedIndex].item;
                        switch (item.data.getUsability(true)) {
                        case DEFAULT:
                            useItem(item.item.width, 0, 0, (byte) -1, false);
                            break;
                        case MONSTER:
                        case SKILL:
                            showItemTargets(item);
                            break;
                        }
                    }
				}
            });
            itemLayout.setVerticalGroup(itemLayout.createSequentialGroup().addGroup(
                    itemLayout.createParallelGroup().addWidget(itemIcon, Alignment.CENTER)
                            .addWidget(descriptionLabel, Alignment.CENTER)
            ).addGap().addWidget(useButton, Alignment.BOTTOM));
            itemLayout.setHorizontalGroup(itemLayout.createParallelGroup().addGroup(
            		itemLayout.createSequentialGroup(itemIcon, descriptionLabel))
                    .addWidget(useButton, Alignment.FILL));
        } else {
            itemLayout.setVerticalGroup(itemLayout.createParallelGroup().addWidget(itemIcon, Alignment.CENTER).addWidget(descriptionLabel, Alignment.CENTER));
            itemLayout.setHorizontalGroup(itemLayout.createSequentialGroup(itemIcon, descriptionLabel));
        }
        setVerticalGroup(createParallelGroup().addWidgets(itemScroll, itemLayout));
        setHorizontalGroup(createSequentialGroup().addWidgets(itemScroll, itemLayout));
        descriptionLabel.setTheme("label-black");
        categoryLabel.setTheme("label-black");
        layoutControls();
    }

    @Override
    public void showSummary(Item item, PartyPokemon mon)
    {
        // Replaces the whole panel content with a MoveSelectPanel for the item and party member.
        // The list widgets are kept in their fields and come back through setVisible, which calls
        // layoutControls.
        if (moveSelectPanel != null) {
            removeChild(moveSelectPanel);
            moveSelectPanel = null;
        }
        removeAllChildren();
        moveSelectPanel = new MoveSelectPanel(this, item, mon);
        setVerticalGroup(createSequentialGroup(moveSelectPanel));
        setHorizontalGroup(createParallelGroup(moveSelectPanel));
        // Focus goes to the move panel's preselected button only when its index is in range, so an
        // empty move list leaves focus unchanged.
        if (moveSelectPanel.selectedIndex >= 0 && moveSelectPanel.selectedIndex < moveSelectPanel.moveButtons.length) {
            FocusManager.tryRequestFocus(moveSelectPanel.moveButtons[moveSelectPanel.selectedIndex]);
        }
    }

    @Override
    public void useItem(short item, int type, int slot, byte slotPartyMon, boolean skipCheck)
    {
        // Item ids 1 and 5001 need a confirmation dialog before anything is sent; all other ids go
        // straight to sendItemUse with slot and slotPartyMon.
        if (item == 1 || item == 5001){
            // No second dialog opens while a ConfirmWidget is already a child of the battle panel,
            // so repeated presses cannot stack confirmations. The cast requires gameScreen to be a
            // BattlePanel2.
            if (!WidgetHelper.hasChildOfType((BattlePanel2) gameScreen, ConfirmWidget.class)){
                // The dialog is shown through the battle GameScreen singleton rather than the
                // gameScreen field, and the request is sent only from the confirm callback.
                com.dortarix.switch_.u.final_.battle.GameScreen.getInstance().showDialog(new ConfirmWidget("Are you sure you want to use " + Messages.get(ItemRegistry.getInstance().getOrCreateItem(item).nameKey) + "?", new Runnable() {
                    @Override
                    public void run() {
                        ((BattlePanel2)gameScreen).sendItemUse(item, slot, slotPartyMon);
                    }
                }, this));
            }
        } else
            ((BattlePanel2)gameScreen).sendItemUse(item, slot, slotPartyMon);
    }

	/**
	 * Nothing is cleared here; setVisible is what drops the sub-panels.
	 */
	@Override
	public void clearPanels() {
    }

	
    /**
     * Handle key input so this panel can be used with a keyboard
     */
    public void handleKeyEvent(Event evt)
    {

        // Keys are routed in this order: an open move panel, then an open target panel, then this
        // list. Left and right go through the arrow buttons so a disabled arrow blocks the step,
        // up and down keep selectedIndex within 0 to length - 1, and the A key fires the selected
        // button.
        if (moveSelectPanel != null) {
            moveSelectPanel.handleKey(evt);
        } else if (targetPanel != null) {
            targetPanel.handleKey(evt);
        } else if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyLeft)) {
            if (prevButton.isEnabled())
                prevButton.getModel().fireActionCallback();
        } else if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyRight)) {
            if (nextButton.isEnabled())
                nextButton.getModel().fireActionCallback();
        } else if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyUp)) {
            // Selection stops at the first entry rather than wrapping, and refreshSelection runs
            // even when the index did not change, so focus is requested again.
            if (selectedIndex > 0)
                selectedIndex--;
            refreshSelection();
        } else if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyDown)) {
            if (selectedIndex + 1 < itemButtons.length)
                selectedIndex++;
            refreshSelection();
        } else if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyA)) {
            // In an empty category, selectedIndex 0 is not below length 0, so nothing fires.
            // Firing the callback runs the same dispatch as a click, which is registered only when
            // isNotForceTouch holds.
            if (selectedIndex < itemButtons.length)
                itemButtons[selectedIndex].getModel().fireActionCallback();
        }
    }

    /**
     * Show the list of usable inventory items in the given category.
     *
     * @param category
     */
    public void showCategory(ItemCategory category)
    {
        // A null category, which fromQuickIndex can return, is ignored and the current list stays
        // on screen.
        if (category != null) {
            selectedCategory = category;
            categoryLabel.setText(Messages.get(selectedCategory.nameId));
            // Each arrow is enabled only when the neighbouring quick index maps to a category.
            prevButton.setEnabled(ItemCategory.fromQuickIndex(category.quickIndex - 1) != null);
            nextButton.setEnabled(ItemCategory.fromQuickIndex(category.quickIndex + 1) != null);
            // create item list
            final DialogLayout itemListLayout = new DialogLayout();
            final Group itemListVGroup = itemListLayout.createSequentialGroup();
            final Group itemListHGroup = itemListLayout.createParallelGroup();
            // add items
            final List<ItemSlot> items = new ArrayList<ItemSlot>();
            // Without a session or an inventory window the list is simply empty. Only stacks of
            // this category that are usable in battle are kept.
            if (Globals.session != null && Globals.session.getWindowSlot(StorageLocation.INVENTORY) != null) {
                for (ItemSlot item : Globals.session.getWindowSlot(StorageLocation.INVENTORY).toArray2()) {
                    if (item.data.category == category && item.data.getUsability(true) != ItemTarget.NOT_USABLE)
                        items.add(item);
                }
            }
            // sort items
            Collections.sort(items);
            itemButtons = new ItemButton[items.size()];
            for (int i = 0; i < itemButtons.length; i++) {
                itemButtons[i] = new ItemButton(items.get(i), i);
            }
            
            //TOUCH_INPUT
            if (useButton != null)
            	useButton.setVisible(!items.isEmpty());
            
            itemListVGroup.addWidgets(itemButtons);
            itemListHGroup.addWidgets(itemButtons);
            itemListLayout.setVerticalGroup(itemListVGroup);
            itemListLayout.setHorizontalGroup(itemListHGroup);
            // A fresh list layout replaces the scroll content each time, dropping the previous
            // buttons.
            itemScroll.setContent(itemListLayout);
            // replace & layout
            layout();
            // Selection resets to the first entry. refreshSelection then focuses it, which fills
            // the details through keyboardFocusGained, or it clears the details when the list is
            // empty.
            selectedIndex = 0;
            refreshSelection();
        }
    }

    /**
     * Layouting
     */
    @Override
    protected void layout()
    {
        super.layout();
    }
    
    @Override
    public void setVisible(boolean visible) {
    	// Runs on both show and hide. It forgets any target or move panel, removes their widgets
    	// and restores the list layout, so the panel always reopens on the list. When shown, the
    	// first QUICK_ITEMS category is loaded, rebuilding the buttons from the current inventory.
    	super.setVisible(visible);
    	targetPanel = null;
    	moveSelectPanel = null;
    	removeAllChildren();
    	layoutControls();
    	if (visible)
        	showCategory(ItemCategory.QUICK_ITEMS[0]);
    }

	/**
	 * Replaces all content with a PartySelectPanel for the item, the same way showSummary does;
	 * handleKeyEvent then forwards keys to it until setVisible clears targetPanel.
	 */
	protected void showItemTargets(ItemSlot item) {
		if (targetPanel != null) {
            removeChild(targetPanel);
            targetPanel = null;
        }
        removeAllChildren();
        targetPanel = new PartySelectPanel(this, item);
        targetPanel.focusSelected();
        setVerticalGroup(createSequentialGroup(targetPanel));
        setHorizontalGroup(createParallelGroup(targetPanel));
		
	}
	
	/**
	 * Places the category header row and the item list in a column next to the detail area. The
	 * two branches differ only in the horizontal layout: with isNotForceTouch the label fills the
	 * space between the arrows; otherwise it is centered between flexible gaps, and an extra
	 * trailing gap is added.
	 */
	private void layoutControls() {
        if (Globals.isNotForceTouch()) {
            setVerticalGroup(createParallelGroup().addGroup(
                    createSequentialGroup().addGroup(
                            createParallelGroup(prevButton,categoryLabel,nextButton)).addWidget(itemScroll)
                    )
            .addWidget(itemLayout));
            setHorizontalGroup(createSequentialGroup().addGroup(
                            createParallelGroup().addGroup(
                            createSequentialGroup().addWidget(prevButton, Alignment.LEFT).addWidget(categoryLabel, Alignment.FILL).addWidget(nextButton, Alignment.RIGHT))
                            .addWidget(itemScroll, Alignment.FILL)
                  ).addWidget(itemLayout, Alignment.FILL).addGap());
        } else {
            setVerticalGroup(createParallelGroup().addGroup(
                    createSequentialGroup().addGroup(
                            createParallelGroup(prevButton,categoryLabel,nextButton)).addWidget(itemScroll)
                    )
            .addWidget(itemLayout));
            setHorizontalGroup(createSequentialGroup().addGroup(
                            createParallelGroup().addGroup(
                            createSequentialGroup().addWidget(prevButton, Alignment.LEFT).addGap().addWidget(categoryLabel, Alignment.CENTER).addGap().addWidget(nextButton, Alignment.RIGHT))
                            .addWidget(itemScroll, Alignment.FILL)
                  ).addWidget(itemLayout, Alignment.FILL).addGap().addGap());
        	
        }
	}

    /**
     * Updates the contents of the item panels based on the current active {@link #selectedIndex}.
     */
    private void refreshSelection()
    {
        // An index past the end, as in an empty category, clears the description and icon.
        // Otherwise focus moves to the button and the list scrolls by a fixed step of 30 per
        // entry, starting one entry above it: index 4 scrolls to 90, and index 0 asks for -30.
        if (selectedIndex >= itemButtons.length) {
            descriptionLabel.setText("");
            itemIcon.sprite.clear();
        } else{ 
        	FocusManager.tryRequestFocus(itemButtons[selectedIndex]);
        	itemScroll.setScrollPositionY((selectedIndex - 1) * 30);
        }
    }
}
