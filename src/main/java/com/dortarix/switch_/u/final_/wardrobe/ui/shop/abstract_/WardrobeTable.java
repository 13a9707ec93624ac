package com.dortarix.switch_.u.final_.wardrobe.ui.shop.abstract_;

import com.dortarix.client.ui.view.gui.mail.cells.ButtonCellCreator;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.sprites.Form;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Table;
import de.matthiasmann.twl.model.AbstractTableModel;
import de.matthiasmann.twl.model.SortOrder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Represents the table of purchased addon items.
 */
public final class WardrobeTable extends Table {
   
   
   /**
    * The collection last passed to setItems. It stays null until then, so sortItems and
    * refreshSort must not run before the first setItems.
    */
   private Collection<Form> items;
   
   private WardrobeDialog owner;
   
   
   public WardrobeTable(WardrobeDialog owner) {
      this.owner = owner;
      model = new WardrobeTableModel(owner);
      setModel(model);
      registerCellRenderer(Button.class, new ButtonCellCreator());
      setTheme("/wardrobe-purchase-table");
      setVaribleRowHeight(true);
      setDefaultSelectionManager();
      setTooltipDelay(0);
      
      // The sortColumn and sortOrder initializers run before this body, so the header starts out
      // showing NAME ascending.
      applySortIndicator();
   }
   
   /**
    * Shows the current sort order on the sorted column's header.
    */
   private void applySortIndicator() {
      // The header index is the enum ordinal, so the SortColumn constants must stay in the same
      // order as the first column headers (NAME 0, DATE 1).
      setColumnSortOrderAnimationState(sortColumn.ordinal(), sortOrder);
   }
   
   private void refreshSort() {
      applySortIndicator();
      sortItems();
   }
   
   /**
    * Sorts the items by the selected column and order.
    */
   private void sortItems() {
      // Sorting a copy means the caller's collection is never reordered. The dialog passes its
      // map's live values view.
      List<Form> sorted = new ArrayList<Form>();
      for (Form item : items) {
         sorted.add(item);
      }
      Collections.sort(sorted, sortColumn.comparator);
      if (sortOrder == SortOrder.DESCENDING) {
         // Collections.sort is stable, so rows with equal keys keep insertion order when ascending
         // and come out in reverse order when descending.
         Collections.reverse(sorted);
      }
      // The whole row array is replaced; setRows reports the old rows as deleted and the new ones
      // as inserted.
      model.setRows((sorted.toArray(new Form[sorted.size()])));
   }
   
   /**
    * Sets the items to display on the table.
    */
   public final void setItems(Collection<Form> items) {
      this.items = items;
      sortItems();
   }
   
   
   /**
    * Columns to sort by.
    */
   public enum SortColumn {
      
      /**
       * By the item's fallback name.
       */
      NAME(NameComparator.INSTANCE),
      
      /**
       * By date; items are not actually compared.
       */
      DATE(ConstantComparator.INSTANCE);
   
   
      /**
       * The corresponding comparator.
       */
      final Comparator<Form> comparator;
   
      
      private SortColumn(Comparator<Form> comparator) {
         this.comparator = comparator;
      }
      
   }
   
   /**
    * A comparator that just always returns -1.
    */
   static final class ConstantComparator implements Comparator {
      
      /**
       * The singleton instance.
       */
      static final ConstantComparator INSTANCE = new ConstantComparator();
   
   
      public final int compare(Object obj1, Object obj2) {
         return -1;
      }
      
   }
   
   /**
    * A comparator that sorts by the item's fallback name.
    */
   static final class NameComparator implements Comparator {
      
      /**
       * The singleton instance.
       */
      static final NameComparator INSTANCE = new NameComparator();
   
   
      /**
       * See {@link Comparator#compare}.
       */
      public final int compare(Object obj1, Object obj2) {
         Form item1 = (Form)obj1;
         Form item2 = (Form)obj2;
         // String.compareTo orders by UTF-16 code unit, so case matters: "Zed" sorts before
         // "apple". A null defaultName throws here.
         return item1.defaultName.compareTo(item2.defaultName);
      }
      
   }
   
   /**
    * The table model.
    */
   static final class WardrobeTableModel extends AbstractTableModel {
   
   
      /**
       * The column headers.
       */
      static String[] columnHeaders = { Messages.get(3200),
            Messages.get(3201), "", "" };
      
      /**
       * The rows.
       */
      private Form[] rows;
      
      /**
       * Formats dates.
       */
      private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
      
      
      /**
       * The Wardrobe dialog.
       */
      private WardrobeDialog owner;
      
      
      /**
       * Creates a new table data model.
       */
      public WardrobeTableModel(WardrobeDialog owner) {
         this.owner = owner;
         // Starting with an empty array lets getNumRows return 0 before the first setRows instead
         // of failing.
         rows = new Form[0];
      }
      
      
      /**
       * See {@link AbstractTableModel#getCell}.
       */
      public final Object getCell(int row, int column) {
         final Form form = rows[row];
         Object obj;
         switch (column) {
            case 0:
               obj = form.getDisplayName();
               break;
            case 1:
               obj = form.species;
               break;
            case 2:
               // Only forms passing hasBit16 get the color wheel button; other rows show an empty
               // cell.
               if (form.hasBit16()) {
                  // A new button is built on every getCell call, and its callback captures this
                  // row's form.
                  Button button = new Button("");
                  button.setTheme("button-wheel");
                  button.addCallback(new Runnable() {
                     public final void run() {
                        // This records the slot that the color buttons in the dialog will recolor,
                        // then swaps the shop view for the color picker in the same cell.
                        owner.selectedSlot = form.species;
                        owner.shopLayout.setVisible(false);
                        owner.colorLayout.setVisible(true);
                     }
                  });
                  obj = button;
               } else {
                  obj = "";
               }
               break;
            case 3:
               Button button = new Button("X");
               button.addCallback(new Runnable() {
                  public final void run() {
                     owner.preview.setSlot(
                           (byte)-1,
                           (byte)-1,
                           form.species);
                     // Boxing explicitly to Integer matches the map's key type; a key of another
                     // box type would never be equal to it.
                     owner.ownedItems.remove(Integer.valueOf(form.species.index));
                     // Rebuilding the table drops the removed item's row.
                     owner.refreshTable();
                  }
               });
               obj = button;
               break;
            default:
               obj = "";
         }
         return obj;
      }
      
      /**
       * See {@link AbstractTableModel#getColumnHeaderText}.
       */
      public final String getColumnHeaderText(int column) {
         return columnHeaders[column];
      }
      
      /**
       * See {@link AbstractTableModel#getNumColumns}.
       */
      public final int getNumColumns() {
         return columnHeaders.length;
      }
      
      /**
       * See {@link AbstractTableModel#getNumRows}.
       */
      public final int getNumRows() {
         return rows.length;
      }
      
      /**
       * See {@link AbstractTableModel#getTooltipContent}.
       */
      public final Object getTooltipContent(int row, int column) {
         return "";
      }
      
      /**
       * Changes the displayed rows to given list of forms.
       */
      public final void setRows(Form[] rows) {
         // Deletion is reported with the old count before the swap and insertion with the new
         // count after it. The delete event is skipped when the table was empty.
         if (getNumRows() > 0) {
            fireRowsDeleted(0, getNumRows());
         }
         this.rows = rows;
         fireRowsInserted(0, getNumRows());
      }
      
   }
   
   
   /**
    * The table model.
    */
   private WardrobeTableModel model;
   
   /**
    * The currently sorted column.
    */
   private SortColumn sortColumn = SortColumn.NAME;
   
   /**
    * The current sorting order, either {@code ascending} or {@code descending}.
    */
   private SortOrder sortOrder = SortOrder.ASCENDING;
   
   
   /**
    * Clicking the active column flips the order. Clicking the other sortable column switches to it
    * and keeps the current order.
    */
   protected final void columnHeaderClicked(int column) {
      super.columnHeaderClicked(column);
      // Only columns 0 and 1 map to a SortColumn; clicks on the button columns do nothing beyond
      // the superclass handling.
      if (SortColumn.values().length > column) {
         SortColumn newColumn = SortColumn.values()[column];
         if (sortColumn == newColumn) {
            SortOrder neworder = sortOrder.invert();
            if (neworder == null) {
               throw new NullPointerException("order");
            }
            if (sortOrder != neworder) {
               sortOrder = neworder;
               refreshSort();
            }
         } else {
            if (newColumn == null) {
               throw new NullPointerException("column");
            }
            if (sortColumn != newColumn) {
               sortColumn = newColumn;
               refreshSort();
            }
         }
      }
   }
   
}
