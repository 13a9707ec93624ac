/*
 * Shows a sortable table of moves. Callers fill a plain list with MoveEntry objects through
 * addEntry, then sortEntries copies and sorts that list with the active column's comparator and
 * pushes the result as an array into MoveTableModel, which turns each entry into cell values.
 * Clicking a column header either picks that column's comparator or flips the order, then
 * re-sorts. Name and type cells are BoxLayouts drawn through the BoxLayoutCellCreator registered
 * in the constructor; they are built once per entry and cached on it.
 */
package com.dortarix.switch_.u.final_.bX.bM.evolution;

import com.dortarix.ax.battle.MoveLearnMethod;
import com.dortarix.app.data.items.Item;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.client.ui.view.gui.mail.cells.BoxLayoutCellCreator;
import com.dortarix.client.ui.view.gui.mail.cells.ButtonCellCreator;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;
import com.dortarix.switch_.u.final_.ui.panels.InfoLayoutFactory;

import de.matthiasmann.twl.BoxLayout;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Table;
import de.matthiasmann.twl.model.AbstractTableModel;
import de.matthiasmann.twl.model.SortOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class MoveTable extends Table {

	/**
	 * Enum order must match the model's column order: a header click maps a column index to
	 * values()[column], and the sort indicator is set on the column at ordinal().
	 */
	public static enum SortColumn {

		ID(IdComparator.INSTANCE4), NAME(NameComparator.INSTANCE), TYPE(TypeComparator.INSTANCE6), POWER(PowerComparator.INSTANCE2), PP(PpComparator.INSTANCE3),
		ACC(AccuracyComparator.INSTANCE5);

		final Comparator<MoveEntry> comparator;

		private SortColumn(Comparator<MoveEntry> c) {
			this.comparator = c;
		}
	}

	/**
	 * compare always delegates to compareEntries, so each subclass overrides compareEntries with
	 * its own key and calls super.compareEntries to break ties by the localized move name.
	 */
	static class NameComparator implements Comparator<MoveEntry> {

		final static NameComparator INSTANCE = new NameComparator();

		@Override
		public int compare(MoveEntry a, MoveEntry b) {
			return compareEntries(a, b);
		}

		public int compareEntries(MoveEntry a, MoveEntry b) {
			return a.getName().compareTo(b.getName());
		}

	}

	static final class IdComparator extends NameComparator {

		final static IdComparator INSTANCE4 = new IdComparator();

		@Override
		public final int compareEntries(MoveEntry a, MoveEntry b) {
			// Orders by getPriority, then level, then name. Entries with neither item nor learn
			// method (priority -2) come before items (-1), and both come before learn-method ids.
			// Example: two plain entries at levels 5 and 12 give 5 - 12 = -7, so level 5 sorts
			// first.
			return a.getPriority() != b.getPriority() ? a.getPriority() - b.getPriority() : a.level != b.level ? a.level - b.level : super.compareEntries(a, b);
		}
	}

	static final class PowerComparator extends NameComparator {

		final static PowerComparator INSTANCE2 = new PowerComparator();

		@Override
		public final int compareEntries(MoveEntry a, MoveEntry b) {
			return a.move.power != b.move.power ? a.move.power - b.move.power : super.compareEntries(a, b);
		}
	}

	static final class PpComparator extends NameComparator {

		final static PpComparator INSTANCE3 = new PpComparator();

		@Override
		public final int compareEntries(MoveEntry a, MoveEntry b) {
			return a.move.pp != b.move.pp ? a.move.pp - b.move.pp : super.compareEntries(a, b);
		}

	}

	static final class AccuracyComparator extends NameComparator {

		final static AccuracyComparator INSTANCE5 = new AccuracyComparator();

		@Override
		public final int compareEntries(MoveEntry a, MoveEntry b) {
			return a.getAccuracy() != b.getAccuracy() ? a.getAccuracy() - b.getAccuracy() : super.compareEntries(a, b);
		}
	}

	static final class TypeComparator extends NameComparator {

		final static TypeComparator INSTANCE6 = new TypeComparator();

		@Override
		public final int compareEntries(MoveEntry a, MoveEntry b) {
			// Groups moves by numeric type code; names order the moves within a type.
			return a.move.type.code != b.move.type.code ? a.move.type.code - b.move.type.code : super.compareEntries(a, b);
		}
	}

	static final class MoveTableModel extends AbstractTableModel {

		/**
		 * Header texts are looked up once, when the class is initialized. Their order fixes the
		 * column indices used by getCell and SortColumn.
		 */
		static String[] columnHeaders = { Messages.get(1711), Messages.get(1716), Messages.get(1712), Messages.get(1713), Messages.get(1715), Messages.get(1714) };

		private MoveEntry[] entries = new MoveEntry[0];
		boolean enabled = true;

		public MoveTableModel() {

		}

		/**
		 * Fires a delete for the old row count before swapping the array, then an insert for the
		 * new count, so listeners see counts that match getNumRows. The given array is kept as is,
		 * not copied.
		 */
		public final void setEntries(MoveEntry[] entries) {
			if (this.getNumRows() > 0) {
				this.fireRowsDeleted(0, this.getNumRows());
			}
			this.entries = entries;
			this.fireRowsInserted(0, this.getNumRows());
		}

		@Override
		public final int getNumColumns() {
			return columnHeaders.length;
		}

		@Override
		public final String getColumnHeaderText(int column) {
			return columnHeaders[column];
		}

		@Override
		public final int getNumRows() {
			return entries.length;
		}

		@Override
		public final Object getTooltipContent(int tableRows, int tableColumns) {
			return null;
		}

		@Override
		public final Object getCell(int row, int column) {
			MoveEntry entry = entries[row];
			// While enabled is false, every cell in every column shows "???" instead of data.
			if (!enabled)
				return "???";
			switch (column) {
				case 0:
					// The level text is cached on the entry after first use, except in the item
					// branch, which looks up the item name on each call.
					if (entry.levelText != null)
						return entry.levelText;
					if (entry.pokemon != null) {
						entry.levelText = Messages.get(entry.pokemon.id + 1750);
						return entry.levelText;
					}
					if (entry.item != null)
						return Messages.get(entry.item.nameKey);
					// Levels below 2 get a fixed message; others are formatted, so level 15
					// becomes Messages.format(1731, "15").
					if (entry.level < 2) {
						entry.levelText = Messages.get(1732);
						return entry.levelText;
					}
					entry.levelText = Messages.format(1731, "" + (int) entry.level);
					return entry.levelText;
				case 1:
					// The name cell is built once per entry and reused, so its tooltip layout is
					// also created only once. Returning a BoxLayout sends the cell to
					// BoxLayoutCellCreator.
					if (entry.nameCell != null) {
						return entry.nameCell;
					}
					Label label = new Label(Messages.get(entry.move.nameKey));
					label.setTheme("dex-move-table-name-label");
					label.setTooltipDelay(50);
					label.setTooltipContent(InfoLayoutFactory.createInfoLayout(entry.move, null));
					entry.nameCell = new BoxLayout(BoxLayout.Direction.HORIZONTAL);
					entry.nameCell.add(label);
					return entry.nameCell;
				case 2:
					if (entry.moveCell != null) {
						return entry.moveCell;
					} else {
						// A 64x30 sprite label shows the skin's image for the move's type code; it
						// is wrapped like the name cell and cached the same way.
						SpriteLabel sprite = new SpriteLabel(64, 30);
						sprite.sprite.setImage(Skin.getInstance().getTypeImage(entry.move.type.code));
						sprite.sprite.setOffset(8, 8);
						entry.moveCell = new BoxLayout(BoxLayout.Direction.HORIZONTAL);
						entry.moveCell.add(sprite);
					}
					return entry.moveCell;
				case 3:
					// The power, PP and accuracy texts were precomputed in the MoveEntry
					// constructor.
					return entry.powerText;
				case 4:
					return entry.ppText;
				case 5:
					return entry.accuracyText;
				default:
					return "";
			}
		}
	}

	/**
	 * The table starts sorted by the ID column, ascending, and the constructor shows this through
	 * updateSortIndicator.
	 */
	private SortColumn sortColumn = SortColumn.ID;

	private SortOrder sortOrder = SortOrder.ASCENDING;

	List<MoveEntry> entries = new ArrayList<MoveEntry>();

	MoveTableModel model = new MoveTableModel();

	public MoveTable() {
		this.setModel(model);
		registerCellRenderer(Button.class, new ButtonCellCreator());
		registerCellRenderer(BoxLayout.class, new BoxLayoutCellCreator());
		setTheme("/dex-move-table");
		setVaribleRowHeight(true);
		setDefaultSelectionManager();
		setTooltipDelay(0);
		updateSortIndicator();
	}

	/**
	 * Keeps the header indicator and the row order in step; it is called whenever sortColumn or
	 * sortOrder changes.
	 */
	private void refreshSort() {
		updateSortIndicator();
		sortEntries();
	}

	private void updateSortIndicator() {
		setColumnSortOrderAnimationState(sortColumn.ordinal(), sortOrder);
	}

	/**
	 * One row: the move looked up by id, plus how it is learned (level, learn method or item). The
	 * model fills in display strings and cell widgets lazily and caches them here.
	 */
	public static final class MoveEntry {

		String levelText = null;

		Move move;
		byte level;
		MoveLearnMethod pokemon;
		Item item;

		String powerText, ppText, accuracyText;

		BoxLayout nameCell, moveCell;

		public MoveEntry(short id, byte level, MoveLearnMethod pokemon, Item item) {
			move = MoveRepository.getInstance().getMove(id);
			this.level = level;
			this.pokemon = pokemon;
			this.item = item;
			// Power 0 shows "-". Accuracy 0 and accuracy 101 both display as 100, matching
			// getAccuracy so that the text and the ACC sort agree.
			powerText = move.power == 0 ? "-" : "" + move.power;
			ppText = "" + move.pp;
			accuracyText = move.accuracy == 0 || move.accuracy == 101 ? "100" : "" + move.accuracy;
		}

		public final int getPriority() {
			// Sort key for the ID column: an item gives -1, a learn method gives its id, and
			// neither gives -2. The item check wins when both are set.
			return item != null ? -1 : pokemon != null ? pokemon.id : -2;
		}

		public final String getName() {
			return Messages.get(move.nameKey);
		}

		public final int getAccuracy() {
			return move.accuracy == 0 || move.accuracy == 101 ? 100 : move.accuracy;
		}
	}

	@Override
	protected final void columnHeaderClicked(int column) {
		super.columnHeaderClicked(column);
		// Clicks on a column beyond the enum do nothing. Clicking the active column flips the
		// order; clicking another column switches to it and keeps the current order.
		if (SortColumn.values().length > column) {
			SortColumn sort = SortColumn.values()[column];
			if (sortColumn == sort) {
				SortOrder order = sortOrder.invert();
				if (order == null)
					throw new NullPointerException("order");
				if (sortOrder != order) {
					sortOrder = order;
					refreshSort();
				}
			} else {
				if (sort == null)
					throw new NullPointerException("column");
				if (sortColumn != sort) {
					sortColumn = sort;
					refreshSort();
				}
			}
		}
	}

	/**
	 * addEntry and clearEntries only change the backing list; the table shows nothing new until
	 * sortEntries runs.
	 */
	public final void addEntry(MoveEntry m) {
		entries.add(m);
	}

	public final void clearEntries() {
		entries.clear();
	}

	public final void sortEntries() {
		// Sorts a copy, so entries keeps its insertion order. Descending order is the ascending
		// result reversed.
		List<MoveEntry> data = new ArrayList<MoveEntry>(entries);
		Collections.sort(data, this.sortColumn.comparator);
		if (sortOrder == SortOrder.DESCENDING) {
			Collections.reverse(data);
		}
		model.setEntries(data.toArray(new MoveEntry[data.size()]));
	}

}
