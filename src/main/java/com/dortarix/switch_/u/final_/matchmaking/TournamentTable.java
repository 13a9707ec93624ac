/*
 * Shows tournaments in a four-column TWL table whose first column is a name button; clicking it
 * calls selectRound on the StatsWindow given to the constructor. The inner model replaces all rows
 * at once, firing delete and then insert events, and creates buttons lazily per row in getCell.
 * Those buttons are discarded whenever the rows are replaced. The sort column and order are date
 * and descending.
 */
package com.dortarix.switch_.u.final_.matchmaking;

import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.model.tournament.Tournament;
import com.dortarix.client.ui.view.gui.mail.cells.BoxLayoutCellCreator;
import com.dortarix.client.ui.view.gui.mail.cells.ButtonCellCreator;

import de.matthiasmann.twl.BoxLayout;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Table;
import de.matthiasmann.twl.model.AbstractTableModel;
import de.matthiasmann.twl.model.SortOrder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Table of Tournament rows. setRecords filters and sorts the records before handing them to
 * the model, so the model only ever holds already-ordered rows.
 */
public final class TournamentTable extends Table {

    private TournamentTableModel model;
    /**
     * Receives selectRound calls from the name buttons.
     */
    private StatsWindow actions;

    /**
     * Orders by creation time truncated to whole seconds, oldest first; for example, 1200 and 1900
     * ms both become 1 and compare as equal.
     */
    static final class DateComparator implements Comparator {

        static final DateComparator INSTANCE = new DateComparator();

        @Override
        public final int compare(Object object1, Object object2) {
            final Tournament record1 = (Tournament) object1;
            final Tournament record2 = (Tournament) object2;
            return (int) (record1.createdTime / 1000) - (int) (record2.createdTime / 1000);
        }
    }

    static final class NameComparator implements Comparator {

        static final NameComparator INSTANCE = new NameComparator();

        @Override
        public final int compare(Object object1, Object object2) {
            final Tournament record1 = (Tournament) object1;
            final Tournament record2 = (Tournament) object2;
            return record1.name.compareTo(record2.name);
        }

    }

    /**
     * Sorts ascending by roundCount, the value shown in column 1.
     */
    static final class SeatsComparator implements Comparator {

        static final SeatsComparator INSTANCE = new SeatsComparator();

        @Override
        public final int compare(Object object1, Object object2) {
            final Tournament record1 = (Tournament) object1;
            final Tournament record2 = (Tournament) object2;
            return record1.roundCount - record2.roundCount;
        }

    }

    /**
     * Sorts ascending by getName(), the text shown in column 3.
     */
    static final class StatusComparator implements Comparator {

        static final StatusComparator INSTANCE = new StatusComparator();

        @Override
        public final int compare(Object object1, Object object2) {
            final Tournament record1 = (Tournament) object1;
            final Tournament record2 = (Tournament) object2;
            return record1.getName().compareTo(record2.getName());
        }
    }

    /**
     * rows and buttons are parallel arrays of equal length; a buttons slot stays null until that
     * row's first cell is requested.
     */
    final class TournamentTableModel extends AbstractTableModel {

        private Tournament[] rows;
        private SimpleDateFormat dateFormat;
        private Button buttons[];

        /**
         * The model starts with zero rows, and the four header messages fix the column count at
         * four, matching getCell's cases 0 to 3.
         */
        public TournamentTableModel() {
            this.rows = new Tournament[0];
            this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            this.buttons = new Button[0];
            this.headers = new String[]{Messages.get(9155), Messages.get(9156),
                    Messages.get(9157), Messages.get(9158),};
        }

        @Override
        public final Object getCell(int row, int column) {

            final Tournament tournament = rows[row];
            Object cell;

            switch (column) {
                case 0: {
                    // Each row's button is built once and then reused, and its callback captures
                    // that row's tournament for selectRound.
                    if (buttons[row] == null) {
                        buttons[row] = new Button(Messages.localize(tournament.name));
                        buttons[row].setTooltipContent(Messages.localize(tournament.name));
                        buttons[row].addCallback(new Runnable() {
                            public final void run() {
                                actions.selectRound(tournament.tournamentId);
                            }
                        });
                    }
                    cell = buttons[row];
                }
                break;
                case 1:
                    cell = tournament.roundCount;
                    break;
                case 2:
                    // createdTime is treated as milliseconds since the epoch and printed as
                    // year-month-day in the default time zone.
                    cell = dateFormat.format(new Date(tournament.createdTime));
                    break;
                case 3:
                    cell = tournament.getName();
                    break;
                default:
                    cell = "";
            }

            return cell;
        }

        @Override
        public final String getColumnHeaderText(int column) {
            return headers[column];
        }

        @Override
        public final int getNumColumns() {
            return headers.length;
        }

        @Override
        public final int getNumRows() {
            return rows.length;
        }

        @Override
        public final Object getTooltipContent(int row, int column) {

            final Tournament tournament = rows[row];
            String tooltip;

            // Only the name column has a tooltip; other columns return an empty string.
            switch (column) {
                case 0:
                    tooltip = Messages.localize(tournament.name);
                    break;
                default:
                    tooltip = "";
            }

            return tooltip;
        }

        /**
         * Although declared after its uses, this field is assigned in the constructor before any
         * getter can run.
         */
        private String headers[];

        public final void setRows(Tournament[] replays) {

            // The old rows are reported as deleted while getNumRows still returns the old count,
            // and only when there were any.
            if (getNumRows() > 0) {
                fireRowsDeleted(0, getNumRows());
            }

            // A fresh button array sized to the new rows keeps indices in bounds and stops old
            // tournaments' buttons being reused; the passed array is stored itself, not copied.
            buttons = new Button[replays.length];
            this.rows = replays;

            fireRowsInserted(0, getNumRows());
        }

    }

    /**
     * Each constant's ordinal matches the column it sorts: NAME 0, SEATS 1, DATE 2 and STATUS 3.
     * The constructor relies on this by passing the ordinal as a column index.
     */
    public enum SortColumn {
        NAME(NameComparator.INSTANCE),
        SEATS(SeatsComparator.INSTANCE),
        DATE(DateComparator.INSTANCE),
        STATUS(StatusComparator.INSTANCE);

        final Comparator<Tournament> comparator;

        SortColumn(Comparator<Tournament> comparator) {
            this.comparator = comparator;
        }
    }

    /**
     * The field initializers below run before this body, so sortColumn and sortOrder are set by
     * the last line, which marks column 2 as descending.
     */
    public TournamentTable(StatsWindow actions) {

        setTheme("/tournament-table");

        model = new TournamentTableModel();

        this.actions = actions;

        setModel(model);

        // Needed because getCell returns Button widgets for column 0.
        registerCellRenderer(Button.class, new ButtonCellCreator());
        registerCellRenderer(BoxLayout.class, new BoxLayoutCellCreator());

        setVaribleRowHeight(true);
        setDefaultSelectionManager();
        setTooltipDelay(0);

        setColumnSortOrderAnimationState(sortColumn.ordinal(), sortOrder);
    }

    private SortColumn sortColumn = SortColumn.DATE;
    private SortOrder sortOrder = SortOrder.DESCENDING;
    private NameFilter filter = new NameFilter();

    /**
     * Records that fail the filter are dropped and the rest are sorted ascending, then reversed
     * for descending order. For example, createdTime 3000, 1000 and 2000 ms sort to 1000, 2000,
     * 3000 and reverse to newest first. An empty result still clears the previous rows.
     */
    public final void setRecords(Tournament[] records) {
        final List list = new ArrayList();
        for (Tournament r : records) {
            if ((filter == null) || filter.matches(r)) list.add(r);
        }
        Collections.sort(list, sortColumn.comparator);
        if (sortOrder == SortOrder.DESCENDING) Collections.reverse(list);
        model.setRows((Tournament[]) list.toArray(new Tournament[list.size()]));
    }

    @Override
    protected final void columnHeaderClicked(int column) {
        super.columnHeaderClicked(column);
    }

    /**
     * An empty pattern accepts every record; otherwise the lowercased pattern and the record name
     * are passed to BufferUtils2.containsText.
     */
    private final static class NameFilter {

        String pattern;

        public NameFilter() {
            pattern = "";
        }

        public final boolean matches(Tournament record) {
            return pattern.isEmpty() || BufferUtils2.containsText(record.name, pattern.toLowerCase());
        }
    }
}
