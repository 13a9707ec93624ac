/*
 * Shows the given forms as WardrobeItemWidget tiles in rows, each tile given the owning dialog and
 * this popup. Rows are BoxLayouts added to both groups of one DialogLayout. A non-empty list is
 * wrapped in a ScrollPane, while an empty one gets a message label and an alternate theme.
 */
package com.dortarix.switch_.u.final_.wardrobe.ui.shop.abstract_;

import com.dortarix.ax.sprites.ClothingSlot;
import com.dortarix.ax.sprites.Form;
import com.dortarix.ax.super_.text.Messages;

import de.matthiasmann.twl.BoxLayout;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.DialogLayout.Group;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.PopupWindow;
import de.matthiasmann.twl.ScrollPane;

import java.util.Collection;

/**
 * A popup window that allows selection of available wardrobe items.
 */
public final class WardrobePickerPopup extends PopupWindow {
   
   
   public WardrobePickerPopup(
         final WardrobeDialog owner, Collection<Form> items) {
      super(owner);
      setTheme("wardrobe-picker");
      
      // build the layout
      layout = new DialogLayout();
      Group horizontalGroup = layout.createParallelGroup();
      Group verticalGroup = layout.createSequentialGroup();
      BoxLayout currentRow = new BoxLayout();
      // index counts the items placed, and a new row starts whenever index modulo maxCount is 0,
      // so with five per row, rows start at items 0, 5 and 10. After the first BACK item, maxCount
      // stays 3 for the rest of the loop.
      int index = 0, maxCount = 5;
      for (final Form item : items) {
         // back items are laid out in rows of 3
         if (item.species == ClothingSlot.BACK) {
            maxCount = 3;
         }
         if (index++ % maxCount == 0) {
            // start a new row
            currentRow = new BoxLayout();
            horizontalGroup.addWidget(currentRow);
            verticalGroup.addWidget(currentRow);
         }
         currentRow.add(new WardrobeItemWidget(owner, this, item));
      }
      layout.setVerticalGroup(verticalGroup);
      layout.setHorizontalGroup(horizontalGroup);
      if (items.size() == 0) {
         setTheme("wardrobe-picker-empty");
         Label label = new Label(Messages.get(3205));
         label.setTheme("label");
         verticalGroup.addWidget(label);
         horizontalGroup.addWidget(label);
         add(layout);
      } else {
         ScrollPane scrollPane = new ScrollPane(layout);
         add(scrollPane);
         scrollPane.adjustSize();
      }
   }
   
   
   /**
    * {@inheritDoc}
    */
   @Override
   public final void layout() {
      super.layout();
      // Resizes the item layout to its preferred size after each layout pass of the popup.
      layout.adjustSize();
   }
   
   
   /**
    * The layout that contains all the items.
    */
   private DialogLayout layout;
   
}
