/*
 * Lists the session's return-state Slots in a sortable, filterable table with an online-only
 * switch. refresh copies the slots from Globals.session.getReturnState(), drops inactive ones when
 * onlineOnly is set and drops those whose bundle text lacks the filter text. It then sorts with
 * the current column's comparator, reverses for descending order and hands the array to
 * MemberTableModel. applyFilter sets both filter fields before rebuilding, header clicks change
 * the sort, and paint rebuilds whenever consumeChangedFlag returns true. The model renders a
 * sprite with a name, a date, an active marker or last date, and on touch input a menu button.
 */
package com.dortarix.switch_.friends.final_.member.ui;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.av.package_.data.Slot;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.appearance.SpriteLabel;
import com.dortarix.client.ui.view.gui.mail.cells.BoxLayoutCellCreator;
import com.dortarix.client.ui.view.gui.mail.cells.ButtonCellCreator;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.ui.menu.MenuPopupManager;

import de.matthiasmann.twl.BoxLayout;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Menu;
import de.matthiasmann.twl.Table;
import de.matthiasmann.twl.model.AbstractTableModel;
import de.matthiasmann.twl.model.SortOrder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class MemberTable extends Table
{	
	/**
	 * Defaults to LAST_ONLINE descending. The ordinal is also the header column that shows the
	 * sort arrow, so the enum order must match model columns 0 to 2.
	 */
	private MemberSortColumn sortColumn = MemberSortColumn.LAST_ONLINE;
	private SortOrder sortOrder = SortOrder.DESCENDING;
	private MemberFilter filter = new MemberFilter();
	
	MemberTableModel model;
	
	public MemberTable()
	{
		this.model = new MemberTableModel();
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

	public void refresh()
	{
		List<Slot> bundles = new ArrayList<>();
		for (Slot bundle : Globals.session.getReturnState())
		{
			if (this.filter != null)
			{
				// A slot is skipped if onlineOnly is set and the slot is not active, or if the
				// text is non-empty and missing from its bundle text.
				if ((this.filter.onlineOnly && !bundle.active)
						|| !(this.filter.text.isEmpty() || BufferUtils2.containsText(bundle.bundle.text, this.filter.text)))
				{
					continue;
				}
			}
			bundles.add(bundle);
		}
		// Descending order is made by reversing the ascending sort.
		Collections.sort(bundles, this.sortColumn.comparator);
		if (this.sortOrder == SortOrder.DESCENDING)
		{
			Collections.reverse(bundles);
		}
		this.model.setRows(bundles.toArray(new Slot[bundles.size()]));
		Globals.session.getReturnState().consumeChangedFlag();
	}

	/**
	 * Both values are replaced together, so callers must pass the current toggle state and search
	 * text every time.
	 */
	public void applyFilter(boolean onlineOnly, String text)
	{
		this.filter.onlineOnly = onlineOnly;
		this.filter.text = text;
		this.refresh();
	}

	protected void columnHeaderClicked(int i)
	{
		super.columnHeaderClicked(i);
		// Indexes past the three enum values, such as the touch-only column 3, leave the sort
		// unchanged. Clicking the sorted column flips its order; any other column becomes the sort
		// column and keeps the order.
		if (MemberSortColumn.values().length > i)
		{
			MemberSortColumn newColumn = MemberSortColumn.values()[i];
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

	@Override()
	protected void paint(GUI gui)
	{
		super.paint(gui);
		// Whenever this returns true after painting, the rows are rebuilt for the next frame.
		if (Globals.session.getReturnState().consumeChangedFlag())
		{
			this.refresh();
		}
	}
	
	public enum MemberSortColumn
	{
		NAME(NameComparator.INSTANCE),
		DATE(DateComparator.INSTANCE),
		LAST_ONLINE(LastOnlineComparator.INSTANCE);
		
		final Comparator<Slot> comparator;
		
		private MemberSortColumn(Comparator<Slot> comparator)
		{
			this.comparator = comparator;
		}
	}

	static final class NameComparator implements Comparator
	{
		static final NameComparator INSTANCE = new NameComparator();

		public int compare(Object o1, Object o2)
		{
			Slot bundle1 = (Slot)o1;
			Slot bundle2 = (Slot)o2;
			return bundle1.bundle.text.compareTo(bundle2.bundle.text);
		}

	}

	/**
	 * Orders by size, the value that column 1 formats as a date.
	 */
	static final class DateComparator implements Comparator
	{
		static final DateComparator INSTANCE = new DateComparator();

		public int compare(Object o1, Object o2)
		{
			Slot bundle1 = (Slot)o1;
			Slot bundle2 = (Slot)o2;
			return bundle1.size - bundle2.size;
		}

	}

	/**
	 * An active slot counts as the current epoch second instead of its bundle index. Example:
	 * active A against inactive B with index 500 gives now minus 500, which is positive, so A
	 * sorts after B ascending and first in the default descending order.
	 */
	static final class LastOnlineComparator implements Comparator
	{
		static final LastOnlineComparator INSTANCE = new LastOnlineComparator();

		public int compare(Object o1, Object o2)
		{
			Slot bundle1 = (Slot)o1;
			Slot bundle2 = (Slot)o2;
			int last1 = bundle1.bundle.index;
			int last2 = bundle2.bundle.index;
			if (bundle1.active)
			{
				last1 = (int)(System.currentTimeMillis() / 1000.0D);
			}
			if (bundle2.active)
			{
				last2 = (int)(System.currentTimeMillis() / 1000.0D);
			}
			return last1 - last2;
		}

	}
	
	private static final class MemberFilter
	{
		boolean onlineOnly = false;
		String text = "";
	}

	static final class MemberTableModel extends AbstractTableModel
	{
		Slot[] rows;
		private SimpleDateFormat dateFormat;
		private String[]         columnHeaders;
		
		public MemberTableModel()
		{
			this.rows = new Slot[0];
			this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			if (Globals.isTouchInput())
			{
				// The fourth header, and with it the button column, exists only on touch input.
				this.columnHeaders = new String[]
						{
					Messages.get(1651), Messages.get(1652), Messages.get(1659), Messages.get(1683),
						};
			}
			else
			{
				this.columnHeaders = new String[]
						{
					Messages.get(1651), Messages.get(1652), Messages.get(1659),
						};
			}
		}

		public void setRows(Slot[] rows)
		{
			int numRows = this.getNumRows();
			if (numRows > 0)
			{
				this.fireRowsDeleted(0, numRows);
			}
			this.rows = rows;
			this.fireRowsInserted(0, this.getNumRows());
		}

		public Object getCell(int row, int column)
		{
			Object cell = "";
			final Slot slot = this.rows[row];
			switch (column)
			{
				case 0:
					SpriteLabel spriteLabel;
					// The slot matching the world's primary id shows the primary entity's sprite,
					// always grayed; other slots show their bundle's sprite, grayed when active.
					if (slot.count == Globals.world.primaryId)
					{
						spriteLabel = new SpriteLabel(Globals.world.primaryEntity);
						spriteLabel.setGrayed(true);
					}
					else
					{
						spriteLabel = new SpriteLabel(0, 0, slot.bundle);
						spriteLabel.setGrayed(slot.active);
					}
					// Touch sets scale 2 and doubles the offset from (-14, -26) to (-28, -52).
					if (Globals.isTouchInput())
					{
						spriteLabel.setSpriteOffset(-28, -52);
						spriteLabel.setSpriteScale(2);
					}
					else
					{
						spriteLabel.setSpriteOffset(-14, -26);
					}
					BoxLayout name = new BoxLayout(BoxLayout.Direction.HORIZONTAL);
					// Returning false from handleEvent leaves every event unhandled, so events on
					// the name pass on to the enclosing widgets.
					Label nameLabel = new Label(slot.bundle.text)
					{
						@Override
						protected boolean handleEvent(Event event)
						{
							return false;
						}
					};
					nameLabel.setTheme("label");
					nameLabel.setCanAcceptKeyboardFocus(false);
					name.add(spriteLabel);
					name.add(nameLabel);
					cell = name;
					break;
				case 1:
					// size is read as epoch seconds and widened to long before being multiplied by
					// 1000.
					Date date = new Date(slot.size * 1000L);
					cell = this.dateFormat.format(date);
					break;
				case 2:
					// Active slots show a fixed message instead of a date; other slots format
					// their bundle index as epoch seconds.
					if (slot.active)
					{
						cell = Messages.get(1678);
					}
					else
					{
						Date last = new Date(slot.bundle.index * 1000L);
						cell = this.dateFormat.format(last);
					}
					break;
				case 3:
					final Button button = new Button(Messages.get(1683));
					cell = button;
					button.addCallback(new Runnable()
					{
						@Override
						public void run()
						{
							// The menu is built for this slot's bundle text and opened at the
							// button's own position.
							Menu fav = GameScreen.getInstance().buildPlayerMenu(slot.bundle.text, button.getX(), button.getY());
							MenuPopupManager.openMenuAt(fav, button, button.getX(), button.getY());
						}
					});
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
			return "";
		}
	}
}
