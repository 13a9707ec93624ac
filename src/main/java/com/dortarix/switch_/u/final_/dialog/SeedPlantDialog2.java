/*
 * Lets the player pick a seed from the inventory for a target item and then sends a request with
 * the target and seed to the session. The dialog shows the target slot and a seed slot, which
 * opens a menu of the seed items held when it is activated. Picking a seed runs selectItem, which
 * sets the seed slot's item and then its count. Setting the item looks up the matching plant
 * through two parallel id tables and shows or hides a preview of it. Key handling maps the A and B
 * keys and the arrow keys onto the slots and buttons, and moves focus past the preview slot.
 */
package com.dortarix.switch_.u.final_.dialog;

import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.util.IdAdjuster;
import com.dortarix.switch_.inventory.ItemBag;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.appearance.FadingFrame;
import com.dortarix.switch_.final_.ui.widgets.WrappedLabel;
import com.dortarix.switch_.u.final_.bX.bM.items.ItemSlotWidget;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.ui.menu.IconMenuElement;
import com.dortarix.ui.menu.MenuPopupManager;
import com.dortarix.ui.menu.ScrollableMenu;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.Menu;
import de.matthiasmann.twl.ThemeInfo;

import gnu.trove.list.array.TShortArrayList;
import gnu.trove.set.hash.TShortHashSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SeedPlantDialog2 extends FadingFrame implements FocusMarker {
   /**
    * seedSlot holds the chosen seed, and its count field is what the plant request sends as
    * getMaxStack.
    */
   ItemSlot seedSlot;
   ItemSlot previewSlot;
   /**
    * The inventory slot passed in, whose item fields become the first two arguments of the plant
    * request.
    */
   com.dortarix.switch_.inventory.ItemSlot player;
   private int slotIndex;
   private DialogLayout contentLayout;
   private Button plantButton;
   private Button cancelButton;
   private ItemSlot targetSlot;
   private WrappedLabel previewLabel;

   // Seed item ids; the entry at the same index in plantIds is the plant it grows into.
   static final short[] seedItemIds = {5249, 5243, 5242, 5239, 5246, 5241, 5245, 5237, 5244, 5248, 5222, 5238, 5247,
         5250, 5240, 5233, 5251};

   /**
    * This table must keep the same length and order as seedItemIds, 17 entries each, because the
    * lookup in setItem indexes it by a position found in seedItemIds. For example, a seed id of
    * 5243 is at index 1, which gives plant 5549.
    */
   static final short[] plantIds = {5548, 5549, 5550, 5551, 5552, 5553, 5554, 5555, 5556, 5557, 5558, 5559, 5560, 5561,
         5562, 5563, 5564};

   public SeedPlantDialog2(com.dortarix.switch_.inventory.ItemSlot itemSlot, int slotIndex) {
      addCloseCallback(new Runnable() {
         public void run() { close(); }
      });
      player = itemSlot;
      this.slotIndex = slotIndex;
      setTheme("seed-plant-dialog");
      setTitle(Messages.get(101114));
      contentLayout = new DialogLayout();
      plantButton = new Button(Messages.get(8574));
      cancelButton = new Button(Messages.get(53));
      plantButton.addCallback(new Runnable() {
         public void run() {
            // plant
            Globals.session.warpToMap(player.item.width, player.item.address, seedSlot.getMaxStack(), (byte)seedSlot.getStackCount());

            close();
         }
      });
      cancelButton.addCallback(new Runnable() {
         public void run() {
            close();
         }
      });

      targetSlot = new ItemSlot();
      // The target slot shows the item passed in with a stack of 1. Its setItem skips the preview
      // update because seedSlot is still null at this point.
      targetSlot.setItem(itemSlot.item.width, (short)1, itemSlot.item.extra);
      seedSlot = new ItemSlot();
      seedSlot.clickAction = new Runnable() {
         public void run() {
            // The menu opens only while the seed slot has keyboard focus, so a click on an
            // unfocused slot does nothing.
            if (seedSlot.hasKeyboardFocus()) {
               Menu menu = new ScrollableMenu();
               ItemBag bag = Globals.session.getWindowSlot(StorageLocation.INVENTORY);
               List<com.dortarix.switch_.inventory.ItemSlot> itemList = new ArrayList<com.dortarix.switch_.inventory.ItemSlot>();
               TShortHashSet uniqueItems = new TShortHashSet();
               TShortArrayList is = new TShortArrayList(seedItemIds);
               // A slot qualifies when its rebased id is in seedItemIds. Duplicates are dropped by
               // raw width, so the first slot of each width is kept and later ones are skipped.
               for(com.dortarix.switch_.inventory.ItemSlot item : bag.toArray2()) {
                  if (!uniqueItems.contains(item.item.width) && is.contains(IdAdjuster.rebaseIdRange(item.item.width))) {
                     itemList.add(item);
                     uniqueItems.add(item.item.width);
                  }
               }
               // The menu order relies on com.dortarix.switch_.inventory.ItemSlot's own ordering.
               Collections.sort(itemList);

               for(final com.dortarix.switch_.inventory.ItemSlot entry : itemList) {
                  menu.add(new IconMenuElement(
                     (int) bag.countOfKind(entry.item.width) + "x "+ entry.data.getDisplayName(),
                     PixmapCache.getInstance().resolve(entry.data, false),
                     new Runnable() {
                        public void run() {
                           seedSlot.selectItem(entry);
                        }
                  }));
               }

               Button activator = plantButton;
               // When no seed is held, a single entry with an empty action is added, so the menu
               // still opens and picking that entry changes nothing.
               if (menu.getNumElements() <= 0) {
                  menu.add(
                     Messages.get(6007),
                     new Runnable() {
                        public void run() {
                        }
                     });
               }
               MenuPopupManager.openMenuAbove(menu, activator, seedSlot);
            }
         }
      };
      previewSlot = new ItemSlot();
      // The preview icon sits 4 pixels lower than the default offset of 12, 6 that ItemSlot sets.
      previewSlot.setIconOffset(12, 10);
      previewLabel = new WrappedLabel("\n\n");
      previewSlot.setVisible(false);
      // The preview stays hidden until showPlantInfo gets a positive plant id.
      previewLabel.setVisible(false);

      contentLayout.setVerticalGroup(
         contentLayout.createSequentialGroup().addGap(15).addGroup(contentLayout.createParallelGroup().addWidgets(targetSlot, seedSlot)).addGap(15).addGroup(contentLayout.createParallelGroup().addWidgets(previewSlot, previewLabel)).addGap(15).addGroup(contentLayout.createSequentialGroup().addWidgets(plantButton, cancelButton)).addGap()
      );
      contentLayout.setHorizontalGroup(
         contentLayout.createParallelGroup().addGroup(contentLayout.createSequentialGroup().addGap().addWidget(targetSlot).addGap().addWidget(seedSlot).addGap()).addGroup(contentLayout.createSequentialGroup().addGap().addWidgets(previewSlot, previewLabel).addGap()).addGroup(contentLayout.createParallelGroup().addWidget(plantButton).addWidget(cancelButton))
      );
      this.add(contentLayout);
   }

   @Override
   protected final void onFadeOut() {
      super.onFadeOut();
      // Slot index 0 and below are ignored, so only a positive index preselects a seed.
      if (slotIndex > 0) {
         ItemBag bag = Globals.session.getWindowSlot(StorageLocation.INVENTORY);
         com.dortarix.switch_.inventory.ItemSlot item = bag.getItem(slotIndex);
         if (item != null) {
            seedSlot.selectItem(item);
            // When the preselected item's length is over 1, the method returns early and the focus
            // request below is skipped.
            if (item.item.length > 1) {
               return;
            }
         }
      }

      FocusManager.tryRequestFocus(seedSlot);
   }

   final void showPlantInfo(short plantItemId) {
      // Zero or a negative id hides the preview. If the registry returns null for a positive id,
      // the old preview stays as it was.
      if (plantItemId <= 0) {
         previewSlot.setVisible(false);
         previewLabel.setVisible(false);
      } else {
         Item item = ItemRegistry.getInstance().getOrCreateItem(plantItemId);
         if (item != null) {
            // The preview always shows the plant with a stack of 5 and flags of 0, whatever seed
            // count was chosen.
            previewSlot.setItem(plantItemId, (short)5, (byte)0);
            previewLabel.setText(item.getDescription((byte)-1));
            previewSlot.setVisible(true);
            previewLabel.setVisible(true);
         }
      }
   }      

   @Override
   protected final boolean handleEvent(Event evt) {
      boolean success = true;
      if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {
         // Pressing A on the focused seed slot opens the same seed menu that a click would.
         if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyA) && seedSlot.hasKeyboardFocus()) {
            if (seedSlot.clickAction != null) {
               seedSlot.clickAction.run();
            }
            return success;
         }
         if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyA) && plantButton.hasKeyboardFocus()) {
            plantButton.getModel().fireActionCallback();
            return success;
         }
         // Because && binds tighter than ||, B cancels whatever has focus, while A cancels only
         // when the cancel button has focus.
         if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyB) || GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyA) && cancelButton.hasKeyboardFocus()) {
            cancelButton.getModel().fireActionCallback();
            return success;
         }
         if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyUp) || GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyLeft)) {
            focusPrevChild();
            // The preview slot is skipped with a second focus move. Only one step is skipped, so
            // the next child must be able to take focus.
            if (previewSlot.hasKeyboardFocus()) {
               focusPrevChild();
            }
            return success;
         }
         if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyDown) || GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyRight)) {
            focusNextChild();
            if (previewSlot.hasKeyboardFocus()) {
               focusNextChild();
            }
            return success;
         }
      }
      // Events this method does not handle, including key releases, go to FadingFrame. Handled
      // keys return true.
      success = super.handleEvent(evt);
      return success;
   }

   @Override
   protected final void layout() {
      super.layout();
      adjustSize();
      setPositionFullScreen(Alignment.CENTER);
   }

   final void close() {
      // The dialog must still have a parent here, because getParent() is dereferenced without a
      // check.
      getParent().removeChild(this);
      destroy();
   }

   final class ItemSlot extends ItemSlotWidget{
      private int count;

      public ItemSlot() {
         super((short)0, 0, (short)0, (short)0, true);
         count = 0;
         super.iconOffsetX = 12;
         super.iconOffsetY = 6;
         setTheme("item-slot");
      }

      @Override
      protected final void applyThemeMinSize(ThemeInfo themeInfoRoot) {
         // The theme's minimum size is ignored, and layout() pins the slot at 48 by 48 pixels
         // instead.
         layout();
      }

      @Override
      public final int getMaxStack() {
         // This returns the count stored by selectItem, not a stack limit.
         return count;
      }

      @Override
      protected final void layout() {
         setMinSize(48, 48);
         setMaxSize(48, 48);
         setSize(48, 48);
      }

      @Override
      public final void setItem(short charItemId, short count, byte iconVariantFlags) {
         // The count is reset on every setItem, so selectItem has to assign it after calling
         // setItem or the value would be lost.
         this.count = 0;
         super.setItem(charItemId, count, iconVariantFlags);
         // The preview is skipped while either slot field is still unset during construction, and
         // the preview slot never updates itself. Any other slot, the target slot included,
         // recomputes the preview from the seed slot.
         if (this != previewSlot && seedSlot != null && previewSlot != null) {
            SeedPlantDialog2 owner = SeedPlantDialog2.this;

            if (owner.seedSlot.getItemId() > 0) {
               short id = IdAdjuster.rebaseIdRange(owner.seedSlot.getItemId());

               for (int i = 0; i < seedItemIds.length; ++i) {
                  if (seedItemIds[i] == id) {
                     owner.showPlantInfo(plantIds[i]);
                     return;
                  }
               }
            }

            // This is reached when the seed slot is empty or its rebased id is in neither table,
            // and it hides the preview.
            owner.showPlantInfo((short)0);
         }
      }

      @Override
      public final void selectItem(com.dortarix.switch_.inventory.ItemSlot clickedSlot) {
         // A slot with null data is ignored. A non-seed shows a notification and keeps the current
         // seed. A null slot clears the seed slot and its count.
         if (this != previewSlot) {
            if (clickedSlot != null) {
               if (clickedSlot.data != null) {
                  if (!(new TShortArrayList(seedItemIds).contains(IdAdjuster.rebaseIdRange(clickedSlot.item.width)))) {
                     Globals.session.showNotification(Messages.get(6032));
                  } else {
                     setItem(clickedSlot.item.width, (short)1, clickedSlot.item.extra);
                     count = clickedSlot.item.address;
                  }
               }
            } else {
               setItem((short)0, (short)0, (byte)0);
               count = 0;
            }
         }
      }
   }
}
