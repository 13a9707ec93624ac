/*
 * Lists the session's menu-state NameRecords in a sortable, filterable table. refresh copies the
 * records from Globals.session.getMenuState(), keeps those whose category contains the filter
 * text, sorts them with the current column's comparator, reverses them for descending order and
 * passes the array to FriendTableModel. Header clicks change the sort and rebuild the rows, and
 * paint rebuilds them whenever consumeChangedFlag returns true. On touch input the model adds a
 * button column that routes removal through MemberWindow.
 */
package com.dortarix.switch_.friends.final_.member.ui;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.av.package_.data.NameRecord;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.ui.view.gui.mail.cells.BoxLayoutCellCreator;
import com.dortarix.client.ui.view.gui.mail.cells.ButtonCellCreator;

import de.matthiasmann.twl.BoxLayout;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Table;
import de.matthiasmann.twl.model.AbstractTableModel;
import de.matthiasmann.twl.model.SortOrder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class FriendTable extends Table
{
	/**
	 * The enum ordinal doubles as the table column whose header shows the sort arrow, so NAME and
	 * DATE must match model columns 0 and 1.
	 */
	private FriendSortColumn sortColumn = FriendSortColumn.NAME;
	private SortOrder sortOrder = SortOrder.ASCENDING;
	/**
	 * Package-private so MemberWindow's search field can set its text directly.
	 */
	FriendFilter filter = new FriendFilter();

	FriendTableModel model;

	public FriendTable(MemberWindow memberWindow)
	{
		this.model = new FriendTableModel(memberWindow);
		this.setModel(this.model);
		this.registerCellRenderer(Button.class, new ButtonCellCreator());
		this.registerCellRenderer(BoxLayout.class, new BoxLayoutCellCreator());
		this.setTheme("/member-table");
		this.setVaribleRowHeight(true);
		this.setDefaultSelectionManager();
		this.setTooltipDelay(0);
		this.applySortState();
	}

	private void applySortState()
	{
		this.setColumnSortOrderAnimationState(this.sortColumn.ordinal(), this.sortOrder);
	}

	private void refreshSort()
	{
		this.applySortState();
		this.refresh();
	}

	/**
	 * Clicking the current sort column flips the order, and clicking another column switches to it
	 * with the order kept. Example: with NAME ascending, clicking 1 gives DATE ascending, and
	 * clicking 1 again gives DATE descending. Indexes past the enum, such as touch column 2,
	 * change nothing.
	 */
	protected void columnHeaderClicked(int i)
	{
		super.columnHeaderClicked(i);
		if (FriendSortColumn.values().length > i)
		{
			FriendSortColumn newColumn = FriendSortColumn.values()[i];
			if (this.sortColumn == newColumn)
			{
				SortOrder newOrder = this.sortOrder.invert();
				if (newOrder == null)
				{
					throw new NullPointerException("order");
				}
				if (this.sortOrder != newOrder)
				{
					this.sortOrder = newOrder;
					this.refreshSort();
				}
			}
			else
			{
				if (newColumn == null)
				{
					throw new NullPointerException("column");
				}
				if (this.sortColumn != newColumn)
				{
					this.sortColumn = newColumn;
					this.refreshSort();
				}
			}
		}
	}

	public void refresh()
	{
		List<NameRecord> records = new ArrayList<>();
		for (NameRecord record : Globals.session.getMenuState())
		{
			if (this.filter != null)
			{
				// Empty filter text keeps every record; otherwise the category must contain the
				// text.
				if (!(this.filter.text.isEmpty() || BufferUtils2.containsText(record.category, this.filter.text)))
				{
					continue;
				}
			}
			records.add(record);
		}
		// Descending order comes from sorting ascending and then reversing the list.
		Collections.sort(records, this.sortColumn.comparator);
		if (this.sortOrder == SortOrder.DESCENDING)
		{
			Collections.reverse(records);
		}
		this.model.setRows(records.toArray(new NameRecord[records.size()]));
		// The result is ignored here; paint uses the same call to decide when to rebuild.
		Globals.session.getMenuState().consumeChangedFlag();
	}

	@Override()
	protected void paint(GUI gui)
	{
		super.paint(gui);
		if (Globals.session.getMenuState().consumeChangedFlag())
		{
			this.refresh();
		}
	}

	public enum FriendSortColumn
	{
		NAME(FriendNameComparator.INSTANCE),
		DATE(FriendDateComparator.INSTANCE);

		final Comparator<NameRecord> comparator;

		private FriendSortColumn(Comparator<NameRecord> comparator)
		{
			this.comparator = comparator;
		}
	}

	static final class FriendNameComparator implements Comparator
	{
		static final FriendNameComparator INSTANCE = new FriendNameComparator();

		public int compare(Object o1, Object o2)
		{
			NameRecord rec1 = (NameRecord)o1;
			NameRecord rec2 = (NameRecord)o2;
			return rec1.category.compareTo(rec2.category);
		}

	}

	static final class FriendDateComparator implements Comparator
	{
		static final FriendDateComparator INSTANCE = new FriendDateComparator();

		public int compare(Object o1, Object o2)
		{
			NameRecord rec1 = (NameRecord)o1;
			NameRecord rec2 = (NameRecord)o2;
			return rec1.rank - rec2.rank;
		}

	}

	static final class FriendFilter
	{
		String text = "";
	}

	static final class FriendTableModel extends AbstractTableModel
	{
		NameRecord[] rows;
		private SimpleDateFormat dateFormat;
		private String[] columnHeaders;
		private MemberWindow window;

		public FriendTableModel(MemberWindow window)
		{
			// Starting empty means the first setRows fires no delete event.
			this.rows = new NameRecord[0];
			this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			this.window = window;
			if (Globals.isTouchInput())
			{
				// The third header appears only on touch input, and getNumColumns follows this
				// array, so column 2 exists only there.
				this.columnHeaders = new String[] { Messages.get(1651), Messages.get(1662), Messages.get(1683), };
			}
			else
			{
				this.columnHeaders = new String[] { Messages.get(1651), Messages.get(1662), };
			}
		}

		/**
		 * Replaces every row at once: listeners hear that all old rows were deleted, then that all
		 * new rows were inserted from 0.
		 */
		public void setRows(NameRecord[] rows)
		{
			int numRows = this.getNumRows();
			if (numRows > 0)
			{
				this.fireRowsDeleted(0, numRows);
			}
			this.rows = rows;
			this.fireRowsInserted(0, this.getNumRows());
		}

		public Object getCell(final int row, int column)
		{
			Object cell = "";
			final NameRecord record = this.rows[row];
			switch (column)
			{
				case 0:
					cell = record.category;
					break;
				case 1:
					// rank is read as epoch seconds, and the 1000L makes the product long, so rank
					// 86400 gives 86,400,000 ms, shown as 1970-01-02 under UTC.
					Date date = new Date(record.rank * 1000L);
					cell = this.dateFormat.format(date);
					break;
				case 2:
					// Built fresh on each call and bound to this row's record; a click asks
					// MemberWindow for confirmation before anything is removed.
					final Button button = new Button(Messages.get(1663));
					cell = button;
					button.addCallback(new Runnable()
					{
						@Override
						public void run()
						{
							FriendTableModel.this.window.removeMember(record);
						}
					});
					break;

			}
			return cell;
		}

		public String getColumnHeaderText(int column)
		{
			return this.columnHeaders[column];
		}

		public int getNumColumns()
		{
			return this.columnHeaders.length;
		}

		public int getNumRows()
		{
			return this.rows.length;
		}

		public Object getTooltipContent(int row, int column)
		{
			NameRecord record = this.rows[row];
			// Every cell of a row gets the same tooltip: a fixed message line, then the record's
			// name.
			return Messages.get(1661) + "\n" + record.name;
		}
	}
}
