/*
 * Shows a guild roster as a sortable, filterable table. rebuildRows takes roster.snapshot(), keeps
 * members that pass the shared filter, sorts them by the current column's comparator, reverses the
 * list when the order is descending, and hands the array to MemberTableModel.setRows. Header
 * clicks and setFilter change the shared sort or filter state and then call rebuildRows. The model
 * builds cells on demand and caches the character-and-name widget for each row until the next
 * setRows.
 */
package com.dortarix.switch_.final_.guild.ui;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.guild.static_.GuildMember;
import com.dortarix.ax.try_.guild.static_.MemberList;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.appearance.SpriteLabel;
import com.dortarix.client.ui.view.gui.mail.cells.BoxLayoutCellCreator;
import com.dortarix.client.ui.view.gui.mail.cells.ButtonCellCreator;

import de.matthiasmann.twl.BoxLayout;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Table;
import de.matthiasmann.twl.model.AbstractTableModel;
import de.matthiasmann.twl.model.SortOrder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class MemberTable extends Table {

	/**
	 * Each constant's ordinal is also its table column index, so the order of constants must match
	 * the column order: 0 name, 1 date, 2 rank, 3 last online.
	 */
	public enum SortColumn {
		NAME(NameComparator.INSTANCE),
		DATE(DateComparator.INSTANCE),
		RANK(RankComparator.INSTANCE),
		LAST_ONLINE(LastOnlineComparator.INSTANCE);

		final Comparator<GuildMember> comparator;

		SortColumn(Comparator<GuildMember> comparator) {
			this.comparator = comparator;
		}
	}

	private MemberList roster;
	MemberTableModel model;

	/**
	 * Field initializers run before this body, so updateSortIndicator sees LAST_ONLINE and
	 * DESCENDING. The table stays empty until rebuildRows or setFilter is called.
	 */
	public MemberTable(MemberList roster, final GuildWindow window){
		this.roster = roster;
		this.model = new MemberTableModel(roster, window);

		setModel(model);
		registerCellRenderer(Button.class, new ButtonCellCreator());
		registerCellRenderer(BoxLayout.class, new BoxLayoutCellCreator());

		setTheme("/member-table"); //$NON-NLS-1$
		setVaribleRowHeight(true);
		setDefaultSelectionManager();
		setTooltipDelay(0);
		updateSortIndicator();
	}

	private void refresh() {
		updateSortIndicator();
		rebuildRows();
	}

	private void updateSortIndicator() {
		// The ordinal is passed as a column index, so reordering the enum would move the sort
		// arrow to another column.
		setColumnSortOrderAnimationState(sortColumn.ordinal(), sortOrder);
	}

	/**
	 * nameFilter must not be null, because rebuildRows calls isEmpty on it. An empty string turns
	 * name matching off.
	 */
	public final void setFilter(boolean onlineOnly, String nameFilter) {
		TableFilter filter = this.filter;
		filter.onlineOnly = onlineOnly;
		filter.nameFilter = nameFilter;
		rebuildRows();
	}

	private SortColumn sortColumn = SortColumn.LAST_ONLINE;

	private SortOrder sortOrder = SortOrder.DESCENDING;

	@Override
	protected final void columnHeaderClicked(int column) {
		super.columnHeaderClicked(column);
		// Columns with no SortColumn entry, such as the touch-only options column 4, leave the
		// sorting unchanged.
		if (SortColumn.values().length > column) {
			SortColumn sortColumn = SortColumn.values()[column];
			// Clicking the active column flips the order. Clicking another column switches to it
			// and keeps the current order. For example, with LAST_ONLINE descending, clicking
			// column 3 gives ascending, while clicking column 0 gives NAME, still descending.
			if (this.sortColumn == sortColumn) {
				SortOrder sortOrder = this.sortOrder.invert();
				if (sortOrder != null) {
					if (this.sortOrder != sortOrder) {
						this.sortOrder = sortOrder;
						refresh();
					}
				} else
					throw new NullPointerException("order"); //$NON-NLS-1$

			} else if (sortColumn != null) {
				if (this.sortColumn != sortColumn) {
					this.sortColumn = sortColumn;
					refresh();
				}
			} else
				throw new NullPointerException("column"); //$NON-NLS-1$
		}
	}

	private TableFilter filter = new TableFilter();

	private static final class TableFilter {
		boolean onlineOnly = false;
		String nameFilter = ""; //$NON-NLS-1$
	}

	/**
	 * A member is dropped only if onlineOnly is set and the member is offline, or if nameFilter is
	 * non-empty and containsText finds no match in the name. Every other member is kept.
	 */
	public final void rebuildRows() {
		List<GuildMember> filtered = new ArrayList<GuildMember>();
		for (GuildMember member : roster.snapshot())
			if (filter != null) {
				TableFilter filter = this.filter;
				if ((filter.onlineOnly && !member.online ? false
					: !filter.nameFilter.isEmpty()
						&& !BufferUtils2.containsText(member.bundle.text, filter.nameFilter) ? false
							: true))
					filtered.add(member);
			} else
				filtered.add(member);

		// The list is always sorted ascending and then reversed for descending, so members that
		// compare equal also come out in reverse order.
		Collections.sort(filtered, sortColumn.comparator);
		if (sortOrder == SortOrder.DESCENDING)
			Collections.reverse(filtered);
		model.setRows(
				filtered.toArray(new GuildMember[filtered.size()]));
		// Laying out again lets the variable row heights be measured again for the new rows.
		layout();
	}

	static final class LastOnlineComparator implements Comparator<GuildMember>{
		static final LastOnlineComparator INSTANCE = new LastOnlineComparator();

		@Override
		public final int compare(GuildMember lhs, GuildMember rhs){
			int lo = lhs.bundle.index;
			int ro = rhs.bundle.index;
			// Online members count as the current time in seconds, so they rank as the most
			// recent. Offline members use bundle.index as a time in seconds, the same value column
			// 3 formats. For example, an offline member with index 1000 against an online member
			// gives a negative result, so online members come first when descending.
			int lt = lhs.online ? (int)(System.currentTimeMillis() / 1000D) : lo;
			int ln = rhs.online ? (int)(System.currentTimeMillis() / 1000D) : ro;
			return lt - ln;
		}
	}

	static final class RankComparator implements Comparator<GuildMember>{
		static final RankComparator INSTANCE = new RankComparator();

		@Override
		public final int compare(GuildMember lhs, GuildMember rhs){
			return lhs.rank.code - rhs.rank.code;
		}
	}

	static final class DateComparator implements Comparator<GuildMember>{
		static final DateComparator INSTANCE = new DateComparator();

		@Override
		public final int compare(GuildMember lhs, GuildMember rhs){
			// Compares contribution, the field that column 1 formats as a date.
			return lhs.contribution - rhs.contribution;
		}
	}

	static final class NameComparator implements Comparator<GuildMember>{
		static final NameComparator INSTANCE = new NameComparator();

		@Override
		public final int compare(GuildMember lhs, GuildMember rhs){
			// String.compareTo is case-sensitive, so in ascending order every uppercase letter
			// sorts before any lowercase letter.
			return lhs.bundle.text.compareTo(rhs.bundle.text);
		}
	}

	static final class MemberTableModel extends AbstractTableModel{
		/**
		 * icons runs in parallel to rows: setRows replaces both together.
		 */
		GuildMember[] rows = new GuildMember[0];
		private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); //$NON-NLS-1$

		private final MemberList roster;
		private final GuildWindow window;
		private String[] columnHeaders;
		private BoxLayout[] icons;

		/**
		 * The number of headers sets getNumColumns. With touch input there are 5, adding the
		 * options column; otherwise there are 4, so column 4 is never requested.
		 */
		public MemberTableModel(MemberList roster, GuildWindow window) {
			if (Globals.isTouchInput()) {
				columnHeaders = new String[] {
					Messages.get(2702),
					Messages.get(2703),
					Messages.get(2704),
					Messages.get(1659),
					Messages.get(1683)
				};
			} else {
				columnHeaders = new String[] {
					Messages.get(2702),
					Messages.get(2703),
					Messages.get(2704),
					Messages.get(1659),
				};
			}
			this.roster = roster;
			this.window = window;
		}

		@Override
		public final Object getCell(final int row, int column) {
			final GuildMember member = rows[row];
			final Object ret;
			switch (column) {
				default:
					ret = ""; //$NON-NLS-1$
					break;
				case 0: //character
					// Each cell widget is built once per row and reused until setRows allocates a
					// new icons array. If the row has no icons slot, the cell is null.
					if (icons != null && icons.length > row) {
						if (icons[row] != null) {
							ret = icons[row];
						} else {
							SpriteLabel charIcon;
							// The local player's row uses the world's primary entity sprite and is
							// always grayed. Other rows are grayed when the member is online.
							if (member.playerId == Globals.world.primaryId) {
								charIcon = new SpriteLabel(Globals.world.primaryEntity);
								charIcon.setGrayed(true);
							} else {
								charIcon = new SpriteLabel(0, 0, member.bundle);
								charIcon.setGrayed(member.online);
							}
							// The touch layout doubles both the sprite scale and the offsets: -28,
							// -52 is twice -14, -26.
							if (Globals.isTouchInput()) {
								charIcon.setSpriteOffset(-28, -52);
								charIcon.setSpriteScale(2);
							} else {
								charIcon.setSpriteOffset(-14, -26);
							}

							BoxLayout container = new BoxLayout(BoxLayout.Direction.HORIZONTAL);
							// Returning false from handleEvent leaves every event unhandled by the
							// label, so it passes to the enclosing widgets.
							Label nameLabel = new Label(member.bundle.text){
								// the label handles no events itself
								@Override
								protected final boolean handleEvent(Event evt){
									return false;
								}
							};
							nameLabel.setTheme("label"); //$NON-NLS-1$
							nameLabel.setCanAcceptKeyboardFocus(false);
							container.add(charIcon);
							container.add(nameLabel);
							icons[row] = container;
							ret = container;
						}
						break;
					} else
						ret = null;
					break;
				case 1: //joined
					// Seconds are widened to long before multiplying by 1000, which avoids int
					// overflow. For example, 2,000,000,000 seconds becomes 2,000,000,000,000 ms.
					ret = dateFormat.format(new Date(((long)member.contribution) * 1000L));
					break;
				case 2: //rank
					ret = Messages.get(member.rank.gameId);
					break;
				case 3: //last online
					ret = member.online ? Messages.get(1678) : dateFormat.format(new Date(((long)member.bundle.index) * 1000L));
					break;
				case 4: //options
					// A new button is created on every call. Its callback captures the member and
					// the button, so the menu opens anchored to that button.
					final Button btnOptions = new Button(Messages.get(1683));
					ret = btnOptions;
					btnOptions.addCallback(new Runnable(){
						@Override
						public final void run(){
							window.showRosterMenu(member, btnOptions, 0, 0);
						}
					});
					break;
			}
			return ret;
		}

		@Override
		public final String getColumnHeaderText(int column) {
			return columnHeaders[column];
		}

		@Override
		public final int getNumColumns() {
			return columnHeaders.length;
		}

		@Override
		public final int getNumRows() {
			return rows.length;
		}

		@Override
		public final Object getTooltipContent(int row, int column){
			return "";
		}

		/**
		 * Deleting the old row count before swapping in the new array, then inserting the new
		 * count, keeps the table's idea of how many rows exist consistent at each notification.
		 */
		public final void setRows(GuildMember[] rows) {
			this.icons = new BoxLayout[rows.length];

			if (getNumRows() > 0)
				fireRowsDeleted(0, getNumRows());
			this.rows = rows;
			fireRowsInserted(0, getNumRows());
		}

	}
}
