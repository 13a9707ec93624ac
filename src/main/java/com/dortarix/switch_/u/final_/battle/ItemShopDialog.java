/*
 * A trading dialog for the session's current shop (the lobby object) with a buy tab of the shop's
 * recipes and, for money-based item shops, a sell tab built from sellable inventory slots.
 * Clicking a list button calls setSelectedItem, which resets the quantity, caps it at the item's
 * count and calls refreshView to redraw the labels and the action button text. The action button
 * either opens a preview panel or checks the balance or ingredients and sends a buy or sell
 * request through Globals.session. Keyboard input switches between list navigation and quantity
 * adjustment through keyMode, and layout() places widgets differently for touch and desktop input.
 */
package com.dortarix.switch_.u.final_.battle;

import com.dortarix.ax.battle.Currency;
import com.dortarix.ax.battle.ItemCategory;
import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.ax.battle.ItemType;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.inventory.ItemBag;
import com.dortarix.switch_.inventory.InventoryEntry;
import com.dortarix.switch_.inventory.Ingredient;
import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.switch_.inventory.Shop;
import com.dortarix.switch_.inventory.Recipe;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.final_.ui.widgets.ItemButton;
import com.dortarix.switch_.u.final_.appearance.ManagedWidget;
import com.dortarix.switch_.ui.final_.appearance.preview.ActionPreviewDialog;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.DialogLayout.Group;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame.ResizableAxis;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.ScrollPane.Fixed;
import de.matthiasmann.twl.TabbedPane;
import de.matthiasmann.twl.ValueAdjusterInt;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.model.SimpleIntegerModel;
import de.matthiasmann.twl.utils.TintAnimator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A managed window whose state lives in selectedItem, selectedIndex and keyMode. Tab callbacks,
 * button callbacks and key handling all change that state through setSelectedItem,
 * scrollToSelected or handleEvent, and each of these ends in refreshView.
 */
public final class ItemShopDialog extends ManagedWidget implements FocusMarker {
   int shopLevel;
   int shopId;
   private DialogLayout statusBar;
   private final TabbedPane tabs;
   private final ScrollPane itemsScroll;
   private final ScrollPane inventoryScroll;
   private final Label priceLabel;
   private final Label itemNameLabel;
   private final Label itemDescLabel;
   private final Label costLabel;
   private final Button actionButton;
   private final Label totalLabel;
   private final Label ownedCountLabel;
   private final SimpleIntegerModel quantityModel;
   private final ValueAdjusterInt quantityAdjuster;
   /**
    * Null means nothing is selected. While null, refreshView clears the detail labels and disables
    * the action button, and the action callback does nothing.
    */
   private Recipe selectedItem;
   /**
    * Built once in the constructor with one button per shop recipe, in the order of store.recipes.
    */
   private Button[] shopButtons;
   /**
    * Replaced on each call to rebuildItemList. getSelectedButton indexes this array while the sell
    * tab is active.
    */
   private Button[] inventoryButtons;
   private DialogLayout tabPanel;
   private final DialogLayout buyPanel;
   private DialogLayout infoPanel;
   private final DialogLayout sellPanel;
   // 0 = navigating the item list, 1 = adjusting the quantity of the selected item
   private int keyMode = 0;
   /**
    * Index into the active tab's button array, with -1 meaning none. Key handling can push it past
    * the end; getSelectedButton clamps it back, and refreshView overwrites it from the selected
    * recipe's amount.
    */
   private int selectedIndex = -1;
   /**
    * Read from the session when the field initialises, before the constructor body runs. The
    * title, button labels, recipe list and tab setup all depend on it.
    */
   private Shop store = Globals.session.getLobby();
   private MainGui parentScreen;
   /**
    * Holds at most one preview at a time. The action callback adds a new preview only while this
    * is null, and removeChild resets it when that child is removed.
    */
   ActionPreviewDialog detailPanel;

   /**
    * Builds every widget, wires the callbacks, and fills both lists before the first refreshView.
    * refreshView and getSelectedButton read the button arrays, so the arrays must exist before it
    * runs.
    */
   public ItemShopDialog(MainGui parentScreen, int shopLevel, int shopId) {
      super(Globals.isTouchInput());
      this.parentScreen = parentScreen;
      this.shopLevel = shopLevel;
      this.shopId = shopId;
      this.addCloseCallback(new Runnable() {
         public final void run() {
            parentScreen.closeSuperPanel();
         }
      });
      // (byte)-1 is 0xFF, so all four colour channels start at 255.
      this.setTintAnimator(new TintAnimator(this, new Color((byte)-1, (byte)-1, (byte)-1, (byte)-1)));
      if (Globals.isTouchInput()) {
         Globals.screenHost.setOverlay(null);
         this.setTheme("itemshop-mobile");
      } else {
         this.setTheme("itemshop");
      }

      // A positive store.cost is used as the message id for the title. Otherwise the title is
      // message 0 followed by " MART".
      if (this.store.cost > 0) {
         this.setTitle(Messages.get(this.store.cost));
      } else {
         this.setTitle(Messages.get(0) + " MART");
      }

      this.setResizableAxis(ResizableAxis.NONE);
      this.setDraggable(true);
      this.statusBar = new DialogLayout();
      this.statusBar.setTheme("itemshop-dialoglayout-left");
      this.add(this.statusBar);
      this.tabs = new TabbedPane();
      this.tabs.setScrollTabs(false);
      this.itemsScroll = new ScrollPane();
      this.itemsScroll.setFixed(Fixed.HORIZONTAL);
      this.inventoryScroll = new ScrollPane();
      this.inventoryScroll.setFixed(Fixed.HORIZONTAL);
      this.priceLabel = new Label("$ N/A");
      DialogLayout layout = new DialogLayout();
      Group listSequential = layout.createSequentialGroup();
      Group listParallel = layout.createParallelGroup();
      this.itemNameLabel = new Label("");
      this.itemDescLabel = new Label("");
      this.costLabel = new Label("");
      // This label rule (store.limit when positive, otherwise message 56) is repeated in both tab
      // callbacks and in refreshView, so the buy label stays the same after a tab switch.
      this.actionButton = new Button(Messages.get(this.store.limit > 0 ? this.store.limit : 56));
      this.actionButton.setEnabled(false);
      this.totalLabel = new Label(Messages.format(1925, "0"));
      this.ownedCountLabel = new Label();
      this.actionButton.addCallback(new Runnable() {
         public final void run() {
            if (ItemShopDialog.this.selectedItem != null) {
               // The quantity is read as a short. This cannot overflow, because the adjuster's
               // maximum is 99 or the item's count as set in setSelectedItem.
               short quantity = (short)ItemShopDialog.this.quantityAdjuster.getValue();
               // Tab 0 is the buy tab. Any other index takes the sell branch below.
               if (ItemShopDialog.this.tabs.getActiveTabIndex() == 0) {
                  // An item with a form is not bought directly. A preview dialog opens instead,
                  // and only one is attached: a second click while one is open builds a preview
                  // that is never added.
                  if (ItemShopDialog.this.selectedItem.item != null && ItemShopDialog.this.selectedItem.item.form != null) {
                     ItemShopDialog dialog = ItemShopDialog.this;
                     ActionPreviewDialog preview = new ActionPreviewDialog(ItemShopDialog.this.selectedItem);
                     if (dialog.detailPanel == null) {
                        dialog.detailPanel = preview;
                        dialog.add(preview);
                     }
                  } else {
                     Ingredient ingredient;
                     label111:
                     {
                        // Exchange recipes are paid in items. Each ingredient's count times the
                        // quantity must fit in a short and be present in the inventory. For
                        // example, count 500 with quantity 99 needs 49,500, which is over 32,767,
                        // so the notification shows and nothing is sent.
                        if (ItemShopDialog.this.selectedItem.category == Currency.ITEM_EXCHANGE) {
                           Iterator ingredientIterator = ItemShopDialog.this.selectedItem.ingredients.iterator();

                           while(ingredientIterator.hasNext()) {
                              ingredient = (Ingredient)ingredientIterator.next();
                              long totalAmount = (long)(ingredient.count * quantity);
                              short scaledCount = (short)(ingredient.count * quantity);
                              // the required amount must fit into a short
                              if (totalAmount > 32767L || totalAmount != (long)scaledCount) {
                                 Globals.session.showNotification(Messages.get(ItemShopDialog.this.selectedItem.category.fourthItemId));
                                 return;
                              }

                              ItemBag inventory = Globals.session.getWindowSlot(StorageLocation.INVENTORY);
                              if (!inventory.hasEnough(ingredient.itemId, scaledCount, (byte)-1)) {
                                 Globals.session.showNotification(Messages.get(ItemShopDialog.this.selectedItem.category.fourthItemId));
                                 return;
                              }
                           }
                           // Leaves the labelled block once every ingredient passes, which skips
                           // the currency check meant for non-exchange recipes.
                           break label111;
                        }

                        // Price times quantity must not exceed the balance. For example, a level
                        // of 200 with quantity 3 needs 600. getCurrency returns 0 for currencies
                        // it does not handle, so such purchases fail here unless the price is 0.
                        if (ItemShopDialog.getCurrency(ItemShopDialog.this.selectedItem.category) < (long)(ItemShopDialog.this.selectedItem.getLevel() * quantity)) {
                           Globals.session.showNotification(Messages.get(ItemShopDialog.this.selectedItem.category.fourthItemId));
                           return;
                        }
                     }

                     // Sends the item id and quantity. Clearing the selection afterwards resets
                     // the quantity to 1 and the labels to their empty state.
                     Globals.session.sendFlaggedPair(ItemShopDialog.this.selectedItem.getItemId(), quantity);
                     ItemShopDialog.this.actionButton.giveupKeyboardFocus();
                     ItemShopDialog.this.setSelectedItem((Recipe)null);
                  }
               } else {
                  // The sell request uses getId rather than getItemId, paired with the chosen
                  // quantity.
                  Globals.session.sendIntAndShort(ItemShopDialog.this.selectedItem.getId(), quantity);
                  ItemShopDialog.this.actionButton.giveupKeyboardFocus();
                  ItemShopDialog.this.setSelectedItem((Recipe)null);
               }

            }
         }
      });
      // Range 1 to 99, starting at 1. setSelectedItem narrows the maximum to the selected item's
      // count.
      this.quantityModel = new SimpleIntegerModel(1, 99, 1);
      this.quantityAdjuster = new ValueAdjusterInt(this.quantityModel);
      this.quantityAdjuster.getModel().addCallback(new Runnable() {
         public final void run() {
            // Clamps a value above the item's count back down to that count. For example, a count
            // of 5 turns 7 into 5.
            if (ItemShopDialog.this.selectedItem != null && (long)ItemShopDialog.this.quantityAdjuster.getValue() > ItemShopDialog.this.selectedItem.getCount()) {
               ItemShopDialog.this.quantityAdjuster.setValue((int)ItemShopDialog.this.selectedItem.getCount());
            }

            if (ItemShopDialog.this.selectedItem != null) {
               // Redraws the labels so the total follows the new quantity.
               ItemShopDialog.this.refreshView();
            }

         }
      });
      List items = this.store.recipes;
      this.shopButtons = new ItemButton[items.size()];
      int i = 0;

      // i tracks the list position, so shopButtons[i] matches the i-th recipe, which is the order
      // selectedIndex counts in.
      for(Iterator recipeIterator = items.iterator(); recipeIterator.hasNext(); ++i) {
         Recipe item = (Recipe)recipeIterator.next();
         Button b = new ItemButton(item, false);
         b.addCallback(new Runnable() {
            public final void run() {
               // Captures this loop's recipe, so each button selects its own entry.
               ItemShopDialog.this.setSelectedItem(item);
            }
         });
         this.shopButtons[i] = b;
      }

      listSequential.addWidgets(this.shopButtons);
      listParallel.addWidgets(this.shopButtons);
      layout.setVerticalGroup(listSequential);
      layout.setHorizontalGroup(listParallel);
      this.itemsScroll.setContent(layout);
      this.tabPanel = new DialogLayout();
      // On desktop a 300-pixel gap sits to the left of the tabs. Touch layout puts the tabs at the
      // panel's edge instead.
      if (Globals.isTouchInput()) {
         this.tabPanel.setHorizontalGroup(this.tabPanel.createParallelGroup().addGroups(new Group[]{this.tabPanel.createSequentialGroup().addWidgets(new Widget[]{this.tabs})}));
      } else {
         this.tabPanel.setHorizontalGroup(this.tabPanel.createParallelGroup().addGroups(new Group[]{this.tabPanel.createSequentialGroup().addGap(300).addWidgets(new Widget[]{this.tabs})}));
      }

      this.tabPanel.setVerticalGroup(this.tabPanel.createSequentialGroup().addGroups(new Group[]{this.tabPanel.createParallelGroup().addWidgets(new Widget[]{this.tabs})}));
      this.add(this.tabPanel);
      DialogLayout bottomPanel = new DialogLayout();
      this.buyPanel = new DialogLayout();
      this.infoPanel = new DialogLayout();
      this.infoPanel.setTheme("label-area-market");
      bottomPanel.add(this.infoPanel);
      // On touch the info panel holds only the name and description, and the cost label goes
      // straight into the bottom panel, where layout() places it.
      if (Globals.isTouchInput()) {
         this.infoPanel.setHorizontalGroup(this.infoPanel.createParallelGroup().addGroups(new Group[]{this.infoPanel.createSequentialGroup(new Widget[]{this.itemNameLabel}), this.infoPanel.createSequentialGroup(new Widget[]{this.itemDescLabel})}));
         this.infoPanel.setVerticalGroup(this.infoPanel.createSequentialGroup().addGroups(new Group[]{this.infoPanel.createParallelGroup(new Widget[]{this.itemNameLabel}), this.infoPanel.createParallelGroup(new Widget[]{this.itemDescLabel})}));
         bottomPanel.add(this.costLabel);
      } else {
         this.infoPanel.setHorizontalGroup(this.infoPanel.createParallelGroup().addGroups(new Group[]{this.infoPanel.createSequentialGroup(new Widget[]{this.itemNameLabel}), this.infoPanel.createSequentialGroup(new Widget[]{this.itemDescLabel}), this.infoPanel.createSequentialGroup(new Widget[]{this.costLabel}), this.infoPanel.createSequentialGroup(new Widget[]{this.ownedCountLabel})}));
         this.infoPanel.setVerticalGroup(this.infoPanel.createSequentialGroup().addGroups(new Group[]{this.infoPanel.createParallelGroup(new Widget[]{this.itemNameLabel}), this.infoPanel.createParallelGroup(new Widget[]{this.itemDescLabel})}).addGap().addGroups(new Group[]{this.infoPanel.createParallelGroup(new Widget[]{this.costLabel}), this.infoPanel.createParallelGroup(new Widget[]{this.ownedCountLabel})}));
      }

      // Each tab's content is its scroll pane with a 10-pixel left gap.
      this.buyPanel.setHorizontalGroup(this.buyPanel.createParallelGroup().addGroups(new Group[]{this.buyPanel.createSequentialGroup().addGap(10).addWidgets(new Widget[]{this.itemsScroll})}));
      this.buyPanel.setVerticalGroup(this.buyPanel.createSequentialGroup().addGroups(new Group[]{this.buyPanel.createParallelGroup().addWidgets(new Widget[]{this.itemsScroll})}));
      this.sellPanel = new DialogLayout();
      this.sellPanel.setHorizontalGroup(this.sellPanel.createParallelGroup().addGroups(new Group[]{this.sellPanel.createSequentialGroup().addGap(10).addWidgets(new Widget[]{this.inventoryScroll})}));
      this.sellPanel.setVerticalGroup(this.sellPanel.createSequentialGroup().addGroups(new Group[]{this.sellPanel.createParallelGroup().addWidgets(new Widget[]{this.inventoryScroll})}));
      this.actionButton.setMinSize(90, 25);
      this.actionButton.setSize(90, 25);
      bottomPanel.add(this.quantityAdjuster);
      bottomPanel.add(this.actionButton);
      bottomPanel.add(this.totalLabel);
      bottomPanel.add(this.priceLabel);
      this.add(bottomPanel);
      // Switching tabs drops the selection, because a recipe from one list does not belong to the
      // other. It also resets the button text and disables the button until something is picked.
      this.tabs.addTab(Messages.get(this.store.limit > 0 ? this.store.limit : 56), this.buyPanel).addCallback(new Runnable() {
         public final void run() {
            ItemShopDialog.this.setSelectedItem((Recipe)null);
            if (ItemShopDialog.this.tabs.getActiveTabIndex() == 0) {
               ItemShopDialog.this.actionButton.setText(Messages.get(ItemShopDialog.this.store.limit > 0 ? ItemShopDialog.this.store.limit : 56));
               ItemShopDialog.this.actionButton.setEnabled(false);
            } else {
               ItemShopDialog.this.actionButton.setText(Messages.get(62));
               ItemShopDialog.this.actionButton.setEnabled(false);
            }

         }
      });
      // A sell tab exists only when the lobby kind is ITEM and the shop is paid in money. In every
      // other shop, tab index 1 never occurs.
      if (Globals.session.getLobby().kind == ItemType.ITEM && this.store.category == Currency.MONEY) {
         this.tabs.addTab(Messages.get(62), this.sellPanel).addCallback(new Runnable() {
            public final void run() {
               ItemShopDialog.this.setSelectedItem((Recipe)null);
               if (ItemShopDialog.this.tabs.getActiveTabIndex() == 0) {
                  ItemShopDialog.this.actionButton.setText(Messages.get(ItemShopDialog.this.store.limit > 0 ? ItemShopDialog.this.store.limit : 56));
                  ItemShopDialog.this.actionButton.setEnabled(false);
               } else {
                  ItemShopDialog.this.actionButton.setText(Messages.get(62));
                  ItemShopDialog.this.actionButton.setEnabled(false);
               }

            }
         });
      }

      this.setMinSize(600, 140);
      this.setSize(600, 140);
      // Must run before refreshView, because it creates inventoryButtons.
      this.rebuildItemList();
      this.refreshView();
      if (Globals.isTouchInput()) {
         // Removing and re-adding the close button moves it to the end of the child list, after
         // the widgets added above.
         this.removeChild(this.closeButton);
         this.add(this.closeButton);
      }

   }

   /**
    * Looks up the player's balance in the given currency. It returns 0 when there is no session or
    * wallet, or for a currency without a case here, such as item exchange. MONEY is read from the
    * account, but it still needs a wallet to be present.
    */
   private static int getCurrency(Currency category) {
      int money = 0;
      if (Globals.session != null && Globals.session.getWallet() != null) {
         switch(category) {
         case MONEY:
            // The money the bag shows and the server's money message sets.
            money = Globals.session.getAccount().money;
            break;
         case BP:
            money = Globals.session.getWallet().battlePoints;
            break;
         case COINS:
            money = Globals.session.getWallet().coins;
         }
      }

      return money;
   }

   /**
    * Focuses the button at selectedIndex and fires its action, which selects its recipe through
    * setSelectedItem. Both panes are then asked to scroll to it. Nothing happens when
    * getSelectedButton returns null.
    */
   private void scrollToSelected() {
      Button btn = this.getSelectedButton();
      if (btn != null) {
         FocusManager.tryRequestFocus(btn);
         btn.getModel().fireActionCallback();
         this.itemsScroll.scrollToChildY(btn);
         this.inventoryScroll.scrollToChildY(btn);
      }

   }

   private Button getSelectedButton() {
      // Uses the shop list on tab 0 and the inventory list otherwise. An index past the end is
      // pulled back to the last button; for example, 7 with 5 buttons becomes 4.
      Button[] buttons = this.tabs.getActiveTabIndex() == 0 ? this.shopButtons : this.inventoryButtons;
      if (this.selectedIndex >= buttons.length) {
         this.selectedIndex = buttons.length - 1;
      }

      // An empty array makes the index -1, so this returns null rather than indexing.
      return this.selectedIndex < 0 ? null : buttons[this.selectedIndex];
   }

   @Override
   public final boolean isInteractive() {
      return false;
   }

   /**
    * After the inherited fade-out handling, the first entry of the active list is selected again.
    */
   @Override
   protected final void onFadeOut() {
      super.onFadeOut();
      this.selectedIndex = 0;
      this.scrollToSelected();
   }

   /**
    * Rebuilds every label and the action button state from store, selectedItem, the quantity and
    * the active tab. It is called after each selection or quantity change, and once at the end of
    * construction.
    */
   public final void refreshView() {
      if (this.store != null) {
         Currency category = this.store.category;
         // A positive thirdItemId means the currency has a balance message. The status bar then
         // shows the formatted balance; otherwise it is hidden.
         if (category.thirdItemId > 0) {
            this.statusBar.setVisible(true);
            this.priceLabel.setText(Messages.format(category.thirdItemId, NumberFormat.getInstance().format(getCurrency(category))));
         } else {
            this.statusBar.setVisible(false);
            this.priceLabel.setText("");
         }

         // With nothing selected, selectedIndex returns to -1 and the total shows 0 when the
         // currency has a total message.
         if (this.selectedItem == null) {
            this.selectedIndex = -1;
            this.itemNameLabel.setText("");
            this.itemDescLabel.setText("");
            this.costLabel.setText("");
            if (category.firstItemId <= 0) {
               this.totalLabel.setText("");
            } else {
               this.totalLabel.setText(Messages.format(category.firstItemId, "0"));
            }

            this.ownedCountLabel.setText("");
            this.actionButton.setEnabled(false);
         } else {
            // From here on, the selected recipe's own currency decides the messages, not the
            // shop's.
            category = this.selectedItem.category;
            this.actionButton.setEnabled(true);
            // Keyboard navigation follows the recipe's amount field, so the next up or down key
            // moves from there.
            this.selectedIndex = this.selectedItem.amount;
            short owned;
            if (this.selectedItem.species != null) {
               // Name line is the recipe's price cast to int, then "x " and the name; a price of 3
               // gives "3x " plus the name. In descriptions each "|br|" becomes a line break, and
               // then pairs of line breaks are merged. A run of three therefore ends as two.
               this.itemNameLabel.setText((int)this.selectedItem.price + "x " + this.selectedItem.species.getName());
               this.itemDescLabel.setText(this.selectedItem.species.getDescription().replace("|br|", "\n").replace("\n\n", "\n"));
            } else {
               this.itemNameLabel.setText((int)this.selectedItem.price + "x " + this.selectedItem.item.getDisplayName());
               this.itemDescLabel.setText(this.selectedItem.item.getDescription((byte)-1).replace("|br|", "\n").replace("\n\n", "\n"));
            }

            if (category.firstItemId <= 0) {
               this.totalLabel.setText("");
            } else {
               // Total is level times quantity. For example, a level of 150 with quantity 4 shows
               // 600.
               this.totalLabel.setText(Messages.format(category.firstItemId, NumberFormat.getInstance().format(this.selectedItem.getLevel() * this.quantityAdjuster.getValue())));
            }

            // The sell tab shows the unit value (message 1930) and how many the player holds
            // (message 1929).
            if (this.tabs.getActiveTabIndex() == 1) {
               this.costLabel.setText(Messages.format(1930, NumberFormat.getInstance().format(this.selectedItem.getLevel())));
               this.ownedCountLabel.setText(Messages.format(1929, NumberFormat.getInstance().format(this.selectedItem.getCount())));
            } else {
               // Recipes without ingredients show a currency price; exchange recipes show their
               // own describe() text instead.
               if (this.selectedItem.ingredients.isEmpty()) {
                  this.costLabel.setText(Messages.format(category.secondItemId, NumberFormat.getInstance().format(this.selectedItem.getLevel())));
               } else {
                  this.costLabel.setText(this.selectedItem.describe());
               }

               if (this.selectedItem.item != null) {
                  owned = Globals.session.getWindowSlot(StorageLocation.INVENTORY).countOfKind(this.selectedItem.getItemId());
                  this.ownedCountLabel.setText(Messages.format(1929, NumberFormat.getInstance().format(owned)));
                  this.ownedCountLabel.setVisible(true);
               } else if (this.selectedItem.species != null) {
                  owned = Globals.session.getWindowSlot(StorageLocation.INVENTORY).countOfKind(this.selectedItem.getItemId());
                  this.ownedCountLabel.setText(Messages.format(1929, NumberFormat.getInstance().format(owned)));
                  this.ownedCountLabel.setVisible(true);
               } else {
                  this.ownedCountLabel.setVisible(false);
               }
            }
         }

         // On the buy tab, exchange recipes get message 1931. A recipe with no move and no
         // species, and either no item or an item with a form, gets message 3006, which matches
         // the preview branch of the action callback. All others get the shop's buy label, and the
         // sell tab always uses message 62.
         if (this.tabs.getActiveTabIndex() == 0) {
            if (this.selectedItem != null && this.selectedItem.category == Currency.ITEM_EXCHANGE) {
               this.actionButton.setText(Messages.get(1931));
            } else if (this.selectedItem != null && this.selectedItem.move == null && this.selectedItem.species == null && (this.selectedItem.item == null || this.selectedItem.item.form != null)) {
               this.actionButton.setText(Messages.get(3006));
            } else {
               this.actionButton.setText(Messages.get(this.store.limit > 0 ? this.store.limit : 56));
            }
         } else {
            this.actionButton.setText(Messages.get(62));
         }
      }

   }

   /**
    * Rebuilds the sell list from the inventory bag: it filters the slots, sorts them, wraps each
    * in an InventoryEntry with its sorted position, and swaps in a new scroll content.
    */
   public final void rebuildItemList() {
      int i = 0;
      final List items = new ArrayList();
      ItemBag bag = Globals.session.getWindowSlot(StorageLocation.INVENTORY);
      List allItems = new ArrayList();
      ItemSlot[] slots;
      int slotCount = (slots = bag.toArray2()).length;

      // only sellable items are offered in the sell tab
      for(int index = 0; index < slotCount; ++index) {
         ItemSlot slot = slots[index];
         if (slot.data.isSellable() && slot.item.length > 0 && slot.data.category != ItemCategory.KEY_ITEMS && slot.data.category != ItemCategory.COSMETICS && slot.data.sellable) {
            allItems.add(slot);
         }
      }

      // Uses ItemSlot's natural ordering, so the positions given below follow the sorted order,
      // not the bag order.
      Collections.sort(allItems);
      Iterator entryIterator = allItems.iterator();

      while(entryIterator.hasNext()) {
         ItemSlot entrySlot = (ItemSlot)entryIterator.next();
         // Each entry is later cast to Recipe and handed to ItemButton and setSelectedItem, the
         // same way shop recipes are.
         items.add(new InventoryEntry(entrySlot, i));
         ++i;
      }

      this.inventoryButtons = new ItemButton[items.size()];
      i = 0;

      for(entryIterator = items.iterator(); entryIterator.hasNext(); ++i) {
         Recipe itemBtn = (Recipe)entryIterator.next();
         Button btn2 = new ItemButton(itemBtn, true);
         btn2.addCallback(new Runnable() {
            public final void run() {
               ItemShopDialog.this.setSelectedItem(itemBtn);
            }
         });
         this.inventoryButtons[i] = btn2;
      }

      DialogLayout invLayout = new DialogLayout();
      Group invGroupSequential = invLayout.createSequentialGroup();
      Group invGroupParallel = invLayout.createParallelGroup();
      invGroupSequential.addWidgets(this.inventoryButtons);
      invGroupParallel.addWidgets(this.inventoryButtons);
      invLayout.setVerticalGroup(invGroupSequential);
      invLayout.setHorizontalGroup(invGroupParallel);
      // Replacing the content drops the previous buttons, so old references in inventoryButtons
      // are not reused.
      this.inventoryScroll.setContent(invLayout);
   }

   @Override
   public final boolean handleEvent(Event evt) {
      if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {
         int key = evt.getKeyCode();
         if (this.keyMode == 0) {
            if (GameSettings.keysMatch(key, GameSettings.keyUp)) {
               // Up stops at index 0. Down has no upper bound here, because getSelectedButton
               // clamps it.
               if (this.selectedIndex > 0) {
                  --this.selectedIndex;
                  this.scrollToSelected();
               }

               return true;
            }

            if (GameSettings.keysMatch(key, GameSettings.keyDown)) {
               ++this.selectedIndex;
               this.scrollToSelected();
               return true;
            }

            if (GameSettings.keysMatch(key, GameSettings.keyLeft)) {
               // Left moves from the sell tab to the buy tab; right does the opposite. Either way
               // the first entry is selected, which fires the tab callback and then selects item
               // 0.
               if (this.tabs.getActiveTabIndex() == 1) {
                  this.tabs.cycleTabs(-1);
               }

               this.selectedIndex = 0;
               this.scrollToSelected();
               return true;
            }

            if (GameSettings.keysMatch(key, GameSettings.keyRight)) {
               if (this.tabs.getActiveTabIndex() == 0) {
                  this.tabs.cycleTabs(1);
               }

               this.selectedIndex = 0;
               this.scrollToSelected();
               return true;
            }

            if (GameSettings.keysMatch(key, GameSettings.keyA)) {
               // Quantity mode starts only when a list entry exists, and focus moves to the action
               // button.
               if (this.getSelectedButton() != null) {
                  this.keyMode = 1;
                  FocusManager.tryRequestFocus(this.actionButton);
               }

               return true;
            }

            if (GameSettings.keysMatch(key, GameSettings.keyB)) {
               this.parentScreen.closeSuperPanel();
               return true;
            }
         }

         if (this.keyMode == 1) {
            if (GameSettings.keysMatch(key, GameSettings.keyLeft)) {
               this.quantityAdjuster.doDecrement();
               return true;
            }

            if (GameSettings.keysMatch(key, GameSettings.keyRight)) {
               this.quantityAdjuster.doIncrement();
               return true;
            }

            if (GameSettings.keysMatch(key, GameSettings.keyA)) {
               // Confirming leaves quantity mode and resets the index and both scroll positions
               // before firing the action. The action callback then clears the selection itself.
               if (this.actionButton.isEnabled() && this.getSelectedButton() != null) {
                  this.keyMode = 0;
                  this.selectedIndex = -1;
                  this.itemsScroll.setScrollPositionY(0);
                  this.inventoryScroll.setScrollPositionY(0);
                  this.actionButton.getModel().fireActionCallback();
               }

               return true;
            }

            if (GameSettings.keysMatch(key, GameSettings.keyB)) {
               // Cancelling clears the selection and returns focus from the action button to the
               // dialog, so list keys work again.
               this.keyMode = 0;
               this.selectedIndex = -1;
               this.itemsScroll.setScrollPositionY(0);
               this.inventoryScroll.setScrollPositionY(0);
               this.setSelectedItem((Recipe)null);
               this.actionButton.giveupKeyboardFocus();
               FocusManager.tryRequestFocus(this);
               return true;
            }
         }
      }

      return super.handleEvent(evt);
   }

   /**
    * The recipe is stored first, so the quantity callback triggered by setValue checks the new
    * item. The maximum is its count; for example, a count of 5 allows 1 to 5, and no selection
    * allows up to 99.
    */
   public final void setSelectedItem(Recipe itm) {
      this.selectedItem = itm;
      this.quantityAdjuster.setValue(1);
      this.quantityModel.setMaxValue(itm == null ? 99 : (int)itm.getCount());
      this.refreshView();
   }

   @Override
   protected final void layout() {
      // On touch the dialog fills the screen and children are placed after the inherited layout,
      // relative to its edges. On desktop the size is fixed at 510 by 350, most children are
      // placed before super.layout(), and the status bar is placed after it.
      if (Globals.isTouchInput()) {
         this.setSize(Globals.screenHost.getWidth(), Globals.screenHost.getHeight());
         super.layout();
         this.quantityAdjuster.adjustSize();
         this.quantityAdjuster.setPosition(Alignment.BOTTOMRIGHT, -200, -30);
         this.actionButton.setPosition(Alignment.BOTTOMRIGHT, -30, -30);
         this.tabPanel.setSize(480, Globals.screenHost.getHeight() - 200);
         this.tabPanel.setPosition(Alignment.TOPRIGHT);
         this.statusBar.setSize(340, 50);
         this.statusBar.setPosition(Alignment.TOPLEFT, 2, 2);
         this.infoPanel.setSize(Globals.screenHost.getWidth(), 200);
         this.infoPanel.setPosition(Alignment.BOTTOM);
         // For exchange recipes only the cost label moves. The total label keeps its earlier
         // position, because the price is shown as ingredients.
         if (this.selectedItem != null && this.selectedItem.category == Currency.ITEM_EXCHANGE) {
            this.costLabel.setPosition(Alignment.BOTTOMLEFT, 550, -50);
         } else {
            this.totalLabel.setPosition(Alignment.BOTTOMLEFT, 550, -45);
            this.costLabel.setPosition(Alignment.BOTTOMLEFT, 550, -75);
         }

         this.priceLabel.setPosition(this.statusBar.getX() + 20, this.statusBar.getY() + 25);
      } else {
         this.setSize(510, 350);
         this.tabPanel.setSize(170, 250);
         this.quantityAdjuster.setSize(150, 25);
         // Desktop positions add the dialog's own x and y, so the widgets follow it when it is
         // dragged.
         this.quantityAdjuster.setPosition(this.getX() + 15 + 5, this.getY() + 302);
         this.actionButton.setPosition(this.getX() + 185 + 5, this.getY() + 302);
         this.infoPanel.setSize(290, 220);
         this.infoPanel.setPosition(this.getX() + 10, this.getY() + 57);
         this.totalLabel.setPosition(this.getX() + 190, this.getY() + 290);
         this.priceLabel.setPosition(this.getX() + 15 + 5, this.getY() + 290);
         super.layout();
         this.statusBar.setBorderSize(5);
         this.statusBar.setPosition(this.getX() + 10, this.getY() + 273);
         this.statusBar.setSize(290, 72);
      }

   }

   /**
    * Clearing detailPanel when the preview is removed lets the action button open a new one.
    */
   @Override
   public final boolean removeChild(Widget widget) {
      if (widget == this.detailPanel) {
         this.detailPanel = null;
      }

      return super.removeChild(widget);
   }
}
