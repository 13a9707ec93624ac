/*
 * Shows every Effect in EffectRegistry as a five-column table that can be re-sorted by clicking
 * its headers. The table keeps the current SortColumn and SortOrder. A header click either flips
 * the order or switches the column, and any real change updates the header indicator and rebuilds
 * the rows. refreshRows snapshots the registry, sorts the copy and hands it to InstanceTableModel,
 * which turns each Effect into display strings. Rows are loaded only when refreshRows is called,
 * never by the constructor.
 */
package com.dortarix.switch_.u.final_.bX.bM.instance;

import com.dortarix.switch_.network.effect.Effect;
import com.dortarix.switch_.network.effect.EffectRegistry;
import com.dortarix.client.ui.view.gui.mail.cells.BoxLayoutCellCreator;
import com.dortarix.client.ui.view.gui.mail.cells.ButtonCellCreator;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.util.BufferUtils2;

import de.matthiasmann.twl.BoxLayout;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Table;
import de.matthiasmann.twl.model.AbstractTableModel;
import de.matthiasmann.twl.model.SortOrder;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sortable table of the entries from the effect registry.
 */
public final class InstanceTable extends Table {

  /** Current column being sorted by. */
  private SortColumn            sortColumn = SortColumn.ID;
  /** Current sort order. */
  private SortOrder             sortOrder  = SortOrder.ASCENDING;
  /** Table model. */
  private InstanceTableModel    tableModel;

  /**
   * Constructor.
   */
  public InstanceTable() {
    tableModel = new InstanceTableModel();

    setModel(tableModel);
    registerCellRenderer(Button.class, new ButtonCellCreator());
    registerCellRenderer(BoxLayout.class, new BoxLayoutCellCreator());
    setTheme("/instance-table");
    setVaribleRowHeight(true);
    setDefaultSelectionManager();
    setTooltipDelay(0);

    // This only marks the default ID/ascending header; the table stays empty until refreshRows
    // runs.
    applySortState();
  }

  /** Applies sorting state to component elements. */
  private void applySortState() {
    // Enum ordinals line up with column indices, because columnHeaderClicked maps an index to
    // values()[column], so the ordinal picks the header that shows the indicator.
    setColumnSortOrderAnimationState(sortColumn.ordinal(), sortOrder);
  }

  /** Resort and refresh. */
  private void resortAndRefresh() {
    applySortState();
    refreshRows();
  }

  /** Refresh table rows, matching current sort order. */
  public void refreshRows() {
    // The registry's values are copied into a fresh list, so sorting reorders only this list.
    List<Effect> rows = new ArrayList<Effect>();
    for (Effect reco : EffectRegistry.getInstance().effects.valueCollection()) {
      rows.add(reco);
    }
    // Collections.sort is stable and sorts ascending; descending order is made by reversing, so
    // tied effects also come out in reverse iteration order.
    Collections.sort(rows, sortColumn.comparator);
    if (sortOrder == SortOrder.DESCENDING) {
      Collections.reverse(rows);
    }

    tableModel.setRows(rows.toArray(new Effect[rows.size()]));
  }

  @Override
  protected void columnHeaderClicked(final int column) {
    super.columnHeaderClicked(column);
    // Indices beyond the five SortColumn values get only the base handling.
    if (SortColumn.values().length > column) {
      SortColumn newSort = SortColumn.values()[column];
      // For example, when sorted by ID ascending, clicking column 2 switches to LEVEL and keeps
      // ascending; clicking column 2 again flips to descending.
      if (sortColumn == newSort) {
        this.sortOrder(sortOrder.invert());
      } else {
        this.sortColumn(newSort);
      }
    }
  }

  /** Sets the sort order. @param newSortOrder new sort order */
  private void sortOrder(final SortOrder newSortOrder) {
    // Null is rejected before the comparison, so the field cannot become null.
    if (newSortOrder == null) {
      throw new NullPointerException("order");
    }
    // Setting the same order again does nothing and skips the re-sort.
    if (sortOrder != newSortOrder) {
      sortOrder = newSortOrder;
      resortAndRefresh();
    }
  }

  /** Sets column sorted on. @param newSortColumn column to sort on */
  private void sortColumn(final SortColumn newSortColumn) {
    if (newSortColumn == null) {
      throw new NullPointerException("column");
    }
    // As with the order, an unchanged column triggers no re-sort.
    if (sortColumn != newSortColumn) {
      sortColumn = newSortColumn;
      resortAndRefresh();
    }
  }

  /**
   * Columns that the table can be sorted on.
   */
  public enum SortColumn {
    /** ID column. */
    ID(ById.INSTANCE),
    /** Name column. */
    NAME(ByName.INSTANCE),
    /** Level column. */
    LEVEL(ByLevel.INSTANCE),
    /** Status column. */
    STATUS(ByStatus.INSTANCE),
    /** Completed column. */
    COMPLETED(ByCompleted.INSTANCE);

    /** Comparator used on underlying store objects. */
    final Comparator<Effect> comparator;

    /**
     * Constructor.
     * 
     * @param comparator comparator used on underlying store objects
     */
    private SortColumn(final Comparator<Effect> comparator) {
      this.comparator = comparator;
    }
  }

  /** Compares by tier. */
  static final class ById implements Comparator<Effect> {
    // CHECKSTYLE:OFF
    static final ById INSTANCE = new ById();

    /**
     * Orders by tier, which no column of the model displays.
     */
    @Override
    public int compare(final Effect p1, final Effect p2) { return p1.tier - p2.tier; }
    // CHECKSTYLE:ON
  }

  /** Compares by localized name. */
  static final class ByName implements Comparator<Effect> {
    // CHECKSTYLE:OFF
    static final ByName INSTANCE = new ByName();

    @Override
    public int compare(final Effect p1, final Effect p2) {
      // Orders by the resolved text that column 1 shows, using String.compareTo, so the order is
      // case-sensitive by character code.
      return Messages.get(p1.power).compareTo(Messages.get(p2.power));
    }
    // CHECKSTYLE:ON
  }

  /** Compares by rate. */
  static final class ByLevel implements Comparator<Effect> {
    // CHECKSTYLE:OFF
    static final ByLevel INSTANCE = new ByLevel();

    @Override
    public int compare(final Effect p1, final Effect p2) {
      // Orders by getRate, the value that column 2 shows with a trailing "+".
      return p1.getRate() - p2.getRate();
    }
    // CHECKSTYLE:ON
  }

  /** Compares by remaining seconds. */
  static final class ByStatus implements Comparator<Effect> {
    // CHECKSTYLE:OFF
    static final ByStatus INSTANCE = new ByStatus();

    @Override
    public int compare(final Effect p1, final Effect p2) {
      // Orders by getRemainingSeconds, so effects at or below zero, which column 3 shows with one
      // fixed message, come first in ascending order.
      return p1.getRemainingSeconds() - p2.getRemainingSeconds();
    }
    // CHECKSTYLE:ON
  }

  /** Compares by level value. */
  static final class ByCompleted implements Comparator<Effect> {
    // CHECKSTYLE:OFF
    static final ByCompleted INSTANCE = new ByCompleted();

    @Override
    public int compare(final Effect p1, final Effect p2) { return p1.level - p2.level; }
    // CHECKSTYLE:ON
  }

  /** Table model. */
  static final class InstanceTableModel extends AbstractTableModel {
    /** Column headers. */
    static String[]  COLUMN_HEADERS = new String[] { Messages.get(7901),
      Messages.get(7902), Messages.get(7903), Messages.get(7904), Messages.get(7905), };

    /** Rows. */
    private Effect[] rows            = new Effect[0];

    /** Constructor. */
    public InstanceTableModel() {
      super();
    }

    /** Sets all rows. @param rows rows */
    public void setRows(final Effect[] rows) {
      // Listeners first hear that all old rows were deleted and then that the whole new array was
      // inserted; on an empty table the delete event is skipped.
      if (getNumRows() > 0) {
        fireRowsDeleted(0, getNumRows());
      }
      this.rows = rows;
      fireRowsInserted(0, getNumRows());
    }

    @Override
    public int getNumColumns() { return COLUMN_HEADERS.length; }

    @Override
    public int getNumRows() { return rows.length; }

    public Object getCell(final int rowIndex, final int columnIndex) {
      Effect row = rows[rowIndex];
      String value;
      switch (columnIndex) {
      case 0:
        // Column 0 looks up its text by kind plus a fixed key offset.
        value = Messages.get(row.kind + 250000); break;
      case 1:
        value = Messages.get(row.power); break;
      case 2:
        // For example, a rate of 12 shows as "12+".
        value = (int) row.getRate() + "+"; break;
      case 3:
        int seconds = row.getRemainingSeconds();
        // Zero or negative remaining time shows a fixed message instead of a duration.
        if (seconds <= 0) {
          value = Messages.get(7910);
        } else {
          value = BufferUtils2.formatDuration(seconds);
        }
        break;
      case 4:
        // The level is grouped per the default locale, so 12345 becomes "12,345" in an English
        // locale before being placed into message 7911.
        NumberFormat numberFormat = NumberFormat.getInstance();
        value = Messages.format(7911, numberFormat.format(row.level)); break;
      default:
        // Columns outside 0 to 4 yield an empty string.
        value = "";
      }
      return value;
    }

    @Override
    public String getColumnHeaderText(final int column) { return COLUMN_HEADERS[column]; }

    @Override
    public Object getTooltipContent(final int rowIndex, final int columnI) {
      // Every cell reports an empty tooltip.
      return "";
    }
  }

}
