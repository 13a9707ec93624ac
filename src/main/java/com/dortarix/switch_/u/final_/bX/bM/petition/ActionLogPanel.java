/*
 * Shows a read-only, three-column table of logged player actions inside a scroll pane. Entries are
 * added through the static addEntry and kept in one static list, so every panel instance reads the
 * same log. The anonymous table model holds no copy: it reads that list directly on each
 * getNumRows and getCell call.
 */
package com.dortarix.switch_.u.final_.bX.bM.petition;

import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.Table;
import de.matthiasmann.twl.model.AbstractTableModel;
import de.matthiasmann.twl.model.TableModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ActionLogPanel
extends DialogLayout {

    private ScrollPane scrollPane;
    public Table table;
    public TableModel model;
    /**
     * Shared by all panels and filled only by addEntry. Nothing in the class removes entries, so
     * the list only grows.
     */
    private static final List<LogEntry> entries;

    static {
        entries = new ArrayList<LogEntry>();
    }

    public ActionLogPanel() {
        this.setTheme("dialoglayout");
        this.model = new AbstractTableModel(){

            // Column indexes outside 0 to 2 get an empty header, matching the empty cell getCell
            // returns for them.
            public String getColumnHeaderText(int n) {
                String string;
                switch (n) {
                    case 0: {
                        string = "Player Name";
                        break;
                    }
                    case 1: {
                        string = "Action";
                        break;
                    }
                    case 2: {
                        string = "Date";
                        break;
                    }
                    default: {
                        string = "";
                    }
                }
                return string;
            }

            public int getNumColumns() {
                return 3;
            }

            public int getNumRows() {
                return entries.size();
            }

            // Row n maps to list index size-1-n, so with three entries row 0 reads index 2 and row
            // 2 reads index 0.
            public Object getCell(int n, int n2) {
                String string;
                // newest entries are shown first
                int n3 = ActionLogPanel.entries.size() - 1 - n;
                switch (n2) {
                    case 0: {
                        string = ((LogEntry)ActionLogPanel.entries.get(n3)).playerName;
                        break;
                    }
                    case 1: {
                        string = ((LogEntry)ActionLogPanel.entries.get(n3)).action;
                        break;
                    }
                    case 2: {
                        // A new formatter is built on every call; hh is the 12-hour clock and a
                        // adds the AM/PM marker.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
                        Date date = new Date();
                        // time holds seconds, and the long literal 1000L widens it before the
                        // multiply, so 86400 becomes 86400000 milliseconds without int overflow.
                        date.setTime(((LogEntry)ActionLogPanel.entries.get(n3)).time * 1000L);
                        string = simpleDateFormat.format(date);
                        break;
                    }
                    default: {
                        string = "";
                    }
                }
                return string;
            }

            public Object getTooltipContent(int n, int n2) {
                return "";
            }

        };
        this.table = new Table(this.model);
        this.table.setTheme("/table");
        this.table.setVaribleRowHeight(true);
        this.table.setDefaultSelectionManager();
        this.scrollPane = new ScrollPane(this.table);
        // The scroll pane is the only child and sits alone in both the horizontal and vertical
        // groups, so it fills the layout.
        this.setHorizontalGroup(this.createParallelGroup().addGroups(this.createSequentialGroup(new de.matthiasmann.twl.Widget[]{this.scrollPane})));
        this.setVerticalGroup(this.createSequentialGroup().addGroups(this.createParallelGroup(new de.matthiasmann.twl.Widget[]{this.scrollPane})));
    }

    /**
     * Takes the player name, the action text and a time in seconds, in that order, and appends
     * them as the newest entry, which getCell then shows in row 0.
     */
    public static void addEntry(String string, String string2, int n) {
        LogEntry logEntry = new LogEntry();
        logEntry.playerName = string;
        logEntry.action = string2;
        logEntry.time = n;
        entries.add(logEntry);
    }

    private static final class LogEntry {
        String playerName;
        String action;
        int time;

        private LogEntry() {
        }
    }

}
